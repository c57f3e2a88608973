/*
 * Lets the user manage saved phone numbers across three panels: the phone list, an edit panel for
 * number and nickname, and an operator grid, swapped with fades by switchPanel. Adding runs
 * onAddNewClick, then onNextClick, which validates input into the shared currentPhone and opens
 * the operator grid with action code 3. Editing runs the alterar branch of onPhoneActionClick,
 * then onEditConfirm with action code 1. Deleting asks for confirmation and calls saveUserPhone
 * with action code 2, which posts the phone to the server with a PhoneSaveCallback. The buy button
 * on a row hands the number and operator to BaseCelularPurchaseFragment instead.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import br.com.solsaza.ecommerce.dto.UsuarioCelularDTO;
import br.com.solsaza.ecommerce.lojavirtual.dto.response.OperadoraDTO;
import br.com.solsaza.ecommerce.lojavirtual.dto.response.ResponseUsuarioCelularRecargaDTO;
import br.com.solsaza.rpc.android.core.activities.NfcBaseActivity;
import br.com.solsaza.rpc.android.core.adapter.AdapterImageColorSelectGv;
import br.com.solsaza.rpc.android.core.adapter.ItemAdapterImageSelectGridView;
import br.com.solsaza.rpc.android.core.adapter.MeusTelefonesAdapter;
import br.com.solsaza.rpc.android.core.app.RecargaNFCApplication;
import br.com.solsaza.rpc.android.core.enums.Periodicity;
import br.com.solsaza.rpc.android.core.enums.PhoneOperator;
import br.com.solsaza.rpc.android.core.dto.lojavirtual.RequestUsuarioCelularRecargaDTO;
import br.com.solsaza.rpc.android.core.ui.PhoneTextWatcher;
import br.com.solsaza.rpc.android.core.ui.ViewSlider;
import br.com.solsaza.rpc.android.core.util.AppConfig;
import br.com.solsaza.rpc.android.core.util.DialogUtil;
import br.com.solsaza.rpc.android.core.util.MessageType;
import br.com.solsaza.rpc.android.nosso.R;
import br.com.solsaza.rpc.recharge.RechargeMobile;
import br.com.solsaza.rpc.security.SecurityRPC;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crash.FirebaseCrash;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PhoneManagementFragment extends Fragment {

	private TextView nicknameTitleView;
	private TextView numberTitleView;
	private Button nextButton;
	private Button backButton;
	private Button addButton;
	private EditText numberEdit;
	private EditText nicknameEdit;
	private ListView phonesList;
	/**
	 * Fade duration in milliseconds for the panel and button animations; the main-panel fade-in in
	 * switchPanel case 1 uses 300 instead.
	 */
	private int animDuration = 600;

	View rootView;
	TextView terminalIdView;
	RecargaNFCApplication app;
	NfcBaseActivity activity;
	FirebaseAnalytics analytics;

	/**
	 * Phone being built across the add or edit steps; each entry point replaces it with a fresh
	 * object before validateNumber writes its number into it.
	 */
	UsuarioCelularDTO currentPhone;
	MeusTelefonesAdapter phonesAdapter;

	boolean pendingSelection = false;
	protected GridView operatorGrid;
	protected int screenHeight;
	protected int gridWidth;
	protected List<ViewSlider> items;
	protected LinearLayout operatorPanel;
	FrameLayout mainPanel;
	LinearLayout editPanel;
	/**
	 * Filled by loadOperators with grid items in display order; cleared on each load, so repeated
	 * loads never duplicate entries.
	 */
	protected List<ItemAdapterImageSelectGridView> gridItems = new ArrayList<>();
	/**
	 * Operator DTOs keyed by operator code, rebuilt together with gridItems.
	 */
	protected HashMap<Integer, OperadoraDTO> operatorsByCode = new HashMap<>();

	protected int currentIndex = 0;
	/**
	 * Position in items of the step now shown; pushStep advances it and drops any steps after it.
	 */
	protected int stepIndex = 0;

	@Override
	public View onCreateView(LayoutInflater lInflater, ViewGroup container, Bundle savedInstanceState) {

		rootView = lInflater.inflate(R.layout.fragment_meus_telefones, container, false);
		app = (RecargaNFCApplication) (getActivity().getApplication());
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		// Grid width is the screen width less 50 dp; for example, if dpToPx(50) gives 150 on a
		// 1080-pixel-wide display, gridWidth is 930.
		gridWidth = size.x - AppConfig.getInstance().dpToPx(50);
		screenHeight = size.y;
		items = new ArrayList<>();

		activity = (NfcBaseActivity) getActivity();
		analytics = FirebaseAnalytics.getInstance(getContext());
		app = (RecargaNFCApplication) (getActivity().getApplication());
		app.setScreenName(getString(R.string.tela_meus_telefones));

		nextButton = (Button) rootView.findViewById(R.id.bt_meus_telefones_proximo);
		backButton = (Button) rootView.findViewById(R.id.bt_meus_telefones_voltar);
		backButton.setOnClickListener(new PhoneManagementFragmentOnBackClickListener(this));

		// Looked up through the activity's view hierarchy rather than this fragment's layout;
		// onStop sets it back to visible.
		terminalIdView = (TextView) getActivity().findViewById(R.id.tv_home_IdTerminal);

		TextView exitButton = (TextView) rootView.findViewById(R.id.bt_entrar_sair);
		exitButton.setOnClickListener(new PhoneManagementFragmentOnExitClickListener(this));

		operatorGrid = (GridView) rootView.findViewById(R.id.gv_sel_operadora);
		operatorPanel = (LinearLayout) rootView.findViewById(R.id.sel_operadora);

		mainPanel = (FrameLayout) rootView.findViewById(R.id.meus_telefones_principal);
		phonesList = (ListView) rootView.findViewById(R.id.lv_meus_telefones_principal_lista);
		addButton = (Button) rootView.findViewById(R.id.bt_meus_telefones_principal_adicionar);
		addButton.setOnClickListener(new PhoneManagementFragmentOnAddNewClickListener(this));

		// The adapter is built on the app's listaCelulares list itself, the same list
		// onPhoneActionClick indexes by position, so a row position is a list index.
		phonesAdapter = new MeusTelefonesAdapter(getActivity(), app.getUserInitData().listaCelulares, new PhoneManagementFragmentOnPhoneActionClickListener(this));
		phonesList.setAdapter(phonesAdapter);

		nicknameTitleView = (TextView) rootView.findViewById(R.id.tv_telefones_alterar_excluir_titulo_apelido);
		nicknameTitleView.setText(getString(R.string.titulo_adicionar_telefone_apelido));

		numberTitleView = (TextView) rootView.findViewById(R.id.tv_telefones_alterar_excluir_titulo_numero);
		numberTitleView.setText(getString(R.string.titulo_adicionar_telefone_numero));

		editPanel = (LinearLayout) rootView.findViewById(R.id.meus_telefones_alterar_excluir);

		numberEdit = (EditText) rootView.findViewById(R.id.et_telefones_alterar_excluir_numero);
		numberEdit.addTextChangedListener(new PhoneTextWatcher(numberEdit));
		nicknameEdit = (EditText) rootView.findViewById(R.id.et_telefones_alterar_excluir_apelido);

		return rootView;
	}

	private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new KeyboardVisibilityListener(this);


	/**
	 * Leaves this screen by popping the back stack and selects tab 0 on the activity's bottom bar.
	 */
	void onBackClick(View v) {
		getFragmentManager().popBackStack();
		activity.bottomNavigationBar.selectTab(0, false);
	}


	/**
	 * Same as onBackClick, but first logs the exit analytics event with the app's standard
	 * parameters.
	 */
	void onExitClick(View view) {
		analytics.logEvent(getString(R.string.fb_event_sair_click), app.buildAnalyticsParams());
		getFragmentManager().popBackStack();
		activity.bottomNavigationBar.selectTab(0, false);
	}

	/**
	 * Entry point for adding: shows the edit panel, re-enables the number field that the edit path
	 * disables, clears both fields, and points the next button back at the add handler, since the
	 * edit path rebinds it to its own confirm listener.
	 */
	void onAddNewClick(View v) {
		switchPanel(0);
		numberEdit.setEnabled(true);
		nicknameEdit.setText("");
		numberEdit.setText("");
		nextButton.setOnClickListener(new PhoneManagementFragmentOnNextClickListener(this));
	}

	/**
	 * Posts one phone record to /config/usuarioCelularCadastro with the terminal code, action
	 * code, product id and session hashes; onConfirmDelete calls it with 2, while codes 3 and 1 go
	 * to the operator grid from the add and edit paths. PhoneSaveCallback receives the action,
	 * phone and list position so the response can be matched to its row.
	 */
	final void saveUserPhone(final int cdAcao, final UsuarioCelularDTO usuarioCelular, final int position) {
		final RequestUsuarioCelularRecargaDTO requestUsuarioCelularRecargaDTO = new RequestUsuarioCelularRecargaDTO();
		requestUsuarioCelularRecargaDTO.codigoTerminal = new Long(SecurityRPC.gTC());
		requestUsuarioCelularRecargaDTO.cdAcao = cdAcao;
		requestUsuarioCelularRecargaDTO.idAplicacao = app.getApplicationType().getProductId();
		requestUsuarioCelularRecargaDTO.hashSessao = RechargeMobile.gh();
		requestUsuarioCelularRecargaDTO.hashValidacaoUsuario = RechargeMobile.ghVU();
		requestUsuarioCelularRecargaDTO.usuarioCelular = usuarioCelular;

		// the session hashes of the request are kept out of the log
		Log.i("MeusTelefonesFragment", new Gson().toJson(usuarioCelular));
		app.getServiceClient().sendRequest(Periodicity.INFRA_ESTRUTURA, "/config/usuarioCelularCadastro", requestUsuarioCelularRecargaDTO, ResponseUsuarioCelularRecargaDTO.class,
				new PhoneSaveCallback(this, cdAcao, usuarioCelular, position));
	}

	/**
	 * Add-path next step: starts a fresh currentPhone and stops at the first failing check, where
	 * validateNumber shows its own dialog. A nickname then needs at least 2 characters, so "A" is
	 * rejected and "Jo" accepted.
	 */
	void onNextClick(View view) {

		currentPhone = new UsuarioCelularDTO();

		// check if number is valid
		String strNumeroCelular = numberEdit.getText().toString();
		if (!validateNumber(strNumeroCelular)) {
			return;
		}

		// check if nickname is valid
		String strApelido = nicknameEdit.getText().toString();
		if (strApelido.length() < 2) {

			DialogUtil.showSimpleDialog(getActivity(),
					getString(R.string.erro_apelido),
					MessageType.ERROR);

			return;
		}

		currentPhone.apelido = strApelido;

		// Operators must be loaded before showOperatorGrid, whose adapter is built from gridItems;
		// action code 3 and position 0 go to the grid's selection listener, and the operator panel
		// is recorded as a new step.
		loadOperators();
		switchPanel(2);
		showOperatorGrid(3, 0);

		pushStep(new ViewSlider(operatorPanel));
	}

	/**
	 * Rebuilds the five operator entries in grid order VIVO, CLARO, OI, TIM, NEXTEL. Each pairs a
	 * DTO keyed by operator code with a grid item holding two icons and a literal id (1, 2, 3, 4,
	 * 16).
	 */
	private void loadOperators() {
		gridItems.clear();
		operatorsByCode.clear();

		OperadoraDTO operator = new OperadoraDTO();
		operator.codigo = PhoneOperator.VIVO.getOperatorCode();
		operator.nome = PhoneOperator.VIVO.getOperatorName();
		operatorsByCode.put(PhoneOperator.VIVO.getOperatorCode(), operator);
		gridItems.add(new ItemAdapterImageSelectGridView(ResourcesCompat.getDrawable(getResources(), R.drawable.ico_vivo, null),
				ResourcesCompat.getDrawable(getResources(), R.drawable.ico_vivob, null), 1, false));

		operator = new OperadoraDTO();
		operator.codigo = PhoneOperator.CLARO.getOperatorCode();
		operator.nome = PhoneOperator.CLARO.getOperatorName();
		operatorsByCode.put(PhoneOperator.CLARO.getOperatorCode(), operator);
		gridItems.add(new ItemAdapterImageSelectGridView(ResourcesCompat.getDrawable(getResources(), R.drawable.ico_claro, null),
				ResourcesCompat.getDrawable(getResources(), R.drawable.ico_clarob, null), 2, false));

		operator = new OperadoraDTO();
		operator.codigo = PhoneOperator.OI.getOperatorCode();
		operator.nome = PhoneOperator.OI.getOperatorName();
		operatorsByCode.put(PhoneOperator.OI.getOperatorCode(), operator);
		gridItems.add(new ItemAdapterImageSelectGridView(ResourcesCompat.getDrawable(getResources(), R.drawable.ico_oi, null),
				ResourcesCompat.getDrawable(getResources(), R.drawable.ico_oib, null), 3, false));

		operator = new OperadoraDTO();
		operator.codigo = PhoneOperator.TIM.getOperatorCode();
		operator.nome = PhoneOperator.TIM.getOperatorName();
		operatorsByCode.put(PhoneOperator.TIM.getOperatorCode(), operator);
		gridItems.add(new ItemAdapterImageSelectGridView(ResourcesCompat.getDrawable(getResources(), R.drawable.ico_tim, null),
				ResourcesCompat.getDrawable(getResources(), R.drawable.ico_timb, null), 4, false));

		operator = new OperadoraDTO();
		operator.codigo = PhoneOperator.NEXTEL.getOperatorCode();
		operator.nome = PhoneOperator.NEXTEL.getOperatorName();
		operatorsByCode.put(PhoneOperator.NEXTEL.getOperatorCode(), operator);
		gridItems.add(new ItemAdapterImageSelectGridView(ResourcesCompat.getDrawable(getResources(), R.drawable.ico_nextel, null),
				ResourcesCompat.getDrawable(getResources(), R.drawable.ico_nextelb, null), 16, false));
	}

	/**
	 * Static because it only dismisses the dialog it is given.
	 */
	static void onCancelDelete(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

	/**
	 * The parameter currentPhone shadows the field, so the phone passed in, not the field, is sent
	 * with action code 2 after the dialog closes.
	 */
	void onConfirmDelete(final UsuarioCelularDTO currentPhone, final int pos, final DialogInterface dialog, final int which) {
		dialog.dismiss();
		saveUserPhone(2, currentPhone, pos);
	}

	/**
	 * Edit-path confirm: writes the new nickname straight into the list entry before any server
	 * call and copies nickname and number into currentPhone. It then hides the edit panel and
	 * buttons and opens the operator grid with action code 1 and the row position; unlike
	 * onNextClick, it pushes no step.
	 */
	void onEditConfirm(UsuarioCelularDTO item, int position, View v) {
		item.apelido = nicknameEdit.getText().toString();
		currentPhone.apelido = item.apelido;
		currentPhone.numeroCelular = item.numeroCelular;
		editPanel.setVisibility(View.GONE);
		hideNavButtons();
		loadOperators();
		switchPanel(2);
		showOperatorGrid(1, position);
	}

	/**
	 * Even counts get 2 columns and odd counts 3; the five operators from loadOperators give 3
	 * columns, that is a row of 3 and a row of 2.
	 */
	protected int columnsFor(int count) {
		if (count % 2 == 0) {
			return 2;
		} else {
			return 3;
		}
	}

	/**
	 * Builds a new adapter over gridItems on each call, sizes the grid for its column count
	 * (passing 20 to setHeightParent), and hands cdAcao and posicao to OperatorSelectListener.
	 */
	protected void showOperatorGrid(final int cdAcao, final int posicao) {

		final AdapterImageColorSelectGv adapterImageColorSel = new AdapterImageColorSelectGv(getActivity(), gridItems);

		operatorGrid.setAdapter(adapterImageColorSel);

		int columns = columnsFor(gridItems.size());
		adapterImageColorSel.setHeightParent(operatorGrid, columns, 20);
		operatorGrid.setNumColumns(columns);
		operatorGrid.setOnItemClickListener(new OperatorSelectListener(this, adapterImageColorSel, cdAcao, posicao));

		operatorPanel.setVisibility(View.VISIBLE);
	}

	/**
	 * Accepts only exactly 11 digits whose third character is 9. On success it writes the number
	 * into currentPhone, so currentPhone must be non-null first; every rejection shows an error
	 * dialog and returns false.
	 */
	private boolean validateNumber(String strNumeroCelular) {

		int numberLength = strNumeroCelular.length();
		// Fewer than 5 characters gets the empty-number message rather than the format error.
		if (numberLength < 5) {
			DialogUtil.showSimpleDialog(getActivity(),
					getString(R.string.celular_vazio),
					MessageType.ERROR);

			return false;
		}

		// For example, "11987654321" passes because index 2 is '9' and "11387654321" fails the 9
		// check; any string with brackets, spaces or dashes fails the digits-only check and falls
		// through to the final error.
		if ((numberLength == 11) && (TextUtils.isDigitsOnly(strNumeroCelular))) {
			String substring = strNumeroCelular.substring(2, 3);
			if (!substring.equals("9")) {
				DialogUtil.showSimpleDialog(getActivity(),
						getString(R.string.celular_error),
						MessageType.ERROR);

				return false;
			}

			currentPhone.numeroCelular = strNumeroCelular.replace("(", "").replace(")", "").replace(" ", "");
			return true;
		}

		DialogUtil.showSimpleDialog(getActivity(),
				getString(R.string.celular_error),
				MessageType.ERROR);

		return false;
	}

	/**
	 * Handles the buy, delete and edit buttons of a list row; pos indexes listaCelulares, and any
	 * other view id is ignored.
	 */
	void onPhoneActionClick(final int pos, View v) {

		UsuarioCelularDTO item = app.getUserInitData().listaCelulares.get(pos);

		switch (v.getId()) {
			case R.id.bt_meus_telefones_comprar:

				final Bundle mBundle = new Bundle();

				// validateNumber checks the stored number, not the field: it fills
				// currentPhone.numeroCelular only for 11 digits with a 9 in third place and shows
				// an error dialog otherwise, and the field is cleared afterwards.
				currentPhone = new UsuarioCelularDTO();
				numberEdit.setText(item.numeroCelular);
				validateNumber(item.numeroCelular);
				numberEdit.setText("");

				// Both branches parse with Long.parseLong, so the chosen number must be all
				// digits; the stored number is the fallback when validation left currentPhone
				// without one.
				if (currentPhone != null && currentPhone.numeroCelular != null && !currentPhone.numeroCelular.equals("")) {
					mBundle.putLong("NUMERO_CELULAR",
							Long.parseLong(currentPhone.numeroCelular));
				} else {
					mBundle.putLong("NUMERO_CELULAR",
							Long.parseLong(item.numeroCelular));
				}

				// An operator id of 0 or less is left out of the bundle and only logged to
				// Firebase crash reporting.
				if (item.idOperadora > 0) {
					currentPhone.idOperadora = item.idOperadora;
					mBundle.putInt("ID_OPERADORA",
							item.idOperadora);
				} else {
					FirebaseCrash.log("[bt_meus_telefones_comprar] ID_OPERADORA INVALIDO [" + item.idOperadora + "]");
				}

				analytics.logEvent(getString(R.string.fb_event_celular_comprar_click), app.buildAnalyticsParams());

				mBundle.putString("MEUS_TELEFONES_OPT", "MEUS_TELEFONES_OPT");

				// Selects tab 1, pops this screen, then replaces layout_content with the purchase
				// fragment and keeps it on the back stack.
				activity.bottomNavigationBar.selectTab(1, false);
				getFragmentManager().popBackStack();
				getFragmentManager()
						.beginTransaction()
						.replace(R.id.layout_content, BaseCelularPurchaseFragment.newInstance(app.getApplicationType(), mBundle))
						.addToBackStack(null)
						.commit();

				break;
			case R.id.bt_meus_telefones_apagar:
				// SIM goes to the confirm-delete listener, which holds the row position and phone;
				// CANCELAR goes to PhoneManagementFragmentAccess1200Listener.
				new AlertDialog.Builder(getActivity())
						.setMessage("Tem certeza que deseja excluir o celular " + item.numeroCelular + "?")
						.setPositiveButton("SIM", new PhoneManagementFragmentOnConfirmDeleteListener(pos, this, item))
						.setNegativeButton("CANCELAR", new PhoneManagementFragmentAccess1200Listener()).show();
				break;
			case R.id.bt_meus_telefones_alterar:
				// Edit reuses the add panel with the number locked, so only the nickname can
				// change, and rebinds next to the edit confirm listener for this row.
				currentPhone = new UsuarioCelularDTO();
				switchPanel(0);
				numberEdit.setEnabled(false);
				numberEdit.setText(item.numeroCelular);
				nicknameEdit.setText(item.apelido);
				nextButton.setOnClickListener(new PhoneManagementFragmentOnEditConfirmListener(pos, this, item));
				break;
			default:
				break;
		}
	}

	/**
	 * The parameter shadows the field currentIndex, which this method does not change. 0 shows the
	 * edit panel and nav buttons, 1 returns to the phone list, and 2 shows the operator panel;
	 * other values do nothing.
	 */
	final void switchPanel(int currentIndex) {
		switch (currentIndex) {
			case 0:
				hideKeyboard(getActivity());

				nextButton.animate().alpha(1.0f).setDuration(animDuration).setListener(null);
				backButton.animate().alpha(1.0f).setDuration(animDuration).setListener(null);

				editPanel.setAlpha(0f);
				editPanel.setVisibility(View.VISIBLE);
				editPanel.animate().alpha(1.0f).setDuration(animDuration).setListener(null);

				mainPanel.animate().alpha(0f).setDuration(animDuration).setListener(new HideMainAndOperatorPanelsListener(this));
				// The faded-out main panel stops taking clicks, and both nav buttons take clicks
				// again after hideNavButtons disabled them.
				mainPanel.setClickable(false);
				backButton.setClickable(true);
				nextButton.setClickable(true);
				break;
			case 1:
				hideNavButtons();
				editPanel.animate().alpha(0f).setDuration(animDuration).setListener(new HideEditAndOperatorPanelsListener(this));
				mainPanel.setAlpha(0f);
				mainPanel.setVisibility(View.VISIBLE);
				mainPanel.animate().alpha(1.0f).setDuration(300).setListener(null);
				mainPanel.setClickable(true);
				break;
			case 2:
				hideNavButtons();
				editPanel.animate().alpha(0f).setDuration(animDuration).setListener(new HideEditAndMainPanelsListener(this));
				operatorPanel.setGravity(Gravity.CENTER);
				operatorPanel.setVisibility(View.VISIBLE);
				break;
		}
	}

	/**
	 * Fades both nav buttons out and makes them unclickable, since a view at alpha 0 still
	 * receives touches.
	 */
	private void hideNavButtons() {
		nextButton.animate().alpha(0.0f).setDuration(animDuration).setListener(null);
		backButton.animate().alpha(0.0f).setDuration(animDuration).setListener(null);
		backButton.setClickable(false);
		nextButton.setClickable(false);
	}

	/**
	 * Keeps items as a step history: it hides the current step, advances stepIndex, drops any
	 * later steps, then appends. For example, items [A, B, C] with stepIndex 0 hides A, sets
	 * stepIndex to 1, trims to [A] and ends as [A, D]; on an empty list the step is just added at
	 * index 0.
	 */
	public void pushStep(ViewSlider nextSlide) {
		if (items.size() != 0) {
			items.get(stepIndex).setVisibility2(View.GONE);
			stepIndex++;

			while (items.size() != stepIndex) {
				items.remove(items.size() - 1);
			}
		}

		items.add(nextSlide);
	}

	public void hideKeyboard(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
		//Find the currently focused view, so we can grab the correct window token from it.
		View view = activity.getCurrentFocus();
		//If no view currently has focus, create a new one, just so we can grab a window token from it
		if (view == null) {
			view = new View(activity);
		}
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	@Override
	public void onStart() {
		super.onStart();
		// layoutListener is set when the fragment is constructed. Added on every start, so it
		// pairs with the removal of this same instance in onStop.
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Every stop sets the activity's bottom bar and terminal id view back to visible for the
		// screens that follow.
		activity.bottomNavigationBar.setVisibility(View.VISIBLE);
		terminalIdView.setVisibility(View.VISIBLE);
		// removeOnGlobalLayoutListener exists only from API 16 (JELLY_BEAN); older versions use
		// the deprecated name for the same removal.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			rootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
		} else {
			//noinspection deprecation
			rootView.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
		}
	}

}
