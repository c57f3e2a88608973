/*
 * Runs a multi-step recharge purchase screen in which each screen is a ViewSlider kept in the
 * steps list. onCreateView binds the views and formatters and then picks one entry path: a
 * location error, an SMS acknowledgement, a resumed capture of a stored order, or the phone and
 * operator selection. addStep appends a screen after the current one, and showStep or showStepAt
 * slide it in and call onStepShown, which sets the progress bar, the focus and the next and back
 * buttons. nextHandler first runs validatePayment for the view id of the current screen, and that
 * validation fills the shared request that submitPayment completes and posts to
 * /pedido/pagarPedido. Subclasses supply the layout setup, the phone and value handling, and
 * showView.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.solsaza.android.callback.Callback;
import br.com.solsaza.ecommerce.dto.DadosCelularValorFixoDTO;
import br.com.solsaza.ecommerce.dto.UsuarioCelularDTO;
import br.com.solsaza.ecommerce.lojavirtual.dto.request.RequestCompraCelularDTO;
import br.com.solsaza.ecommerce.lojavirtual.dto.response.OperadoraDTO;
import br.com.solsaza.ecommerce.lojavirtual.dto.response.ResponseAckLojaVirtualDTO;
import br.com.solsaza.ecommerce.lojavirtual.dto.response.ResponseConsultaLojaVirtualDTO;
import br.com.solsaza.ecommerce.lojavirtual.dto.response.ResponseConsultarConfiguracoesVendaCelularDTO;
import br.com.solsaza.ecommerce.lojavirtual.dto.response.ResponseConsultarOperadorasDTO;
import br.com.solsaza.ecommerce.lojavirtual.dto.response.ResponseTransacaoLojaVirtualDTO;
import br.com.solsaza.ecommerce.sptrans.dto.Banco;
import br.com.solsaza.ecommerce.sptrans.dto.ConfiguracaoFormaPagamento;
import br.com.solsaza.ecommerce.sptrans.dto.ConsultaProdutoCompletoResponseDTO;
import br.com.solsaza.rpc.android.core.activities.NfcBaseActivity;
import br.com.solsaza.rpc.android.core.adapter.AdapterImageColorSelectGv;
import br.com.solsaza.rpc.android.core.adapter.ItemAdapterImageSelectGridView;
import br.com.solsaza.rpc.android.core.adapter.ItemTextoValorAdapter;
import br.com.solsaza.rpc.android.core.app.RecargaNFCApplication;
import br.com.solsaza.rpc.android.core.enums.Bank;
import br.com.solsaza.rpc.android.core.enums.Periodicity;
import br.com.solsaza.rpc.android.core.enums.PhoneOperator;
import br.com.solsaza.rpc.android.core.enums.ProductType;
import br.com.solsaza.rpc.android.core.dto.lojavirtual.RequestAckLojaVirtualDTO;
import br.com.solsaza.rpc.android.core.dto.lojavirtual.RequestCompraPedidoEcommerceDTO;
import br.com.solsaza.rpc.android.core.dto.lojavirtual.RequestConsultaLojaVirtualDTO;
import br.com.solsaza.rpc.android.core.dto.lojavirtual.RequestLojaVirtualDTO;
import br.com.solsaza.rpc.android.core.ui.CardNumberWatcher;
import br.com.solsaza.rpc.android.core.ui.CpfTextWatcher;
import br.com.solsaza.rpc.android.core.ui.DateMaskWatcher;
import br.com.solsaza.rpc.android.core.ui.PhoneTextWatcher;
import br.com.solsaza.rpc.android.core.ui.ViewSlider;
import br.com.solsaza.rpc.android.core.util.AppConfig;
import br.com.solsaza.rpc.android.core.util.CnpjValidator;
import br.com.solsaza.rpc.android.core.util.CpfValidator;
import br.com.solsaza.rpc.android.core.util.DialogUtil;
import br.com.solsaza.rpc.android.core.util.MaskUtils;
import br.com.solsaza.rpc.android.core.util.MessageType;
import br.com.solsaza.rpc.android.nosso.R;
import br.com.solsaza.rpc.recharge.RechargeMobile;
import br.com.solsaza.rpc.security.SecurityHash;
import br.com.solsaza.rpc.security.SecurityRPC;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crash.FirebaseCrash;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Abstract base that keeps its state in fields shared by the navigation, validation and request
 * methods, so the order of calls matters. request (and its dadosPortadorDTO for card steps) must
 * be non-null before loadPhoneSelection, validatePayment or submitPayment touch it. steps is
 * created in onCreateView, so addStep, showStep and showStepAt work only after that.
 * respostaConfiguracao must be set before the card code step or needsCpf runs, because both read
 * its flags.
 */
public abstract class BaseCelularPurchaseFragment<RC extends RequestCompraPedidoEcommerceDTO, CP extends ConsultaProdutoCompletoResponseDTO, P extends RequestCompraCelularDTO> extends Fragment {

    /**
     * Order being assembled: validatePayment copies form values into it as each step passes, and
     * submitPayment adds the session, hash, payment and location fields before sending it.
     */
    protected RC request;
    /**
     * Phone-specific payload that submitPayment attaches as request.dadosCelular; its
     * produtoCelular is chosen there from fixedValueProducts.
     */
    protected P requestCelular;
    /**
     * Created on the main thread in onCreateView; capturePedido and sendAckRequest remove
     * timeoutRunnable from it before their server calls so that task does not run while the call
     * is in flight.
     */
    protected Handler handler;
    /**
     * Public so callbacks outside this class can store the acknowledgement reply on the fragment.
     */
    public ResponseAckLojaVirtualDTO ackResponse;

    protected ViewGroup previewLayout;
    protected TextView statusText;
    protected TextView summaryPhoneText;
    protected TextView summaryPaymentMethodText;
    protected TextView summaryValueText;
    protected TextView summaryFeeText;
    protected TextView summaryTotalText;
    protected RelativeLayout cardSummary;
    protected RelativeLayout boletoSummary;
    protected RelativeLayout transferSummary;
    protected RelativeLayout smsSummary;
    protected LinearLayout creditDebitStatusLayout;
    protected LinearLayout ackStatusLayout;
    protected LinearLayout digitValueHintLayout;
    private LinearLayout exitLayout;
    protected Button caixaOrdersButton;
    private Button contactsButton;
    protected Button copyBoletoButton;
    private Button otherPhoneButton;
    View rootView;
    protected LinearLayout savedCardsLayout;
    LinearLayout nickNameLayout;
    protected LinearLayout savedPhonesLayout;
    protected LinearLayout transferCodeLayout;
    protected NfcBaseActivity activity;
    protected TextView creditDebitOrderText;
    TextView terminalIdText;
    protected RadioGroup cpfCnpjRadioGroup;
    protected RadioButton cpfRadio;
    protected RadioButton cnpjRadio;

    Button nextButton;
    Button backButton;
    protected FirebaseAnalytics analytics;

    /**
     * Static, so the value is shared by all instances and outlives a single fragment; onCreateView
     * compares it with the ID_OPERADORA argument to decide whether to resume with a typed phone
     * number.
     */
    public static int idOperadoraSelecionada = 0;
    /**
     * Cleared by capturePedido right before the capture request is sent.
     */
    protected boolean capturePending;



    /**
     * Abstract hook that receives a saved phone entry; each concrete screen decides how the chosen
     * UsuarioCelularDTO fills the order.
     */
    protected abstract void handleUserPhone(UsuarioCelularDTO o);

    protected EditText cardNumberInput;
    private TextView nickNameTitle;
    private TextView savedCardTitle;
    protected EditText transferHolderNameInput;
    protected EditText cnpjInput;
    protected EditText cpfInput;
    protected EditText phoneNumberInput;
    protected EditText nickNameInput;
    protected EditText agencyInput;
    protected EditText accountInput;
    private EditText cardNameInput;
    private EditText cardExpiryInput;
    private EditText cardCodeInput;
    protected TextView smsCardNumberText;
    protected TextView cardNumberTitle;
    protected TextView cardFlagTitle;
    protected TextView formTitle;
    SimpleDateFormat requestDateFormat;
    SimpleDateFormat shortDateFormat;
    SimpleDateFormat timeFormat;
    SimpleDateFormat compactTimeFormat;
    protected DecimalFormat currencyFormat;
    SimpleDateFormat cardExpiryFormat;
    SimpleDateFormat cardValidityFormat;
    protected TextView boletoSummaryTitle;
    protected TextView boletoInfoTitle;
    protected TextView boletoNumberText;
    protected TextView boletoTitle;
    private TextView boletoEmailText;
    protected TextView boletoFeeText;
    protected TextView boletoTotalText;
    protected TextView boletoPhoneText;
    protected TextView boletoValueText;
    protected TextView cardTotalText;
    protected TextView cardPhoneText;
    protected TextView cardRechargeText;
    protected TextView cardFeeText;
    protected TextView cardPhoneTitle;
    protected TextView cardNumberSummaryText;
    protected TextView ackStatusText;
    protected TextView creditDebitInfoText;
    protected TextView transferTitle;
    protected TextView transferAgencyText;
    protected TextView transferAccountText;
    protected TextView transferInfoText;
    protected TextView transferBankText;
    protected TextView transferStatusText;
    protected TextView transferTotalText;
    protected TextView transferTypeText;
    protected TextView transferRechargeText;
    protected TextView transferPhoneText;
    protected TextView transferFeeText;
    protected TextView transferValueText;
    protected TextView transferPhoneTitle;
    protected TextView smsOrderText;
    protected TextView smsMessageText;
    protected TextView smsPhoneText;
    protected TextView smsPaymentMethodText;
    protected TextView smsRechargeText;
    protected TextView smsFeeText;
    protected TextView smsTotalText;
    protected TextView transferOrderTitle;
    protected TextView codeFormTitle;
    protected TextView maxMinValueText;
    protected TextView valueMessageText;
    protected TextWatcher watcherContaBanco;
    protected TextWatcher watcherAgenciaBanco;
    private ViewGroup fakeActionBar;

    protected EditText rechargeValueInput;

    protected GridView paymentMethodGrid;

    private RelativeLayout rootLayout;

    protected ImageView cardFlagSmsIcon;
    protected ImageView cardFlagIcon;
    protected ImageView cardCodeIcon;
    protected LinearLayout savedCardSelectLayout;

    /**
     * The type argument is not read: this returns a CompraCelularFragment whose arguments bundle
     * is what onCreateView later inspects (tokenSms, NUMERO_CELULAR, ID_OPERADORA, AGENDA_OPT,
     * MEUS_TELEFONES_OPT).
     */
    public static BaseCelularPurchaseFragment newInstance(ProductType type, Bundle args) {

        BaseCelularPurchaseFragment<RequestCompraPedidoEcommerceDTO, ResponseConsultarConfiguracoesVendaCelularDTO, RequestCompraCelularDTO> fragment = new CompraCelularFragment();
        fragment.setArguments(args);
        return fragment;

    }

    /**
     * Same concrete fragment as newInstance but with no arguments, so onCreateView can only take
     * the location-error, stored-hash or default phone-selection path.
     */
    public static BaseCelularPurchaseFragment create2(ProductType type) {

        return new CompraCelularFragment();

    }

    protected HashMap<Integer, P> cellphoneById = new HashMap<>();

    protected HashMap<Integer, P> cellphoneCache = new HashMap<>();
    /**
     * Bound in onCreateView to wv_pagamento_debito_web; its container debitWebLayout is the
     * pagamento_debito_web screen, on which onStepShown fades the back button out.
     */
    protected WebView debitWebView;

    /**
     * Entry point used by needsCpf: opens the CPF prompt with an empty field.
     */
    private void showCpfDialogEmpty() {
        showCpfDialog("");
    }

    /**
     * Builds the CPF prompt from dialog_cpf_compra. Continue passes the field to
     * CpfConfirmListener, which carries the flow on after the CPF is entered; cancel goes to
     * CpfDismissDialogListener.
     */
    final void showCpfDialog(String currentCpf) {
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View promptView = layoutInflater.inflate(R.layout.dialog_cpf_compra, null);

        final EditText cpfField = (EditText) promptView
                .findViewById(R.id.et_numero_cpf);
        // The mask watcher is attached before setText so a pre-filled CPF passes through the same
        // formatting as typed text.
        cpfField.addTextChangedListener(new CpfMaskWatcher(this, cpfField));
        cpfField.setText(currentCpf);

        AlertDialog cpfDialog = new AlertDialog.Builder(getActivity())
                .setView(promptView)
                .setTitle(getString(R.string.titulo_dialog_digite_cpf))
                .setPositiveButton(getString(R.string.continuar), new CpfConfirmListener(this, cpfField))
                .setNegativeButton(getString(R.string.cancelar), new CpfDismissDialogListener(this))
                .create();
        cpfDialog.show();
    }

    /**
     * Shows the notice whose only exit is its OK button, wired to ConfirmAckClickListener together
     * with the dialog so the listener can close it. When the activity is already finishing no
     * window is attached and only a crash-report log line is written.
     */
    final void showSmsDialog() {
        if (!getActivity().isFinishing()) {
            LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context
                    .LAYOUT_INFLATER_SERVICE);

            View promptView = layoutInflater.inflate(R.layout.custom_dialog_sms, null);
            // Built non-cancelable, so back presses and outside taps cannot close it; the user has
            // to go through the OK button and its listener.
            AlertDialog smsDialog = new AlertDialog.Builder(getActivity())
                    .setTitle("")
                    .setView(promptView)
                    .setCancelable(false)
                    .create();

            Button ok = (Button) promptView.findViewById(R.id.btn_dialog_ok);
            ok.setOnClickListener(new ConfirmAckClickListener(this, smsDialog));

            smsDialog.show();
        } else {
            FirebaseCrash.log("[CompraBaseCelularFragment.showDialogEnviamosSms] Falha na leitura do objeto Activity [Activity is Finishing]");
        }
    }

    /**
     * Entry point used by the card code step when the configuration sets semTelefone to 1: opens
     * the phone prompt with an empty field.
     */
    private void showPhoneDialogEmpty() {
        showPhoneDialog("");
    }

    /**
     * Builds the phone prompt from dialog_telefone_compra. Continue hands the field to
     * PhoneNumberDialogListener, which carries the flow on after the number is entered; cancel
     * goes to DismissDialogListener.
     */
    final void showPhoneDialog(String currentNumber) {
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View promptView = layoutInflater.inflate(R.layout.dialog_telefone_compra, null);

        final EditText numberField = (EditText) promptView
                .findViewById(R.id.et_numero_telefone);
        // Attached before setText so a pre-filled number is masked in the same way as typed input.
        numberField.addTextChangedListener(new PhoneTextWatcher(numberField));
        numberField.setText(currentNumber);

        AlertDialog cpfDialog = new AlertDialog.Builder(getActivity())
                .setView(promptView)
                .setTitle(getString(R.string.titulo_dialog_digite_celular))
                .setPositiveButton(getString(R.string.continuar), new PhoneNumberDialogListener(this, numberField))
                .setNegativeButton(getString(R.string.cancelar), new DismissDialogListener(this))
                .create();
        cpfDialog.show();
    }

    /**
     * Slider currently on screen; showStep and showStepAt replace it, while backHandler and
     * nextHandler animate it out before showing the next one.
     */
    ViewSlider reSlider;
    private LinearLayout progressContainer;
    protected LinearLayout operatorLayout;
    /**
     * Set in onCreateView to the display width minus 50 dp converted to pixels; it is the slide
     * distance for every step animation and the basis for grid column widths.
     */
    protected int screenWidth;
    protected int screenHeight;

    private ArrayList<LinearLayout> loadingLayouts;
    private ScrollView scrollView;
    protected LinearLayout phoneSelectLayout;
    protected LinearLayout savedPhoneLayout;
    protected RelativeLayout newPhoneLayout;
    protected GridView operatorGrid;
    protected GridView valueGrid;
    protected LinearLayout valueSelectLayout;
    protected LinearLayout valueInputLayout;
    /**
     * Ordered history of the screens in the flow. The slider at currentStepIndex is the visible
     * one, and addStep drops everything after that index before appending, so choosing a different
     * path after going back discards the old forward screens.
     */
    protected List<ViewSlider> steps;
    protected LinearLayout paymentMethodLayout;
    private TextView phoneSelectTitle;
    protected TextView savedPhoneTitle;
    protected GridView bankGrid;
    protected LinearLayout bankSelectLayout;
    protected LinearLayout transferLayout;
    protected RelativeLayout cardDataContainer;
    protected GridView cardFlagGrid;
    protected LinearLayout cardFlagLayout;
    protected RelativeLayout cardCodeContainer;
    /**
     * Duration in milliseconds shared by the slide, button fade and progress animations.
     */
    private int animationDuration = 400;


    protected Banco bancoSelecionado;
    protected Bank selectedBankType;

    protected HashMap<Integer, Banco> mapaBancos = new HashMap<>();
    protected LinearLayout debitWebLayout;
    private RelativeLayout noSaveCardButton;
    protected RelativeLayout yesSaveCardButton;
    protected ImageView noSaveCardIcon;
    protected ImageView saveCardIcon;
    protected LinearLayout saveCardLayout;
    protected TextView saveCardTitle;
    protected ImageView statusAckIcon;
    private Button statusAckButton;
    protected ImageView creditDebitStatusIcon;
    protected ImageView cardOperatorIcon;
    protected ImageView transferOperatorIcon;
    protected ImageView bankLogoIcon;
    protected ImageView boletoOperatorIcon;


    /**
     * Sent as compraRapida "S" or "N" by submitPayment; when true, the card summary step shows
     * confirmDialog if one has been set.
     */
    protected boolean quickPurchase;
    protected long lastClickTime;
    boolean hideActionBar = false;

    /**
     * Set to true in onCreateView and sent as cartaoDigitado "S" when true, "N" otherwise.
     */
    protected boolean cardSaved;
    /**
     * Set once a phone is settled: no saved phones, a nickname entered, an operator step reached,
     * or a typed number resolved in onCreateView.
     */
    protected boolean phoneSelected = false;
    private int animationDelay = 400;
    /**
     * Sale configuration reply; its semCpf flag drives needsCpf and its semTelefone flag drives
     * the card code step, so both steps dereference it.
     */
    public CP respostaConfiguracao = null;
    protected HashMap<Integer, P> cellphoneCacheCopy = new HashMap<>();
    protected HashMap<Integer, P> cellphoneByIdCopy = new HashMap<>();
    protected HashMap<Integer, ConfiguracaoFormaPagamento> mapaFormaPagamento = new HashMap<>();
    protected int pendingIndex;
    protected HashMap<Integer, Integer> mapaGrupoFormaPagamento = new HashMap<>();

    protected List<ItemAdapterImageSelectGridView> cardFlagItems = new ArrayList<>();
    protected List<ItemAdapterImageSelectGridView> itensFormaPagamento = new ArrayList<>();
    protected List<ItemAdapterImageSelectGridView> itensBancos = new ArrayList<>();
    protected ConfiguracaoFormaPagamento formaPagamentoSelecionada = new ConfiguracaoFormaPagamento();
    RequestConsultaLojaVirtualDTO consultaRequest = new RequestConsultaLojaVirtualDTO();

    RequestAckLojaVirtualDTO ackRequest = new RequestAckLojaVirtualDTO();
    /**
     * stepIndex and currentStepIndex normally both hold the visible index. backHandler decrements
     * currentStepIndex first and showStepAt then brings stepIndex back in line, and addStep
     * advances only currentStepIndex.
     */
    protected int stepIndex = 0;
    protected int currentStepIndex = 0;
    /**
     * Index of the last highlighted progress child; -1 means none, and updateProgress(0) in
     * onCreateView moves it to 0.
     */
    private int progressIndex = -1;
    protected TextView summaryFormTitle;
    /**
     * Null, empty or "0" count as no typed number: onCreateView then starts with
     * loadPhoneSelection instead of prepareSavedPhone and the nickname lookup.
     */
    protected String numeroCelularDigitado = "";
    protected TextView valueTitleText;
    protected ItemTextoValorAdapter[] valoresFixos;


    /**
     * Grid source and code-to-operator lookup, both cleared and rebuilt together by
     * buildOperatorItems; OperatorItemClickListener receives the adapter made from this list.
     */
    protected List<ItemAdapterImageSelectGridView> operatorItems = new ArrayList<>();
    protected HashMap<Integer, OperadoraDTO> operatorById = new HashMap<>();

    /**
     * Products for the chosen operator; submitPayment takes the single entry, or the one whose
     * valor equals request.valor, as requestCelular.produtoCelular.
     */
    protected List<DadosCelularValorFixoDTO> fixedValueProducts = new ArrayList<>();

    protected RecargaNFCApplication ra;


    /**
     * Creates the first step. With saved phones the saved-phone list is shown; with none, the
     * phone-entry screen together with its new-phone pane is used, and the default nickname plus
     * phoneSelected are set beforehand.
     */
    private void loadPhoneSelection() {
        // This size check runs before the null check on the next condition, so getUserInitData()
        // must already return non-null when this method is called.
        if (ra.getUserInitData().listaCelulares.size() == 0) {
            phoneSelected = true;
            request.apelidoCelular = getString(R.string.apelido_celular_default);
        }
        // Both branches call addStep and then showStep(currentStepIndex); on an empty steps list
        // addStep leaves currentStepIndex at 0, so the new slider is shown as step 0.
        if (ra.getUserInitData() != null && ra.getUserInitData().listaCelulares.size() > 0) {
            showView(savedPhoneLayout);
            addStep(new ViewSlider(savedPhoneLayout));
            showStep(currentStepIndex);
        } else {
            addStep(new ViewSlider(phoneSelectLayout, newPhoneLayout));
            showStep(currentStepIndex);
        }
    }

    /**
     * Warns that the recharge value is below the minimum (isMinimo true) or above the maximum for
     * the selected payment method. taxaMinima is in cents and is divided by 100.0 before currency
     * formatting in the locale built from the locale_idioma and locale_pais strings, e.g. 1500 is
     * formatted as 15.0.
     */
    protected void showMinValueDialog(boolean isMinimo, int taxaMinima) {
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View promptView = layoutInflater.inflate(R.layout.dialog_valor_minimo, null);

        AlertDialog taxaMinimaDialog = new AlertDialog.Builder(getActivity())
                .setView(promptView)
                .create();

        ImageView iv_modal_valor_minimo = (ImageView) promptView.findViewById(R.id.iv_modal_valor_minimo);
        TextView tv_modal_valor_minimo_titulo = (TextView) promptView.findViewById(R.id.tv_modal_valor_minimo_titulo);
        Button bt_modal_valor_minimo_alterar_valor_ate_maximo = (Button) promptView.findViewById(R.id.bt_modal_valor_minimo_alterar_valor);
        Button btn_mudar_forma = (Button) promptView.findViewById(R.id.bt_modal_valor_minimo_mudar_forma);

        // Group 3 selects the boleto image, 5 the transfer image, 4 the debit image, and any other
        // group the credit image.
        if (formaPagamentoSelecionada.idGrupoFormaPagamento == 3) {
            iv_modal_valor_minimo.setImageResource(R.drawable.ico_compra_modal_boleto);
        } else if (formaPagamentoSelecionada.idGrupoFormaPagamento == 5) {
            iv_modal_valor_minimo.setImageResource(R.drawable.ico_compra_modal_transferencia);
        } else if (formaPagamentoSelecionada.idGrupoFormaPagamento == 4) {
            iv_modal_valor_minimo.setImageResource(R.drawable.ico_compra_modal_debito);
        } else {
            iv_modal_valor_minimo.setImageResource(R.drawable.ico_compra_modal_credito);
        }

        // The same string resource serves both cases; only the inserted word changes between
        // "mínimo" and "máximo", followed by the method description and the formatted amount.
        tv_modal_valor_minimo_titulo.setText(Html.fromHtml(isMinimo ? getResources().getString(R.string.titulo_valor_minimo_maximo_forma_pagto,
                "mínimo", formaPagamentoSelecionada.descricaoForma, NumberFormat.getCurrencyInstance(new Locale(getString(R.string.locale_idioma), getString(R.string.locale_pais))).format(taxaMinima / 100.0)) :
                getResources().getString(R.string.titulo_valor_minimo_maximo_forma_pagto, "máximo", formaPagamentoSelecionada.descricaoForma, NumberFormat.getCurrencyInstance(new Locale(getString(R.string.locale_idioma), getString(R.string.locale_pais))).format(taxaMinima / 100.0))));

        // Both buttons are null-checked, so a layout without one of them still shows the dialog;
        // the change-method button hands the dialog to RemoveFormaPagamentoListener.
        if (btn_mudar_forma != null)
            btn_mudar_forma.setOnClickListener(new RemoveFormaPagamentoListener(this, taxaMinimaDialog));
        if (bt_modal_valor_minimo_alterar_valor_ate_maximo != null) {
            // At step index 0 the change-value button is hidden, although its
            // SkipFormaPagamentoListener is still attached.
            if (currentStepIndex == 0)
                bt_modal_valor_minimo_alterar_valor_ate_maximo.setVisibility(View.GONE);
            bt_modal_valor_minimo_alterar_valor_ate_maximo.setOnClickListener(new SkipFormaPagamentoListener(this, taxaMinimaDialog));
        }
        taxaMinimaDialog.show();
    }

    /**
     * Explains the bank transfer for selectedBankType, which must be set first because
     * getDisplayName is called on it. The only button dismisses through
     * DismissDialogClickListener.
     */
    protected void showTransferDialog() {
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View promptView = layoutInflater.inflate(R.layout.dialog_transferencia, null);

        AlertDialog transferDialog = new AlertDialog.Builder(getActivity())
                .setView(promptView)
                .create();

        ImageView iv_modal_tranferencia = (ImageView) promptView.findViewById(R.id.iv_modal_tranferencia);
        TextView tv_modal_tranferencia_titulo_aux = (TextView) promptView.findViewById(R.id.tv_modal_tranferencia_titulo_aux);
        TextView tv_modal_tranferencia_titulo = (TextView) promptView.findViewById(R.id.tv_modal_tranferencia_titulo);
        Button bt_modal_tranferencia_alterar_entendi = (Button) promptView.findViewById(R.id.bt_modal_tranferencia_alterar_entendi);

        // CAIXA gets its own image and the extra hint line; every other bank gets the generic
        // transfer image with the hint removed from the layout.
        if (selectedBankType == Bank.CAIXA) {
            iv_modal_tranferencia.setImageResource(R.drawable.img_caixa);
            tv_modal_tranferencia_titulo_aux.setVisibility(View.VISIBLE);
        } else {
            iv_modal_tranferencia.setImageResource(R.drawable.ico_compra_modal_transferencia);
            tv_modal_tranferencia_titulo_aux.setVisibility(View.GONE);
        }

        tv_modal_tranferencia_titulo.setText(Html.fromHtml(getString(R.string.dialog_transferencia, selectedBankType.getDisplayName())));
        bt_modal_tranferencia_alterar_entendi.setOnClickListener(new DismissDialogClickListener(this, transferDialog));

        transferDialog.show();
    }

    /**
     * Shared setup for the payment-method, bank and card-flag grids: centered items, columns
     * stretched to fill the row, 2 px horizontal spacing and 20 dp vertical spacing.
     */
    private void configureGridView(GridView gridView) {

        gridView.setGravity(Gravity.CENTER);
        // The column width is half of screenWidth after it has passed through dpToPx; because this
        // reads screenWidth, onCreateView sets screenWidth before calling this method.
        gridView.setColumnWidth(AppConfig.getInstance().dpToPx(screenWidth) / 2);

        gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);

        gridView.setHorizontalSpacing(2);
        gridView.setVerticalSpacing(AppConfig.getInstance().dpToPx(20));
    }

    /**
     * Forward navigation. Any request beyond the next index is clamped to stepIndex + 1, e.g.
     * stepIndex 1 and i 4 shows step 2, while lower or equal indices pass through unchanged. The
     * slider enters from the right, the back button fades in and becomes clickable, and
     * onStepShown may then hide it again for result screens. steps.get throws when the clamped
     * index has no slider, so the step must be added first.
     */
    public void showStep(int i) {
        if (i - stepIndex > 0) {
            i = stepIndex + 1;
        }
        stepIndex = i;
        currentStepIndex = i;
        reSlider = steps.get(i);
        reSlider.slideInFromRight(screenWidth, animationDuration, new FadeAnimatorListenerA(this));

        backButton.setVisibility(View.VISIBLE);
        backButton.animate().alpha(1).setDuration(animationDuration).setListener(null);
        backButton.setClickable(true);
        onStepShown(i);
    }

    /**
     * Binds operatorItems to operatorGrid with the column count from columnsFor, lets the adapter
     * size the grid height, attaches OperatorItemClickListener and makes the operator layout
     * visible. A null list or grid, or any exception while binding, shows the generic
     * falha_processo error dialog instead. Callers run buildOperatorItems first so the list is
     * current.
     */
    public void showOperatorGrid() {
        try {
            if (operatorItems != null) {

                AdapterImageColorSelectGv adapterOp = new AdapterImageColorSelectGv(getActivity(), operatorItems);

                if (operatorGrid != null) {
                    operatorGrid.setAdapter(adapterOp);
                    // The adapter computes the grid height from the same column count that is
                    // applied on the next line; e.g. 5 operators give 3 columns, so they fill two
                    // rows.
                    adapterOp.setHeightParent(operatorGrid, columnsFor(operatorItems.size()), 20);
                    operatorGrid.setNumColumns(columnsFor(operatorItems.size()));
                    operatorGrid.setOnItemClickListener(new OperatorItemClickListener(this, adapterOp));
                    operatorLayout.setVisibility(View.VISIBLE);
                    operatorGrid.setVisibility(View.VISIBLE);
                } else {
                    DialogUtil.showSimpleDialog(getActivity(), getString(R.string.falha_processo), MessageType.ERROR);
                }
            } else {
                DialogUtil.showSimpleDialog(getActivity(), getString(R.string.falha_processo), MessageType.ERROR);
            }
        } catch (Exception e) {
            DialogUtil.showSimpleDialog(getActivity(), getString(R.string.falha_processo), MessageType.ERROR);
            e.printStackTrace();
        }
    }

    /**
     * Backward or jump navigation: shows index i exactly, with no clamping, sliding in from the
     * left. Used by backHandler and goToStepById.
     */
    public void showStepAt(int i) {

        currentStepIndex = i;
        stepIndex = i;
        reSlider = steps.get(i);
        reSlider.slideInFromLeft(screenWidth, animationDuration, new FadeAnimatorListenerB(this));

        backButton.setVisibility(View.VISIBLE);
        backButton.animate().alpha(1).setDuration(animationDuration).setListener(null);
        backButton.setClickable(true);
        onStepShown(i);
    }

    /**
     * Called from onCreateView only when the arguments hold NUMERO_CELULAR plus MEUS_TELEFONES_OPT
     * or AGENDA_OPT, and before the ID_OPERADORA check that reads numeroCelularDigitado.
     */
    protected abstract void onArgumentsLoaded(Bundle arguments);

    /**
     * Its result is what validatePayment returns for the sel_celular screen, so true lets
     * nextHandler advance and false keeps the screen.
     */
    public abstract boolean handlePhoneSelection();

    /**
     * Shared by both value screens (grid choice and typed value); the result decides whether
     * nextHandler advances.
     */
    protected abstract boolean handleValueInput();

    /**
     * Called in onCreateView before the saved-phone nickname lookup when a typed number and a
     * matching ID_OPERADORA argument are present.
     */
    protected abstract void prepareSavedPhone();

    /**
     * At index 0 the whole flow is left by popping the fragment back stack. Otherwise both buttons
     * are disabled during the animation so a double tap cannot move twice, the keyboard is closed,
     * the current slider leaves to the right, and the previous index is shown from the left.
     */
    public void backHandler(View view) {
        if (currentStepIndex == 0) {
            hideKeyboard(getActivity());
            getFragmentManager().popBackStack();
        } else {
            currentStepIndex--;
            reSlider.slideOutToRight(screenWidth, animationDuration);
            backButton.setClickable(false);
            nextButton.setClickable(false);
            hideKeyboard(getActivity());

            // The outgoing slider is captured in a local because showStepAt replaces reSlider
            // immediately afterwards; HideCardAnimatorListener needs the old one.
            ViewSlider finalReSlider = reSlider;
            finalReSlider.slideOutToRightWithListener(screenWidth, animationDuration, new HideCardAnimatorListener(this, finalReSlider));

            showStepAt(currentStepIndex);
        }
    }

    /**
     * Appends a screen after the current one without showing it; callers follow with showStep or
     * let nextHandler advance. Example: steps A,B,C,D with currentStepIndex 1 hides B, moves the
     * index to 2, removes D and C, then appends X to give A,B,X. currentStepIndex must be below
     * steps.size() when this is called.
     */
    public void addStep(ViewSlider slider) {
        // On an empty list nothing is hidden and the index is not moved, so the first slider lands
        // at index 0.
        if (steps.size() != 0) {
            steps.get(currentStepIndex).setVisibility2(View.GONE);
            currentStepIndex++;
            while (steps.size() != currentStepIndex) {
                steps.remove(steps.size() - 1);
            }
        }
        steps.add(slider);
    }

    protected abstract void setupLayout();

    /**
     * Shows only the field for the tapped radio; any other view id leaves both fields unchanged.
     * validatePayment reads cpfRadio.isChecked() to choose which field to validate, so the visible
     * field and the radio must stay in step.
     */
    protected void onCpfCnpjToggle(View radio) {
        if (radio.getId() == R.id.bt_cpf) {
            cnpjInput.setVisibility(View.GONE);
            cpfInput.setHint(getString(R.string.compra_hint_cpf));
            cpfInput.setVisibility(View.VISIBLE);
        } else if (radio.getId() == R.id.bt_cnpj) {
            cpfInput.setVisibility(View.GONE);
            cnpjInput.setHint(getString(R.string.compra_hint_cnpj));
            cnpjInput.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Any view other than bt_nao_salvar_cartao counts as yes. The "S" or "N" lands in
     * request.dadosPortadorDTO.salvaCartao, which the card data step checks for payment group 6.
     */
    protected void onSaveCardToggle(View radio) {
        if (radio.getId() == R.id.bt_nao_salvar_cartao) {
            noSaveCardIcon.setImageResource(R.drawable.chk_disable);
            saveCardIcon.setImageResource(R.drawable.chk_enable_off);
            request.dadosPortadorDTO.salvaCartao = "N";
        } else {
            noSaveCardIcon.setImageResource(R.drawable.chk_disable_off);
            saveCardIcon.setImageResource(R.drawable.chk_enable);
            request.dadosPortadorDTO.salvaCartao = "S";
        }
    }

    /**
     * Validates and stores the input of the screen at stepIndex, chosen by the slider's view id,
     * and tells nextHandler whether to advance. false means either that an error dialog was shown
     * or that this method already moved the flow itself by submitting, opening a dialog or pushing
     * the operator grid. Unlisted ids and the card summary fall through to true.
     */
    private boolean validatePayment() {
        String tempString = "";
        // The switch keys on stepIndex while nextHandler later compares currentStepIndex; both
        // hold the same value after showStep or showStepAt.
        switch (steps.get(stepIndex).getView().getId()) {
            // The holder name must be at least 5 characters and split on single spaces into at
            // least two parts, so "Ana Li" passes and "Maria" fails.
            case R.id.pagamento_transferencia:
                tempString = transferHolderNameInput.getText().toString();
                String[] nameParts = tempString.split(" ");
                if (!(tempString.length() >= 5) || !(nameParts.length >= 2)) {
                    DialogUtil.showSimpleDialog(getActivity(), getString(R.string.erro_form_cartao_nome), MessageType.ERROR);
                    return false;
                }
                request.nomeFavorecido = tempString;

                // Dashes are removed and the remaining length must equal the bank's agency digit
                // count exactly; "1234-5" becomes "12345" and passes only when getAgencyDigits()
                // is 5.
                String agency = agencyInput.getText().toString().replace("-", "");
                if (selectedBankType.getAgencyDigits() != agency.length()) {
                    DialogUtil.showSimpleDialog(getActivity(), getString(R.string.erro_pagamento_transferencia_agencia), MessageType.ERROR);
                    return false;
                }
                request.agencia = agency;

                // After dash removal the account must have at least 2 characters and no more than
                // getAccountDigits().
                String account = accountInput.getText().toString().replace("-", "");
                if (account.length() < 2 || account.length() > selectedBankType.getAccountDigits()) {
                    DialogUtil.showSimpleDialog(getActivity(), getString(R.string.erro_pagamento_transferencia_conta), MessageType.ERROR);
                    return false;
                }
                // left-pad the account with zeros up to the bank's account length
                String padding = "";
                for (int i = 0; i < selectedBankType.getAccountDigits() - account.length(); i++) {
                    padding = padding + "0";
                }
                // Example: with getAccountDigits() at 8, "12345-6" becomes "123456", gains two
                // zeros and is sent as "00123456".
                request.conta = padding + account;

                // Only the bank with id 5 needs a payer document, taken from the CPF or CNPJ field
                // according to the radio. Dots and dashes, plus slashes for CNPJ, are stripped
                // before the check-digit validator runs; every other bank sends an empty
                // cpfFavorecido.
                if (bancoSelecionado.id == 5) {
                    if (cpfRadio.isChecked()) {
                        request.cpfFavorecido = cpfInput.getText().toString().replaceAll("[.-]", "");
                        if (request.cpfFavorecido.length() <= 0 || !CpfValidator.isValidCpf(request.cpfFavorecido)) {
                            DialogUtil.showSimpleDialog(getActivity(), getString(R.string.msg_cpf_invalido), MessageType.ERROR);
                            return false;
                        }
                    } else {
                        request.cpfFavorecido = cnpjInput.getText().toString().replaceAll("[./-]", "");
                        if (request.cpfFavorecido.length() <= 0 || !CnpjValidator.isValidCnpj(request.cpfFavorecido)) {
                            DialogUtil.showSimpleDialog(getActivity(), getString(R.string.msg_cnpj_invalido), MessageType.ERROR);
                            return false;
                        }
                    }
                } else {
                    request.cpfFavorecido = "";
                }
                // The transfer screen never advances through nextHandler: it submits here unless
                // needsCpf has opened the CPF prompt, and it returns false in both cases.
                if (!needsCpf()) {
                    submitPayment();
                }
                return false;
            // The name rule matches the transfer holder rule; on success the name is stored before
            // the card number and expiry checks run.
            case R.id.form_dados_cartao:
                tempString = cardNameInput.getText().toString();
                String[] pieces = tempString.split(" ");
                if (!(tempString.toString().length() >= 5) || !(pieces.length >= 2)) {
                    DialogUtil.showSimpleDialog(getActivity(), getString(R.string.erro_form_cartao_nome), MessageType.ERROR);

                    return false;
                } else {
                    request.dadosPortadorDTO.nome = cardNameInput.getText().toString();

                    // Whitespace from the card mask is removed and the digit string must be 16 to
                    // 19 long.
                    String cardNumberStr = cardNumberInput.getText().toString().replaceAll("[\\s]","");

                    if (cardNumberStr.length() < 16 || cardNumberStr.length() > 19) {
                        DialogUtil.showSimpleDialog(getActivity(), getString(R.string.erro_form_cartao_numero), MessageType.ERROR);
                        return false;
                    } else {
                        request.dadosPortadorDTO.numeroCartao = cardNumberStr;

                        // Only the last four digits reach the summary text, e.g. "4111 1111 1111
                        // 1111" shows "1111".
                        String displayCardNumber = cardNumberStr.substring(cardNumberStr.length() - 4, cardNumberStr.length());
                        cardNumberSummaryText.setText(getString(R.string.modelo_numero_cartao, displayCardNumber));
                        boolean dateValid = false;
                        String dateStr = cardExpiryInput.getText().toString();
                        try {
                            // "MM/yy" parses to the first day of that month at midnight, and the
                            // card passes only if that is after now and before now plus 10 years.
                            // A card expiring in the current month therefore falls before now and
                            // fails. The parser is not lenient, so a month of 13 throws instead of
                            // rolling into January of the next year.
                            Date exDate = cardExpiryFormat.parse(dateStr);
                            Calendar cal = Calendar.getInstance();
                            Date currentDate = new Date(System.currentTimeMillis());
                            cal.setTime(currentDate);
                            cal.add(Calendar.YEAR, 10);
                            Date maxDate = cal.getTime();
                            dateValid = exDate.after(currentDate) && exDate.before(maxDate);
                            if (dateValid) {
                                // The parsed expiry is written back in MM/yyyy, so the two-digit
                                // year typed by the user is sent with four digits.
                                request.dadosPortadorDTO.validade = cardValidityFormat.format(exDate);
                            } else {
                                DialogUtil.showSimpleDialog(getActivity(), getString(R.string.erro_form_cartao_data), MessageType.ERROR);
                                return false;
                            }
                        } catch (ParseException e) {
                            DialogUtil.showSimpleDialog(getActivity(), getString(R.string.erro_form_cartao_data), MessageType.ERROR);
                            return false;
                        }
                    }
                    // Advances unless the group id is 6 and salvaCartao is the empty string; null,
                    // "S" and "N" all let the step pass.
                    return formaPagamentoSelecionada.idGrupoFormaPagamento != 6 || request.dadosPortadorDTO.salvaCartao == null ||
                            !request.dadosPortadorDTO.salvaCartao.equals("");
                }
            // The security code needs at least 3 characters and the method always returns false,
            // so nextHandler never advances from here.
            case R.id.form_codigo_cartao:
                tempString = cardCodeInput.getText().toString();
                if (tempString.length() >= 3) {
                    request.dadosPortadorDTO.codigoSeguranca = cardCodeInput.getText().toString();
                    // When the configuration sets semTelefone to 1, the phone prompt opens and its
                    // listener continues the flow instead of this method.
                    if (respostaConfiguracao.semTelefone == 1) {
                        showPhoneDialogEmpty();
                    } else if (this.nextButton.isClickable()) {
                        this.nextButton.setClickable(false);
                        if (!this.needsCpf()) {
                            submitPayment();
                        }
                    }
                } else {
                    DialogUtil.showSimpleDialog(getActivity(), getString(R.string.erro_codigo_cartao), MessageType.ERROR);
                }
                return false;

            // In quick purchase the confirm dialog is shown here; the method then returns true and
            // nextHandler proceeds as well.
            case R.id.resumo_cartao:
                if (quickPurchase && confirmDialog != null) {
                    confirmDialog.show();
                }
                break;

            case R.id.sel_celular:
                return handlePhoneSelection();

            // Marks the phone as settled and appends the operator screen again; returning true
            // lets nextHandler move on.
            case R.id.sel_operadora:
                phoneSelected = true;
                addStep(new ViewSlider(operatorLayout));
                return true;

            // A non-blank nickname goes straight to the operator grid: the items are rebuilt, the
            // slider appended, and next and back hidden, since the flow then continues when the
            // user picks an operator. The blank check trims, but the nickname is stored untrimmed.
            case R.id.info_apelido_celular:
                if (nickNameInput.getText().toString().trim().length() > 0) {
                    request.apelidoCelular = nickNameInput.getText().toString();
                    try {
                        buildOperatorItems();

                        addStep(new ViewSlider(operatorLayout));
                        nextButton.setVisibility(View.GONE);
                        backButton.setVisibility(View.GONE);
                        showOperatorGrid();
                    } catch (Exception e) {
                        Log.e("ERROR", "Falha ao recuperar dados de operadoras", e);
                        e.printStackTrace();
                    }

                    // phoneSelected is set even when building the operator grid threw and only a
                    // log entry was written.
                    phoneSelected = true;
                    return false;
                } else {
                    DialogUtil.showSimpleDialog(getActivity(), getString(R.string.erro_apelido), MessageType.ERROR);
                }
                return false;
            // The grid and typed-value screens share one handler, and its result decides whether
            // nextHandler advances.
            case R.id.sel_valor_celular:
                return handleValueInput();
            case R.id.digite_valor_celular:
                return handleValueInput();
        }
        return true;
    }

    /**
     * DeferredCloseTask bound to this fragment; capturePedido and sendAckRequest remove it from
     * handler before contacting the server.
     */
    protected Runnable timeoutRunnable = new DeferredCloseTask(this);


    /**
     * Makes the status layout visible through showView, then shows whatever slider sits at
     * currentStepIndex once showView returns; onStepShown fades the back button out for
     * status_credito_debito.
     */
    final void showCreditDebitStatus() {


        showView(creditDebitStatusLayout);
        showStep(currentStepIndex);

    }

    /**
     * Follow-up after each slide: updates the progress indicator, focuses form fields and opens
     * the keyboard, and fades the back button out on the boleto, transfer, credit/debit status and
     * debit web screens. The next button stays shown only when keyboard ends up true, meaning the
     * screen has a focus target or is sel_celular, digite_valor_celular or resumo_cartao; every
     * other screen hides it.
     */
    public void onStepShown(int i) {
        View view = steps.get(i).getView();
        boolean keyboard = false;
        EditText toFocus = null;
        switch (view.getId()) {

            case R.id.sel_forma_pagamento:
                updateProgress(2);
                break;
            case R.id.form_dados_cartao:
                toFocus = cardNumberInput;
                break;
            case R.id.form_codigo_cartao:
                toFocus = cardCodeInput;
                break;
            case R.id.resumo_boleto:
                // Each result screen fades the back button to 0 and hands the end of the animation
                // to its own listener, so the user cannot step back from these screens.
                backButton.animate().alpha(0).setDuration(animationDuration).setListener(new HideOnEndAnimatorListenerB(this));

                break;
            case R.id.resumo_transferencia:
                backButton.animate().alpha(0).setDuration(animationDuration).setListener(new HideOnEndAnimatorListenerC(this));
                break;
            case R.id.status_credito_debito:
                backButton.animate().alpha(0).setDuration(animationDuration).setListener(new HideOnEndAnimatorListenerD(this));
                break;
            case R.id.pagamento_debito_web:
                backButton.animate().alpha(0).setDuration(animationDuration).setListener(new HideOnEndAnimatorListenerA(this));
                break;
            case R.id.info_apelido_celular:
                updateProgress(0);
                toFocus = nickNameInput;
                break;

            case R.id.pagamento_transferencia:
                toFocus = transferHolderNameInput;
                break;
            // When the saved-phone list is the first step, back is hidden and unclickable; at
            // later positions it stays as showStep left it.
            case R.id.sel_celular_cadastrado:
                updateProgress(0);
                if (i == 0) {
                    backButton.setVisibility(View.GONE);
                    backButton.animate().alpha(0).setDuration(animationDuration).setListener(null);
                    backButton.setClickable(false);
                }
                break;
            // Progress index 4 is ignored by updateProgress when the container has fewer than 5
            // children.
            case R.id.sel_celular:
                updateProgress(4);
                keyboard = true;
                break;

            case R.id.digite_valor_celular:

                updateProgress(1);
                keyboard = true;
                break;

            // The value grid hides back at any position, not only at index 0.
            case R.id.sel_valor_celular:
                backButton.setVisibility(View.GONE);
                backButton.animate().alpha(0).setDuration(animationDuration).setListener(null);
                backButton.setClickable(false);

                updateProgress(1);
                break;

            case R.id.sel_operadora:
                updateProgress(1);
                break;

            case R.id.resumo_cartao:
                updateProgress(2);
                keyboard = true;
                break;
        }
        // A focus target forces keyboard to true and opens the soft input implicitly; without one
        // the keyboard is closed.
        if (toFocus != null) {
            keyboard = true;
            toFocus.requestFocus();
            ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(toFocus, InputMethodManager.SHOW_IMPLICIT);
        } else hideKeyboard(getActivity());

        // Visibility, alpha and clickability change together, so a hidden next button cannot be
        // tapped while it fades out.
        if (keyboard) {
            nextButton.setVisibility(View.VISIBLE);
            nextButton.animate().alpha(1).setDuration(animationDuration).setListener(null);
            nextButton.setClickable(true);
        } else {
            nextButton.setVisibility(View.GONE);
            nextButton.animate().alpha(0).setDuration(animationDuration).setListener(null);
            nextButton.setClickable(false);
        }
    }

    /**
     * Asks the server for the operator list at /config/consultarOperadoras; onCreateView calls
     * this only when the cached operator list is empty, and the reply goes to OperatorsCallback.
     */
    public void loadOperators() {
        RequestLojaVirtualDTO requestOp = new RequestLojaVirtualDTO();
        requestOp.codigoTerminal = new Long(SecurityRPC.gTC());
        requestOp.idAplicacao = ra.getApplicationType().getProductId();
        ra.getServiceClient().sendRequest(Periodicity.INFRA_ESTRUTURA, "/config/consultarOperadoras", requestOp, ResponseConsultarOperadorasDTO.class, getOperatorsCallback());
    }

    /**
     * A new OperatorsCallback is created for each request and bound to this fragment.
     */
    private Callback<ResponseConsultarOperadorasDTO> getOperatorsCallback() {
        return new OperatorsCallback(this);
    }

    /**
     * Protected so a subclass can supply the callback that receives the /pedido/pagarPedido reply
     * from submitPayment.
     */
    protected Callback<ResponseTransacaoLojaVirtualDTO> createPaymentCallback() {
        return new CriarCompraProdutoCallback(this);
    }

    /**
     * Registers the layout listener on every start; onStop removes the same instance, so the two
     * calls stay paired.
     */
    @Override
    public void onStart() {
        super.onStart();
        // layoutListener is a field created once per fragment, which lets onStop remove exactly
        // the listener added here.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        if (hideActionBar) {
            terminalIdText.setVisibility(View.GONE);
            activity.bottomNavigationBar.setVisibility(View.GONE);
            // With hideActionBar set, reSlider must already be non-null because its secondary view
            // is read here.
            if (reSlider.getSecondaryView() != null)
                reSlider.getSecondaryView().setVisibility(View.GONE);
        }
    }

    /**
     * Undoes what onStart and onCreateView hide: the bottom navigation and the terminal id become
     * visible again.
     */
    @Override
    @SuppressLint("NewApi")
    public void onStop() {
        super.onStop();
        activity.bottomNavigationBar.setVisibility(View.VISIBLE);

        terminalIdText.setVisibility(View.VISIBLE);

        // removeOnGlobalLayoutListener exists only from API 16, so older releases use the older
        // removeGlobalOnLayoutListener; SuppressLint silences the lint check on the newer call.
        if (Build.VERSION.SDK_INT > 15)
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        else
            rootView.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
    }

    /**
     * CelularPurchaseKeyboardLayoutListener bound to this fragment, held in a field so the same
     * object can be added and removed.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new CelularPurchaseKeyboardLayoutListener(this);


    /**
     * Shown by the card summary step in quick purchase when it is not null.
     */
    protected AlertDialog confirmDialog;

    /**
     * Fetches the order named by request.hashPedido and hashSessao from /pedido/capturarPedido, so
     * it must run after submitPayment has filled both. capturePending is cleared and the timeout
     * task removed first, so the deferred task cannot act while the capture is in flight; the
     * reply goes to EnviarAckCallback.
     */
    protected void capturePedido() {
        consultaRequest.codigoTerminal = new Long(SecurityRPC.gTC());
        consultaRequest.idAplicacao = ra.getApplicationType().getProductId();

        // Clearing the flag before the request goes out means a second call sees it already false.
        capturePending = false;
        handler.removeCallbacks(timeoutRunnable);

        consultaRequest.hashPedido = request.hashPedido;
        consultaRequest.hashSessao = request.hashSessao;

        ra.getServiceClient().sendRequest(Periodicity.INFRA_ESTRUTURA, "/pedido/capturarPedido", consultaRequest, ResponseConsultaLojaVirtualDTO.class, new EnviarAckCallback(this));

    }

    /**
     * Resume path for an order whose hash submitPayment saved under STATUS_ACK_COMPRA_HASH; it
     * builds a fresh request from the current session values instead of reusing request, and the
     * reply goes to EnviarAckPendenteCallback.
     */
    public void capturePedidoFromSession() {
        RequestConsultaLojaVirtualDTO requestOp = new RequestConsultaLojaVirtualDTO();
        requestOp.hashSessao = RechargeMobile.gh();
        requestOp.hashValidacaoUsuario = RechargeMobile.ghVU();
        // onCreateView takes this path only when this preference is non-empty.
        requestOp.hashPedido = ra.getAppPreferences().getStringPreference("STATUS_ACK_COMPRA_HASH");
        requestOp.codigoTerminal = new Long(SecurityRPC.gTC());
        ra.getServiceClient().sendRequest(Periodicity.INFRA_ESTRUTURA, "/pedido/capturarPedido", requestOp, ResponseConsultaLojaVirtualDTO.class, new EnviarAckPendenteCallback(this));

    }

    /**
     * Closes the keyboard, then lets validatePayment decide; when validation returns false this
     * method does nothing more, because that step has either shown an error or already moved the
     * flow.
     */
    public void nextHandler(View view) {

        hideKeyboard(getActivity());
        if (!validatePayment()) return;
        // With no saved phones, a valid number does not advance to another screen: the operator
        // grid is built, appended and shown directly, with next and back hidden.
        if (R.id.sel_celular == steps.get(currentStepIndex).getView().getId()
                && ra.getUserInitData().listaCelulares.size() == 0) {


            buildOperatorItems();

            nextButton.setVisibility(View.GONE);
            backButton.setVisibility(View.GONE);

            addStep(new ViewSlider(operatorLayout));
            showOperatorGrid();
            return;
        }
        // On the last step there is nothing to slide to, so only the progress indicator moves to
        // index 1.
        if (stepIndex == steps.size() - 1) {
            updateProgress(1);
        } else {
            // The outgoing slider is restored and hidden before showStep shows the next index;
            // showStep clamps the move to one step past stepIndex.
            currentStepIndex++;
            reSlider.restoreFromLeft(screenWidth, animationDuration);
            reSlider.setVisibility2(View.GONE);
            showStep(currentStepIndex);
        }

    }

    /**
     * Sends the acknowledgement to /pedido/capturarPedido through the shared ackRequest, with the
     * reply going to AckCallback. onCreateView calls it when the arguments carry a non-empty
     * tokenSms.
     */
    protected void sendAckRequest(String tokenSms) {
        ackRequest.idAplicacao = ra.getApplicationType().getProductId();
        ackRequest.codigoTerminal = new Long(SecurityRPC.gTC());
        handler.removeCallbacks(timeoutRunnable);

        // A null token leaves whatever token ackRequest already held, since the same object is
        // reused between calls.
        if (tokenSms != null) {
            ackRequest.token = tokenSms;
        }

        ra.getServiceClient().sendRequest(Periodicity.INFRA_ESTRUTURA, "/pedido/capturarPedido", ackRequest, ResponseAckLojaVirtualDTO.class, new AckCallback(this));
    }

    /**
     * true means the CPF prompt has been opened and the caller must not submit, since the prompt's
     * confirm listener carries on. Callers use it as a guard before submitPayment.
     */
    protected boolean needsCpf() {

        // The BU application never needs the prompt; any other application opens it when the
        // configuration sets semCpf to 1.
        if (!ra.getApplicationType().equals(ProductType.BU)) {
            if (respostaConfiguracao.semCpf == 1) {
                showCpfDialogEmpty();
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Binds the views, listeners and formatters, then chooses one entry path in this order: no
     * location shows an error, a non-empty tokenSms argument sends the acknowledgement, a stored
     * order hash resumes capture, and otherwise the phone flow starts. The formatters are created
     * before any path that can reach validation or submitPayment.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        ra = (RecargaNFCApplication) getActivity().getApplication();
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_comprar_celular, container, false);

        handler = new Handler();
        this.activity = (NfcBaseActivity) getActivity();
        this.analytics = FirebaseAnalytics.getInstance(getContext());

        // The support action bar is hidden for the whole flow, and tab 1 of the bottom bar is
        // selected without triggering its listener.
        activity.getSupportActionBar().hide();
        activity.bottomNavigationBar.selectTab(1, false);
        exitLayout = (LinearLayout) rootView.findViewById(R.id.btn_sair);
        exitLayout.setOnClickListener(new CelularPurchaseLogoutClickListener(this));
        terminalIdText = (TextView) this.getActivity().findViewById(R.id.tv_home_IdTerminal);

        steps = new ArrayList<>();
        // getSize returns pixels, so screenWidth is in pixels: a display 1080 px wide where
        // dpToPx(50) returns 150 gives 930.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x - AppConfig.getInstance().dpToPx(50);
        screenHeight = size.y;

        nextButton = (Button) rootView.findViewById(R.id.register_next_bt);
        backButton = (Button) rootView.findViewById(R.id.register_back_bt);
        previewLayout = (RelativeLayout) rootView.findViewById(R.id.rl_preview_next);
        progressContainer = (LinearLayout) rootView.findViewById(R.id.progressbar_container);
        rootLayout = (RelativeLayout) rootView.findViewById(R.id.rootLayout);
        fakeActionBar = (LinearLayout) rootView.findViewById(R.id.fake_action_bar);
        scrollView = (ScrollView) rootView.findViewById(R.id.register_scroll);
        backButton.setOnClickListener(new CelularPurchaseBackClickListener(this));
        nextButton.setOnClickListener(new CelularPurchaseNextClickListener(this));


        operatorGrid = (GridView) rootView.findViewById(R.id.gv_sel_operadora);
        operatorLayout = (LinearLayout) rootView.findViewById(R.id.sel_operadora);

        // Operators are fetched only when none are cached; otherwise buildOperatorItems uses the
        // existing list.
        if (ra.getOperators().size() == 0) loadOperators();


        statusText = (TextView) rootView.findViewById(R.id.tv_resumo_pagamento_status);
        summaryPhoneText = (TextView) rootView.findViewById(R.id.tv_resumo_pagamento_celular);
        summaryPaymentMethodText = (TextView) rootView.findViewById(R.id.tv_resumo_pagamento_forma_pagamento);
        summaryValueText = (TextView) rootView.findViewById(R.id.tv_resumo_pagamento_valor_recarga);
        summaryFeeText = (TextView) rootView.findViewById(R.id.tv_resumo_pagamento_taxa_conveniencia);
        summaryTotalText = (TextView) rootView.findViewById(R.id.tv_resumo_pagamento_valor_total);

        smsSummary = (RelativeLayout) rootView.findViewById(R.id.rl_resumo_sms);
        smsCardNumberText = (TextView) rootView.findViewById(R.id.tv_resumo_cartao_numero_sms);
        cardFlagSmsIcon = (ImageView) rootView.findViewById(R.id.iv_resumo_cartao_bandeira_sms);
        smsOrderText = (TextView) rootView.findViewById(R.id.tv_resumo_pagamento_pedido_sms);
        smsMessageText = (TextView) rootView.findViewById(R.id.tv_resumo_pagamento_msg_enviamos_sms);
        smsPhoneText = (TextView) rootView.findViewById(R.id.tv_resumo_pagamento_celular_sms);
        smsPaymentMethodText = (TextView) rootView.findViewById(R.id.tv_resumo_pagamento_forma_pagamento_sms);
        smsRechargeText = (TextView) rootView.findViewById(R.id.tv_resumo_pagamento_valor_recarga_sms);
        smsFeeText = (TextView) rootView.findViewById(R.id.tv_resumo_pagamento_taxa_conveniencia_sms);
        smsTotalText = (TextView) rootView.findViewById(R.id.tv_resumo_pagamento_valor_total_sms);

        creditDebitStatusLayout = (LinearLayout) rootView.findViewById(R.id.status_credito_debito);
        creditDebitOrderText = (TextView) rootView.findViewById(R.id.tv_status_credito_debito_pedido);
        creditDebitStatusIcon = (ImageView) rootView.findViewById(R.id.iv_status_credito_debito);
        creditDebitInfoText = (TextView) rootView.findViewById(R.id.tv_status_credito_debito_info);


        phoneNumberInput = (EditText) rootView.findViewById(R.id.numero_celular);
        phoneNumberInput.addTextChangedListener(new PhoneTextWatcher(phoneNumberInput));
        phoneSelectLayout = (LinearLayout) rootView.findViewById(R.id.sel_celular);
        phoneSelectTitle = (TextView) rootView.findViewById(R.id.sel_celular_titulo);
        savedPhoneLayout = (LinearLayout) rootView.findViewById(R.id.sel_celular_cadastrado);
        savedPhoneTitle = (TextView) rootView.findViewById(R.id.sel_celular_cadastrado_titulo);

        otherPhoneButton = (Button) rootView.findViewById(R.id.bt_celular_cadastrado_outro);
        otherPhoneButton.setOnClickListener(new ResetStepsClickListener(this));

        contactsButton = (Button) rootView.findViewById(R.id.bt_agenda_contatos);
        contactsButton.setOnClickListener(new AgendaClickListener(this));

        savedPhonesLayout = (LinearLayout) rootView.findViewById(R.id.ll_celular_cadastrado);
        savedPhoneTitle.setText(getString(R.string.sel_celular_cadastrado_titulo, ra.getApplicationType().getDisplayName()));
        nickNameLayout = (LinearLayout) rootView.findViewById(R.id.info_apelido_celular);
        nickNameTitle = (TextView) rootView.findViewById(R.id.tv_info_apelido_celular_titulo);
        nickNameInput = (EditText) rootView.findViewById(R.id.et_info_apelido_celular_apelido);
        nickNameTitle.setText(getString(R.string.tv_info_apelido_celular_titulo, ra.getApplicationType().getDisplayName()));
        valueGrid = (GridView) rootView.findViewById(R.id.gv_valor_recarga);
        valueSelectLayout = (LinearLayout) rootView.findViewById(R.id.sel_valor_celular);
        valueInputLayout = (LinearLayout) rootView.findViewById(R.id.digite_valor_celular);
        rechargeValueInput = (EditText) rootView.findViewById(R.id.valor_recarga);
        valueTitleText = (TextView) rootView.findViewById(R.id.tv_valor_celular_titulo);

        maxMinValueText = (TextView) rootView.findViewById(R.id.tv_max_min_valor_recarga);
        valueMessageText = (TextView) rootView.findViewById(R.id.tv_msg_valor_recarga);
        digitValueHintLayout = (LinearLayout) rootView.findViewById(R.id.aux_msg_digitar_valor);
        // Formats the typed recharge value; the value steps read rechargeValueInput after this
        // watcher has handled it.
        rechargeValueInput.addTextChangedListener(new CelularPurchaseCurrencyTextWatcher(this));
        cardPhoneText = (TextView) rootView.findViewById(R.id.tv_resumo_cartao_celular);
        cardPhoneTitle = (TextView) rootView.findViewById(R.id.tv_resumo_cartao_titulo_celular);

        cardOperatorIcon = (ImageView) rootView.findViewById(R.id.iv_resumo_cartao_operadora_celular);
        boletoPhoneText = (TextView) rootView.findViewById(R.id.tv_resumo_boleto_celular);
        boletoOperatorIcon = (ImageView) rootView.findViewById(R.id.iv_resumo_boleto_operadora_celular);

        boletoTitle = (TextView) rootView.findViewById(R.id.tv_resumo_boleto_titulo_celular);
        boletoTitle.setText(getString(R.string.tv_resumo_celular_titulo, getString(R.string.cartao)));
        transferPhoneText = (TextView) rootView.findViewById(R.id.tv_resumo_transferencia_celular);
        transferOperatorIcon = (ImageView) rootView.findViewById(R.id.iv_resumo_transferencia_operadora_celular);
        // Time followed by date, a 14-character string with no separators; submitPayment prefixes
        // it to the gTC() value to seed the order hash.
        requestDateFormat = new SimpleDateFormat("HHmmssddMMyyyy", Locale.getDefault());
        shortDateFormat = new SimpleDateFormat("dd/MM/yy", Locale.getDefault());
        timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        // Pattern letter k counts hours from 1 to 24, unlike H in the other formats.
        compactTimeFormat = new SimpleDateFormat("kkmmss", Locale.getDefault());
        // With pt-BR symbols the grouping separator is a dot and the decimal separator a comma, so
        // 1234.5 is formatted as "R$ 1.234,50".
        currencyFormat = new DecimalFormat("R$ ##,###,###,##0.00", new DecimalFormatSymbols(new Locale("pt", "BR")));
        currencyFormat.setMinimumFractionDigits(2);
        // Parsing returns BigDecimal, so amounts read back from text avoid binary floating-point
        // rounding.
        currencyFormat.setParseBigDecimal(true);
        // Parses the typed expiry; validatePayment relies on the strict parsing set on the next
        // line.
        cardExpiryFormat = new SimpleDateFormat("MM/yy", Locale.getDefault());
        cardExpiryFormat.setLenient(false);
        // Output format for the expiry stored in request.dadosPortadorDTO.validade.
        cardValidityFormat = new SimpleDateFormat("MM/yyyy", Locale.getDefault());

        paymentMethodLayout = (LinearLayout) rootView.findViewById(R.id.sel_forma_pagamento);
        paymentMethodGrid = (GridView) rootView.findViewById(R.id.gv_forma_pagamento);
        // Configured here because screenWidth, which the column width depends on, has just been
        // computed above.
        configureGridView(paymentMethodGrid);
        savedCardSelectLayout = (LinearLayout) rootView.findViewById(R.id.sel_cartao_cadastrado);
        savedCardTitle = (TextView) rootView.findViewById(R.id.tv_cartao_cadastrado_titulo);
        savedCardsLayout = (LinearLayout) rootView.findViewById(R.id.ll_cartao_credito_cadastrado);
        bankSelectLayout = (LinearLayout) rootView.findViewById(R.id.sel_banco);
        bankGrid = (GridView) rootView.findViewById(R.id.gv_sel_banco);
        configureGridView(bankGrid);
        transferLayout = (LinearLayout) rootView.findViewById(R.id.pagamento_transferencia);
        transferTitle = (TextView) rootView.findViewById(R.id.tv_pagamento_transferencia_titulo);
        transferHolderNameInput = (EditText) rootView.findViewById(R.id.et_pagamento_transferencia_nome_titular);
        cpfInput = (EditText) rootView.findViewById(R.id.et_pagamento_transferencia_cpf);
        cpfInput.addTextChangedListener(new CpfTextWatcher(cpfInput));
        cnpjInput = (EditText) rootView.findViewById(R.id.et_pagamento_transferencia_cnpj);
        cnpjInput.addTextChangedListener(MaskUtils.createMaskWatcher(cnpjInput));
        cpfRadio = (RadioButton) rootView.findViewById(R.id.bt_cpf);
        cnpjRadio = (RadioButton) rootView.findViewById(R.id.bt_cnpj);
        cpfCnpjRadioGroup = (RadioGroup) rootView.findViewById(R.id.radio_group_cpf_cnpj);
        agencyInput = (EditText) rootView.findViewById(R.id.et_pagamento_transferencia_agencia);
        accountInput = (EditText) rootView.findViewById(R.id.et_pagamento_transferencia_conta);
        cardFlagLayout = (LinearLayout) rootView.findViewById(R.id.sel_bandeira_cartao);
        cardFlagGrid = (GridView) rootView.findViewById(R.id.gv_bandeira_cartao);
        cardFlagTitle = (TextView) rootView.findViewById(R.id.titulo_selecao_bandeira_cartao);
        configureGridView(cardFlagGrid);
        cardDataContainer = (RelativeLayout) rootView.findViewById(R.id.form_dados_cartao);
        saveCardLayout = (LinearLayout) rootView.findViewById(R.id.lay_salvar_cartao);
        saveCardTitle = (TextView) rootView.findViewById(R.id.tv_titulo_salvar_cartao);
        formTitle = (TextView) rootView.findViewById(R.id.tv_form_titulo);
        cardNameInput = (EditText) rootView.findViewById(R.id.et_nome_cartao);
        cardNumberInput = (EditText) rootView.findViewById(R.id.et_numero_cartao);
        // The card number mask inserts spaces, which validatePayment strips before checking the
        // length.
        cardNumberInput.addTextChangedListener(new CardNumberWatcher());
        cardExpiryInput = (EditText) rootView.findViewById(R.id.et_dt_validade_cartao);
        cardExpiryInput.addTextChangedListener(new DateMaskWatcher(cardExpiryInput));
        yesSaveCardButton = (RelativeLayout) rootView.findViewById(R.id.bt_sim_salvar_cartao);
        noSaveCardButton = (RelativeLayout) rootView.findViewById(R.id.bt_nao_salvar_cartao);
        yesSaveCardButton.setOnClickListener(new FirstActionClickListener(this));
        noSaveCardButton.setOnClickListener(new SecondActionClickListener(this));

        cpfRadio.setOnClickListener(new ThirdActionClickListener(this));
        cnpjRadio.setOnClickListener(new FourthActionClickListener(this));

        noSaveCardIcon = (ImageView) rootView.findViewById(R.id.iv_nao_salvar_cartao);
        saveCardIcon = (ImageView) rootView.findViewById(R.id.iv_sim_salvar_cartao);
        cardSummary = (RelativeLayout) rootView.findViewById(R.id.resumo_cartao);
        cardNumberTitle = (TextView) rootView.findViewById(R.id.tv_resumo_cartao_titulo_numero);
        cardNumberSummaryText = (TextView) rootView.findViewById(R.id.tv_resumo_cartao_numero);
        cardFlagIcon = (ImageView) rootView.findViewById(R.id.iv_resumo_cartao_bandeira);
        cardTotalText = (TextView) rootView.findViewById(R.id.tv_resumo_cartao_valor_total);
        cardRechargeText = (TextView) rootView.findViewById(R.id.tv_resumo_cartao_valor_recarga);
        cardFeeText = (TextView) rootView.findViewById(R.id.tv_resumo_cartao_taxa_conveniencia);
        boletoSummary = (RelativeLayout) rootView.findViewById(R.id.resumo_boleto);
        boletoSummaryTitle = (TextView) rootView.findViewById(R.id.tv_titulo_resumo_boleto);
        boletoInfoTitle = (TextView) rootView.findViewById(R.id.tv_titulo_resumo_info);
        boletoNumberText = (TextView) rootView.findViewById(R.id.tv_resumo_boleto_numero);
        boletoEmailText = (TextView) rootView.findViewById(R.id.tv_resumo_boleto_info_email);
        copyBoletoButton = (Button) rootView.findViewById(R.id.bt_resumo_boleto_copiar);
        boletoTotalText = (TextView) rootView.findViewById(R.id.tv_resumo_boleto_valor_total);
        boletoValueText = (TextView) rootView.findViewById(R.id.tv_resumo_boleto_valor_recarga);
        boletoFeeText = (TextView) rootView.findViewById(R.id.tv_resumo_boleto_taxa_conveniencia);
        transferSummary = (RelativeLayout) rootView.findViewById(R.id.resumo_transferencia);
        transferOrderTitle = (TextView) rootView.findViewById(R.id.tv_titulo_resumo_transferencia_pedido);
        transferInfoText = (TextView) rootView.findViewById(R.id.tv_resumo_transferencia_info);
        transferBankText = (TextView) rootView.findViewById(R.id.tv_resumo_transferencia_banco);
        bankLogoIcon = (ImageView) rootView.findViewById(R.id.iv_resumo_transferencia_logo_banco);
        transferAgencyText = (TextView) rootView.findViewById(R.id.tv_resumo_transferencia_agencia);
        transferAccountText = (TextView) rootView.findViewById(R.id.tv_resumo_transferencia_conta);
        transferValueText = (TextView) rootView.findViewById(R.id.tv_resumo_transferencia_valor);
        transferStatusText = (TextView) rootView.findViewById(R.id.tv_resumo_transferencia_status);
        transferTotalText = (TextView) rootView.findViewById(R.id.tv_resumo_transferencia_valor_total);
        transferTypeText = (TextView) rootView.findViewById(R.id.tv_resumo_transferencia_tipo_recarga);
        transferRechargeText = (TextView) rootView.findViewById(R.id.tv_resumo_transferencia_valor_recarga);
        transferFeeText = (TextView) rootView.findViewById(R.id.tv_resumo_transferencia_taxa_conveniencia);
        transferPhoneTitle = (TextView) rootView.findViewById(R.id.tv_resumo_transferencia_titulo_celular);
        transferCodeLayout = (LinearLayout) rootView.findViewById(R.id.ll_resumo_transferencia_codigo_op);
        caixaOrdersButton = (Button) rootView.findViewById(R.id.bt_resumo_transferencia_caixa_pedidos);
        caixaOrdersButton.setOnClickListener(new ResetPagerClickListener(this));

        cardCodeContainer = (RelativeLayout) rootView.findViewById(R.id.form_codigo_cartao);
        codeFormTitle = (TextView) rootView.findViewById(R.id.tv_titulo_form_codigo_cartao);
        cardCodeIcon = (ImageView) rootView.findViewById(R.id.iv_codigo_cartao);
        cardCodeInput = (EditText) rootView.findViewById(R.id.et_codigo_cartao);
        // Masks the security code as it is typed.
        cardCodeInput.setTransformationMethod(new PasswordTransformationMethod());
        ackStatusLayout = (LinearLayout) rootView.findViewById(R.id.status_ack);
        statusAckIcon = (ImageView) rootView.findViewById(R.id.iv_status_ack);
        ackStatusText = (TextView) rootView.findViewById(R.id.tv_status_ack);
        statusAckButton = (Button) rootView.findViewById(R.id.bt_status_ack);
        statusAckButton.setOnClickListener(new PopBackStackClickListener(this));

        debitWebLayout = (LinearLayout) rootView.findViewById(R.id.pagamento_debito_web);
        debitWebView = (WebView) rootView.findViewById(R.id.wv_pagamento_debito_web);

        // Moves the progress indicator from -1 to 0 so the first child starts highlighted and
        // later ones dimmed.
        updateProgress(0);
        loadingLayouts = new ArrayList<>();
        // Starts as true, so cartaoDigitado is sent as "S" unless this flag is changed before
        // submitPayment.
        cardSaved = true;
        // A bare ";" from getLocationString is treated as having no location, both here and in
        // submitPayment, which splits the value on ";".
        if (activity.getLocationString().equals(";")) {
            new AlertDialog.Builder(getActivity()).setTitle("Erro").setMessage(getString(R.string.gps_error_message))
                    .setPositiveButton("OK", new ResetPagerDialogListener(this)).create().show();
        } else if (getArguments() != null && getArguments().getString("tokenSms") != null && !getArguments().getString("tokenSms").equals("")) {
            // The acknowledgement path runs only for a non-null, non-empty tokenSms; in that case
            // no phone step is created.
            sendAckRequest(getArguments().getString("tokenSms"));
        } else if (!ra.getAppPreferences().getStringPreference("STATUS_ACK_COMPRA_HASH").equals("")) {
            // getStringPreference must return a non-null string here, because equals is called on
            // its result.
            capturePedidoFromSession();
        } else {

            // Both keys are checked, so NUMERO_CELULAR alone without either option key does not
            // trigger onArgumentsLoaded.
            if (getArguments() != null && (getArguments().containsKey("MEUS_TELEFONES_OPT") || getArguments().containsKey("AGENDA_OPT")) && getArguments().containsKey("NUMERO_CELULAR"))
                onArgumentsLoaded(getArguments());

            // idOperadoraSelecionada is static, so it is shared by every instance. It takes this path
            // only when it is positive and equals the ID_OPERADORA argument.
            if (idOperadoraSelecionada > 0 && (getArguments() != null && idOperadoraSelecionada == getArguments().getInt("ID_OPERADORA"))) {
                // No usable typed number falls back to the normal first-step selection.
                if (numeroCelularDigitado == null || numeroCelularDigitado.equals("") || numeroCelularDigitado.equals("0")) {
                    loadPhoneSelection();
                } else {
                    prepareSavedPhone();
                    // Searches the saved phones for the typed number; a match with a non-empty
                    // nickname sets it, and because the loop does not stop early, the last such
                    // match wins.
                    List<UsuarioCelularDTO> cellphones = ra.getUserInitData().listaCelulares;
                    if (cellphones.size() > 0) {
                        for (UsuarioCelularDTO o : cellphones) {
                            if (o.numeroCelular.equals(numeroCelularDigitado)) {
                                if (o.apelido != null && !o.apelido.equals("")) {
                                    request.apelidoCelular = o.apelido;
                                    phoneSelected = true;
                                }
                            }
                        }

                        // No match, or only blank nicknames, leaves the default nickname in place
                        // and still marks the phone as settled.
                        if (request.apelidoCelular == null || request.apelidoCelular.equals("")) {
                            request.apelidoCelular = getString(R.string.apelido_celular_default);
                            phoneSelected = true;
                        }
                    } else {
                        // With no saved phones at all, the default nickname is used directly.
                        phoneSelected = true;
                        request.apelidoCelular = getString(R.string.apelido_celular_default);
                    }
                }
            } else if (getArguments() != null && getArguments().containsKey("AGENDA_OPT")) {

                // The contacts path goes straight to the operator grid: unlike the nickname step,
                // no slider is added here, and next and back are hidden.
                buildOperatorItems();

                nextButton.setVisibility(View.GONE);
                backButton.setVisibility(View.GONE);
                showOperatorGrid();
            } else {

                // Default start when no resume or typed-number path applies.
                loadPhoneSelection();
            }
        }
        return rootView;
    }

    /**
     * Completes and posts the order. The order hash is computed and stored in preferences, with
     * the time and date strings, before the request is sent, so while that hash stays stored a
     * later onCreateView takes the resume path through capturePedidoFromSession.
     */
    protected void submitPayment() {
        request.codigoTerminal = new Long(SecurityRPC.gTC());
        // Maps the boolean flag to the "S"/"N" strings the request uses.
        request.cartaoDigitado = cardSaved ? "S" : "N";
        request.hashSessao = RechargeMobile.gh();
        request.hash = "";
        request.hashValidacaoUsuario = RechargeMobile.ghVU();
        Date now = new Date();
        // The hash seed is requestDateFormat output followed by the same gTC() value that goes
        // into codigoTerminal.
        String orderSeed = requestDateFormat.format(now) + SecurityRPC.gTC();
        ra.getAppPreferences().putStringPreference("STATUS_ACK_COMPRA_HORA", timeFormat.format(now));
        ra.getAppPreferences().putStringPreference("STATUS_ACK_COMPRA_DATA", shortDateFormat.format(now));
        // The same hash goes into request.hashPedido and into STATUS_ACK_COMPRA_HASH, which
        // capturePedidoFromSession later reads back.
        request.hashPedido = SecurityHash.hash(orderSeed);
        ra.getAppPreferences().putStringPreference("STATUS_ACK_COMPRA_HASH", request.hashPedido);
        request.idAplicacao = ra.getApplicationType().getProductId();
        // Method id and convenience fee both come from formaPagamentoSelecionada, which starts as
        // an empty object and is replaced once a method is chosen.
        request.idFormaPagamento = formaPagamentoSelecionada.idFormaPagamento;
        request.valorTaxaConveniencia = formaPagamentoSelecionada.valorTaxaConveniencia;
        request.dadosCelular = requestCelular;
        request.salvarObjetoCompra = "S";
        request.compraRapida = quickPurchase ? "S" : "N";
        // A single product is used whatever the value; with several, the one whose valor equals
        // request.valor is chosen, the last match winning, and no match leaves produtoCelular as
        // it was.
        if (fixedValueProducts.size() == 1) {
            requestCelular.produtoCelular = fixedValueProducts.get(0);
        } else if (fixedValueProducts.size() > 1) {
            for (DadosCelularValorFixoDTO product : fixedValueProducts) {
                if (request.valor.equals(product.valor)) {
                    requestCelular.produtoCelular = product;
                }
            }
        } else {
            // With no products only a short toast is shown; the method goes on to the location
            // check.
            Toast.makeText(ra, getString(R.string.msg_nao_existem_produtos_para_operadora), Toast.LENGTH_SHORT).show();
        }
        // The location string is split on ";" into latitude and longitude; the order is posted
        // only when it is not the bare ";", otherwise an error dialog with a no-op button appears
        // and nothing is sent.
        String location = activity.getLocationString();
        if (!location.equals(";")) {
            String[] coordinates = location.split(";");
            request.latitude = coordinates[0];
            request.longitude = coordinates[1];
            ra.getServiceClient().sendRequest(Periodicity.INFRA_ESTRUTURA, "/pedido/pagarPedido", request, ResponseTransacaoLojaVirtualDTO.class, createPaymentCallback());
        } else {
            new AlertDialog.Builder(getActivity()).setTitle("Erro").setMessage(getString(R.string.gps_error_message))
                    .setPositiveButton("OK", new NoOpClickListener(this)).create().show();
        }
    }

    /**
     * Even counts give 2 columns and odd counts 3, e.g. 4 operators give 2 columns and 5 give 3; 0
     * also gives 2.
     */
    protected int columnsFor(int input) {
        if (input % 2 == 0) return 2;
        else return 3;
    }

    /**
     * Rebuilds the operator grid source from ra.getOperators(); both collections are cleared
     * first, so repeated calls do not duplicate entries.
     */
    protected void buildOperatorItems() {
        operatorById.clear();
        operatorItems.clear();

        // Items keep the server's order. Only codes matching VIVO, CLARO, OI, TIM or NEXTEL
        // produce an item, and any other code is skipped.
        if (ra.getOperators().size() > 0) {
            for (OperadoraDTO operator : ra.getOperators()) {
                OperadoraDTO copyOperator = new OperadoraDTO();

                // Each copy takes its code and name from the enum rather than from the server
                // entry, and its grid item carries two drawables plus the id 1, 2, 3, 4 or 16 for
                // the five operators.
                if (operator.codigo == PhoneOperator.VIVO.getOperatorCode()) {
                    copyOperator.codigo = PhoneOperator.VIVO.getOperatorCode();
                    copyOperator.nome = PhoneOperator.VIVO.getOperatorName();

                    operatorById.put(PhoneOperator.VIVO.getOperatorCode(), copyOperator);
                    operatorItems.add(
                            new ItemAdapterImageSelectGridView(
                                    ResourcesCompat.getDrawable(getResources(), R.drawable.ico_vivo, null),
                                    ResourcesCompat.getDrawable(getResources(), R.drawable.ico_vivob, null), 1, false));
                } else if (operator.codigo == PhoneOperator.CLARO.getOperatorCode()) {
                    copyOperator.codigo = PhoneOperator.CLARO.getOperatorCode();
                    copyOperator.nome = PhoneOperator.CLARO.getOperatorName();

                    operatorById.put(PhoneOperator.CLARO.getOperatorCode(), copyOperator);
                    operatorItems.add(
                            new ItemAdapterImageSelectGridView(
                                    ResourcesCompat.getDrawable(getResources(), R.drawable.ico_claro, null),
                                    ResourcesCompat.getDrawable(getResources(), R.drawable.ico_clarob, null), 2, false));
                } else if (operator.codigo == PhoneOperator.OI.getOperatorCode()) {
                    copyOperator.codigo = PhoneOperator.OI.getOperatorCode();
                    copyOperator.nome = PhoneOperator.OI.getOperatorName();

                    operatorById.put(PhoneOperator.OI.getOperatorCode(), copyOperator);
                    operatorItems.add(
                            new ItemAdapterImageSelectGridView(
                                    ResourcesCompat.getDrawable(getResources(), R.drawable.ico_oi, null),
                                    ResourcesCompat.getDrawable(getResources(), R.drawable.ico_oib, null), 3, false));
                } else if (operator.codigo == PhoneOperator.TIM.getOperatorCode()) {
                    copyOperator.codigo = PhoneOperator.TIM.getOperatorCode();
                    copyOperator.nome = PhoneOperator.TIM.getOperatorName();

                    operatorById.put(PhoneOperator.TIM.getOperatorCode(), copyOperator);
                    operatorItems.add(
                            new ItemAdapterImageSelectGridView(
                                    ResourcesCompat.getDrawable(getResources(), R.drawable.ico_tim, null),
                                    ResourcesCompat.getDrawable(getResources(), R.drawable.ico_timb, null), 4, false));
                } else if (operator.codigo == PhoneOperator.NEXTEL.getOperatorCode()) {
                    copyOperator.codigo = PhoneOperator.NEXTEL.getOperatorCode();
                    copyOperator.nome = PhoneOperator.NEXTEL.getOperatorName();

                    operatorById.put(PhoneOperator.NEXTEL.getOperatorCode(), copyOperator);
                    operatorItems.add(
                            new ItemAdapterImageSelectGridView(
                                    ResourcesCompat.getDrawable(getResources(), R.drawable.ico_nextel, null),
                                    ResourcesCompat.getDrawable(getResources(), R.drawable.ico_nextelb, null), 16, false));
                }
            }
        }
    }

    /**
     * Searches from the newest step backwards, so when several sliders share the view's id the
     * latest one wins; the shown step is hidden and the target is shown from the left, and an id
     * not in steps does nothing.
     */
    public void goToStepById(View view) {
        for (int i = steps.size() - 1; i >= 0; i--) {
            if (steps.get(i).getView().getId() == view.getId()) {
                // The step is hidden by stepIndex before it is overwritten; showStepAt then sets
                // currentStepIndex to the same value.
                steps.get(stepIndex).setVisibility2(View.GONE);
                stepIndex = i;
                showStepAt(stepIndex);
                return;
            }
        }
    }


    /**
     * Closes the soft keyboard for the given activity's window.
     */
    public void hideKeyboard(Activity activity) {
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

        View currentFocusedView = activity.getCurrentFocus();
        // When nothing has focus, a new View stands in so getWindowToken is not called on null.
        if (currentFocusedView == null)
            currentFocusedView = new View(activity);
        inputManager.hideSoftInputFromWindow(currentFocusedView.getWindowToken(), 0);
    }


    /**
     * Subclasses decide how a screen's view becomes visible; loadPhoneSelection and
     * showCreditDebitStatus call this before showing a step.
     */
    public abstract void showView(View view);

    /**
     * Highlights progress children up to and including progressIndex at full alpha and dims later
     * ones to 0.5. Example with 5 children at index 2: updateProgress(4) makes children 0 to 4
     * opaque, and a following updateProgress(1) keeps 0 and 1 opaque while 2 to 4 dim.
     */
    protected void updateProgress(int progressIndex) {
        // Indices below -1 or at or beyond the child count are ignored, so a screen that asks for
        // an index the layout lacks leaves the indicator unchanged.
        if (progressIndex < -1 || progressIndex >= progressContainer.getChildCount()) return;
        // Moving forward walks the children from the start; an equal index matches neither branch
        // and changes nothing.
        if (progressIndex > this.progressIndex) {
            for (int i = 0; i < progressContainer.getChildCount(); i++) {
                View progressWidget = progressContainer.getChildAt(i);
                if (i == progressIndex)
                    progressWidget.animate().alpha(1).setDuration(animationDuration).setListener(null);
                else if (i < progressIndex)
                    progressWidget.animate().alpha(1).setDuration(animationDuration).setListener(null);
                else
                    progressWidget.animate().alpha(0.5f).setDuration(animationDuration).setListener(null);
            }
            this.progressIndex = progressIndex;
        }
        // Moving back walks from the end; -1 passes the range check and dims every child.
        if (progressIndex < this.progressIndex) {
            for (int i = progressContainer.getChildCount() - 1; i >= 0; i--) {
                View progressWidget = progressContainer.getChildAt(i);
                if (i == progressIndex)
                    progressWidget.animate().alpha(1).setDuration(animationDuration).setListener(null);
                else if (i > progressIndex)
                    progressWidget.animate().alpha(0.5f).setDuration(animationDuration).setListener(null);
                else
                    progressWidget.animate().alpha(1).setDuration(animationDuration).setListener(null);
            }
            this.progressIndex = progressIndex;
        }
    }
}
