/*
 * Drives a multi-step purchase wizard whose panels all live in one inflated layout and are shown
 * one at a time as ViewSlider entries in the steps list. nextHandler runs validateStep and then
 * slides forward. backHandler, the dialog handlers and goToStepById move backward. onStepChanged
 * sets the progress bar, focused field and button visibility for whichever panel is now shown.
 * Form input accumulates in requestCompra, which submitPagamento completes and posts to
 * /pedido/pagarPedido, saving the order hash in preferences so a later onCreateView can query that
 * order again. Product-specific screens and rules come from the abstract methods that subclasses
 * implement, such as showView, validateBilhete and carregarCartoes.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AdapterView;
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

import br.com.solsaza.android.callback.Callback;
import br.com.solsaza.ecommerce.dto.CartaoTransporteDTO;
import br.com.solsaza.ecommerce.lojavirtual.dto.response.ResponseAckLojaVirtualDTO;
import br.com.solsaza.ecommerce.lojavirtual.dto.response.ResponseConsultaLojaVirtualDTO;
import br.com.solsaza.ecommerce.lojavirtual.dto.response.ResponseTransacaoLojaVirtualDTO;
import br.com.solsaza.ecommerce.sptrans.dto.Banco;
import br.com.solsaza.ecommerce.sptrans.dto.ConfiguracaoFormaPagamento;
import br.com.solsaza.ecommerce.sptrans.dto.ConsultaProdutoCompletoResponseDTO;
import br.com.solsaza.ecommerce.sptrans.dto.ProdutoCompletoDTO;
import br.com.solsaza.mobileserver.atendimento.dto.AcaoRequest;
import br.com.solsaza.mobileserver.atendimento.dto.AcaoResponse;
import br.com.solsaza.rpc.android.core.activities.NfcBaseActivity;
import br.com.solsaza.rpc.android.core.adapter.ItemAdapterImageSelectGridView;
import br.com.solsaza.rpc.android.core.adapter.ItemTextoValorAdapter;
import br.com.solsaza.rpc.android.core.app.RecargaNFCApplication;
import br.com.solsaza.rpc.android.core.enums.Bank;
import br.com.solsaza.rpc.android.core.enums.Periodicity;
import br.com.solsaza.rpc.android.core.enums.ProductType;
import br.com.solsaza.rpc.android.core.dto.lojavirtual.RequestAckLojaVirtualDTO;
import br.com.solsaza.rpc.android.core.dto.lojavirtual.RequestCompraPedidoEcommerceDTO;
import br.com.solsaza.rpc.android.core.dto.lojavirtual.RequestConsultaLojaVirtualDTO;
import br.com.solsaza.rpc.android.core.ui.CpfTextWatcher;
import br.com.solsaza.rpc.android.core.ui.DateMaskWatcher;
import br.com.solsaza.rpc.android.core.ui.CardNumberWatcher;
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
import br.com.solsaza.rpc.security.HashUtil;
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
 * Base do fluxo de compra. As telas de cada tipo de produto ficam nas subclasses.
 */
public abstract class CompraBaseFragment<RC extends RequestCompraPedidoEcommerceDTO, CP extends ConsultaProdutoCompletoResponseDTO, P extends ProdutoCompletoDTO>
        extends Fragment {
    /**
     * Shared back button for every step. showStep and showStepAnimated make it visible and
     * clickable; onStepChanged may then fade or hide it and chooses whether a click goes to
     * onSelCartaoVoltarClick or onBackClick.
     */
    Button registerBackButton;
    protected TextWatcher agenciaTextWatcher;
    /**
     * The ViewSlider now on screen. Only showStep and showStepAnimated assign it; nextHandler,
     * backHandler and the dialog handlers read it to move the outgoing panel away before the next
     * one appears.
     */
    ViewSlider currentStepView;
    /**
     * Pattern MM/yyyy, used only to write the card expiry into dadosPortadorDTO.validade after it
     * has been parsed with formatMesAnoCurto, so the two-digit year typed by the user is sent with
     * four digits.
     */
    SimpleDateFormat formatMesAno;
    /**
     * Pattern HHmmssddMMyyyy; in submitPagamento its 14-character output, followed by the terminal
     * code from SecurityRPC.gTC(), is the text passed to HashUtil.generate to build hashPedido.
     */
    SimpleDateFormat formatHoraDataCompleta;
    /**
     * Pattern MM/yy, made non-lenient in onCreateView, so an entry such as month 13 throws
     * ParseException and validateStep shows the date error instead of rolling the value into the
     * next year.
     */
    SimpleDateFormat formatMesAnoCurto;
    /**
     * Pattern dd/MM/yy; submitPagamento stores the purchase day under STATUS_ACK_COMPRA_DATA with
     * it.
     */
    SimpleDateFormat formatDataCurta;
    /**
     * Uses kk, the 1-24 hour field, so the hour after midnight is written as 24 rather than 00.
     */
    SimpleDateFormat formatHoraSegundos;
    /**
     * Pattern HH:mm:ss; submitPagamento stores the purchase time under STATUS_ACK_COMPRA_HORA with
     * it.
     */
    SimpleDateFormat formatHora;
    protected String codigoOperador;
    protected String mensagemErro;
    /**
     * Built in onCreateView with a literal R$ prefix, pt-BR symbols, grouping by three and at
     * least two decimals, so 1234.5 formats as R$ 1.234,50; setParseBigDecimal makes parse return
     * a BigDecimal instead of a double.
     */
    protected DecimalFormat formatMoeda;
    protected LinearLayout layoutDigiteValor;
    protected EditText campoNumeroBilhete;
    protected EditText campoValorRecarga;
    protected int indiceSelecionado;
    private EditText campoCodigoCartao;
    private EditText campoDataValidade;
    protected EditText campoApelido;
    private EditText campoNomeCartao;
    protected EditText campoNumeroCartao;
    protected EditText campoAgencia;
    protected EditText campoNomeTitular;
    protected EditText campoConta;
    private ArrayList<LinearLayout> stepLayouts;
    protected EditText campoCnpj;
    protected EditText campoCpf;
    ViewGroup fakeActionBar;
    protected RelativeLayout layoutCodigoCartao;
    protected RelativeLayout layoutDadosCartao;
    protected GridView gridBandeiras;
    protected GridView gridFormaPagamento;
    protected GridView gridBancos;
    protected GridView gridCartoes;
    protected GridView gridValorRecarga;
    protected GridView gridCarteira;
    protected GridView gridPeriodo;
    protected GridView gridUtilizacao;
    private LinearLayout layoutApelido;
    private TextView tituloApelido;
    protected boolean consultaAtiva;
    /**
     * Starts true in onCreateView and becomes false only when the arguments carry
     * IS_BILHETE_BY_NFC set to true; submitPagamento and capturarPedidoToken turn it into
     * cartaoDigitado "S" (true) or "N" (false).
     */
    protected boolean bilheteNaoNfc;
    ImageView ivConfirmaBilhete;
    protected ImageView ivCodigoCartao;
    protected ImageView ivNaoSalvarCartao;
    protected ImageView ivResumoCartaoBandeira;
    Button botaoProximo;
    protected ImageView ivResumoSmsBandeira;
    protected ImageView ivResumoTransfLogo;
    protected ImageView ivSimSalvarCartao;
    protected ImageView ivStatusAck;
    protected ImageView ivStatusCreditoDebito;
    protected ImageView ivStatusDispositivos;
    protected LinearLayout layoutBilheteCadastrado;
    protected LinearLayout layoutCartaoCreditoCadastrado;
    protected LinearLayout layoutPontosProximos;
    LinearLayout layoutPontosProximosLocais;
    protected LinearLayout layoutResumoTransfCodigo;
    protected LinearLayout layoutSalvarCartao;
    /**
     * Ordered wizard history. addStep appends after currentIndex and drops everything beyond it,
     * goToStepById searches it by view id, and onStepChanged reads the entry at the shown
     * position.
     */
    protected List<ViewSlider> steps;
    protected FirebaseAnalytics firebaseAnalytics;
    protected Handler handler;
    /**
     * Purchase request of the subclass type, filled step by step: validateStep writes names,
     * account, card and amount fields, toggleSalvarCartao writes salvaCartao, and submitPagamento
     * adds session, hash, product and location before posting it. It must be assigned before any
     * of these run.
     */
    protected RC requestCompra;
    protected ItemTextoValorAdapter[] adaptersArray;
    private ScrollView scrollRegistro;
    protected LinearLayout layoutPagamentoDebitoWeb;
    protected LinearLayout layoutPagamentoTransferencia;
    private LinearLayout progressContainer;
    protected RadioButton radioCnpj;
    protected RadioButton radioCpf;
    protected RadioGroup radioGroupCpfCnpj;
    public ResponseAckLojaVirtualDTO respostaAck;
    protected RelativeLayout layoutResumoBoleto;
    protected RelativeLayout layoutResumoCartao;
    protected RelativeLayout layoutResumoTransferencia;
    protected RelativeLayout layoutResumoSms;
    private RelativeLayout rootLayout;
    View rootView;
    protected int alturaTela;
    protected int larguraTela;
    protected LinearLayout layoutSelBanco;
    protected LinearLayout layoutSelBandeira;
    protected LinearLayout layoutSelBilheteCartoes;
    protected LinearLayout layoutSelBilheteCadastrado;
    protected TextView tituloBilheteCadastrado;
    /**
     * Host activity, cast in onCreateView; the fragment needs an NfcBaseActivity host because it
     * uses its bottomNavigationBar and getLocationString, and any other host makes the cast throw
     * ClassCastException.
     */
    protected NfcBaseActivity compraActivity;
    private TextView tituloSelBilhete;
    protected LinearLayout layoutSelCartaoCadastrado;
    protected LinearLayout layoutSelFormaPagamento;
    protected LinearLayout layoutSelValorBilhete;
    protected LinearLayout layoutSelBilhete;
    protected RelativeLayout layoutSelBilheteAux;
    protected LinearLayout layoutSelCartoes;
    private TextView tituloSelCartoes;
    protected LinearLayout layoutSelCarteira;
    protected LinearLayout layoutSelPeriodo;
    protected LinearLayout layoutSelUtilizacao;
    protected LinearLayout layoutSelValorCota;
    /**
     * Bank chosen for a transfer; in validateStep only an id of 5 leads to collecting and
     * validating a CPF or CNPJ, and any other id sends an empty cpfFavorecido.
     */
    protected Banco bancoSelecionado;
    protected P produto;
    protected int tipoUsuarioSelecionado;
    protected int periodoSelecionado;
    protected int utilizacaoSelecionada;
    /**
     * Obtained from resources in onCreateView and recycled in onDestroyView, so it is usable only
     * while the view exists.
     */
    protected TypedArray cartoesIcones;
    /**
     * Indexed by grid position in onCartaoItemSelected to find the icon of the chosen card type;
     * recycled together with cartoesIcones in onDestroyView.
     */
    protected TypedArray cartoesNumeros;
    protected LinearLayout layoutStatusAck;
    protected LinearLayout layoutStatusCreditoDebito;
    TextView tvIdTerminal;
    /**
     * Bank rules for the transfer form: getAgencyDigits is the exact agency length,
     * getAccountDigits the maximum and padded account length, and getDisplayName the name used in
     * showTransferenciaDialog.
     */
    protected Bank bancoTransferencia;
    protected TextView tituloBandeira;
    protected TextWatcher pendingTextWatcher;
    private TextView tituloCartaoCadastrado;
    protected TextView tituloFormCartao;
    protected TextView tvResumoBoletoInfo;
    protected TextView tvMaxMinValor;
    protected TextView tvComoFunciona;
    protected TextView tvComoFuncionaCotas;
    protected TextView tvComoFuncionaTitulo;
    protected TextView tvComoFuncionaTituloCotas;
    protected TextView tvMsgValor;
    protected TextView tituloTransferencia;
    protected TextView tvPontosAviso;
    protected TextView tvQtdCota;
    protected TextView tvResumoBoletoBilhete;
    private TextView tvResumoBoletoEmail;
    protected TextView tvResumoBoletoNumero;
    protected TextView tvResumoBoletoTaxa;
    protected TextView tvResumoBoletoTipoRecarga;
    protected TextView tvResumoBoletoTituloBilhete;
    protected TextView tvResumoBoletoValorRecarga;
    protected TextView tvResumoBoletoValorTotal;
    protected TextView tvResumoCartaoBilhete;
    protected TextView tvResumoCartaoNumero;
    protected TextView tvResumoSmsCartaoNumero;
    protected TextView tvResumoCartaoTaxa;
    protected TextView tvResumoCartaoTipoRecarga;
    protected TextView tvResumoCartaoTituloNumero;
    /**
     * Optional alert that validateStep shows when leaving the card summary step during a quick
     * recharge; nothing happens there when it is null.
     */
    protected AlertDialog dialogAlerta;
    protected TextView tvResumoCartaoTituloBilhete;
    protected TextView tvResumoCartaoValorRecarga;
    protected TextView tvResumoCartaoValorTotal;
    protected TextView tvResumoPagamentoBilhete;
    protected TextView tvResumoSmsBilhete;
    protected TextView tvResumoPagamentoForma;
    protected TextView tvResumoSmsForma;
    protected TextView tvResumoPagamentoMsgSms;
    protected TextView tvResumoSmsPedido;
    protected TextView tvResumoPagamentoStatus;
    protected TextView tvResumoPagamentoTaxa;
    protected TextView tvResumoSmsTaxa;
    protected TextView tvResumoPagamentoValorRecarga;
    protected TextView tvResumoSmsValorRecarga;
    protected TextView tvResumoPagamentoValorTotal;
    protected TextView tvResumoSmsValorTotal;
    protected TextView tvResumoTransfAgencia;
    protected TextView tvResumoTransfBanco;
    protected TextView tvResumoTransfBilhete;
    protected TextView tvResumoTransfConta;
    protected TextView tvResumoTransfInfo;
    protected TextView tvResumoTransfStatus;
    protected TextView tvResumoTransfTaxa;
    protected TextView tvResumoTransfTipoRecarga;
    protected TextView tvResumoTransfPedido;
    protected TextView tvResumoTransfTituloBilhete;
    protected TextView tvResumoTransfValorTotal;
    protected TextView tvResumoTransfValor;
    protected TextView tvResumoTransfValorRecarga;
    protected TextView tvSelUtilizacaoTitulo;
    protected TextView tvStatusAck;
    protected TextView tvStatusCreditoInfo;
    protected TextView tvStatusCreditoPedido;
    protected TextView tvTituloFormCodigo;
    protected TextView tvTituloResumoBoleto;
    protected TextView tvTituloSalvarCartao;
    protected TextView tvValorCotaTitulo;
    protected TextView tvValorBilheteTitulo;
    protected TextView valorCota;
    protected WebView webViewPagamento;
    protected RecargaNFCApplication app;
    protected LinearLayout layoutDigiteValorAux;
    private Button btnBilheteCadastradoOutro;
    private Button btnDecrementCota;
    private Button btnIncrementCota;
    private RelativeLayout layoutNaoSalvarCartao;
    private ImageView ivBilheteSelecionar;
    protected Button btnResumoBoletoCopiar;
    protected Button btnResumoTransfCaixa;
    private Button btnSelCartoesVoltar;
    protected RelativeLayout layoutSimSalvarCartao;
    private Button btnStatusAck;
    private Button btnStatusEncontrarPontos;
    private Button btnValorRecarga;
    private LinearLayout layoutSair;
    protected ViewGroup layoutPreviewNext;
    /**
     * When true, onStart hides the terminal id, the bottom navigation bar and the current step's
     * secondary view; onStop always makes the bar and the terminal id visible again.
     */
    boolean ocultarCabecalho = false;
    private CartaoTransporteDTO cartaoSelecionadoDto = null;
    protected long tempoEspera = 0L;
    /**
     * Set to true in onCreateView when the arguments request a quick recharge; it decides the
     * first-step back button case in showStep and showStepAnimated, enables dialogAlerta on the
     * card summary, and is sent as compraRapida "S" or "N".
     */
    protected boolean compraRapida = false;
    protected int enviouSms = 0;
    /**
     * Duration in milliseconds shared by every fade and slide in this class, so the back button,
     * next button, progress dots and panels all move in step.
     */
    private int animationDuration = 800;
    private int alturaPadrao = 600;
    /**
     * Product query result; precisaCpf reads semCpf and the card security-code step reads
     * semTelefone with intValue(), so both paths need it assigned first.
     */
    public CP consultaProduto = null;
    protected HashMap<Integer, P> produtosRecarga = new HashMap<>();
    protected HashMap<Integer, P> produtosCota = new HashMap<>();
    protected HashMap<Integer, P> produtosUtilizacao = new HashMap<>();
    protected HashMap<Integer, P> produtosPeriodo = new HashMap<>();
    protected HashMap<Integer, Banco> bancosMap = new HashMap<>();
    protected HashMap<Integer, Integer> grupoFormaPagamentoMap = new HashMap<>();
    protected HashMap<Integer, ConfiguracaoFormaPagamento> formasPagamento = new HashMap<>();
    protected List<ItemAdapterImageSelectGridView> adaptersCartao = new ArrayList<>();
    protected List<ItemAdapterImageSelectGridView> adaptersPeriodo = new ArrayList<>();
    protected List<ItemAdapterImageSelectGridView> adaptersCarteira = new ArrayList<>();
    protected List<ItemAdapterImageSelectGridView> adaptersBanco = new ArrayList<>();
    protected List<ItemAdapterImageSelectGridView> adaptersBancos = new ArrayList<>();
    protected List<ItemAdapterImageSelectGridView> adaptersBandeira = new ArrayList<>();
    /**
     * Starts as a new, empty configuration; validateStep, the dialogs and submitPagamento read
     * idGrupoFormaPagamento, idFormaPagamento, valorTaxaConveniencia and embutirTaxa from it, so
     * the group id must be filled before those run.
     */
    protected ConfiguracaoFormaPagamento formaPagamentoSelecionada = new ConfiguracaoFormaPagamento();
    /**
     * Reused by consultarPedido, which overwrites terminal, hashes and application id on each
     * call; consultarPedidoSalvo builds its own request instead.
     */
    RequestConsultaLojaVirtualDTO requestConsulta = new RequestConsultaLojaVirtualDTO();
    /**
     * Reused by capturarPedidoToken; the token is written only when a non-null one is given, so a
     * null call sends whatever token an earlier call left.
     */
    RequestAckLojaVirtualDTO requestAck = new RequestAckLojaVirtualDTO();
    /**
     * Empty by default; onCreateView treats both "" and "0" as no card chosen and only otherwise
     * loads cards and looks up the card's nickname.
     */
    protected String numeroCartaoSelecionado = "";
    /**
     * Position of the furthest step reached by the last show call; showStep uses it to allow
     * moving forward by at most one position.
     */
    protected int stepIndex = 0;
    /**
     * Position of the step being shown or about to be shown; nextHandler, backHandler, addStep and
     * the dialog handlers change it, then pass it to a show method that also copies it into
     * stepIndex.
     */
    protected int currentIndex = 0;
    /**
     * Progress dot last highlighted, starting at -1 so the first updateProgressBar(0) counts as
     * moving forward and lights the first dot.
     */
    private int passoAtual = -1;
    /**
     * Set when the default nickname string was put into apelidoCartao in onCreateView, and also
     * after the nickname step passes validation.
     */
    protected boolean apelidoPadrao = false;
    /**
     * Registered on the root view's tree observer in onStart and removed in onStop, so each
     * start/stop pair adds and removes exactly one registration.
     */
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new CompraKeyboardLayoutListener(this);
    /**
     * Cancelled on handler at the start of consultarPedido and capturarPedidoToken so a pending
     * run cannot fire while the order is being queried.
     */
    protected Runnable timeoutRunnable = new FragmentRunnable(this);

    /**
     * Chooses the fragment type from the product type: BU gives TicketPurchaseFragment, CELULAR is
     * handed to BaseCelularPurchaseFragment, and any other value gives CompraProdataFragment.
     */
    public static Fragment newInstance(ProductType tipoProduto, Bundle args) {
        CompraBaseFragment compraFragment;

        // BU gets the ticket flow, CELULAR the mobile flow and the Prodata products the card flow.
        if (tipoProduto == ProductType.BU) {
            compraFragment = new TicketPurchaseFragment();
        } else if (tipoProduto == ProductType.CELULAR) {
            // The CELULAR fragment is returned directly, so the setArguments call below does not
            // apply to it; the arguments are passed to its own factory instead.
            return BaseCelularPurchaseFragment.newInstance(tipoProduto, args);
        } else {
            compraFragment = new CompraProdataFragment();
        }

        // Arguments are attached before the fragment is shown because onCreateView reads keys such
        // as IS_BILHETE_BY_NFC, tokenSms, IS_RECARGA_RAPIDA and NUMERO_BILHETE from them.
        compraFragment.setArguments(args);
        return compraFragment;
    }

    /**
     * Opens the CPF dialog with an empty field; precisaCpf calls this when the product requires a
     * CPF.
     */
    private void showCpfDialogEmpty() {
        showCpfDialog("");
    }

    /**
     * Builds the CPF prompt: inflates dialog_cpf_compra, attaches a PhoneMaskTextWatcher to its
     * field, pre-fills it, and hands the field to CpfDialogClickListener on Continue while Cancel
     * only dismisses.
     */
    final void showCpfDialog(String cpf) {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.dialog_cpf_compra, null);
        EditText campoTexto = (EditText) dialogView.findViewById(R.id.et_numero_cpf);
        campoTexto.addTextChangedListener(new PhoneMaskTextWatcher(this, campoTexto));
        // The text is set after the watcher is attached so the pre-filled value passes through the
        // same listener as typed input.
        campoTexto.setText(cpf);
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setView(dialogView)
                .setTitle(getString(R.string.titulo_dialog_digite_cpf))
                .setPositiveButton(getString(R.string.continuar), new CpfDialogClickListener(this, campoTexto))
                .setNegativeButton(getString(R.string.cancelar), (dialogInterface, which) -> dialogInterface.dismiss())
                .create()
                .show();
    }

    /**
     * Shows a non-cancelable dialog whose only button runs onAckDialogOk, which clears the saved
     * order keys and moves to the credit/debit status screen.
     */
    final void showSmsDialog() {
        // A finishing activity cannot host a new dialog window, so in that case the attempt is
        // only logged to FirebaseCrash.
        if (!getActivity().isFinishing()) {
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View dialogView = inflater.inflate(R.layout.custom_dialog_sms, null);
            AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
            dialog.setTitle("")
                    .setView(dialogView)
                    .setCancelable(false);
            // The dialog is created before the button is wired so the lambda can capture it and
            // pass it to onAckDialogOk to dismiss.
            AlertDialog alert = dialog.create();
            Button btn_ok = (Button) dialogView.findViewById(R.id.btn_dialog_ok);
            btn_ok.setOnClickListener(v -> onAckDialogOk(alert, v));
            alert.show();
        } else {
            FirebaseCrash.log("[CompraBaseFragment.showDialogEnviamosSms] Falha na leitura do objeto Activity [Activity is Finishing]");
        }
    }

    /**
     * Opens the phone dialog with an empty field; the card security-code step calls this when the
     * product reports semTelefone as 1.
     */
    private void showTelefoneDialogDefault() {
        showTelefoneDialog("");
    }

    /**
     * Builds the phone prompt the same way as showCpfDialog, with a PhoneTextWatcher on the field
     * and PhoneDialogClickListener receiving the field on Continue.
     */
    final void showTelefoneDialog(String telefone) {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.dialog_telefone_compra, null);
        EditText campoTexto = (EditText) dialogView.findViewById(R.id.et_numero_telefone);
        campoTexto.addTextChangedListener(new PhoneTextWatcher(campoTexto));
        campoTexto.setText(telefone);
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setView(dialogView)
                .setTitle(getString(R.string.titulo_dialog_digite_celular))
                .setPositiveButton(getString(R.string.continuar), new PhoneDialogClickListener(this, campoTexto))
                .setNegativeButton(getString(R.string.cancelar), (dialogInterface, which) -> dialogInterface.dismiss())
                .create()
                .show();
    }

    /**
     * Same type choice as the overload above but without arguments; CELULAR goes through
     * BaseCelularPurchaseFragment.create2 and the other fragments are returned with no Bundle set.
     */
    public static Fragment newInstance(ProductType tipoProduto) {
        CompraBaseFragment compraFragment;

        if (tipoProduto == ProductType.BU) {
            compraFragment = new TicketPurchaseFragment();
        } else if (tipoProduto == ProductType.CELULAR) {
            return BaseCelularPurchaseFragment.create2(tipoProduto);
        } else {
            compraFragment = new CompraProdataFragment();
        }

        return compraFragment;
    }

    /**
     * Sets up a selection grid: centred, columns half of AppConfig.dpToPx(larguraTela) wide and
     * stretched, 2 px between columns and 20 dp between rows. The half uses integer division, so a
     * value of 1081 gives 540.
     */
    private void configureGrid(GridView grid) {
        grid.setGravity(Gravity.CENTER);
        grid.setColumnWidth((AppConfig.getInstance().dpToPx(larguraTela) / 2));
        grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        grid.setHorizontalSpacing(2);
        grid.setVerticalSpacing(AppConfig.getInstance().dpToPx(20));
    }

    /**
     * Valida o passo atual; retorna true quando o fluxo pode avançar.
     */
    private boolean validateStep() {
        // Dispatches on the current step's view id. True lets nextHandler advance. False means
        // either an error dialog was shown or the step already started its own follow-up, such as
        // carregarCartoes or submitPagamento, that replaces the normal advance. Ids not listed
        // return true.
        switch (steps.get(stepIndex).getView().getId()) {
            case R.id.sel_bilhete: {
                return validateBilhete();
            }

            case R.id.info_apelido_bilhete: {
                // The nickname must contain a non-blank character; the untrimmed text is stored.
                // It returns false because carregarCartoes, not nextHandler, continues the flow
                // from here.
                if (campoApelido.getText().toString().trim().length() > 0) {
                    requestCompra.apelidoCartao = campoApelido.getText().toString();
                    carregarCartoes();
                    apelidoPadrao = true;
                    return false;
                }
                DialogUtil.showSimpleDialog(getActivity(), getString(R.string.erro_apelido),
                        MessageType.ERROR);
                return false;
            }

            case R.id.digite_valor_bilhete: {
                return validateValorRecarga();
            }

            case R.id.sel_valor_bilhete: {
                return validateValorRecarga();
            }

            case R.id.sel_valor_cota: {
                // Keeps only the digits of the displayed quota value by removing R, $, commas,
                // periods and whitespace, so "R$ 12,50" becomes 1250. This is the same hundredths
                // scale that showValorMinimoDialog divides by 100.
                int valorSelecionado = Integer.parseInt(valorCota.getText().toString().replaceAll(
                        "[R$,.\\s]", ""));

                requestCompra.valor = valorSelecionado;
                // The quantity shown next to the increment and decrement buttons is taken as typed
                // into tvQtdCota; the step then breaks out of the switch and returns true.
                requestCompra.quantidade = Integer.parseInt(tvQtdCota.getText().toString());
                break;
            }

            case R.id.pagamento_transferencia: {
                String nomeFavorecido = campoNomeTitular.getText().toString();
                // The name must be at least five characters and split on single spaces into at
                // least two parts, so "ab cd" passes and "abcde" fails.
                int spaceOccurrence = nomeFavorecido.split(" ").length;

                if ((nomeFavorecido.toString().length() < 5) || (spaceOccurrence < 2)) {
                    DialogUtil.showSimpleDialog(getActivity(), getString(R.string.erro_form_cartao_nome), MessageType.ERROR);
                    return false;
                }

                requestCompra.nomeFavorecido = nomeFavorecido;
                // Hyphens are removed and the agency must then have exactly the bank's digit
                // count; with a count of 4, "1234-5" becomes "12345" and is rejected.
                String agencia = campoAgencia.getText().toString().replace("-", "");

                if (this.bancoTransferencia.getAgencyDigits() != agencia.length()) {
                    DialogUtil.showSimpleDialog(getActivity(), getString(R.string.erro_pagamento_transferencia_agencia), MessageType.ERROR);
                    return false;
                }

                requestCompra.agencia = agencia;
                String conta = campoConta.getText().toString().replace("-", "");

                // After removing hyphens, the account must have from 2 up to getAccountDigits
                // characters; one character or too many shows the account error.
                if ((conta.length() < 2) || (conta.length() > this.bancoTransferencia.getAccountDigits())) {
                    DialogUtil.showSimpleDialog(getActivity(), getString(R.string.erro_pagamento_transferencia_conta), MessageType.ERROR);
                    return false;
                }

                // Left-pads the account with zeros up to getAccountDigits; with 8 digits, "12345"
                // gets three zeros and is sent as "00012345".
                String completaZero = "";

                for (int i = 0; i < (this.bancoTransferencia.getAccountDigits() - conta.length()); i++) {
                    completaZero = completaZero + "0";
                }

                conta = completaZero + conta;
                requestCompra.conta = conta;

                // Only this bank id asks for a document; the radio button decides whether the CPF
                // or the CNPJ field is read, and dots and hyphens (plus slashes for CNPJ) are
                // stripped first.
                if (this.bancoSelecionado.id.intValue() == 5) {
                    if (radioCpf.isChecked()) {
                        requestCompra.cpfFavorecido = campoCpf.getText().toString().replaceAll("[.-]", "");
                        // The negated condition reads: non-empty and valid CPF. Payment is then
                        // submitted unless precisaCpf opens the CPF dialog instead. Both outcomes
                        // return false because the request or the dialog takes over from the
                        // normal advance.
                        if (!(requestCompra.cpfFavorecido.length() <= 0 || !CpfValidator.isValidCpf(requestCompra.cpfFavorecido))) {
                            if (!precisaCpf()) {
                                submitPagamento();
                            }
                            return false;
                        }

                        DialogUtil.showSimpleDialog(getActivity(), getString(R.string.msg_cpf_invalido), MessageType.ERROR);
                        return false;
                    }

                    // The CNPJ digits are also stored in cpfFavorecido. A valid CNPJ submits
                    // unless a CPF is still required, and an invalid one shows the CNPJ error.
                    // Either way the step returns false.
                    requestCompra.cpfFavorecido = campoCnpj.getText().toString().replaceAll("[./-]", "");
                    if ((requestCompra.cpfFavorecido.length() > 0) && CnpjValidator.isValidCnpj(requestCompra.cpfFavorecido)) {
                        if (!precisaCpf()) {
                            submitPagamento();
                        }
                    } else {
                        DialogUtil.showSimpleDialog(getActivity(), getString(R.string.msg_cnpj_invalido), MessageType.ERROR);
                    }

                    return false;
                }

                // Other banks send an empty document and go straight to submission or the CPF
                // dialog.
                requestCompra.cpfFavorecido = "";
                if (!precisaCpf()) {
                    submitPagamento();
                }
                return false;
            }

            case R.id.form_dados_cartao: {
                // Cardholder name follows the same rule as the transfer name: at least five
                // characters and at least two space-separated parts.
                int spaceOccurence = campoNomeCartao.getText().toString().split(" ").length;

                if ((campoNomeCartao.getText().toString().length() >= 5) && (spaceOccurence >= 2)) {
                    requestCompra.dadosPortadorDTO.nome = campoNomeCartao.getText().toString();
                    // Spaces from the card mask are removed and 16 to 19 digits are accepted. The
                    // last four digits are written into the card summary, so a number ending in
                    // 1234 shows 1234 through modelo_numero_cartao.
                    String numeroCartao = campoNumeroCartao.getText().toString().replaceAll(
                            "[\\s]", "");
                    if ((numeroCartao.length() >= 16) && (numeroCartao.length() <= 19)) {
                        requestCompra.dadosPortadorDTO.numeroCartao = numeroCartao;
                        String ultimosDigitos = numeroCartao.substring(numeroCartao.length() - 4, numeroCartao.length());
                        tvResumoCartaoNumero.setText(getString(R.string.modelo_numero_cartao, ultimosDigitos));
                        String validade = campoDataValidade.getText().toString();
                        try {
                            // The expiry is parsed strictly as MM/yy, giving the first day of that
                            // month at midnight, and compared with the current time and with the
                            // same moment ten years later.
                            Date date = formatMesAnoCurto.parse(validade);
                            Calendar calendar = Calendar.getInstance();
                            Date dataAtual = new Date(System.currentTimeMillis());
                            calendar.setTime(dataAtual);
                            calendar.add(Calendar.YEAR, 10);
                            Date proximos10anos = calendar.getTime();

                            Calendar calendar1 = Calendar.getInstance();
                            calendar1.setTime(dataAtual);
                            int mesAtual = calendar1.get(Calendar.MONTH);

                            int anoAtual = calendar1.get(Calendar.YEAR);

                            Calendar calendar2 = Calendar.getInstance();
                            calendar2.setTime(date);
                            int mesData = calendar2.get(Calendar.MONTH);
                            int anoData = calendar2.get(Calendar.YEAR);

                            // Accepted when the date lies after now and before now plus ten years,
                            // or when its month and year equal the current ones. The second clause
                            // is needed because a card expiring this month parses to the first of
                            // the month, which is already before now.
                            if (!(date.after(dataAtual) && date.before(proximos10anos) || (anoData == anoAtual && mesData == mesAtual))) {
                                DialogUtil.showSimpleDialog(getActivity(), getString(R.string.erro_form_cartao_data), MessageType.ERROR);
                                return false;
                            }

                            // Stored with a four-digit year via formatMesAno.
                            requestCompra.dadosPortadorDTO.validade = formatMesAno.format(date);
                        } catch (ParseException e) {
                            DialogUtil.showSimpleDialog(getActivity(),
                                    getString(R.string.erro_form_cartao_data), MessageType.ERROR);
                            return false;
                        }
                        // Advances unless the payment group id is 6 and salvaCartao equals "".
                        // With any other group id, or with salvaCartao null, "S" or "N", it
                        // returns true.
                        return (formaPagamentoSelecionada.idGrupoFormaPagamento.intValue() != 6)
                                || (requestCompra.dadosPortadorDTO.salvaCartao == null) || !requestCompra
                                .dadosPortadorDTO.salvaCartao.equals("");
                    }
                    // Reached when the digit count is below 16 or above 19.
                    DialogUtil.showSimpleDialog(getActivity(),
                            getString(R.string.erro_form_cartao_numero), MessageType.ERROR);
                    return false;
                } else {
                    DialogUtil.showSimpleDialog(getActivity(), getString(R.string.erro_form_cartao_nome),
                            MessageType.ERROR);
                    return false;
                }
            }
            case R.id.resumo_cartao: {
                // During a quick recharge the prepared alert is shown here; the case then breaks,
                // so the method returns true and nextHandler still advances.
                if ((compraRapida) && (dialogAlerta != null)) {
                    dialogAlerta.show();
                }
                break;
            }

            case R.id.form_codigo_cartao: {
                // The security code needs at least three characters. When the product reports
                // semTelefone as 1, the phone dialog opens instead of submitting. The step always
                // returns false because submission or the dialog replaces the advance.
                if (campoCodigoCartao.getText().toString().length() >= 3) {
                    requestCompra.dadosPortadorDTO.codigoSeguranca = campoCodigoCartao.getText().toString();

                    if (consultaProduto.semTelefone.intValue() == 1) {
                        showTelefoneDialogDefault();
                    } else if (botaoProximo.isClickable()) {
                        // The next button is made unclickable before submitting, and the
                        // isClickable check above stops a second tap from sending the payment
                        // twice while the request is out.
                        botaoProximo.setClickable(false);

                        if (!precisaCpf()) {
                            submitPagamento();
                        }
                    }
                } else {
                    DialogUtil.showSimpleDialog(getActivity(), getString(R.string.erro_codigo_cartao),
                            MessageType.ERROR);
                }

                return false;
            }
            // Steps without rules of their own always allow advancing.
            default:
                return true;
        }
        return true;
    }

    /**
     * Asks the subclass to show the status panel and then shows currentIndex again; showStep
     * allows moving at most one position forward from stepIndex.
     */
    private void showStatusCreditoDebito() {
        showView(layoutStatusCreditoDebito);
        showStep(currentIndex);
    }

    protected abstract void onCartaoLoaded(CartaoTransporteDTO card);

    /**
     * Explains that the amount is outside a payment method's limit. The icon follows the group id:
     * 3, 5 and 4 each get their own image and any other id gets the credit image. The title
     * receives "mínimo" or "máximo", the method description and the amount.
     */
    protected void showValorMinimoDialog(boolean minimo, int valor) {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.dialog_valor_minimo, null);
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setView(dialogView);
        AlertDialog alert = dialog.create();
        ImageView imagem = (ImageView) dialogView.findViewById(R.id.iv_modal_valor_minimo);
        TextView titulo = (TextView) dialogView.findViewById(R.id.tv_modal_valor_minimo_titulo);
        Button alterarValor = (Button) dialogView.findViewById(R.id.bt_modal_valor_minimo_alterar_valor);
        Button mudarForma = (Button) dialogView.findViewById(R.id.bt_modal_valor_minimo_mudar_forma);
        if (formaPagamentoSelecionada.idGrupoFormaPagamento.intValue() == 3) {
            imagem.setImageResource(R.drawable.ico_compra_modal_boleto);
        } else if (formaPagamentoSelecionada.idGrupoFormaPagamento.intValue() == 5) {
            imagem.setImageResource(R.drawable.ico_compra_modal_transferencia);
        } else if (formaPagamentoSelecionada.idGrupoFormaPagamento.intValue() == 4) {
            imagem.setImageResource(R.drawable.ico_compra_modal_debito);
        } else {
            imagem.setImageResource(R.drawable.ico_compra_modal_credito);
        }
        String limite = "";
        if (minimo) {
            limite = "m\u00ednimo";
        } else {
            limite = "m\u00e1ximo";
        }
        titulo.setText(Html.fromHtml(getResources().getString(R.string.titulo_valor_minimo_maximo_forma_pagto, limite,
                formaPagamentoSelecionada.descricaoForma,
                NumberFormat.getCurrencyInstance(new Locale(getString(R.string.locale_idioma),
                        getString(R.string.locale_pais))).format((double) valor / (double) 100))));
        if (mudarForma != null) {
            mudarForma.setOnClickListener(v -> onAlertaFormaVoltar(alert, v));
        }
        if (alterarValor != null) {
            // On the first step there is no earlier value screen to return to, so the
            // change-amount button is hidden.
            if (currentIndex == 0) {
                alterarValor.setVisibility(View.GONE);
            }
            alterarValor.setOnClickListener(v -> onAlertaAlterarValor(alert, v));
        }
        alert.show();
    }

    /**
     * Informs the user about the transfer bank. Bank.CAIXA gets its own image and the extra title
     * line, while other banks get the generic transfer icon with that line hidden. The main title
     * embeds the bank's display name.
     */
    protected void showTransferenciaDialog() {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.dialog_transferencia, null);
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setView(dialogView);
        AlertDialog alert = dialog.create();
        ImageView imagem = (ImageView) dialogView.findViewById(R.id.iv_modal_tranferencia);
        TextView titulo_aux = (TextView) dialogView.findViewById(R.id.tv_modal_tranferencia_titulo_aux);
        if (bancoTransferencia == Bank.CAIXA) {
            imagem.setImageResource(R.drawable.img_caixa);
            titulo_aux.setVisibility(View.VISIBLE);
        } else {
            imagem.setImageResource(R.drawable.ico_compra_modal_transferencia);
            titulo_aux.setVisibility(View.GONE);
        }

        TextView titulo = (TextView) dialogView.findViewById(R.id.tv_modal_tranferencia_titulo);
        String nomeBanco = this.bancoTransferencia.getDisplayName();
        titulo.setText(Html.fromHtml(getString(R.string.dialog_transferencia, nomeBanco)));
        Button entendi = (Button) dialogView.findViewById(R.id.bt_modal_tranferencia_alterar_entendi);
        entendi.setOnClickListener(v -> alert.dismiss());
        alert.show();
    }

    /**
     * Shows a step coming in from the right. A forward jump is limited to one position: with
     * stepIndex 2, asking for 5 shows 3. Backward or same-position requests are used as given.
     */
    public void showStep(int index) {
        // Avança no máximo um passo por vez
        if (index - stepIndex > 0) {
            index = stepIndex + 1;
        }

        stepIndex = index;
        currentIndex = index;
        // Throws IndexOutOfBoundsException if the clamped index is past the end of steps, so
        // callers must add the step first.
        currentStepView = steps.get(index);
        currentStepView.slideInFromRight(larguraTela, animationDuration, new PulseAnimatorListener(this));
        if (index == 0 && (bilheteNaoNfc == false || compraRapida)) {
            registerBackButton.setVisibility(View.VISIBLE);
            registerBackButton.animate().alpha(1.0f).setDuration(animationDuration).setListener(null);
            registerBackButton.setClickable(true);
        } else {
            registerBackButton.setVisibility(View.VISIBLE);
            registerBackButton.animate().alpha(1.0f).setDuration(animationDuration).setListener(null);
            registerBackButton.setClickable(true);
        }
        // The back button was just made visible and clickable; onStepChanged runs last so it can
        // hide or fade it for steps where going back is not offered.
        onStepChanged(index);
    }

    /**
     * Shows a step coming in from the left with no forward limit; it is used for going back and
     * for jumping to a known position, and it also sets both position fields before calling
     * onStepChanged.
     */
    public void showStepAnimated(int index) {
        currentIndex = index;
        stepIndex = index;
        currentStepView = steps.get(index);
        currentStepView.slideInFromLeft(larguraTela, animationDuration, new ShimmerAnimatorListener(this));
        if (index == 0 && (bilheteNaoNfc == false || compraRapida)) {
            registerBackButton.setVisibility(View.VISIBLE);
            registerBackButton.animate().alpha(1.0f).setDuration(animationDuration).setListener(null);
            registerBackButton.setClickable(true);
        } else {
            registerBackButton.setVisibility(View.VISIBLE);
            registerBackButton.animate().alpha(1.0f).setDuration(animationDuration).setListener(null);
            registerBackButton.setClickable(true);
        }
        onStepChanged(index);
    }

    protected abstract void loadNumeroBilhete(Bundle args);

    protected abstract boolean validateValorRecarga();

    public abstract boolean validateBilhete();

    /**
     * The nearby points button sends the location-based request built in enviarAcao.
     */
    void onPontosProximosClick(View v) {
        enviarAcao();
    }

    /**
     * Lets the subclass show the transport-card list panel and then shows the current position
     * again.
     */
    void onBilheteSelecionarClick(View v) {
        showView(layoutSelBilheteCartoes);
        showStep(currentIndex);
    }

    /**
     * Leaves the card list: hides the confirm icon, restores the header and preview area with a
     * fade, re-enables the card picker icon, and then steps back one position through backHandler.
     */
    void onVerCartoesClick(View v) {
        ivConfirmaBilhete.setVisibility(View.GONE);
        ivConfirmaBilhete.setClickable(false);
        fakeActionBar.setVisibility(View.VISIBLE);
        layoutPreviewNext.setVisibility(View.VISIBLE);
        fakeActionBar.animate().alpha(1.0f).setDuration(animationDuration).setListener(null);
        layoutPreviewNext.animate().alpha(1.0f).setDuration(animationDuration).setListener(null);
        registerBackButton.setVisibility(View.VISIBLE);
        ivBilheteSelecionar.setVisibility(View.VISIBLE);
        ivBilheteSelecionar.animate().alpha(1.0f);
        ivBilheteSelecionar.setClickable(true);
        layoutSelBilheteAux.setVisibility(View.VISIBLE);
        layoutSelBilheteAux.setAlpha(1.0f);
        backHandler(btnSelCartoesVoltar);
    }

    /**
     * Handles a tap on the card-type grid. The position indexes the icon in cartoesNumeros (0 if
     * none) and the name in compra_sel_cartao_texto, so both arrays must have at least as many
     * entries as the grid has items.
     */
    void onCartaoItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Integer cartaoIconResId = 0;
        String[] texto = getResources().getStringArray(R.array.compra_sel_cartao_texto);
        cartaoIconResId = cartoesNumeros.getResourceId(position, 0);

        String nomeCartao = texto[position];
        ivBilheteSelecionar.setClickable(false);
        ivBilheteSelecionar.setVisibility(View.GONE);
        ivConfirmaBilhete.setImageResource(cartaoIconResId);
        ivConfirmaBilhete.setVisibility(View.VISIBLE);
        fakeActionBar.setVisibility(View.VISIBLE);
        layoutPreviewNext.setVisibility(View.VISIBLE);
        fakeActionBar.animate().alpha(1.0f).setDuration(animationDuration).setListener(null);
        layoutPreviewNext.animate().alpha(1.0f).setDuration(animationDuration).setListener(null);
        ivConfirmaBilhete.setOnClickListener(new DismissClickListener(this));

        // Each addStep call cuts the history after the current position, so these two calls leave
        // the card-number panel followed by the nickname panel at the end of steps.
        addStep(new ViewSlider(layoutSelBilhete, layoutSelBilheteAux));
        addStep(new ViewSlider(layoutApelido));

        // showStep limits the jump to one position past stepIndex, so 3 is only reached when
        // stepIndex is 2 or more.
        currentIndex = 3;
        showStep(currentIndex);
        tituloSelBilhete.setText(getString(R.string.frente_verso_cartao, getString(R.string.cartao), nomeCartao));
    }

    /**
     * produto must already be set, because its description is put into the value screen title
     * before the subclass shows it.
     */
    void onValorRecargaClick(View v) {
        tvValorBilheteTitulo.setText(getString(R.string.titulo_valor_recarga, produto.descricao));
        showValorRecarga(v);
    }

    void onBtnSimSalvarClick(View v) {
        toggleSalvarCartao(v);
    }

    void onBtnNaoSalvarClick(View v) {
        toggleSalvarCartao(v);
    }

    void onCpfClick(View v) {
        toggleCpfCnpj(v);
    }

    void onCnpjClick(View v) {
        toggleCpfCnpj(v);
    }

    /**
     * Switches the host's bottom bar to tab 0 and then to tab 2.
     */
    void onPagamentoSelecionado(View v) {
        compraActivity.bottomNavigationBar.selectTab(0);
        compraActivity.bottomNavigationBar.selectTab(2);
    }

    void onVoltarClick(View v) {
        getFragmentManager().popBackStack();
    }

    /**
     * Logs the analytics event and queues the number and nickname panels. Starting from the
     * saved-card list at 0, the first addStep gives [list, number] with position 1, the second
     * gives [list, number, nickname] with position 2, and then position 1, the number panel, is
     * shown.
     */
    void onOutroBilheteClick(View v) {
        firebaseAnalytics.logEvent(getString(R.string.fb_event_compra_outro_bilhete_click),
                app.buildAnalyticsParams());
        addStep(new ViewSlider(layoutSelBilhete, layoutSelBilheteAux));
        addStep(new ViewSlider(layoutApelido));

        currentIndex = 1;
        showStep(currentIndex);
    }

    /**
     * Back from a confirmed card type: hides the confirm icon, restores the picker icon, slides
     * the current panel out to the right and returns to the first step.
     */
    void onSelCartaoVoltarClick(View v) {
        ivConfirmaBilhete.setVisibility(View.GONE);
        ivConfirmaBilhete.setClickable(false);
        ivBilheteSelecionar.setVisibility(View.VISIBLE);
        ivBilheteSelecionar.animate().alpha(1.0f);
        ivBilheteSelecionar.setClickable(true);
        currentStepView.slideOutToRight(larguraTela, animationDuration);
        showStepAnimated(0);
    }

    void onBackClick(View v) {
        backHandler(registerBackButton);
    }

    /**
     * At the first step the keyboard is hidden and the fragment is popped off the back stack.
     * Otherwise the position goes back by one and the outgoing panel slides out. Both buttons are
     * locked until the show methods make them clickable again.
     */
    public void backHandler(View v) {
        if (currentIndex == 0) {
            hideKeyboard(getActivity());
            getFragmentManager().popBackStack();
        } else {
            currentIndex--;
            currentStepView.slideOutToRight(larguraTela, animationDuration);

            registerBackButton.setClickable(false);
            botaoProximo.setClickable(false);
            hideKeyboard(getActivity());
            // The outgoing slider is kept in a local before showStepAnimated replaces
            // currentStepView, so HideContainerAnimatorListener acts on the panel leaving the
            // screen.
            ViewSlider slider = currentStepView;
            slider.slideOutToRightWithListener(larguraTela, animationDuration, new HideContainerAnimatorListener(this, slider));
            showStepAnimated(currentIndex);
        }
    }

    /**
     * Dismisses the dialog, deletes the saved hour, date and hash of the last order, and shows the
     * status screen. The hash key is what onCreateView checks before calling consultarPedidoSalvo.
     * Any Throwable is only printed.
     */
    void onAckDialogOk(AlertDialog dialog, View v) {
        try {
            dialog.dismiss();
            app.getAppPreferences().removePreference("STATUS_ACK_COMPRA_HORA");
            app.getAppPreferences().removePreference("STATUS_ACK_COMPRA_DATA");
            app.getAppPreferences().removePreference("STATUS_ACK_COMPRA_HASH");
            showStatusCreditoDebito();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    void onAlertaFormaVoltar(AlertDialog alertDialog, View view) {
        alertDialog.dismiss();
        // Only for group id 5 and when the current panel is not the payment method screen is the
        // current panel hidden and the previous one shown; otherwise the dialog just closes.
        if ((formaPagamentoSelecionada.idGrupoFormaPagamento.intValue() == 5) &&
                currentStepView.getView().getId() != R.id.sel_forma_pagamento) {
            currentStepView.setVisibility2(View.GONE);
            currentIndex--;
            showStepAnimated(currentIndex);
        }
    }

    /**
     * Hides the current panel and goes back to the value screen: two positions for group id 5 away
     * from the payment method screen, one otherwise. From position 5 that shows 3 or 4.
     */
    void onAlertaAlterarValor(AlertDialog alertDialog, View view) {
        alertDialog.dismiss();
        steps.get(currentIndex).setVisibility2(View.GONE);
        if ((formaPagamentoSelecionada.idGrupoFormaPagamento.intValue() == 5) &&
                currentStepView.getView().getId() != R.id.sel_forma_pagamento) {
            currentIndex -= 2;
        } else {
            currentIndex--;
        }
        showStepAnimated(currentIndex);
    }

    /**
     * Adiciona um passo após o atual, descartando os passos seguintes.
     */
    public void addStep(ViewSlider step) {
        // Hides the current panel, moves currentIndex to the new slot and removes any entries
        // after it before appending. With [A,B,C] at 0 the result is [A,D] at 1. An empty list
        // just receives the step and keeps currentIndex unchanged.
        if (steps.size() != 0) {
            steps.get(currentIndex).setVisibility2(View.GONE);
            currentIndex++;
            while (steps.size() != currentIndex) {
                steps.remove(steps.size() - 1);
            }
        }
        steps.add(step);
    }

    protected abstract void carregarProdutos();

    /**
     * Builds an AcaoRequest with the flow id kept in FLUXO_ATENDIMENTO, the action code from
     * resources, process id 8 and the terminal code, and attaches the location.
     */
    protected void enviarAcao() {
        AcaoRequest acaoRequest = new AcaoRequest();
        acaoRequest.dados = new HashMap<>();
        acaoRequest.idResposta = Long.valueOf(0);
        acaoRequest.idFluxo = app.getAppPreferences().getIntPreference("FLUXO_ATENDIMENTO");
        acaoRequest.codigoAcao = getResources().getInteger(R.integer.pontos_proximos_id_acao);
        acaoRequest.idProcesso = 8L;
        acaoRequest.codigoTerminal = SecurityRPC.gTC();
        String localizacao = compraActivity.getLocationString();

        // getLocationString returns latitude and longitude joined by ";", so a bare ";" means both
        // are empty; then an error dialog is shown and no request is sent.
        if (localizacao.equals(";")) {
            new AlertDialog.Builder(getActivity())
                    .setTitle("Erro")
                    .setMessage(R.string.gps_error_message)
                    .setPositiveButton("OK", new NoOpDialogListener(this))
                    .create()
                    .show();
        } else {
            // The request goes to /atendimento/processo and PontosProximosCallback handles the
            // AcaoResponse.
            acaoRequest.dadosRequest = localizacao;
            app.getServiceClient().sendRequest(Periodicity.INFRA_ESTRUTURA, "/atendimento/processo",
                    acaoRequest, AcaoResponse.class, new PontosProximosCallback(this));
        }
    }

    /**
     * Shows only the CPF or only the CNPJ field, matching the radio button pressed, and sets that
     * field's hint; any other view changes nothing.
     */
    protected void toggleCpfCnpj(View v) {
        if (v.getId() == R.id.bt_cpf) {
            campoCnpj.setVisibility(View.GONE);
            campoCpf.setHint(getString(R.string.compra_hint_cpf));
            campoCpf.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.bt_cnpj) {
            campoCpf.setVisibility(View.GONE);
            campoCnpj.setHint(getString(R.string.compra_hint_cnpj));
            campoCnpj.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The not-save button stores "N" and any other view stores "S" in salvaCartao, with the two
     * check images swapped to match; validateStep's group 6 check reads this value.
     */
    protected void toggleSalvarCartao(View v) {
        if (v.getId() == R.id.bt_nao_salvar_cartao) {
            ivNaoSalvarCartao.setImageResource(R.drawable.chk_disable);
            ivSimSalvarCartao.setImageResource(R.drawable.chk_enable_off);
            requestCompra.dadosPortadorDTO.salvaCartao = "N";
        } else {
            ivNaoSalvarCartao.setImageResource(R.drawable.chk_disable_off);
            ivSimSalvarCartao.setImageResource(R.drawable.chk_enable);
            requestCompra.dadosPortadorDTO.salvaCartao = "S";
        }
    }

    /**
     * Sets up the screen for the step just shown: which progress dot is lit (0 for card choice and
     * nickname, 1 for value steps, 2 for payment method and card summary), which field gets focus,
     * and whether the next button appears.
     */
    public void onStepChanged(int position) {
        EditText focus = null;
        boolean showNext = false;
        ViewSlider step = steps.get(position);

        switch (step.getView().getId()) {
            case R.id.sel_bilhete_cadastrado: {
                updateProgressBar(0);
                // On the saved-card list as the first step there is nowhere to go back to, so the
                // back button is hidden, faded and made unclickable.
                if (position == 0) {
                    registerBackButton.setVisibility(View.GONE);
                    registerBackButton.animate().alpha(0.0f).setDuration(animationDuration).setListener(null);
                    registerBackButton.setClickable(false);
                }
                showNext = false;
                break;
            }

            case R.id.sel_bilhete: {
                tituloSelBilhete.setText(getString(R.string.sel_bilhete_titulo, this.app.getApplicationType().getDisplayName()));
                updateProgressBar(0);
                showNext = true;
                break;
            }
            case R.id.sel_bilhete_cartoes: {
                // On the card-type list both the back button and the fake header fade out; their
                // listeners act once the fade ends.
                registerBackButton.animate().alpha(0.0f).setDuration(animationDuration).setListener(new HideOverlayAnimatorListener(this));
                fakeActionBar.animate().alpha(0.0f).setDuration(animationDuration).setListener(new HideProgressAnimatorListener(this));
                showNext = false;
                break;
            }

            case R.id.info_apelido_bilhete: {
                updateProgressBar(0);
                focus = campoApelido;
                break;
            }

            case R.id.sel_carteira: {
                // The wallet screen as the first step keeps the back button visible and clickable.
                if (position == 0) {
                    registerBackButton.setVisibility(View.VISIBLE);
                    registerBackButton.animate().alpha(1.0f).setDuration(animationDuration).setListener(null);
                    registerBackButton.setClickable(true);
                }
                break;
            }

            case R.id.digite_valor_bilhete: {
                updateProgressBar(1);
                showNext = true;
                break;
            }
            case R.id.sel_valor_bilhete: {
                updateProgressBar(1);
                break;
            }
            case R.id.sel_valor_cota: {
                updateProgressBar(1);
                showNext = true;
                break;
            }
            case R.id.sel_forma_pagamento: {
                updateProgressBar(2);
                break;
            }
            case R.id.pagamento_transferencia: {
                focus = campoNomeTitular;
                break;
            }

            case R.id.form_dados_cartao: {
                focus = campoNumeroCartao;
                break;
            }
            case R.id.resumo_cartao: {
                updateProgressBar(2);
                showNext = true;
                break;
            }

            case R.id.form_codigo_cartao: {
                focus = campoCodigoCartao;
                break;
            }
            case R.id.resumo_boleto: {
                // The summary and status steps (boleto, credit/debit, transfer, web debit) fade
                // the back button away, each with its own listener run at the end of the fade.
                registerBackButton.animate().alpha(0.0f).setDuration(animationDuration).setListener(new HideBannerAnimatorListener(this));
                break;
            }

            case R.id.status_credito_debito: {
                registerBackButton.animate().alpha(0.0f).setDuration(animationDuration).setListener(new HideLayerAnimatorListener(this));
                break;
            }

            case R.id.resumo_transferencia: {
                registerBackButton.animate().alpha(0.0f).setDuration(animationDuration).setListener(new HideSpinnerAnimatorListener(this));
                break;
            }

            case R.id.pagamento_debito_web: {
                registerBackButton.animate().alpha(0.0f).setDuration(animationDuration).setListener(new HideViewAnimatorListener(this));
                break;
            }
        }

        // While the confirm icon of a chosen card type is on screen, back returns to the card-type
        // choice; in every other case it runs the normal backHandler.
        if (ivConfirmaBilhete.getVisibility() == View.VISIBLE && ivConfirmaBilhete.isShown()) {
            registerBackButton.setOnClickListener(this::onSelCartaoVoltarClick);
        } else {
            registerBackButton.setOnClickListener(this::onBackClick);
        }

        // A step with an input field gets focus and an implicit soft keyboard, and always shows
        // the next button; steps without a field hide the keyboard.
        if (focus != null) {
            focus.requestFocus();
            InputMethodManager input = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            input.showSoftInput(focus, InputMethodManager.SHOW_IMPLICIT);
            showNext = true;
        } else {
            hideKeyboard(getActivity());
        }

        // The next button is shown and enabled, or hidden and disabled, here; this also restores
        // the clickability that the security-code step and backHandler removed.
        if (showNext) {
            botaoProximo.setVisibility(View.VISIBLE);
            botaoProximo.animate().alpha(1.0f).setDuration(animationDuration).setListener(null);
            botaoProximo.setClickable(true);
        } else {
            botaoProximo.setVisibility(View.GONE);
            botaoProximo.animate().alpha(0.0f).setDuration(animationDuration).setListener(null);
            botaoProximo.setClickable(false);
        }
    }

    protected abstract void carregarCartoes();

    protected abstract void iniciarRecargaRapida();

    /**
     * Callback given to the payment request in submitPagamento; subclasses can override it to
     * handle the transaction result differently.
     */
    protected Callback<ResponseTransacaoLojaVirtualDTO> createTransacaoCallback() {
        return new PurchaseResultCallback(this);
    }

    public abstract void showValorRecarga(View v);

    /**
     * Consulta o pedido atual após o pagamento.
     */
    protected void consultarPedido() {
        // Queries the order just paid: cancels the pending timeout, copies hashPedido and
        // hashSessao from requestCompra so the query matches the submitted order, adds the
        // application id when known, and posts to /pedido/capturarPedido with AckCompraCallback.
        requestConsulta.codigoTerminal = new Long(SecurityRPC.gTC());
        consultaAtiva = false;
        handler.removeCallbacks(timeoutRunnable);
        requestConsulta.hashPedido = requestCompra.hashPedido;
        requestConsulta.hashSessao = requestCompra.hashSessao;

        if (app.getApplicationType() != null) {
            requestConsulta.idAplicacao = app.getApplicationType().getProductId();
        }

        app.getServiceClient().sendRequest(
                Periodicity.INFRA_ESTRUTURA,
                "/pedido/capturarPedido",
                requestConsulta,
                ResponseConsultaLojaVirtualDTO.class, new AckCompraCallback(this));
    }

    public void nextHandler(View v) {

        // The keyboard is hidden first so it does not cover an error dialog from validation.
        hideKeyboard(getActivity());

        if (!validateStep()) {
            return;
        }

        ViewSlider step = steps.get(currentIndex);

        // On the card-number step with no saved cards, carregarCartoes takes over instead of
        // advancing directly.
        if (R.id.sel_bilhete == (step.getView().getId())) {
            if (app.getUserInitData().listaCartoes.size() == 0) {
                carregarCartoes();
            } else {
                // On the last entry of steps there is nothing to move to, so the call ends here
                // without changing any state.
                if (stepIndex == steps.size() - 1) {
                    return;
                }

                currentIndex++;
                // The outgoing panel is restored and hidden before the next one slides in, so only
                // one panel is visible afterwards.
                currentStepView.restoreFromLeft(larguraTela, animationDuration);
                currentStepView.setVisibility2(View.GONE);
                showStep(currentIndex);
            }
        } else {
            if (stepIndex == steps.size() - 1) {
                return;
            }

            currentIndex++;
            currentStepView.restoreFromLeft(larguraTela, animationDuration);
            currentStepView.setVisibility2(View.GONE);
            showStep(currentIndex);
        }
    }

    /**
     * Queries the order whose hash submitPagamento saved under STATUS_ACK_COMPRA_HASH, using a new
     * request with the current session hash values and terminal code; PedidoPendenteCallback
     * handles the result.
     */
    public void consultarPedidoSalvo() {
        RequestConsultaLojaVirtualDTO consultaLojaVirtualDTO = new RequestConsultaLojaVirtualDTO();
        consultaLojaVirtualDTO.hashSessao = RechargeMobile.gh();
        consultaLojaVirtualDTO.hashValidacaoUsuario = RechargeMobile.ghVU();
        consultaLojaVirtualDTO.hashPedido = app.getAppPreferences().getStringPreference("STATUS_ACK_COMPRA_HASH");
        consultaLojaVirtualDTO.codigoTerminal = new Long(SecurityRPC.gTC());

        if (app.getApplicationType() != null) {
            consultaLojaVirtualDTO.idAplicacao = app.getApplicationType().getProductId();
        }

        app.getServiceClient().sendRequest(Periodicity.INFRA_ESTRUTURA,
                "/pedido/capturarPedido", consultaLojaVirtualDTO,
                ResponseConsultaLojaVirtualDTO.class, new PedidoPendenteCallback(this));
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflates the single layout holding every step panel; all panel and widget fields are
        // bound below, so other methods depend on this running first.
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_comprar, container, false);

        app = (RecargaNFCApplication) getActivity().getApplication();
        handler = new Handler();

        compraActivity = (NfcBaseActivity) getActivity();
        firebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
        // The host's own action bar is hidden because the layout draws a fake one.
        compraActivity.getSupportActionBar().hide();
        // Tab 1 is shown as selected without running its tab listener again.
        compraActivity.bottomNavigationBar.selectTab(1, false);

        layoutSair = (LinearLayout) rootView.findViewById(R.id.btn_sair);
        layoutSair.setOnClickListener(new LogoutClickListener(this));

        tvIdTerminal = (TextView) getActivity().findViewById(R.id.tv_home_IdTerminal);

        steps = new ArrayList<>();

        // larguraTela is the screen width minus 50 dp converted to pixels; for a 1080 px screen
        // where dpToPx(50) is 150, it is 930. It sets slide distances and grid column widths.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        larguraTela = size.x - AppConfig.getInstance().dpToPx(50);
        alturaTela = size.y;

        //Botao de próximo
        botaoProximo = (Button) rootView.findViewById(R.id.register_next_bt);

        //Botao de anterior
        registerBackButton = (Button) rootView.findViewById(R.id.register_back_bt);

        layoutPreviewNext = (RelativeLayout) rootView.findViewById(R.id.rl_preview_next);

        //Progress bar container
        progressContainer = (LinearLayout) rootView.findViewById(R.id.progressbar_container);
        rootLayout = (RelativeLayout) rootView.findViewById(R.id.rootLayout);
        fakeActionBar = (LinearLayout) rootView.findViewById(R.id.fake_action_bar);
        scrollRegistro = (ScrollView) rootView.findViewById(R.id.register_scroll);

        //Definindo onClickListener para os botões
        registerBackButton.setOnClickListener(new BackClickListener(this));

        botaoProximo.setOnClickListener(new NextClickListener(this));

        //Texto resumo
        tvResumoPagamentoStatus = (TextView) rootView.findViewById(R.id.tv_resumo_pagamento_status);
        tvResumoPagamentoBilhete = (TextView) rootView.findViewById(R.id.tv_resumo_pagamento_bilhete_unico);
        tvResumoPagamentoForma = (TextView) rootView.findViewById(R.id.tv_resumo_pagamento_forma_pagamento);
        tvResumoPagamentoValorRecarga = (TextView) rootView.findViewById(R.id.tv_resumo_pagamento_valor_recarga);
        tvResumoPagamentoTaxa = (TextView) rootView.findViewById(R.id.tv_resumo_pagamento_taxa_conveniencia);
        tvResumoPagamentoValorTotal = (TextView) rootView.findViewById(R.id.tv_resumo_pagamento_valor_total);

        layoutResumoSms = (RelativeLayout) rootView.findViewById(R.id.rl_resumo_sms);
        tvResumoSmsCartaoNumero = (TextView) rootView.findViewById(R.id.tv_resumo_cartao_numero_sms);
        ivResumoSmsBandeira = (ImageView) rootView.findViewById(R.id.iv_resumo_cartao_bandeira_sms);
        tvResumoSmsPedido = (TextView) rootView.findViewById(R.id.tv_resumo_pagamento_pedido_sms);
        tvResumoPagamentoMsgSms = (TextView) rootView.findViewById(R.id.tv_resumo_pagamento_msg_enviamos_sms);
        tvResumoSmsBilhete = (TextView) rootView.findViewById(R.id.tv_resumo_pagamento_bilhete_unico_sms);
        tvResumoSmsForma = (TextView) rootView.findViewById(R.id.tv_resumo_pagamento_forma_pagamento_sms);
        tvResumoSmsValorRecarga = (TextView) rootView.findViewById(R.id.tv_resumo_pagamento_valor_recarga_sms);
        tvResumoSmsTaxa = (TextView) rootView.findViewById(R.id.tv_resumo_pagamento_taxa_conveniencia_sms);
        tvResumoSmsValorTotal = (TextView) rootView.findViewById(R.id.tv_resumo_pagamento_valor_total_sms);

        layoutStatusCreditoDebito = (LinearLayout) rootView.findViewById(R.id.status_credito_debito);
        tvStatusCreditoPedido = (TextView) rootView.findViewById(R.id.tv_status_credito_debito_pedido);
        ivStatusCreditoDebito = (ImageView) rootView.findViewById(R.id.iv_status_credito_debito);
        tvStatusCreditoInfo = (TextView) rootView.findViewById(R.id.tv_status_credito_debito_info);
        ivStatusDispositivos = (ImageView) rootView.findViewById(R.id.iv_status_pedido_dispositivos);
        btnStatusEncontrarPontos = (Button) rootView.findViewById(R.id.bt_status_credito_debito_encontrar_pontos);
        btnStatusEncontrarPontos.setOnClickListener(this::onPontosProximosClick);

        layoutPontosProximos = (LinearLayout) rootView.findViewById(R.id.ll_pontos_proximos);
        layoutPontosProximosLocais = (LinearLayout) rootView.findViewById(R.id.ll_pontos_proximos_container_locais);
        tvPontosAviso = (TextView) rootView.findViewById(R.id.tv_pontos_proximos_aviso);

        campoNumeroBilhete = (EditText) rootView.findViewById(R.id.numero_bilhete);
        layoutSelBilhete = (LinearLayout) rootView.findViewById(R.id.sel_bilhete);
        ivBilheteSelecionar = (ImageView) rootView.findViewById(R.id.bt_numero_bilhete_sel_bilhete);
        ivConfirmaBilhete = (ImageView) rootView.findViewById(R.id.sel_bilhete_aux_confirm);
        layoutSelBilheteCartoes = (LinearLayout) rootView.findViewById(R.id.sel_bilhete_cartoes);
        tituloSelBilhete = (TextView) rootView.findViewById(R.id.sel_bilhete_titulo);
        layoutSelBilheteAux = (RelativeLayout) rootView.findViewById(R.id.sel_bilhete_aux);
        ivBilheteSelecionar.setOnClickListener(this::onBilheteSelecionarClick);

        layoutSelBilheteCadastrado = (LinearLayout) rootView.findViewById(R.id.sel_bilhete_cadastrado);
        tituloBilheteCadastrado = (TextView) rootView.findViewById(R.id.sel_bilhete_cadastrado_titulo);
        btnBilheteCadastradoOutro = (Button) rootView.findViewById(R.id.bt_bilhete_cadastrado_outro);
        layoutBilheteCadastrado = (LinearLayout) rootView.findViewById(R.id.ll_bilhete_cadastrado);
        tituloBilheteCadastrado.setText(getString(R.string.sel_bilhete_cadastrado_titulo,
                app.getApplicationType().getDisplayName()));
        gridCartoes = (GridView) rootView.findViewById(R.id.gv_sel_cartoes);
        layoutSelCartoes = (LinearLayout) rootView.findViewById(R.id.sel_bilhete_cartoes);
        tituloSelCartoes = (TextView) rootView.findViewById(R.id.sel_bilhete_cartoes_titulo);
        cartoesIcones = getResources().obtainTypedArray(R.array.compra_sel_cartao);
        cartoesNumeros = getResources().obtainTypedArray(R.array.compra_sel_cartao_numero);
        btnSelCartoesVoltar = (Button) rootView.findViewById(R.id.bt_sel_cartoes_voltar);
        tituloSelCartoes.setText(getString(R.string.sel_bilhete_cartoes_titulo, app.getApplicationType().getDisplayName()));
        btnSelCartoesVoltar.setOnClickListener(this::onVerCartoesClick);
        gridCartoes.setOnItemClickListener(this::onCartaoItemSelected);

        layoutApelido = (LinearLayout) rootView.findViewById(R.id.info_apelido_bilhete);
        tituloApelido = (TextView) rootView.findViewById(R.id.tv_info_apelido_bilhete_titulo);
        campoApelido = (EditText) rootView.findViewById(R.id.et_info_apelido_bilhete_apelido);
        tituloApelido.setText(getString(R.string.tv_info_apelido_bilhete_titulo, app.getApplicationType().getDisplayName()));
        layoutSelCarteira = (LinearLayout) rootView.findViewById(R.id.sel_carteira);
        gridCarteira = (GridView) rootView.findViewById(R.id.gv_sel_carteira);
        configureGrid(gridCarteira);
        layoutSelPeriodo = (LinearLayout) rootView.findViewById(R.id.sel_periodo);
        gridPeriodo = (GridView) rootView.findViewById(R.id.gv_sel_periodo);
        configureGrid(gridPeriodo);

        gridValorRecarga = (GridView) rootView.findViewById(R.id.gv_valor_recarga);
        btnValorRecarga = (Button) rootView.findViewById(R.id.bt_valor_recarga);
        layoutSelValorBilhete = (LinearLayout) rootView.findViewById(R.id.sel_valor_bilhete);
        btnValorRecarga.setOnClickListener(this::onValorRecargaClick);

        layoutDigiteValor = (LinearLayout) rootView.findViewById(R.id.digite_valor_bilhete);
        campoValorRecarga = (EditText) rootView.findViewById(R.id.valor_recarga);
        tvValorBilheteTitulo = (TextView) rootView.findViewById(R.id.tv_valor_bilhete_titulo);
        tvMaxMinValor = (TextView) rootView.findViewById(R.id.tv_max_min_valor_recarga);
        tvMsgValor = (TextView) rootView.findViewById(R.id.tv_msg_valor_recarga);
        layoutDigiteValorAux = (LinearLayout) rootView.findViewById(R.id.aux_msg_digitar_valor);
        // The value field formats itself as currency while the user types.
        campoValorRecarga.addTextChangedListener(new CurrencyTextWatcher(this));
        layoutSelUtilizacao = (LinearLayout) rootView.findViewById(R.id.sel_utilizacao);
        gridUtilizacao = (GridView) rootView.findViewById(R.id.gv_sel_utilizacao);
        tvSelUtilizacaoTitulo = (TextView) rootView.findViewById(R.id.tv_sel_utilizacao_titulo);
        tvComoFuncionaTitulo = (TextView) rootView.findViewById(R.id.tv_msg_como_funciona_titulo);
        tvComoFunciona = (TextView) rootView.findViewById(R.id.tv_msg_como_funciona);
        configureGrid(gridUtilizacao);
        layoutSelValorCota = (LinearLayout) rootView.findViewById(R.id.sel_valor_cota);
        tvValorCotaTitulo = (TextView) rootView.findViewById(R.id.tv_valor_cota_titulo);
        btnDecrementCota = (Button) rootView.findViewById(R.id.bt_decrement_valor_cota);
        btnIncrementCota = (Button) rootView.findViewById(R.id.bt_increment_valor_cota);
        tvQtdCota = (TextView) rootView.findViewById(R.id.tvQtdCota);
        valorCota = (TextView) rootView.findViewById(R.id.vl_cota);
        tvComoFuncionaTituloCotas = (TextView) rootView.findViewById(R.id.tv_msg_como_funciona_titulo_cotas);
        tvComoFuncionaCotas = (TextView) rootView.findViewById(R.id.tv_msg_como_funciona_cotas);
        btnIncrementCota.setOnClickListener(new SubmitClickListener(this));
        btnDecrementCota.setOnClickListener(new ConfirmClickListener(this));
        // The date and currency formats are created here, before any step can submit, because
        // validateStep and submitPagamento depend on them.
        formatHoraDataCompleta = new SimpleDateFormat("HHmmssddMMyyyy", Locale.getDefault());
        formatDataCurta = new SimpleDateFormat("dd/MM/yy", Locale.getDefault());
        formatHora = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        formatHoraSegundos = new SimpleDateFormat("kkmmss", Locale.getDefault());
        formatMoeda = new DecimalFormat("R$ ##,###,###,##0.00", new DecimalFormatSymbols(new Locale(
                "pt", "BR")));
        formatMoeda.setMinimumFractionDigits(2);
        formatMoeda.setParseBigDecimal(true);
        formatMesAnoCurto = new SimpleDateFormat("MM/yy", Locale.getDefault());
        // Non-lenient parsing makes the card expiry check reject impossible months instead of
        // normalising them.
        formatMesAnoCurto.setLenient(false);
        formatMesAno = new SimpleDateFormat("MM/yyyy", Locale.getDefault());

        layoutSelFormaPagamento = (LinearLayout) rootView.findViewById(R.id.sel_forma_pagamento);
        gridFormaPagamento = (GridView) rootView.findViewById(R.id.gv_forma_pagamento);
        configureGrid(gridFormaPagamento);
        layoutSelCartaoCadastrado = (LinearLayout) rootView.findViewById(R.id.sel_cartao_cadastrado);
        tituloCartaoCadastrado = (TextView) rootView.findViewById(R.id.tv_cartao_cadastrado_titulo);
        layoutCartaoCreditoCadastrado = (LinearLayout) rootView.findViewById(R.id.ll_cartao_credito_cadastrado);

        layoutSelBanco = (LinearLayout) rootView.findViewById(R.id.sel_banco);
        gridBancos = (GridView) rootView.findViewById(R.id.gv_sel_banco);
        configureGrid(gridBancos);
        // Transferencia
        layoutPagamentoTransferencia = (LinearLayout) rootView.findViewById(R.id.pagamento_transferencia);
        tituloTransferencia = (TextView) rootView.findViewById(R.id.tv_pagamento_transferencia_titulo);
        campoNomeTitular = (EditText) rootView.findViewById(R.id.et_pagamento_transferencia_nome_titular);
        campoCpf = (EditText) rootView.findViewById(R.id.et_pagamento_transferencia_cpf);
        campoCpf.addTextChangedListener(new CpfTextWatcher(campoCpf));
        campoCnpj = (EditText) rootView.findViewById(R.id.et_pagamento_transferencia_cnpj);
        campoCnpj.addTextChangedListener(MaskUtils.createMaskWatcher(campoCnpj));
        radioCpf = (RadioButton) rootView.findViewById(R.id.bt_cpf);
        radioCnpj = (RadioButton) rootView.findViewById(R.id.bt_cnpj);
        radioGroupCpfCnpj = (RadioGroup) rootView.findViewById(R.id.radio_group_cpf_cnpj);
        campoAgencia = (EditText) rootView.findViewById(R.id.et_pagamento_transferencia_agencia);
        campoConta = (EditText) rootView.findViewById(R.id.et_pagamento_transferencia_conta);
        layoutSelBandeira = (LinearLayout) rootView.findViewById(R.id.sel_bandeira_cartao);
        gridBandeiras = (GridView) rootView.findViewById(R.id.gv_bandeira_cartao);
        tituloBandeira = (TextView) rootView.findViewById(R.id.titulo_selecao_bandeira_cartao);
        configureGrid(gridBandeiras);
        layoutDadosCartao = (RelativeLayout) rootView.findViewById(R.id.form_dados_cartao);
        layoutSalvarCartao = (LinearLayout) rootView.findViewById(R.id.lay_salvar_cartao);
        tvTituloSalvarCartao = (TextView) rootView.findViewById(R.id.tv_titulo_salvar_cartao);
        tituloFormCartao = (TextView) rootView.findViewById(R.id.tv_form_titulo);
        campoNomeCartao = (EditText) rootView.findViewById(R.id.et_nome_cartao);
        campoNumeroCartao = (EditText) rootView.findViewById(R.id.et_numero_cartao);
        campoNumeroCartao.addTextChangedListener(new CardNumberWatcher());
        campoDataValidade = (EditText) rootView.findViewById(R.id.et_dt_validade_cartao);
        campoDataValidade.addTextChangedListener(new DateMaskWatcher(campoDataValidade));

        layoutSimSalvarCartao = (RelativeLayout) rootView.findViewById(R.id.bt_sim_salvar_cartao);
        layoutNaoSalvarCartao = (RelativeLayout) rootView.findViewById(R.id.bt_nao_salvar_cartao);
        layoutSimSalvarCartao.setOnClickListener(this::onBtnSimSalvarClick);
        layoutNaoSalvarCartao.setOnClickListener(this::onBtnNaoSalvarClick);
        radioCpf.setOnClickListener(this::onCpfClick);
        radioCnpj.setOnClickListener(this::onCnpjClick);

        ivNaoSalvarCartao = (ImageView) rootView.findViewById(R.id.iv_nao_salvar_cartao);
        ivSimSalvarCartao = (ImageView) rootView.findViewById(R.id.iv_sim_salvar_cartao);

        layoutResumoCartao = (RelativeLayout) rootView.findViewById(R.id.resumo_cartao);
        tvResumoCartaoTituloNumero = (TextView) rootView.findViewById(R.id.tv_resumo_cartao_titulo_numero);
        tvResumoCartaoNumero = (TextView) rootView.findViewById(R.id.tv_resumo_cartao_numero);
        ivResumoCartaoBandeira = (ImageView) rootView.findViewById(R.id.iv_resumo_cartao_bandeira);
        tvResumoCartaoValorTotal = (TextView) rootView.findViewById(R.id.tv_resumo_cartao_valor_total);
        tvResumoCartaoBilhete = (TextView) rootView.findViewById(R.id.tv_resumo_cartao_bilhete_unico);
        tvResumoCartaoTituloBilhete = (TextView) rootView.findViewById(R.id.tv_resumo_cartao_titulo_bilhete_unico);
        tvResumoCartaoTipoRecarga = (TextView) rootView.findViewById(R.id.tv_resumo_cartao_tipo_recarga);
        tvResumoCartaoValorRecarga = (TextView) rootView.findViewById(R.id.tv_resumo_cartao_valor_recarga);
        tvResumoCartaoTaxa = (TextView) rootView.findViewById(R.id.tv_resumo_cartao_taxa_conveniencia);
        tvResumoCartaoTituloBilhete.setText(getString(R.string.tv_resumo_cartao_titulo, getString(R.string.cartao)));

        layoutResumoBoleto = (RelativeLayout) rootView.findViewById(R.id.resumo_boleto);
        tvTituloResumoBoleto = (TextView) rootView.findViewById(R.id.tv_titulo_resumo_boleto);
        tvResumoBoletoInfo = (TextView) rootView.findViewById(R.id.tv_titulo_resumo_info);
        tvResumoBoletoNumero = (TextView) rootView.findViewById(R.id.tv_resumo_boleto_numero);
        tvResumoBoletoEmail = (TextView) rootView.findViewById(R.id.tv_resumo_boleto_info_email);
        btnResumoBoletoCopiar = (Button) rootView.findViewById(R.id.bt_resumo_boleto_copiar);
        tvResumoBoletoValorTotal = (TextView) rootView.findViewById(R.id.tv_resumo_boleto_valor_total);
        tvResumoBoletoBilhete = (TextView) rootView.findViewById(R.id.tv_resumo_boleto_bilhete_unico);
        tvResumoBoletoTituloBilhete = (TextView) rootView.findViewById(R.id.tv_resumo_boleto_titulo_bilhete_unico);
        tvResumoBoletoTipoRecarga = (TextView) rootView.findViewById(R.id.tv_resumo_boleto_tipo_recarga);
        tvResumoBoletoValorRecarga = (TextView) rootView.findViewById(R.id.tv_resumo_boleto_valor_recarga);
        tvResumoBoletoTaxa = (TextView) rootView.findViewById(R.id.tv_resumo_boleto_taxa_conveniencia);
        tvResumoBoletoTituloBilhete.setText(getString(R.string.tv_resumo_cartao_titulo, getString(R.string.cartao)));

        layoutResumoTransferencia = (RelativeLayout) rootView.findViewById(R.id.resumo_transferencia);
        tvResumoTransfPedido = (TextView) rootView.findViewById(R.id.tv_titulo_resumo_transferencia_pedido);
        tvResumoTransfInfo = (TextView) rootView.findViewById(R.id.tv_resumo_transferencia_info);
        tvResumoTransfBanco = (TextView) rootView.findViewById(R.id.tv_resumo_transferencia_banco);
        ivResumoTransfLogo = (ImageView) rootView.findViewById(R.id.iv_resumo_transferencia_logo_banco);
        tvResumoTransfAgencia = (TextView) rootView.findViewById(R.id.tv_resumo_transferencia_agencia);
        tvResumoTransfConta = (TextView) rootView.findViewById(R.id.tv_resumo_transferencia_conta);
        tvResumoTransfValor = (TextView) rootView.findViewById(R.id.tv_resumo_transferencia_valor);
        tvResumoTransfStatus = (TextView) rootView.findViewById(R.id.tv_resumo_transferencia_status);
        tvResumoTransfValorTotal = (TextView) rootView.findViewById(R.id.tv_resumo_transferencia_valor_total);
        tvResumoTransfBilhete = (TextView) rootView.findViewById(R.id.tv_resumo_transferencia_bilhete_unico);
        tvResumoTransfTipoRecarga = (TextView) rootView.findViewById(R.id.tv_resumo_transferencia_tipo_recarga);
        tvResumoTransfValorRecarga = (TextView) rootView.findViewById(R.id.tv_resumo_transferencia_valor_recarga);
        tvResumoTransfTaxa = (TextView) rootView.findViewById(R.id.tv_resumo_transferencia_taxa_conveniencia);
        tvResumoTransfTituloBilhete = (TextView) rootView.findViewById(R.id.tv_resumo_transferencia_titulo_bilhete_unico);
        layoutResumoTransfCodigo = (LinearLayout) rootView.findViewById(R.id.ll_resumo_transferencia_codigo_op);
        btnResumoTransfCaixa = (Button) rootView.findViewById(R.id.bt_resumo_transferencia_caixa_pedidos);
        btnResumoTransfCaixa.setOnClickListener(this::onPagamentoSelecionado);
        tvResumoTransfTituloBilhete.setText(getString(R.string.tv_resumo_cartao_titulo, getString(R.string.cartao)));

        layoutCodigoCartao = (RelativeLayout) rootView.findViewById(R.id.form_codigo_cartao);
        tvTituloFormCodigo = (TextView) rootView.findViewById(R.id.tv_titulo_form_codigo_cartao);
        ivCodigoCartao = (ImageView) rootView.findViewById(R.id.iv_codigo_cartao);
        campoCodigoCartao = (EditText) rootView.findViewById(R.id.et_codigo_cartao);
        // The security code is masked like a password as it is typed.
        campoCodigoCartao.setTransformationMethod(new PasswordTransformationMethod());

        layoutStatusAck = (LinearLayout) rootView.findViewById(R.id.status_ack);
        ivStatusAck = (ImageView) rootView.findViewById(R.id.iv_status_ack);
        tvStatusAck = (TextView) rootView.findViewById(R.id.tv_status_ack);
        btnStatusAck = (Button) rootView.findViewById(R.id.bt_status_ack);
        btnStatusAck.setOnClickListener(this::onVoltarClick);

        layoutPagamentoDebitoWeb = (LinearLayout) rootView.findViewById(R.id.pagamento_debito_web);
        webViewPagamento = (WebView) rootView.findViewById(R.id.wv_pagamento_debito_web);

        btnBilheteCadastradoOutro.setOnClickListener(this::onOutroBilheteClick);

        // passoAtual starts at -1, so this lights the first progress dot.
        updateProgressBar(0);

        stepLayouts = new ArrayList<>();

        // The net result is bilheteNaoNfc = !IS_BILHETE_BY_NFC, defaulting to true when there are
        // no arguments or the key is absent or false.
        bilheteNaoNfc = true;

        if (getArguments() != null) {
            if (getArguments().getBoolean("IS_BILHETE_BY_NFC")) {
                bilheteNaoNfc = !getArguments().getBoolean("IS_BILHETE_BY_NFC");
            }
        }

        String gpslocation = compraActivity.getLocationString();

        // Without a location no step is added; the error dialog's ResetDialogClickListener handles
        // what follows.
        if (gpslocation.equals(";")) {
            new AlertDialog.Builder(getActivity())
                    .setTitle("Erro")
                    .setMessage(R.string.gps_error_message)
                    .setPositiveButton("OK", new ResetDialogClickListener(this))
                    .create()
                    .show();
        } else {
            // Start order: a non-empty SMS token captures that order; otherwise a saved order hash
            // is re-queried; otherwise a quick recharge starts; otherwise the normal card
            // selection flow begins. Only the first matching case runs.
            if (getArguments() != null && getArguments().getString("tokenSms") != null && !getArguments().getString("tokenSms").equals("")) {
                capturarPedidoToken(getArguments().getString("tokenSms"));
            } else if (!app.getAppPreferences().getStringPreference("STATUS_ACK_COMPRA_HASH").equals("")) {
                consultarPedidoSalvo();
            } else if (getArguments() != null && getArguments().getBoolean("IS_RECARGA_RAPIDA")) {
                iniciarRecargaRapida();
                compraRapida = true;
            } else {
                if (getArguments() != null && getArguments().containsKey("NUMERO_BILHETE")) {
                    loadNumeroBilhete(getArguments());
                }

                // requestCompra is dereferenced here, so it must already be assigned when a card
                // number is preselected; the arguments must also be non-null because TIPO_BILHETE
                // is read without a check.
                if (!numeroCartaoSelecionado.equals("") && !numeroCartaoSelecionado.equals("0")) {
                    requestCompra.idTipoCartao = getArguments().getInt("TIPO_BILHETE");
                    carregarCartoes();
                    if (app.getUserInitData().listaCartoes.size() > 0) {
                        // Every saved card with the same number and a non-empty nickname
                        // overwrites apelidoCartao, so the last such card in the list wins.
                        for (CartaoTransporteDTO cartaoTransporte : app.getUserInitData().listaCartoes) {
                            if (cartaoTransporte.numeroCartao.equals(numeroCartaoSelecionado)) {
                                if (!(cartaoTransporte.apelido == null || cartaoTransporte.apelido.equals(""))) {
                                    requestCompra.apelidoCartao = cartaoTransporte.apelido;
                                }
                            }
                        }

                        // With no nickname found, the default nickname string is used and
                        // apelidoPadrao records that.
                        if (requestCompra.apelidoCartao == null || requestCompra.apelidoCartao.equals("")) {
                            requestCompra.apelidoCartao = getString(R.string.apelido_bilhete_default);
                            apelidoPadrao = true;
                        }
                    } else {
                        apelidoPadrao = true;
                        requestCompra.apelidoCartao = getString(R.string.apelido_bilhete_default);
                    }
                } else {
                    // With no preselected card and no saved cards, the default nickname is set in
                    // advance and the number entry panel becomes the first step.
                    if (app.getUserInitData().listaCartoes.size() == 0) {
                        apelidoPadrao = true;
                        requestCompra.apelidoCartao = getString(R.string.apelido_bilhete_default);
                    }

                    //Se tiver cartões carregados, exibe a lista de cartões
                    if (app.getUserInitData() != null && app.getUserInitData().listaCartoes.size() > 0) {
                        // Saved cards exist, so the saved-card list is the first step; with the
                        // empty steps list, addStep leaves currentIndex at 0 and position 0 is
                        // shown.
                        showView(layoutSelBilheteCadastrado);
                        addStep(new ViewSlider(layoutSelBilheteCadastrado));
                        showStep(currentIndex);
                    }
                    //Se não, exibe a tela de adicionar número do cartão e apelido
                    else {
                        addStep(new ViewSlider(layoutSelBilhete, layoutSelBilheteAux));
                        showStep(currentIndex);
                    }
                }
            }
        }
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the removal in onStop so the keyboard layout listener is attached only while
        // the fragment is started.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        if (ocultarCabecalho) {
            tvIdTerminal.setVisibility(View.GONE);
            compraActivity.bottomNavigationBar.setVisibility(View.GONE);

            // currentStepView must already be set when ocultarCabecalho is true, because
            // getSecondaryView is called on it.
            if (currentStepView.getSecondaryView() != null) {
                currentStepView.getSecondaryView().setVisibility(View.GONE);
            }
        }
    }

    @Override
    @SuppressLint("NewApi")
    public void onStop() {
        super.onStop();
        // The bottom bar and terminal id are restored on every stop, undoing what onStart may have
        // hidden.
        compraActivity.bottomNavigationBar.setVisibility(View.VISIBLE);
        tvIdTerminal.setVisibility(View.VISIBLE);

        // removeOnGlobalLayoutListener exists only from API 16, so earlier versions use the older
        // removeGlobalOnLayoutListener name.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        } else {
            rootView.getViewTreeObserver().removeGlobalOnLayoutListener(globalLayoutListener);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both typed arrays are released with the view; onCreateView obtains them again if the
        // view is recreated.
        cartoesIcones.recycle();
        cartoesNumeros.recycle();
    }

    /**
     * Captura o pedido a partir do token recebido por SMS.
     *
     * @param token Token para a captura do pedido recebida por SMS.
     */
    protected void capturarPedidoToken(String token) {
        // Sends requestAck to /pedido/capturarPedido with AckLojaVirtualCallback after cancelling
        // the pending timeout and setting the terminal code.
        requestAck.codigoTerminal = new Long(SecurityRPC.gTC());
        handler.removeCallbacks(timeoutRunnable);
        // The answer tells the BU card's credit apart by how the card was given, as after a payment.
        requestCompra.cartaoDigitado = this.bilheteNaoNfc ? "S" : "N";

        if (token != null) {
            requestAck.token = token;
        }

        app.getServiceClient().sendRequest(Periodicity.INFRA_ESTRUTURA,
                "/pedido/capturarPedido", requestAck, ResponseAckLojaVirtualDTO.class, new AckLojaVirtualCallback(this));
    }

    protected boolean precisaCpf() {
        // Only non-BU applications can require a CPF. When semCpf is 1 the CPF dialog opens and
        // true is returned, so callers skip submitPagamento.
        if (!app.getApplicationType().equals(ProductType.BU)) {
            if (consultaProduto.semCpf.intValue() == 1) {
                showCpfDialogEmpty();
                return true;
            }
        }
        return false;
    }

    /**
     * Alternates spans by index: even positions get 2 and odd ones 3, so indexes 0, 1, 4 give 2,
     * 3, 2; a negative odd index also gives 3.
     */
    protected int getGridSpan(int index) {
        if (index % 2 == 0) {
            return 2;
        } else {
            return 3;
        }
    }

    /**
     * Searches from the end so the latest entry using the given view id wins. It hides the step at
     * stepIndex and shows the match from the left. No match leaves the screen unchanged.
     */
    public void goToStepById(View v) {
        for (int i = steps.size() - 1; i >= 0; i--) {
            if (steps.get(i).getView().getId() == v.getId()) {
                steps.get(stepIndex).setVisibility2(View.GONE);
                stepIndex = i;
                showStepAnimated(i);
                return;
            }
        }
    }

    /**
     * When no view has focus, a new View is created so there is always an object to ask for a
     * window token before hiding the keyboard.
     */
    public void hideKeyboard(Activity activity) {
        InputMethodManager inputManager = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        View currentFocusedView = activity.getCurrentFocus();
        if (currentFocusedView == null) {
            currentFocusedView = new View(activity);
        }
        inputManager.hideSoftInputFromWindow(currentFocusedView.getWindowToken(), 0);
    }

    public abstract void onPagamentoClick(View v);

    public abstract void showView(View view);

    protected void updateProgressBar(int passo) {
        // Valid dots run from -1 (all dimmed) to childCount-1; anything outside is ignored without
        // changing passoAtual.
        if (passo < -1 || passo >= progressContainer.getChildCount()) {
            return;
        }

        View filho;

        // Moving forward lights every dot up to passo and dims the rest to 0.5. With 3 dots, going
        // from 0 to 2 lights all three.
        if (passo > passoAtual) {
            for (int i = 0; i < progressContainer.getChildCount(); i++) {
                filho = progressContainer.getChildAt(i);

                if (i == passo) {
                    filho.animate().alpha(1.0f).setDuration(animationDuration).setListener(null);
                } else if (i < passo) {
                    filho.animate().alpha(1.0f).setDuration(animationDuration).setListener(null);
                } else {
                    filho.animate().alpha(0.5f).setDuration(animationDuration).setListener(null);
                }
            }
            passoAtual = passo;
        }

        // Moving back gives the same picture; going from 2 to 1 dims only the third dot. An equal
        // passo leaves the dots as they are.
        if (passo < passoAtual) {
            for (int i = progressContainer.getChildCount() - 1; i >= 0; i--) {
                filho = progressContainer.getChildAt(i);

                if (i == passo) {
                    filho.animate().alpha(1.0f).setDuration(animationDuration).setListener(null);
                } else if (i > passo) {
                    filho.animate().alpha(0.5f).setDuration(animationDuration).setListener(null);
                } else {
                    filho.animate().alpha(1.0f).setDuration(animationDuration).setListener(null);
                }
            }
            passoAtual = passo;
        }
    }

    protected void submitPagamento() {
        // Bank ids 1 to 5 store the matching Bank constant's display name in the application
        // object; a null or other id leaves it unchanged.
        if (requestCompra.idBanco != null) {
            switch (requestCompra.idBanco) {
                case 1:
                    app.setBank(Bank.BANCOBRASIL.getDisplayName());
                    break;
                case 2:
                    app.setBank(Bank.CAIXA.getDisplayName());
                    break;
                case 3:
                    app.setBank(Bank.BRADESCO.getDisplayName());
                    break;
                case 4:
                    app.setBank(Bank.ITAU.getDisplayName());
                    break;
                case 5:
                    app.setBank(Bank.SANTANDER.getDisplayName());
                    break;
                default:
                    break;
            }
        }

        app.setUserName(requestCompra.nomeFavorecido);
        firebaseAnalytics.logEvent(getString(R.string.fb_event_compra_pedido), app.buildAnalyticsParams());
        // Terminal code, typed-card flag and session hash values are set on every submission, so a
        // retry sends current values.
        requestCompra.codigoTerminal = new Long(SecurityRPC.gTC());
        requestCompra.cartaoDigitado = this.bilheteNaoNfc ? "S" : "N";
        requestCompra.hashSessao = RechargeMobile.gh();
        requestCompra.hash = "";
        requestCompra.hashValidacaoUsuario = RechargeMobile.ghVU();
        Date agora = new Date();
        // The hash input is the 14-character time and date text followed by the terminal code, so
        // two orders from one terminal differ when placed in different seconds.
        String hashData = formatHoraDataCompleta.format(agora) + SecurityRPC.gTC();
        app.getAppPreferences().putStringPreference("STATUS_ACK_COMPRA_HORA", formatHora.format(agora));
        app.getAppPreferences().putStringPreference("STATUS_ACK_COMPRA_DATA", formatDataCurta.format(agora));
        requestCompra.hashPedido = HashUtil.generate(hashData);
        // The hash, time and date are stored before the request goes out, so onCreateView can
        // re-query this order through consultarPedidoSalvo even if no response arrives.
        app.getAppPreferences().putStringPreference("STATUS_ACK_COMPRA_HASH", requestCompra.hashPedido);
        requestCompra.idAplicacao = app.getApplicationType().getProductId();
        requestCompra.idFormaPagamento = formaPagamentoSelecionada.idFormaPagamento;
        requestCompra.valorTaxaConveniencia = formaPagamentoSelecionada.valorTaxaConveniencia;
        // produto must be assigned before submitting, as its id is read here and its taxaEmbutida
        // flag just below.
        requestCompra.idProduto = produto.id.intValue();
        requestCompra.salvarObjetoCompra = "S";
        requestCompra.compraRapida = this.compraRapida ? "S" : "N";

        // When both the product and the payment method embed the fee, the fee is subtracted from
        // the amount: valor 1000 with a fee of 150 is sent as 850.
        if ((produto.taxaEmbutida) && (formaPagamentoSelecionada.embutirTaxa)) {
            requestCompra.valor = (requestCompra.valor.intValue() - requestCompra.valorTaxaConveniencia.intValue());
        }

        String gpslocation = compraActivity.getLocationString();

        // A bare ";" location means no coordinates, so the order is not sent; the hash and
        // preferences written above stay stored.
        if (gpslocation.equals(";")) {
            new AlertDialog.Builder(getActivity())
                    .setTitle("Erro")
                    .setMessage(R.string.gps_error_message)
                    .setPositiveButton("OK", new CompraEmptyDialogClickListener(this))
                    .create()
                    .show();
        } else {
            // The location text has latitude before the ";" and longitude after it; they are sent
            // with the order to /pedido/pagarPedido, and the callback comes from
            // createTransacaoCallback.
            String[] localizacao = gpslocation.split(";");
            requestCompra.latitude = localizacao[0];
            requestCompra.longitude = localizacao[1];
            app.getServiceClient().sendRequest(Periodicity.INFRA_ESTRUTURA,
                    "/pedido/pagarPedido",
                    requestCompra,
                    ResponseTransacaoLojaVirtualDTO.class,
                    createTransacaoCallback());
        }
    }
}
