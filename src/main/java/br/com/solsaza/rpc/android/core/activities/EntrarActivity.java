package br.com.solsaza.rpc.android.core.activities;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import br.com.solsaza.android.callback.Callback;
import br.com.solsaza.ecommerce.lojavirtual.dto.response.DadosPedidosUsuarioInicializacaoDTO;
import br.com.solsaza.rpc.android.core.dto.lojavirtual.RequestUsuarioFacebookDTO;
import br.com.solsaza.rpc.android.core.purchase.WebNavigatorFragment;
import br.com.solsaza.rpc.android.core.util.AppConfig;
import br.com.solsaza.rpc.android.nosso.R;
import br.com.solsaza.rpc.security.SecurityRPC;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.login.widget.LoginButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.crash.FirebaseCrash;

/**
 * 
 * Activity para seleção entre entrar ou cadastrar.
 * 
 */
public class EntrarActivity extends NfcBaseActivity {

    /** Tag utilizada para identificar a activity. **/
    String tag2 = EntrarActivity.class.getSimpleName();

    private WebView webView2 = null;
    /**
     * Texto para fechar a tela.
     */
    private TextView sairText;
    /**
     * Gerencia os retornos do login do Facebook.
     */
    private CallbackManager callbackManager;

    /**
     * Botão serve para conectar-se via Facebook
     */
    private LoginButton facebookLoginButton;

    // [START define_fields]
    private FirebaseAuth firebaseAuth;
    private FirebaseAuth.AuthStateListener authStateListener;
    FirebaseAnalytics analytics;
    // [END define_fields]

    @SuppressWarnings("rawtypes")
    RequestUsuarioFacebookDTO facebookRequest;

    /**
     * Exchanges the Facebook token for a Firebase credential. The listener is bound to this
     * activity, so the Tasks API drops it when the activity stops.
     */
    final void handleFacebookAccessToken(AccessToken token) {
        Log.d(tag2, "handleFacebookAccessToken");

        AuthCredential credential = FacebookAuthProvider.getCredential(token.getToken());
        firebaseAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new FirebaseSignInCompleteListener(this, token));
    }

    /**
     * Each id is stored only when it is non-null. A null user id skips the config entry and
     * SecurityRPC.sIU and only writes a crash log.
     */
    final void setUsuarioIdConfig(Integer idUsuario, Integer facebookUserId) {
        if (idUsuario != null) {
            app.setUserId(idUsuario);
            app.savePreference("IDUSUARIO", idUsuario + "");
            SecurityRPC.sIU(idUsuario);
        } else {
            FirebaseCrash.log("[EntrarActivity.setUsuarioIdConfig] Falha na leitura do objeto Activity [Activity is Finishing]");
        }

        if (facebookUserId != null) {
            app.setFacebookId(facebookUserId + "");
            app.savePreference("IDFACEBOOK", facebookUserId + "");
        }
    }

    /**
     * Exibe o layout para usuários não cadastrados.
     */
    public void showFinalizeRegistration() {
        String urlSiteFinalizaCadastral = AppConfig.getInstance().getUrlWeb(getApplicationContext(),
                R.string.link_completa_cadastro);

        // This replaces the whole layout. The fragment is added to R.id.layout_content, so that id
        // must exist in layout_finaliza_cadastro.
        setContentView(R.layout.layout_finaliza_cadastro);

        Bundle bundle = new Bundle();
        bundle.putString("URL_SITE", urlSiteFinalizaCadastral);
        Fragment fg = WebNavigatorFragment.newInstance(bundle);

        if (fg != null) {
            // The transaction goes on the back stack, but onBackPressed here goes home without
            // popping it.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.layout_content, fg, fg.getClass().getSimpleName())
                    .addToBackStack(null).commit();
        }
    }

    @SuppressWarnings("unchecked")
    public void actionButton(View view) {

        // Both buttons pass on the extras that opened this screen (PREVIEW_FRAGMENT, which the
        // home reads after the sign-in). Clicks on other ids are ignored.
        switch (view.getId()) {
            case R.id.btn_entrar:
                startActivityClearTop(LoginActivity.class, getIntent().getExtras());
                break;
            case R.id.btn_cadastrar:
                startActivityClearTop(RegisterActivity.class, getIntent().getExtras());
                break;
        }
    }

    void logout(View serverMessage) {
        analytics.logEvent(getString(R.string.fb_event_sair_click), app.buildAnalyticsParams());
        goToHome(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The Facebook callback registered in onCreate only fires if the result is forwarded to
        // callbackManager.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back always goes home and does not call super.
        goToHome(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_entrar);

        analytics = FirebaseAnalytics.getInstance(EntrarActivity.this);

        // Initialize FirebaseAuth
        firebaseAuth = FirebaseAuth.getInstance();
        facebookLoginButton = (LoginButton) findViewById(R.id.login_facebook);
        // Permissions must be set before the login button is used. Only public_profile and email
        // are requested.
        facebookLoginButton.setReadPermissions("public_profile", "email");
        // [START auth_state_listener]
        authStateListener = new AuthStateLogger(this);
        // [END auth_state_listener]

        app.setScreenName(getString(R.string.tela_entrar));

        // Must exist before registerCallback below, which binds the Facebook callback to this
        // manager.
        callbackManager = CallbackManager.Factory.create();

        // Event interceptor for facebook
        facebookLoginButton.registerCallback(callbackManager,
                new FacebookLoginCallback(this));

        // Cria o listener para o textview do sair
        sairText = (TextView) findViewById(R.id.bt_entrar_sair);
        sairText.setOnClickListener(serverMessage -> {
            logout(serverMessage);
        });

        // Esconde a action bar da activity
        this.getSupportActionBar().hide();
    }

    @Override
    public Callback<DadosPedidosUsuarioInicializacaoDTO> createResponseCallback(
            Context context) {

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);

        // The validation task gets analytics built from the given context, not from the activity
        // field.
        return new ValidarUsuarioTask(this, mFirebaseAnalytics, context);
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
            // getDefaultAdapter returns null on devices without NFC, so the adapter is checked
            // before these calls.
            NfcAdapter mAdapter = NfcAdapter.getDefaultAdapter(this);
            if (mAdapter != null) mAdapter.disableForegroundDispatch(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (AppConfig.getInstance().isNfcAtivo()) {
            NfcAdapter mNfcAdapter = NfcAdapter.getDefaultAdapter(this);
            // SINGLE_TOP makes a scanned tag reach this same instance through onNewIntent instead
            // of creating a new one. Null filters and tech lists route every tag here.
            PendingIntent pi = PendingIntent.getActivity(this, 0, new Intent(this,
                            getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
                    0);
            // Foreground dispatch may only be enabled while the activity is resumed, and it is
            // disabled again in onPause.
            if (mNfcAdapter != null) mNfcAdapter.enableForegroundDispatch(this, pi, null, null);
        }
    }

    // [START on_start_add_listener]
    @Override
    public void onStart() {
        super.onStart();

        // Added in onStart and removed in onStop, so auth state is logged only while the screen is
        // visible.
        firebaseAuth.addAuthStateListener(authStateListener);
    }

    // [END on_start_add_listener]

    // [START on_stop_remove_listener]
    @Override
    protected void onStop() {
        super.onStop();

        if (authStateListener != null) {
            firebaseAuth.removeAuthStateListener(authStateListener);
        }
    }
    // [END on_stop_remove_listener]
}
