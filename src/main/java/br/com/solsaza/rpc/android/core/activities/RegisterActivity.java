/*
 * Runs a step-by-step sign-up form. Nine layout blocks are shown one at a time, each slid in from
 * the side, and the second child of each block is taken as the field to check. The next and back
 * handlers validate or step the shared currentStep index, fade out the current block and buttons,
 * and grow or shrink a progress bar, while listener objects built with this activity receive the
 * end of the back button's fade. Once the phone step passes, the collected values are packed into
 * a create-user request and sent through the application's service client, and a callback object
 * receives the reply. While NFC is enabled in the app config, foreground dispatch is turned on in
 * onResume and off in onPause.
 */
package br.com.solsaza.rpc.android.core.activities;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.Display;
import android.view.Menu;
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
import br.com.solsaza.ecommerce.lojavirtual.dto.CriarUsuarioResponse;
import br.com.solsaza.ecommerce.lojavirtual.dto.UsuarioRecuperarSenhaResponse;
import br.com.solsaza.rpc.android.core.enums.Periodicity;
import br.com.solsaza.rpc.android.core.enums.ProductType;
import br.com.solsaza.rpc.android.core.dto.lojavirtual.CriarUsuarioRequest;
import br.com.solsaza.rpc.android.core.dto.lojavirtual.UsuarioRecuperarSenhaRequest;
import br.com.solsaza.rpc.android.core.util.AppConfig;
import br.com.solsaza.rpc.android.core.util.CpfValidator;
import br.com.solsaza.rpc.android.core.util.DialogUtil;
import br.com.solsaza.rpc.android.core.util.MessageType;
import br.com.solsaza.rpc.android.core.util.ResizeAnimation;
import br.com.solsaza.rpc.android.nosso.R;
import br.com.solsaza.rpc.recharge.RechargeMobile;
import br.com.solsaza.rpc.security.SecurityRPC;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Holds the form views and the step state that the handlers and slide methods share, so one
 * transition must finish before the next one reads currentBlock.
 */
public class RegisterActivity extends NfcBaseActivity {
	String email;
	private EditText emailField;
	private EditText confirmEmailField;
	private EditText nameField;
	private EditText passwordField;
	EditText passwordConfirmationField;
	EditText dateField;
	EditText cpfField;
	private EditText phoneField;
	private ArrayList<LinearLayout> blocks;
	private LinearLayout firstBlock;
	private LinearLayout secondBlock;
	private LinearLayout thirdBlock;
	private LinearLayout fourthBlock;
	private LinearLayout fifthBlock;
	private LinearLayout sixthBlock;
	LinearLayout seventhBlock;
	private TextView exitView;
	private LinearLayout confirmEmailBlock;
	/**
	 * The field that the slide-in methods set as the second child of currentBlock; most validation
	 * cases read it, so a slide-in must run before any validation.
	 */
	private EditText currentField;
	LinearLayout eighthBlock;
	/**
	 * Milliseconds for block slides and button fades; the progress bar uses slideDuration instead.
	 */
	private int animationDuration = 800;
	LinearLayout currentBlock;
	/**
	 * Index into blocks and the case checked by validateCurrentStep; at 7, nextHandler creates the
	 * user instead of advancing.
	 */
	int currentStep = 0;
	int pendingStep = 0;
	Button nextButton;
	Button backButton;
	ScrollView scrollView;
	private View progressBar;
	/**
	 * Width in pixels taken once from the default display in onCreate; it sizes the progress bar
	 * and the slide offsets.
	 */
	private int screenWidth;
	private int slideDuration = 600;
	TextView emailErrorMessage;

	FirebaseAnalytics analytics;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);

		analytics = FirebaseAnalytics.getInstance(this);

		getSupportActionBar().hide();
		app.setScreenName(getString(R.string.tela_cadastro));

		exitView = (TextView) findViewById(R.id.bt_register_sair);
		exitView.setOnClickListener(new LogoutClickListener(this));

		Display display = getWindowManager().getDefaultDisplay();

		Point size = new Point();
		display.getSize(size);
		screenWidth = size.x;

		backButton = (Button) findViewById(R.id.register_back_bt);
		nextButton = (Button) findViewById(R.id.register_next_bt);

		progressBar = findViewById(R.id.progressBar);
		scrollView = (ScrollView) findViewById(R.id.register_scroll);
		// initializing text fields
		nameField = (EditText) findViewById(R.id.create_account_name_field);
		firstBlock = (LinearLayout) findViewById(R.id.first_block_container);
		emailField = (EditText) findViewById(R.id.create_account_email_field);
		secondBlock = (LinearLayout) findViewById(R.id.second_block_container);
		confirmEmailBlock = (LinearLayout) this.findViewById(R.id.confirm_email);
		confirmEmailField = (EditText) this.findViewById(R.id.create_account_confirmation_email_field);
		thirdBlock = (LinearLayout) findViewById(R.id.third_block_container);
		passwordField = (EditText) findViewById(R.id.create_account_password_field);
		passwordField.setOnEditorActionListener(new FocusNextEditorListener(this));
		fourthBlock = (LinearLayout) findViewById(R.id.fourth_block_container);
		passwordConfirmationField = (EditText) findViewById(R.id.create_account_password_confirmation_field);
		fifthBlock = (LinearLayout) findViewById(R.id.fifth_block_container);
		dateField = (EditText) findViewById(R.id.create_account_date_field);
		dateField.addTextChangedListener(new DateMaskTextWatcher(this));
		sixthBlock = (LinearLayout) findViewById(R.id.sixth_block_container);
		cpfField = (EditText) findViewById(R.id.create_account_cpf_field);
		cpfField.addTextChangedListener(new CpfMaskTextWatcher(this));
		seventhBlock = (LinearLayout) findViewById(R.id.seventh_block_container);
		phoneField = (EditText) findViewById(R.id.create_account_phone_field);
		eighthBlock = (LinearLayout) findViewById(R.id.eight_block_container);
		emailErrorMessage = (TextView) findViewById(R.id.create_account_msg_email_field);
		// form steps, in display order
		blocks = new ArrayList<LinearLayout>();
		blocks.add(firstBlock);
		blocks.add(secondBlock);
		blocks.add(confirmEmailBlock);
		blocks.add(thirdBlock);
		blocks.add(fourthBlock);
		blocks.add(fifthBlock);
		blocks.add(sixthBlock);
		blocks.add(seventhBlock);
		// The list index is the step number, so the confirm-email block is step 2, between email
		// and password, and eighthBlock is index 8, past the last validated step.
		blocks.add(eighthBlock);

		// Shows step 0 at startup; this also hides the back button and binds currentField for the
		// first validation.
		slideInFromRight(currentStep);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	/**
	 * Checks the current step's value, shows an error dialog and returns false on failure; the
	 * default case rejects any step outside 0 to 7.
	 */
	private boolean validateCurrentStep() {
		switch (currentStep) {
		case 0:
			// Needs at least 5 characters and two space-separated parts: "Ana" fails both checks,
			// "Ana Li" passes with length 6 and 2 parts.
			String names[] = currentField.getText().toString().split(" ");
			int nameLength = names.length;
			if (currentField.getText().toString().length() < 5 || nameLength < 2) {
				DialogUtil.showSimpleDialog(this, getString(R.string.name_error), MessageType.ERROR);
				return false;
			}
			return true;
		case 1:
			// An empty value is rejected first; otherwise the whole text must match the platform
			// email pattern.
			if (TextUtils.isEmpty(currentField.getText()) || !Patterns.EMAIL_ADDRESS.matcher(currentField.getText()).matches()) {
				DialogUtil.showSimpleDialog(this, getString(R.string.email_error_invalid), MessageType.ERROR);
				return false;
			}
			return true;
		case 2:
			if (TextUtils.isEmpty(currentField.getText()) || !Patterns.EMAIL_ADDRESS.matcher(currentField.getText()).matches()) {
				DialogUtil.showSimpleDialog(this, getString(R.string.email_error_invalid), MessageType.ERROR);
				return false;
			} else if (!TextUtils.equals(currentField.getText(), emailField.getText())) {
				DialogUtil.showSimpleDialog(this, getString(R.string.email_error_no_match), MessageType.ERROR);
				return false;
			}
			return true;
		case 3:
			// Length is counted in chars for the minimum, and the password must also fit in 50
			// chars and 50 encoded bytes.
			if (currentField.getText().toString().length() < 6) {
				DialogUtil.showSimpleDialog(this, getString(R.string.password_error_length_min), MessageType.ERROR);
				return false;
			} else if (currentField.getText().toString().length() > 50 || currentField.getText().toString().getBytes().length > 50) {
				DialogUtil.showSimpleDialog(this, getString(R.string.password_error_length_max), MessageType.ERROR);
				return false;
			}
			return true;
		case 4:
			// Compares both password fields directly and exactly; currentField is not read in this
			// case.
			if (!passwordField.getText().toString().equals(passwordConfirmationField.getText().toString())) {
				DialogUtil.showSimpleDialog(this, getString(R.string.password_error_no_match), MessageType.ERROR);
				return false;
			}
			return true;
		case 5:
			boolean validDate = false;
			int year = 0;
			String dateString = currentField.getText().toString();
			String[] dateArray = dateString.split("/");
			SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
			sdf.setLenient(false);
			try {
				// Text with fewer than two slashes, such as 12052000, stops here before any
				// parsing.
				if (dateArray.length < 3) {
					DialogUtil.showSimpleDialog(this, getString(R.string.invalid_date_length), MessageType.ERROR);
					return validDate;
				}
				// The year is checked before parsing: 12/05/1899 or a year after the current one
				// is rejected, and a non-numeric year throws NumberFormatException, which is
				// caught below.
				year = Integer.parseInt(dateArray[2]);
				Calendar calendar = Calendar.getInstance();
				if (year < 1900 || year > calendar.get(Calendar.YEAR)) {
					DialogUtil.showSimpleDialog(this, getString(R.string.invalid_date_format), MessageType.ERROR);
					return validDate;
				}
				// Non-lenient parsing rejects dates that pass the year check but cannot exist,
				// such as 31/02/2000, by throwing ParseException.
				sdf.parse(currentField.getText().toString());
				validDate = true;
			} catch (NumberFormatException nfe) {
				DialogUtil.showSimpleDialog(this, getString(R.string.invalid_date_format), MessageType.ERROR);
				return validDate;
			} catch (ParseException e) {
				DialogUtil.showSimpleDialog(this, getString(R.string.invalid_date_format), MessageType.ERROR);
				return validDate;
			}
			return validDate;
		case 6:
			// Strips the mask's dots and hyphen, so 123.456.789-09 becomes 12345678909.
			String cpf = currentField.getText().toString().replaceAll("\\.", "").replaceAll("-", "");
			if (cpf.length() != 11) {
				DialogUtil.showSimpleDialog(this, getString(R.string.cpf_error_invalid), MessageType.ERROR);
			}
			// The result returned for this step comes from CpfValidator on the stripped digits.
			boolean valid = CpfValidator.isValidCpf(cpf);
			if (!valid) {
				DialogUtil.showSimpleDialog(this, getString(R.string.cpf_error_invalid), MessageType.ERROR);
				return valid;
			}
			return valid;
		case 7:
			if (phoneField.getText() != null) {
				// Removes parentheses and spaces only: "(11) 91234 5678" becomes "11912345678",
				// while any other character left, such as a hyphen, fails the digits-only check.
				String toValidate = phoneField.getText().toString().replace("(", "").replace(")", "").replace(" ", "");
				if (toValidate.length() != 11 || !TextUtils.isDigitsOnly(toValidate)) {
					DialogUtil.showSimpleDialog(this, getString(R.string.phone_invalid_number), MessageType.ERROR);
					return false;
				}
				// The first digit after the two-digit area code must be 9: "11912345678" passes,
				// "11312345678" is rejected with the phone_invalid message.
				String isCell = toValidate.substring(2, 3);
				if (isCell.equals("9")) {
					return true;
				} else {
					DialogUtil.showSimpleDialog(this, getString(R.string.phone_invalid), MessageType.ERROR);
					return false;
				}
			} else {

				DialogUtil.showSimpleDialog(this, getString(R.string.phone_invalid), MessageType.ERROR);
				return false;
			}
		default:
			return false;
		}

	}

	/**
	 * Static so it takes the activity whose focused window should lose the soft keyboard.
	 */
	public static void hideKeyboard(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
		// Find the currently focused view, so we can grab the correct window
		// token from it.
		View view = activity.getCurrentFocus();
		// If no view currently has focus, create a new one, just so we can grab
		// a window token from it
		if (view == null) {
			view = new View(activity);
		}
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	private void animateProgress() {
		int blockCount = blocks.size();
		// Each step gets an equal share of the width: with 1080 pixels and 9 blocks, step 3 gives
		// a bar 360 pixels wide.
		ResizeAnimation anim = new ResizeAnimation(progressBar, (screenWidth / blockCount) * currentStep);
		anim.setDuration(slideDuration);
		progressBar.startAnimation(anim);
	}

	/**
	 * At step 0 this leaves the screen; otherwise it goes one step back and slides the current
	 * block out to the right.
	 */
	public void backHandler(View v) {
		if (currentStep == 0) {
			hideKeyboard(this);
			finish();
		} else {
			// Decremented before animateProgress so the bar shrinks to the earlier step's width.
			currentStep--;
			animateProgress();
			currentBlock.animate().alpha(0).translationX(dpToPx(screenWidth)).setInterpolator(new AccelerateInterpolator())

			.setDuration(animationDuration);
			nextButton.setClickable(false);
			backButton.setClickable(false);
			hideKeyboard(this);
			nextButton.animate().alpha(0).setDuration(animationDuration).setListener(null);
			// Both buttons stay unclickable for the transition; only the back button's fade
			// carries a listener, and this method does not re-enable them.
			backButton.animate().alpha(0).setDuration(animationDuration).setListener(new HideFormAfterAnimatorListener(this));
		}

	}

	/**
	 * Sends only after createUser has stored email; the request uses ProductType.BU's id and not
	 * the app's application type, and the reply goes to RecuperarSenhaCallback.
	 */
	public void callMsgNaoRecebi(View v) {
		if (email != null) {
			UsuarioRecuperarSenhaRequest request = new UsuarioRecuperarSenhaRequest();
			request.codigoTerminal = new Long(SecurityRPC.gTC());
			request.email = email;
			request.idAplicacao = ProductType.BU.getProductId();
			app.getServiceClient().sendRequest(Periodicity.INFRA_ESTRUTURA, "/config/reenviaTokenCadastro", request, UsuarioRecuperarSenhaResponse.class, recoverPasswordCallback());
		}
	}

	/**
	 * Hides the keyboard, then validates; on success it either submits at the last step or
	 * advances by one and slides the block out to the left.
	 */
	public void nextHandler(View v) {
		hideKeyboard(this);
		if (!validateCurrentStep()) {
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
			// Reopens the keyboard on the current block's second child, because hideKeyboard ran
			// before the check.
			inputMethodManager.showSoftInput(currentBlock.getChildAt(1), InputMethodManager.SHOW_IMPLICIT);
		} else {
			// Step 7 is the last validated step, so submitting replaces advancing and currentStep
			// stays at 7.
			if (currentStep == 7) {
				// With currentStep still 7, the bar is redrawn at 7/9 of the width, e.g. 840 of
				// 1080 pixels.
				animateProgress();
				createUser();
			} else {
				// Incremented before animateProgress so the bar grows to the new step.
				currentStep++;
				currentBlock.animate().alpha(0).translationX(-dpToPx(screenWidth)).setInterpolator(new AccelerateInterpolator()).setDuration(animationDuration).setListener(null);
				animateProgress();
				nextButton.setClickable(false);
				backButton.setClickable(false);
				nextButton.animate().alpha(0).setDuration(animationDuration).setListener(null);
				backButton.animate().alpha(0).setDuration(animationDuration).setListener(new HideFormAnimatorListener(this));
			}
		}
	}

	/**
	 * Reads every field without validating again, so the step checks must have passed first.
	 */
	public void createUser() {
		// request pra criacao de usuario
		CriarUsuarioRequest criarUsuarioRequest = new CriarUsuarioRequest();
		criarUsuarioRequest.idAplicacao = app.getApplicationType().getProductId();
		criarUsuarioRequest.codigoTerminal = new Long(SecurityRPC.gTC());
		criarUsuarioRequest.nome = nameField.getText().toString();
		criarUsuarioRequest.email = emailField.getText().toString();
		// Keeps the address in a field so callMsgNaoRecebi can send its request later.
		if (criarUsuarioRequest.email != null) {
			email = criarUsuarioRequest.email;
		}
		app.setEmail(criarUsuarioRequest.email);
		app.setUserName(criarUsuarioRequest.nome);
		// Only the byte array and its length are passed on; above 50 bytes neither senha nor the
		// app-level value is set.
		byte[] bytesBuffer = ((String) passwordField.getText().toString()).getBytes();
		if (bytesBuffer.length <= 50) {
			criarUsuarioRequest.senha = RechargeMobile.ck(bytesBuffer, bytesBuffer.length);
			app.setCardNumber(criarUsuarioRequest.senha);
		}
		criarUsuarioRequest.dataNascimento = dateField.getText().toString();
		app.setBirthDate(criarUsuarioRequest.dataNascimento);
		// Sent as bare digits with the mask's dots and hyphen removed.
		criarUsuarioRequest.cpf = cpfField.getText().toString().replace(".", "").replace("-", "");

		String celular = phoneField.getText().toString();
		celular = celular.replace("(", "").replace(")", "").replace(" ", "");
		// Splits the 11 cleaned digits: "11912345678" gives ddd "11" and celular "912345678"; this
		// relies on step 7 having enforced the length.
		criarUsuarioRequest.ddd = celular.substring(0, 2);
		criarUsuarioRequest.celular = celular.substring(2);

		if (criarUsuarioRequest.ddd != null & criarUsuarioRequest.celular != null) {
			app.setPhone(criarUsuarioRequest.ddd + criarUsuarioRequest.celular);

		}

		// The reply is handled by CriarUsuarioCallback through createUserCallback.
		app.getServiceClient().sendRequest(Periodicity.INFRA_ESTRUTURA, "/config/criarUsuario", criarUsuarioRequest, CriarUsuarioResponse.class, createUserCallback());
	}

	/**
	 * Navigates up to the parent activity instead of finishing, so a parent must be declared for
	 * this activity or NavUtils throws.
	 */
	@Override
	public void onBackPressed() {
		hideKeyboard(this);
		// This code should work as the default back navigation
		NavUtils.navigateUpFromSameTask(this);

	}

	/**
	 * Jumps to any step with no validation and redraws the bar for it; setStep(8) with nine blocks
	 * fills 8/9 of the width.
	 */
	public void setStep(int step) {
		currentStep = step;
		currentBlock.animate().alpha(0).translationX(-dpToPx(screenWidth)).setInterpolator(new AccelerateInterpolator()).setDuration(animationDuration).setListener(null);
		animateProgress();
		nextButton.setClickable(false);
		backButton.setClickable(false);
		nextButton.animate().alpha(0).setDuration(animationDuration).setListener(null);
		backButton.animate().alpha(0).setDuration(animationDuration).setListener(new HideSecondaryFormAnimatorListener(this));

	}

	/**
	 * Places the block one offset to the right and transparent, then animates it to its resting
	 * position at full opacity.
	 */
	public void slideInFromRight(int stepNumber) {
		currentBlock = blocks.get(stepNumber);
		currentBlock.setVisibility(View.VISIBLE);
		currentBlock.setTranslationX(dpToPx(screenWidth));
		currentBlock.setAlpha(0);

		currentBlock.animate().alpha(1f).translationX(dpToPx(0)).setInterpolator(new DecelerateInterpolator()).setDuration(animationDuration).setListener(null);

		// Each block's second child must be an EditText, or this cast throws ClassCastException.
		currentField = (EditText) currentBlock.getChildAt(1);
		currentField.requestFocus();

		// The back button is removed on the first step, where backHandler would otherwise leave
		// the screen.
		if (stepNumber == 0) {
			backButton.setVisibility(View.GONE);
		} else {
			backButton.setVisibility(View.VISIBLE);
		}

		nextButton.animate().alpha(1).setDuration(animationDuration).setListener(null);
		// The next button's listener is cleared so no earlier listener runs again; the back
		// button's fade gets the follow-up listener.
		backButton.animate().alpha(1).setDuration(animationDuration).setListener(new ShowInputAnimatorListener(this));
	}

	/**
	 * Mirrors slideInFromRight with the block starting to the left, and gives the back button's
	 * fade a different listener.
	 */
	public void slideInFromLeft(int stepNumber) {
		currentBlock = blocks.get(stepNumber);
		currentBlock.setVisibility(View.VISIBLE);
		currentBlock.setTranslationX(-dpToPx(screenWidth));
		currentBlock.setAlpha(0);

		currentBlock.animate().alpha(1f).translationX(dpToPx(0)).setInterpolator(new DecelerateInterpolator()).setDuration(animationDuration).setListener(null);

		currentField = (EditText) currentBlock.getChildAt(1);
		currentField.requestFocus();

		if (stepNumber == 0) {
			backButton.setVisibility(View.GONE);
		} else {
			backButton.setVisibility(View.VISIBLE);
		}

		nextButton.animate().alpha(1).setDuration(animationDuration).setListener(null);
		backButton.animate().alpha(1).setDuration(animationDuration).setListener(new EnableInputAnimatorListener(this));
	}

	private Callback<CriarUsuarioResponse> createUserCallback() {
		return new CriarUsuarioCallback(this);
	}

	private Callback<UsuarioRecuperarSenhaResponse> recoverPasswordCallback() {
		return new RecuperarSenhaCallback(this);
	}

	/**
	 * Multiplies by the system display density and truncates: 1080 at density 2.0 gives 2160, at
	 * 1.5 gives 1620.
	 */
	public static int dpToPx(int dp) {
		return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Matches the check in onResume, so dispatch is only disabled when it could have been
		// enabled.
		if (AppConfig.getInstance().isNfcAtivo()) {
			NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(this);
			// The NFC API needs foreground dispatch turned off before the activity leaves the
			// foreground.
			nfcAdapter.disableForegroundDispatch(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (AppConfig.getInstance().isNfcAtivo()) {
			NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(this);
			// SINGLE_TOP sends tag intents to this running instance instead of starting a new one;
			// the null filters and tech lists send every tag here.
			PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
			nfcAdapter.enableForegroundDispatch(this, pendingIntent, null, null);
		}
	}
}
