/*
 * Two-step password reset screen opened with a URI. onCreate reads the token from the URI's last
 * path segment, sends a recovery request with action 2, then shows the first block. The user types
 * a new password in the first block and repeats it in the second. nextHandler validates each step
 * and slides blocks to the left, and backHandler slides them back. On the second step, nextHandler
 * sends the request again with action 3, the email and the result of RechargeMobile.ck on the
 * password bytes, and RestaurarSenhaCallback receives the response. The step, currentBlock and
 * currentField fields are shared by validation, navigation and animation code.
 */
package br.com.solsaza.rpc.android.core.activities;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.view.Display;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import br.com.solsaza.android.callback.Callback;
import br.com.solsaza.ecommerce.lojavirtual.dto.UsuarioRecuperarSenhaResponse;
import br.com.solsaza.rpc.android.core.dto.lojavirtual.UsuarioRecuperarSenhaRequest;
import br.com.solsaza.rpc.android.core.enums.Periodicity;
import br.com.solsaza.rpc.android.core.enums.ProductType;
import br.com.solsaza.rpc.android.core.util.AppConfig;
import br.com.solsaza.rpc.android.core.util.DialogUtil;
import br.com.solsaza.rpc.android.core.util.MessageType;
import br.com.solsaza.rpc.android.core.util.ResizeAnimation;
import br.com.solsaza.rpc.android.nosso.R;
import br.com.solsaza.rpc.recharge.RechargeMobile;
import br.com.solsaza.rpc.security.SecurityRPC;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

public class RestaurarSenhaActivity extends NfcBaseActivity {

	Button backButton, nextButton;
	private View progressBar;
	ScrollView scrollView;

	String initialText = "";

	/**
	 * Index of the visible block in blocks: 0 is the first block and 1 the second; nextHandler and
	 * backHandler change it by one.
	 */
	int step = 0;
	private int pendingStep = 0;
	/**
	 * Action code sent with each request: onCreate sets 2 before the first request, and
	 * nextHandler sets 3 before the final one.
	 */
	int action;
	/**
	 * Holds only firstBlock and secondBlock, so its size of 2 sets the progress bar's step width;
	 * thirdBlock is looked up but not added.
	 */
	private ArrayList<LinearLayout> blocks;

	private LinearLayout firstBlock, secondBlock, thirdBlock;
	LinearLayout currentBlock;

	private EditText currentField;
	private EditText newPasswordField;
	EditText confirmField;

	private TextView exitView;
	TextView enterPasswordLabel, confirmLabel;

	/**
	 * screenWidth is in pixels from the default display; both durations are in milliseconds, for
	 * the block animations and the progress bar.
	 */
	private int screenWidth, animDuration = 400, progressDuration = 300;

	FirebaseAnalytics analytics;

	/**
	 * Taken from the intent data in onCreate; while it is null, requestPasswordRecovery shows an
	 * error and finishes instead of sending.
	 */
	private String token;
	String email;

	/**
	 * Converte um valor em dip para pixel.
	 *
	 * @param dp valor em dip a ser convertido
	 * @return pixels correspondente ao valor passado dip
	 */
	public static int toDp(int dp) {
		// The cast truncates toward zero: with density 2.0, an input of 10 gives 20, and with
		// density 1.5, an input of 3 gives 4.
		return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
	}

	/**
	 * Valida a senha do passo atual
	 *
	 * @return Verdadeiro ou falso dependendo da validação.
	 */
	private boolean validateStep() {
		// A step other than 0 or 1 skips both cases and returns false. Step 0 requires
		// currentField to hold 6 to 50 chars inclusive, so 5 chars shows the minimum-length error.
		// Step 1 only compares newPasswordField with confirmField and does not recheck length.
		boolean result = false;
		switch (step) {
			case 0:
				if (currentField.getText().toString().length() < 6) {
					DialogUtil.showSimpleDialog(this, getString(R.string.password_error_length_min), MessageType.ERROR);
				} else if (currentField.getText().toString().length() > 50) {
					DialogUtil.showSimpleDialog(this, getString(R.string.password_error_length_max), MessageType.ERROR);
				} else {
					result = true;
				}
				break;
			case 1:
				if (!newPasswordField.getText().toString().equals(confirmField.getText().toString())) {
					DialogUtil.showSimpleDialog(this, getString(R.string.password_error_no_match), MessageType.ERROR);
				} else {
					result = true;
				}
				break;

		}
		return result;
	}

	final void hideKeyboardAndFinish() {
		hideKeyboard(this);
		finish();
	}

	public static void hideKeyboard(Activity activity) {
		// When nothing has focus, a new View is used so getWindowToken can still be called on
		// something.
		InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		View view = activity.getCurrentFocus();
		if (view == null) {
			view = new View(activity);
		}
		inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	private void animateProgress() {
		// Integer division splits the screen width into one part per block, then scales it by
		// step: with 1080 pixels and 2 blocks, step 0 gives 0 and step 1 gives 540.
		int count = blocks.size();
		int newWidth = (screenWidth / count) * step;
		ResizeAnimation resizeAnim = new ResizeAnimation(progressBar, newWidth);
		resizeAnim.setDuration(progressDuration);
		progressBar.startAnimation(resizeAnim);
	}

	private Callback<UsuarioRecuperarSenhaResponse> createRecoveryCallback() {
		return new RestaurarSenhaCallback(this);
	}

	public void requestPasswordRecovery() {
		UsuarioRecuperarSenhaRequest requestDto = new UsuarioRecuperarSenhaRequest();

		requestDto.codigoTerminal = Long.valueOf(SecurityRPC.gTC());
		requestDto.acao = action;
		requestDto.idAplicacao = ProductType.BU.getProductId();

		// action=3 solicitado uma nova senha
		if (action == 3) {
			// Only the action 3 request carries the email and password; the action 2 request from
			// onCreate sends only terminal code, action, application id and token.
			analytics.logEvent(getString(R.string.fb_event_login_nova_senha_click), app.buildAnalyticsParams());
			requestDto.email = email;
			byte[] pass = newPasswordField.getText().toString().getBytes();
			// Length is counted in bytes of the default charset, so non-ASCII characters count
			// more than one. Past 50 bytes an error is shown and the request is not sent.
			if (pass.length <= 50) {
				requestDto.senha = RechargeMobile.ck(pass, pass.length);
			} else {
				DialogUtil.showSimpleDialog(this, getString(R.string.password_error_length_max), MessageType.ERROR);
				return;
			}
		}

		// Both actions need the token read in onCreate; without it the error dialog is shown and
		// finish is called in the same call.
		if (token != null) {
			requestDto.token = token;
			// The response goes to a new RestaurarSenhaCallback built for this request.
			app.getServiceClient().sendRequest(Periodicity.INFRA_ESTRUTURA, "/config/recuperarSenhaUsuario", requestDto, UsuarioRecuperarSenhaResponse.class, createRecoveryCallback());
		} else {
			DialogUtil.showSimpleDialog(this, getString(R.string.recovery_pass_invalid_token), MessageType.ERROR);
			finish();
		}
	}

	public void backHandler(View v) {
		// At step 0 this leaves the screen instead of moving a block. Otherwise step is lowered
		// before animateProgress, so the bar shrinks to the previous width. The block then slides
		// off to the right, and both buttons turn unclickable while they fade.
		if (step == 0) {
			hideKeyboardAndFinish();
		} else {
			step--;
			animateProgress();
			currentBlock.animate().alpha(0f).translationX(toDp(screenWidth)).setInterpolator(new AccelerateInterpolator()).setDuration(animDuration);
			nextButton.setClickable(false);
			backButton.setClickable(false);
			hideKeyboard(this);
			// A view's animate() returns the same animator each time, so setListener(null) drops
			// any listener left on it from an earlier animation.
			nextButton.animate().alpha(0f).setDuration(animDuration).setListener(null);
			backButton.animate().alpha(0f).setDuration(animDuration).setListener(new RestaurarSenhaHideFormAltListener(this));
		}
	}

	public void showStepFromRight(int step) {
		// The step parameter shadows the field. The block is placed one screen width to the right,
		// made transparent and slid in. If its second child is an EditText, that child becomes
		// currentField, which validateStep and nextHandler then use.
		currentBlock = blocks.get(step);
		currentBlock.setVisibility(View.VISIBLE);
		currentBlock.setTranslationX(toDp(screenWidth));
		currentBlock.setAlpha(0f);
		currentBlock.animate().alpha(1f).translationX(toDp(0)).setInterpolator(new DecelerateInterpolator()).setDuration(animDuration).setListener(null);
		// Child index 1 is taken as the input field; if that child is not an EditText,
		// currentField keeps its earlier value.
		if (currentBlock.getChildAt(1) instanceof EditText) {
			currentField = ((EditText) currentBlock.getChildAt(1));
			currentField.requestFocus();
		}
		if (step == 0)
			backButton.setVisibility(View.GONE);
		else
			backButton.setVisibility(View.VISIBLE);

		nextButton.animate().alpha(1f).setDuration(animDuration).setListener(null);
		// The back button's fade-in carries RestaurarSenhaShowKeyboardListener, while
		// showStepFromLeft attaches RestaurarSenhaFocusListener instead.
		backButton.animate().alpha(1f).setDuration(animDuration).setListener(new RestaurarSenhaShowKeyboardListener(this));
	}

	public void showStepFromLeft(int step) {
		// Same as showStepFromRight, except that the block starts one screen width to the left.
		currentBlock = blocks.get(step);
		currentBlock.setVisibility(View.VISIBLE);
		currentBlock.setTranslationX(-toDp(screenWidth));
		currentBlock.setAlpha(0f);
		currentBlock.animate().alpha(1f).translationX(toDp(0)).setInterpolator(new DecelerateInterpolator()).setDuration(animDuration).setListener(null);
		if (currentBlock.getChildAt(1) instanceof EditText) {
			currentField = ((EditText) currentBlock.getChildAt(1));
			currentField.requestFocus();
		}
		if (step == 0)
			backButton.setVisibility(View.GONE);
		else
			backButton.setVisibility(View.VISIBLE);

		nextButton.animate().alpha(1f).setDuration(animDuration).setListener(null);
		backButton.animate().alpha(1f).setDuration(animDuration).setListener(new RestaurarSenhaFocusListener(this));
	}

	public void nextHandler(View v) {
		hideKeyboard(this);
		// On step 1, a valid match ends the flow: progress is animated with step still at 1,
		// action becomes 3 and the final request is sent, and no block moves. On step 0, step
		// rises and the block slides out to the left. Both buttons turn unclickable and fade, and
		// the back button's fade carries RestaurarSenhaHideFormListener.
		if (validateStep()) {
			if (step == 1) {
				animateProgress();
				action = 3;
				requestPasswordRecovery();
			} else {
				step++;
				currentBlock.animate().alpha(0f).translationX(-toDp(screenWidth)).setInterpolator(new AccelerateInterpolator()).setDuration(animDuration).setListener(null);
				animateProgress();
				nextButton.setClickable(false);
				backButton.setClickable(false);
				nextButton.animate().alpha(0f).setDuration(animDuration).setListener(null);
				backButton.animate().alpha(0f).setDuration(animDuration).setListener(new RestaurarSenhaHideFormListener(this));
			}
		} else {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// After a failed validation, the keyboard is reopened on the block's input field.
			imm.showSoftInput(currentField, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	@Override
	public void onBackPressed() {
		// Navigates up to the parent activity declared for this one, which NavUtils requires,
		// instead of the default back behaviour.
		hideKeyboard(this);
		NavUtils.navigateUpFromSameTask(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_restaurar_senha);

		analytics = FirebaseAnalytics.getInstance(this);

		getSupportActionBar().hide();
		app.setScreenName(getString(R.string.tela_restaurar_senha));

		exitView = (TextView) findViewById(R.id.bt_register_sair);
		exitView.setOnClickListener(this::onExitClick);

		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		screenWidth = size.x;
		// Needs an intent with a data URI; the token is its last path segment, so a path /x/y
		// yields y.
		token = getIntent().getData().getLastPathSegment();
		action = 2;

		// The action 2 request goes out as soon as the token is read, before the form views below
		// are looked up.
		requestPasswordRecovery();

		backButton = (Button) findViewById(R.id.register_back_bt);
		nextButton = (Button) findViewById(R.id.register_next_bt);
		progressBar = findViewById(R.id.progressBar);
		scrollView = (ScrollView) findViewById(R.id.register_scroll);

		firstBlock = (LinearLayout) findViewById(R.id.first_block_container);
		newPasswordField = (EditText) findViewById(R.id.new_password_field);
		newPasswordField.setOnEditorActionListener(new RestaurarSenhaEditorActionListener(this));
		enterPasswordLabel = (TextView) findViewById(R.id.tv_digite_nova_senha);

		confirmLabel = (TextView) findViewById(R.id.tv_confirme_nova_senha);
		secondBlock = (LinearLayout) findViewById(R.id.second_block_container);
		confirmField = (EditText) findViewById(R.id.new_password_confirm_field);
		thirdBlock = (LinearLayout) findViewById(R.id.third_block_container);

		// With two blocks listed, showStepFromRight(0) shows the first block and hides the back
		// button.
		blocks = new ArrayList<>();
		blocks.add(firstBlock);
		blocks.add(secondBlock);
		showStepFromRight(step);
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Foreground NFC dispatch is turned off here and back on in onResume, each only when
		// AppConfig reports NFC as active, so the two stay paired.
		if (AppConfig.getInstance().isNfcAtivo()) {
			NfcAdapter nfcAdpt = NfcAdapter.getDefaultAdapter(this);
			nfcAdpt.disableForegroundDispatch(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (AppConfig.getInstance().isNfcAtivo()) {
			NfcAdapter nfcAdpt = NfcAdapter.getDefaultAdapter(this);
			// The PendingIntent reopens this activity with SINGLE_TOP, so tags go to the running
			// instance; null filters and tech lists dispatch every tag here.
			nfcAdpt.enableForegroundDispatch(this,
					PendingIntent.getActivity(this, 0, new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0),
					null, null);
		}
	}

	void onExitClick(View view) {
		// Logs the exit event, then hides the keyboard and navigates up the same way as
		// onBackPressed.
		analytics.logEvent(getString(R.string.fb_event_sair_click), app.buildAnalyticsParams());
		hideKeyboard(this);
		NavUtils.navigateUpFromSameTask(this);
	}

}
