/*
 * Dialog button listener that reads an address from the held EditText and checks it against an
 * email pattern. On a match it fills the held Intent with recipient, subject, the held message and
 * an RFC 822 type, then opens an app chooser. A non-matching address shows an error dialog with
 * InvalidEmailCallback.
 */
package br.com.solsaza.rpc.android.core.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import br.com.solsaza.rpc.android.core.util.DialogUtil;
import br.com.solsaza.rpc.android.core.util.MessageType;
import br.com.solsaza.rpc.android.nosso.R;

import java.util.regex.Pattern;

final class FalhaLogSendEmailListener implements DialogInterface.OnClickListener {
    final EditText emailField;
    final Intent sendIntent;
    final String message;
    final FalhaLogActivity activity;

    FalhaLogSendEmailListener(FalhaLogActivity falhaLogActivity, EditText editText, Intent intent, String str) {
        this.activity = falhaLogActivity;
        this.emailField = editText;
        this.sendIntent = intent;
        this.message = str;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String email = this.emailField.getText().toString();
        // Blank or whitespace-only input fails this check, so nothing is sent and no error dialog
        // appears.
        if (email.trim().length() > 0) {
            // Both anchors make find() act as a full match. The final label must be at least 2
            // letters.
            if (Pattern.compile("^[\\w-]+(\\.[\\w-]+)*@([\\w-]+\\.)+[a-zA-Z]{2,}$").matcher(this.emailField.getText()).find()) {
                // EXTRA_EMAIL takes a String array, hence the one-element array. The untrimmed
                // text is safe to use here because the pattern already rejects leading or trailing
                // spaces.
                this.sendIntent.putExtra("android.intent.extra.EMAIL", new String[]{email});
                this.sendIntent.putExtra("android.intent.extra.SUBJECT", "[Android] Crash Report");
                this.sendIntent.putExtra("android.intent.extra.TEXT", this.message);
                this.sendIntent.setType("message/rfc822");
                this.activity.startActivity(Intent.createChooser(this.sendIntent, "Choose an Email client :"));
                return;
            }
            DialogUtil.showDialogWithTitle(this.activity, this.activity.getString(R.string.msg_atencao), "Email inv\u00e1lido.", MessageType.ERROR, new InvalidEmailCallback(this));
        }
    }
}
