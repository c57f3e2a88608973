/*
 * Dialog that prompts the user to hold an NFC card to the phone, with setReadState switching its
 * image, text, progress bars and buttons for each CardReadState. newInstance stores an "init"
 * value and a title string resource id as arguments; onCreateDialog reads the title, inflates the
 * layout and hands this fragment to helper listeners for the cancel button, the type button and
 * the dialog's show event. setReadState uses views and the dialog created in onCreateDialog, so it
 * must run after that. On stop it clears the activity's encostarMode, and a failed dismiss is
 * logged and sets the activity's popOnResume flag.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.com.solsaza.rpc.android.core.activities.NfcBaseActivity;
import br.com.solsaza.rpc.android.core.app.RecargaNFCApplication;
import br.com.solsaza.rpc.android.nosso.R;

import com.google.firebase.crash.FirebaseCrash;

public class NfcReadDialogFragment extends DialogFragment
{
    public String extraTitle = null;

    private ImageView stateImage;
    private TextView messageText;
    private ProgressBar waitProgress;
    private TextView orText;
    private Button typeButton;
    private ProgressBar progressView;

    private AlertDialog dialog;
    NfcBaseActivity activity;
    RecargaNFCApplication app;

    /**
     * Values go into the fragment's arguments so they come back if the system recreates the
     * fragment; title must be a string resource id because onCreateDialog passes it to getString.
     */
    public static NfcReadDialogFragment newInstance(int init, int title) {
        NfcReadDialogFragment dialog = new NfcReadDialogFragment();
        // Supply input data as an argument.
        Bundle args = new Bundle();
        args.putInt("init", init);
        args.putInt("titulo", title);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle arg0) {
        super.onActivityCreated(arg0);
        // app is assigned here, later in the lifecycle than onCreateDialog, so it is not set while
        // the dialog is built.
        app = (RecargaNFCApplication) getActivity().getApplication();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState){
        int titulo = getArguments().getInt("titulo");

        String title = getResources().getString(titulo);

        LayoutInflater inflater = getActivity().getLayoutInflater();
        // No parent is given because the AlertDialog hosts the view through setView.
        View v = inflater.inflate(R.layout.custom_dialog_leitura,null);
        // The hosting activity must be an NfcBaseActivity; the cast throws otherwise, and onStop
        // and dismiss rely on this field.
        activity = (NfcBaseActivity)getActivity();

        stateImage = (ImageView) v.findViewById(R.id.iv_dialog_encoste_desencoste);
        messageText = (TextView) v.findViewById(R.id.tv_dialog_msg);
        progressView = (ProgressBar) v.findViewById(R.id.pb_dialog_aguarde);
        typeButton = (Button) v.findViewById(R.id.btn_dialog_digitar);
        orText = (TextView) v.findViewById(R.id.tv_dialog_ou);
        waitProgress = (ProgressBar) v.findViewById(R.id.pb_wait_leitura);


        // Cancelar is handled by ReturnToListListener rather than plain dismissal.
        dialog = new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setView(v)
                .setNegativeButton("Cancelar", new ReturnToListListener(this))
                .create();

        typeButton.setOnClickListener(new ContinueClickListener(this));
        // AlertDialog.getButton returns null until the dialog has been shown, so the AGUARDE and
        // DESENCOSTAR states only work once this show event has fired.
        dialog.setOnShowListener(new InitModeShowListener(this));

        return dialog;
    }

    // Updates the dialog's views for the given reading state
    public void setReadState(CardReadState state)
    {
        // AGUARDE and DESENCOSTAR hide Cancelar and make the fragment non-cancelable, and no case
        // undoes that. Only DESENCOSTAR sets the image visible, and only AGUARDE hides it, so the
        // other states keep whatever visibility came before.
        switch(state)
        {
            case AGUARDE:
                // The state image gives way to the wait spinner while the card is being read.
                stateImage.setVisibility(View.INVISIBLE);
                waitProgress.setVisibility(View.VISIBLE);
                messageText.setText("Aguarde enquanto fazemos a leitura");
                typeButton.setVisibility(View.GONE);
                orText.setVisibility(View.GONE);
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setVisibility(View.INVISIBLE);
                setCancelable(false);
                break;

            case DESENCOSTAR:
                stateImage.setImageResource(R.drawable.retire);
                stateImage.setVisibility(View.VISIBLE);
                waitProgress.setVisibility(View.INVISIBLE);
                messageText.setText("Retire o cart\u00e3o.");
                typeButton.setVisibility(View.GONE);
                orText.setVisibility(View.GONE);
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setVisibility(View.INVISIBLE);
                // The title is replaced to report a finished read.
                dialog.setTitle("Leitura Realizada!");
                setCancelable(false);
                break;

            case ENCOSTAR:
                stateImage.setImageResource(R.drawable.aproxime);
                waitProgress.setVisibility(View.INVISIBLE);
                messageText.setText("Encoste seu cart\u00e3o atr\u00e1s do celular.");
                typeButton.setVisibility(View.GONE);
                orText.setVisibility(View.GONE);
                break;

            // The only state that shows the type button and its "or" label.
            case ENCOSTAR_OU_DIGITAR:

                stateImage.setImageResource(R.drawable.aproxime);
                waitProgress.setVisibility(View.INVISIBLE);
                messageText.setText("Encoste seu cart\u00e3o atr\u00e1s do celular.");
                typeButton.setVisibility(View.VISIBLE);
                orText.setVisibility(View.VISIBLE);
                break;

            // Both test states switch the dialog title to the read-test title.
            case TESTE_APROXIME:
                stateImage.setImageResource(R.drawable.teste_aproxime);
                waitProgress.setVisibility(View.INVISIBLE);
                messageText.setText(getString(R.string.msg_aproxime_cartao_teste_nfc));
                typeButton.setVisibility(View.GONE);
                orText.setVisibility(View.GONE);
                dialog.setTitle(getString(R.string.titulo_teste_leitura));
                break;

            case TESTE_RETIRE:
                stateImage.setImageResource(R.drawable.teste_remova);
                waitProgress.setVisibility(View.INVISIBLE);
                messageText.setText(getString(R.string.msg_retire_cartao_teste_nfc));
                typeButton.setVisibility(View.GONE);
                orText.setVisibility(View.GONE);
                dialog.setTitle(getString(R.string.titulo_teste_leitura));
                break;
        }
    }

    @Override
    public void onStop()
    {
        super.onStop();
        // Runs whenever the dialog stops, including when the app only goes to the background.
        activity.encostarMode = false;
    }

    @Override
    public void dismiss()
    {
        // dismiss can throw, for example IllegalStateException once the activity has saved its
        // state, so the error is logged and the activity's popOnResume flag is set.
        try
        {
            super.dismiss();
        }
        catch(Exception e)
        {
            FirebaseCrash.log(e.getMessage());
            activity.popOnResume = true;
        }
    }
}
