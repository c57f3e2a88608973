/*
 * Screen where the user asks for a password reset by email. onCreate inflates the layout, looks up
 * the views and hands clicks to listener objects that receive this activity. validateEmail checks
 * the field and reports failure in a dialog. requestPasswordRecovery posts the request, and the
 * reply is handled by EsqueciSenhaCallback. The close text and the back key both hide the keyboard
 * before navigating up. NFC foreground dispatch is turned on in onResume and off in onPause, but
 * only while AppConfig reports NFC as active.
 */
package br.com.solsaza.rpc.android.core.activities;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Point;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.text.TextUtils;
import android.view.Display;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.solsaza.android.callback.Callback;
import br.com.solsaza.ecommerce.lojavirtual.dto.UsuarioRecuperarSenhaResponse;
import br.com.solsaza.rpc.android.core.enums.Periodicity;
import br.com.solsaza.rpc.android.core.enums.ProductType;
import br.com.solsaza.rpc.android.core.dto.lojavirtual.UsuarioRecuperarSenhaRequest;
import br.com.solsaza.rpc.android.core.util.AppConfig;
import br.com.solsaza.rpc.android.core.util.DialogUtil;
import br.com.solsaza.rpc.android.core.util.MessageType;
import br.com.solsaza.rpc.android.nosso.R;
import br.com.solsaza.rpc.security.SecurityRPC;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Activity acionada pelo link esqueci minha senha na tela de login.
 */
public class EsqueciSenhaActivity extends NfcBaseActivity {

    private Button nextButton;
    private Button backButton;
    private Button naoLembroButton;

    FirebaseAnalytics analytics;

    /**
     * Envolve todos os views exceto o progressBar
     */
    private LinearLayout container;

    /**
     * Exibido durante as operações de rede.
     */
    private View progressBar;

    /**
     * Texto para fechar a tela.
     */
    private TextView closeText;

    /**
     * Largura da tela no momento da criação da activity
     */
    private int screenWidth;

    /**
     * Campo para inserir o usuário
     */
    private EditText emailField;

    /**
     * Valida o formato do email.
     *
     */
    final boolean validateEmail() {
        boolean valid = true;

        // An empty field fails before the pattern runs. Both failures end in the same single error
        // dialog, so the caller only needs the returned boolean.
        if (TextUtils.isEmpty(emailField.getText())) {
            valid = false;
        } else if (!android.util.Patterns.EMAIL_ADDRESS.matcher(emailField.getText()).matches()) {
            valid = false;
        }

        if (!valid) {
            DialogUtil.showSimpleDialog(this,
                    getString(R.string.email_error_invalid),
                    MessageType.ERROR);
        }

        return valid;

    }

    /**
     * Fecha o teclado.
     *
     */
    public static void hideKeyboard(Activity activity) {
        // Static so it can close the keyboard for any activity, not only this one.
        InputMethodManager inputMethodManager = (InputMethodManager) activity
                .getSystemService(
                        Activity.INPUT_METHOD_SERVICE);

        View view = activity.getCurrentFocus();
        // When no view has focus, a new View built on the activity is used, so getWindowToken is
        // called on an object rather than on null.
        if (view == null) {
            view = new View(activity);
        }

        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


    /**
     * Mensagem de callback do serviço de recuperação de senha.
     */
    private Callback<UsuarioRecuperarSenhaResponse> createRecoveryCallback() {
        return new EsqueciSenhaCallback(this);
    }

    /**
     * Call no serviço de recuperação de senha.
     */
    public void requestPasswordRecovery() {

        // A new request is built on every call from the current field text, so an edit made after
        // a failed attempt is sent next time.
        UsuarioRecuperarSenhaRequest request = new UsuarioRecuperarSenhaRequest();

        // The terminal code from SecurityRPC.gTC is boxed into the Long field the request expects.
        request.codigoTerminal = new Long(SecurityRPC.gTC());
        request.acao = 1;
        request.email = emailField.getText().toString();
        // The application id here is always ProductType.BU, whereas LoginActivity takes it from
        // app.getApplicationType().
        request.idAplicacao = ProductType.BU.getProductId();

        // The email is stored in app before the request goes out, so it is kept whatever the
        // service replies.
        app.setEmail(request.email);

        analytics.logEvent(getString(R.string.fb_event_login_resetar_senha_click), app.buildAnalyticsParams());

        // The reply is read as UsuarioRecuperarSenhaResponse and handed to a fresh callback from
        // createRecoveryCallback.
        app.getServiceClient()
                .sendRequest(
                        Periodicity.INFRA_ESTRUTURA,
                        "/config/recuperarSenhaUsuario", request,
                        UsuarioRecuperarSenhaResponse.class,
                        createRecoveryCallback());
    }

    /**
     * Logs the exit event and then does the same as the back key.
     */
    void onBackClick(View serverMessage) {
        analytics.logEvent(getString(R.string.fb_event_sair_click), app.buildAnalyticsParams());

        // The keyboard is closed first, while this activity's focused view still gives a window
        // token.
        hideKeyboard(this);
        NavUtils.navigateUpFromSameTask(this);
    }

    /**
     * Sends no request; it only logs the event and shows the help text in an ERROR-type dialog.
     */
    void showHelpMessage(View serverMessage) {
        analytics.logEvent(getString(R.string.fb_event_login_esqueci_email_click), app.buildAnalyticsParams());

        DialogUtil.showSimpleDialog(this, getString(R.string.forgot_pass_message_atend),
                MessageType.ERROR);
    }

    @Override
    public void onBackPressed() {
        hideKeyboard(this);
        NavUtils.navigateUpFromSameTask(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_esqueci_senha);

        analytics = FirebaseAnalytics.getInstance(this);

        getSupportActionBar().hide();

        app.setScreenName(getString(R.string.tela_esqueci_senha));

        // Cria o listener para o textview do sair
        closeText = (TextView) findViewById(R.id.bt_register_sair);
        // Forwards the clicked view to onBackClick.
        closeText.setOnClickListener(serverMessage -> {
            onBackClick(serverMessage);
        });

        // Registra a largura atual da tela
        final Display display = getWindowManager().getDefaultDisplay();
        final Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;

        backButton = (Button) findViewById(R.id.register_back_bt);
        nextButton = (Button) findViewById(R.id.register_next_bt);
        naoLembroButton = (Button) findViewById(R.id.nao_lembro_bt);
        progressBar = findViewById(R.id.progressBar);
        container = (LinearLayout) findViewById(R.id.container);
        emailField = (EditText) findViewById(R.id.esqueci_senha_email_field);

        // Each listener is given this activity so it can call back into it, for example into
        // validateEmail or requestPasswordRecovery.
        nextButton.setOnClickListener(new EsqueciSenhaClickListener(this));
        backButton.setOnClickListener(new EsqueciSenhaBackClickListener(this));
        naoLembroButton.setOnClickListener(serverMessage -> showHelpMessage(serverMessage));

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Desabilita o serviço para receber a IntentFilter do Android Beam
        // enquanto estiver em uma activity que não precisa reconhecer tags NFC
        if (AppConfig.getInstance().isNfcAtivo()) {
            NfcAdapter mAdapter = NfcAdapter.getDefaultAdapter(this);
            mAdapter.disableForegroundDispatch(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (AppConfig.getInstance().isNfcAtivo()) {
            // The PendingIntent relaunches this same class with FLAG_ACTIVITY_SINGLE_TOP, so a tag
            // read while the screen is in front goes to the running instance. Null filters and
            // tech lists dispatch every tag.
            NfcAdapter mNfcAdapter = NfcAdapter.getDefaultAdapter(this);
            PendingIntent pi = PendingIntent.getActivity(this, 0, new Intent(this,
                            getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
                    0);
            mNfcAdapter.enableForegroundDispatch(this, pi, null, null);
        }
    }
}
