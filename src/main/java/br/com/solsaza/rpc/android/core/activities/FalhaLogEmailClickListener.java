/*
 * Click listener that opens the activity's email dialog, passing the activity's own message field
 * as the text to be sent.
 */
package br.com.solsaza.rpc.android.core.activities;

import android.view.View;

final class FalhaLogEmailClickListener implements View.OnClickListener {
    final FalhaLogActivity activity;

    FalhaLogEmailClickListener(FalhaLogActivity falhaLogActivity) {
        this.activity = falhaLogActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.showEmailDialog(this.activity.message);
    }
}
