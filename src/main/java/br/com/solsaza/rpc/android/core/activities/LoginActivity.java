/*
 * Login screen. nextHandler reads the email and password and encodes the password with
 * RechargeMobile.ck. When the email matches the address pattern, it posts the request to
 * /config/validarLoginUsuario with the callback from createResponseCallback. onCreate pre-fills
 * the email from the EMAIL_ATIVA_CADASTRO extra that DeepLinkActivity sends, and it makes the
 * keyboard's next action jump to the password field. The close text and back key navigate up, and
 * the links open EsqueciSenhaActivity or RegisterActivity. NFC foreground dispatch is toggled in
 * onResume and onPause, as on the other screens.
 */
package br.com.solsaza.rpc.android.core.activities;

import android.app.PendingIntent;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import br.com.solsaza.ecommerce.lojavirtual.dto.response.DadosPedidosUsuarioInicializacaoDTO;
import br.com.solsaza.rpc.android.core.enums.Periodicity;
import br.com.solsaza.rpc.android.core.dto.lojavirtual.ValidaLoginUsuarioRequest;
import br.com.solsaza.rpc.android.core.util.AppConfig;
import br.com.solsaza.rpc.android.core.util.DialogUtil;
import br.com.solsaza.rpc.android.core.util.MessageType;
import br.com.solsaza.rpc.android.nosso.R;
import br.com.solsaza.rpc.recharge.RechargeMobile;
import br.com.solsaza.rpc.security.SecurityRPC;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * 
 * Activity para login do usuário.
 * 
 */
public class LoginActivity extends NfcBaseActivity {

	private EditText passwordField;

	private EditText emailField;

	private FirebaseAnalytics analytics;

	/**
	 * ScrollView do layout
	 */
	private ScrollView scrollView;

	/**
	 * Texto para fecha a tela.
	 */
	private TextView closeText;

	/**
	 * Logs the exit event, then returns to the parent activity declared for this one.
	 */
	void logout(View serverMessage) {
		analytics.logEvent(getString(R.string.fb_event_sair_click), app.buildAnalyticsParams());

		NavUtils.navigateUpFromSameTask(this);
	}

	boolean onEditorAction(TextView action, int serverMessage, KeyEvent event) {
		// Returning true consumes the next action after scrolling down and focusing the password.
		// Any other action returns false, so the field's default handling runs.
		if (serverMessage == EditorInfo.IME_ACTION_NEXT) {
			scrollView.fullScroll(ScrollView.FOCUS_DOWN);
			passwordField.requestFocus();
			return true;
		}

		return false;
	}

	/**
	 * Opens the reset screen with no extras, clearing activities above it in the task.
	 */
	public void forgotPassword(View serverMessage) {
		analytics.logEvent(getString(R.string.fb_event_login_esqueci_senha_click), app.buildAnalyticsParams());

		startActivityClearTop(EsqueciSenhaActivity.class, null);
	}

	public void nextHandler(View view) {
		String codificado;

		// idOperacao is fixed at 1 here, and idAplicacao follows the running application type.
		ValidaLoginUsuarioRequest request = new ValidaLoginUsuarioRequest();
		request.codigoTerminal = new Long(SecurityRPC.gTC());
		request.idAplicacao = app.getApplicationType().getProductId();
		request.idOperacao = 1;

		String data = passwordField.getText().toString();
		byte dataBytes[] = data.getBytes();

		request.email = emailField.getText().toString();

		// The limit counts bytes in the default charset, which is UTF-8 on Android. For example,
		// 30 accented characters of 2 bytes each give 60 bytes, and the handler returns without
		// sending anything or showing a message.
		if (dataBytes.length > 50) {
			return;
		}

		// Only the result of RechargeMobile.ck goes into the request and into app.
		codificado = RechargeMobile.ck(dataBytes, dataBytes.length);

		request.senha = codificado;

		// app is marked as logged out and given the email and encoded value before the email
		// check. These values are therefore updated even when no request is sent.
		app.setLoggedIn(false);
		app.setEmail(request.email);
		app.setCardNumber(request.senha);

		// Empty text is rejected before the pattern runs, and a failed check only shows the
		// dialog.
		if (TextUtils.isEmpty(request.email) || !android.util.Patterns.EMAIL_ADDRESS.matcher(request.email).matches()) {
			// Email inválido
			DialogUtil.showSimpleDialog(LoginActivity.this,
					"Email inválido",
					MessageType.ERROR);
		} else {
			analytics.logEvent(getString(R.string.fb_event_login_entrar_click), app.buildAnalyticsParams());

			// The reply is read as DadosPedidosUsuarioInicializacaoDTO and goes to the callback
			// built by createResponseCallback for this activity.
			app.getServiceClient()
					.sendRequest(
							Periodicity.INFRA_ESTRUTURA,
							"/config/validarLoginUsuario",
							request,
							DadosPedidosUsuarioInicializacaoDTO.class,
							createResponseCallback(this));
		}

	}

	@Override
	public void onBackPressed() {
		NavUtils.navigateUpFromSameTask(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_login);

		analytics = FirebaseAnalytics.getInstance(LoginActivity.this);

		app.setScreenName(getString(R.string.tela_login));

		// Cria o listener para o textview do sair
		closeText = (TextView) findViewById(R.id.bt_login_sair);
		closeText.setOnClickListener(serverMessage -> {
			logout(serverMessage);
		});

		// Esconde a action bar da activity
		this.getSupportActionBar().hide();

		scrollView = (ScrollView) findViewById(R.id.login_scroll);
		passwordField = (EditText) findViewById(R.id.login_password_field);
		emailField = (EditText) findViewById(R.id.login_email_field);
		// Extras are null when the screen is started without any, as forgotPassword and
		// openRegisterPage do for the screens they open.
		Bundle bundle = getIntent().getExtras();

		if (bundle != null) {
			// The email field is pre-filled only when EMAIL_ATIVA_CADASTRO is present and non-empty.
			if (bundle.containsKey("EMAIL_ATIVA_CADASTRO")) {

				String params = bundle.getString("EMAIL_ATIVA_CADASTRO");
				if (params != null && !params.equals("")) {
					emailField.setText(params);
				}
			}
		}

		// The lambda passes the view, action code and event to onEditorAction in that order.
		emailField.setOnEditorActionListener((serverMessage, action, event) -> onEditorAction(serverMessage, action, event));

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
			// The same SINGLE_TOP relaunch of this class as on the reset screen, with null filters
			// so that every tag is dispatched.
			NfcAdapter mNfcAdapter = NfcAdapter.getDefaultAdapter(this);
			PendingIntent pi = PendingIntent.getActivity(this, 0, new Intent(this,
					getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
					0);
			mNfcAdapter.enableForegroundDispatch(this, pi, null, null);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Starts RegisterActivity with no extras, so the PREVIEW_FRAGMENT extras that EntrarActivity
	 * forwards are not passed on from here.
	 */
	public void openRegisterPage(View v) {

		startActivityClearTop(RegisterActivity.class, null);
	}
}
