/*
 * Runs a scripted support conversation in a chat list. carregarAcao reads one action and its
 * responses from the local store, posts the prompt as a chat item, and calls aplicarModo to switch
 * the input area between a text field, answer list, rating bar, spinner, attach button or idle
 * panel. preencherResposta records chosen answers in a map that requisicaoAcao and
 * requisicaoFinalizacao share; enviarAcao posts each step and finalizarAtendimento closes the
 * session. onCreateView must wire views, store and application before onActivityCreated loads
 * action 1, and onResume must assign actionBar before any send.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import br.com.solsaza.android.callback.Callback;
import br.com.solsaza.mobileserver.atendimento.dto.AcaoRequest;
import br.com.solsaza.mobileserver.atendimento.dto.AcaoResponse;
import br.com.solsaza.mobileserver.atendimento.dto.DadosResposta;
import br.com.solsaza.mobileserver.atendimento.dto.FinalizaAtendimentoRequest;
import br.com.solsaza.mobileserver.atendimento.dto.FinalizaAtendimentoResponse;
import br.com.solsaza.rpc.android.core.activities.EntrarActivity;
import br.com.solsaza.rpc.android.core.activities.NfcBaseActivity;
import br.com.solsaza.rpc.android.core.adapter.AdapterResponseAtendimento;
import br.com.solsaza.rpc.android.core.adapter.AdpterAtendimento;
import br.com.solsaza.rpc.android.core.app.RecargaNFCApplication;
import br.com.solsaza.rpc.android.core.enums.FieldType;
import br.com.solsaza.rpc.android.core.enums.Periodicity;
import br.com.solsaza.rpc.android.core.database.AttendanceStore;
import br.com.solsaza.rpc.android.core.database.DatabaseException;
import br.com.solsaza.rpc.android.core.database.NotificationItem;
import br.com.solsaza.rpc.android.core.database.ServiceDao;
import br.com.solsaza.rpc.android.core.domain.Agendamento;
import br.com.solsaza.rpc.android.core.domain.Resumo;
import br.com.solsaza.rpc.android.core.permission.PermissionManager;
import br.com.solsaza.rpc.android.core.util.AppConfig;
import br.com.solsaza.rpc.android.core.util.DialogUtil;
import br.com.solsaza.rpc.android.core.util.HexCodec;
import br.com.solsaza.rpc.android.core.util.ImageUtil;
import br.com.solsaza.rpc.android.core.util.MessageType;
import br.com.solsaza.rpc.android.nosso.R;
import br.com.solsaza.rpc.security.SecurityRPC;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crash.FirebaseCrash;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Drives a scripted attendance chat. Each action loaded from the local store decides which message
 * is shown and which input control is active. Answers build up in requisicaoAcao, which is sent to
 * "/atendimento/processo", and the session is closed through "/atendimento/finaliza". As an
 * AtendimentoBackPressCallback, onComplete opens the chat confirmation.
 */
public class AtendimentoFragment extends Fragment implements AtendimentoBackPressCallback {
    /**
     * Shown only in COMBO mode; carregarAcao gives it a fresh adapter built from opcoes for each
     * combo action.
     */
    private Spinner spinnerRespostas;
    ActionBar actionBar;
    /**
     * Looked up in AppConfig.tiposCampo by the current action's trimmed status; the switch in
     * carregarAcao branches on it.
     */
    FieldType tipoAcao;
    /**
     * Set to 1 when abrirCamera prepares the capture intent.
     */
    int modoCaptura;
    /**
     * Current action from the store: its nome is the prompt text or a URL, fim the maximum input
     * length, observacao the keyboard kind and inicio the image key.
     */
    Agendamento acaoAtual;
    /**
     * One request object reused for every step: carregarAcao and enviarFotoCapturada overwrite its
     * ids and data before each send, while its dados map keeps growing across the whole
     * conversation.
     */
    AcaoRequest requisicaoAcao;
    AdpterAtendimento adapterChat;
    AdapterResponseAtendimento adapterResposta;
    RecargaNFCApplication app;
    ServiceDao atendimentoRepositorio;
    ImageButton botaoEnviar;
    /**
     * Response tied to the current step; enviarFotoCapturada copies its ids, and
     * finalizarAtendimento records it once more, so the home button only finalizes when it is
     * non-null.
     */
    Resumo respostaAtual;
    SimpleDateFormat formatoHora;
    EditText campoMensagem;
    private View layoutOcioso;
    private LinearLayout layAvaliacao;
    private ListView listaResposta;
    /**
     * Backing list of adapterChat; every item added through adicionarMensagem gets an HH:mm title.
     */
    private List<NotificationItem> mensagens;
    /**
     * Backing list of adapterResposta, cleared and refilled with response descriptions by the
     * option-based actions and also copied into the spinner adapter.
     */
    List<NotificationItem> opcoes;
    ListView listaChat;
    /**
     * Responses of the current action as loaded by carregarAcao; most branches only use the first
     * entry.
     */
    List<Resumo> respostas;
    /**
     * Absolute path of the photo file from criarArquivoFoto or of the gallery image; passed to
     * ConfirmarImagemFragment and read by enviarFotoCapturada.
     */
    String caminhoImagem;
    private FirebaseAnalytics analytics;
    private RatingBar barraAvaliacao;
    /**
     * The time zone is reset from Calendar before each format, so stamps follow the device zone at
     * the moment the message is added.
     */
    private SimpleDateFormat formatoHoraMinuto = new SimpleDateFormat("HH:mm");
    /**
     * Formats the session start time stored in requisicaoFinalizacao.dataInicio.
     */
    private SimpleDateFormat formatoDataHora = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
    /**
     * Filled by abrirCamera with the capture action and, when a file could be made, its output
     * Uri.
     */
    Intent intentCamera = null;
    String textoInicial = null;
    /**
     * True after a gallery result yields a path; reset to false for results with any other request
     * code.
     */
    private boolean imagemSelecionada = false;
    NfcBaseActivity atividade = null;
    /**
     * Built over the session: dataInicio on start, dados and ultimaAcao through preencherResposta,
     * and terminal, application and flow ids in finalizarAtendimento.
     */
    private FinalizaAtendimentoRequest requisicaoFinalizacao = new FinalizaAtendimentoRequest();
    int intervaloAtualizacao = 2000;
    int atrasoEnvio = 1500;

    /**
     * Default click handler of botaoEnviar; aplicarModo puts it back in the CLASSIFICAO, COMBO and
     * DISSERTATIVO modes.
     */
    View.OnClickListener listenerEnviar = new ActionButtonClickListener(this);
    /**
     * Installed on botaoEnviar only in ANEXO mode, together with the attach icon.
     */
    private View.OnClickListener listenerAnexo = new ProceedClickListener(this);

    /**
     * Loads action idAcao with its responses and dispatches on its field type. ANEXO, DIGITAR and
     * DIGITAR_IMAGEM read the first response without a size check, so such actions need at least
     * one response; the other branches check size or iterate. A DatabaseException is only printed,
     * leaving the screen in the previous mode.
     */
    final void carregarAcao(long idAcao) {
        try {
            acaoAtual = atendimentoRepositorio.findAction(idAcao);
            // The status is trimmed before lookup, so a stored value with spaces around it maps to
            // the same FieldType.
            tipoAcao = AppConfig.getInstance().tiposCampo.get(acaoAtual.getStatus().trim());
            respostas = atendimentoRepositorio.listResponses(idAcao);

            switch (this.tipoAcao) {
                case ANEXO:
                    this.adicionarMensagemTexto(acaoAtual.getNome(), true);
                    // Kept so enviarFotoCapturada can copy this response's ids into the photo
                    // request.
                    respostaAtual = respostas.get(0);
                    aplicarModo(QuestionType.ANEXO);
                    break;
                case CLASSIFICACAO:
                    this.adicionarMensagemTexto(acaoAtual.getNome(), true);
                    // Options are filled from descriptions while the rating bar, not the answer
                    // list, is shown for this type.
                    opcoes.clear();
                    for (Resumo respo : respostas)
                        opcoes.add(new NotificationItem(respo.getDescricao()));
                    aplicarModo(QuestionType.CLASSIFICAO);
                    break;
                case COMBO_BOX:
                    this.adicionarMensagemTexto(acaoAtual.getNome(), true);
                    opcoes.clear();
                    for (Resumo respo : respostas)
                        opcoes.add(new NotificationItem(respo.getDescricao()));
                    // The adapter gets an array copy of opcoes, so later changes to opcoes do not
                    // reach the spinner until the next COMBO_BOX action builds a new one.
                    ArrayAdapter adapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, opcoes.toArray());
                    spinnerRespostas.setAdapter(adapter);
                    this.aplicarModo(QuestionType.COMBO);
                    break;
                case DIGITAR:
                    this.aplicarModo(QuestionType.DISSERTATIVO);
                    // fim becomes the character limit, e.g. fim 11 lets at most 11 characters into
                    // the field.
                    InputFilter[] filters = {new InputFilter.LengthFilter((int) acaoAtual.getFim())};
                    // "N" gives a numeric keyboard, "T" plain text, and any other value text with
                    // the email variation.
                    if (acaoAtual.getObservacao().equals("N"))
                        campoMensagem.setInputType(InputType.TYPE_CLASS_NUMBER);
                    else if (acaoAtual.getObservacao().equals("T"))
                        campoMensagem.setInputType(InputType.TYPE_CLASS_TEXT);
                    else
                        campoMensagem.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                    campoMensagem.setFilters(filters);
                    // Kept so the typed answer can be tied to this response's ids.
                    respostaAtual = respostas.get(0);
                    this.adicionarMensagemTexto(acaoAtual.getNome(), true);
                    break;
                case DIGITAR_IMAGEM:
                    this.aplicarModo(QuestionType.DISSERTATIVO);
                    InputFilter[] filtroTipoImagem = {new InputFilter.LengthFilter((int) acaoAtual.getFim())};
                    if (acaoAtual.getObservacao().equals("N"))
                        campoMensagem.setInputType(InputType.TYPE_CLASS_NUMBER);
                    else if (acaoAtual.getObservacao().equals("T"))
                        campoMensagem.setInputType(InputType.TYPE_CLASS_TEXT);
                    else
                        campoMensagem.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                    campoMensagem.setFilters(filtroTipoImagem);
                    respostaAtual = respostas.get(0);
                    this.adicionarMensagemTexto(acaoAtual.getNome(), true);
                    break;
                case IMAGEM:
                    // The image is looked up by the action's inicio turned into text, e.g. inicio
                    // 42 loads key "42"; the prompt has no text label.
                    this.adicionarMensagemImagem(AppConfig.getInstance().loadImage("" + acaoAtual.getInicio(), getActivity()), true);
                    if (respostas.size() > 0) {
                        // The first response's valorAtual is handed to TypingIndicatorTask, which
                        // runs asynchronously.
                        new TypingIndicatorTask(this, getActivity()).execute(respostas.get(0).getValorAtual());
                    }
                    break;
                case IMAGEM_MULTIPLA:
                    this.adicionarMensagemImagem(AppConfig.getInstance().loadImage("" + acaoAtual.getInicio(), getActivity()), true);
                    opcoes.clear();
                    for (Resumo respo : respostas)
                        opcoes.add(new NotificationItem(respo.getDescricao()));
                    // opcoes was changed in place, so the list adapter must be told to redraw.
                    adapterResposta.notifyDataSetChanged();
                    this.aplicarModo(QuestionType.OBJETIVO);
                    break;
                case LINK:
                    this.adicionarMensagemTexto(acaoAtual.getNome(), true);
                    // When the action's URL equals the configured chat start link and no user name
                    // is loaded, EntrarActivity is started with that URL; any other case opens the
                    // URL in WebNavigatorFragment through abrirChat.
                    if (!getActivity().isFinishing()) {
                        if (AppConfig.getInstance().getUrlWeb(getActivity(), R.string.link_chat_online_inicia).equals(acaoAtual.getNome())) {
                            if (this.app.getUserInitData().nomeUsuario == null || this.app.getUserInitData().nomeUsuario.equals("")) {
                                Bundle args = new Bundle();
                                args.putString("URL_SITE", acaoAtual.getNome());
                                this.atividade.startActivityClearTop(EntrarActivity.class, args);
                            } else
                                abrirChat();
                        } else
                            abrirChat();
                    } else
                        FirebaseCrash.log("[AtendimentoFragment.carregarAcao] Falha na leitura do objeto Activity [Activity is Finishing]");

                    break;
                case LOCALIZACAO:
                    this.adicionarMensagemTexto(acaoAtual.getNome(), true);
                    // Location step: ids come from the first response and the location text is
                    // sent as dadosRequest; with no responses nothing is sent.
                    if (respostas.size() > 0) {
                        respostaAtual = respostas.get(0);
                        requisicaoAcao.codigoAcao = respostaAtual.getIdItem();
                        requisicaoAcao.idResposta = respostaAtual.getValorLimite();
                        requisicaoAcao.idProcesso = respostaAtual.getValorInicial();
                        String dadosLocal = "";
                        // dadosLocal stays empty unless location is enabled; the alert is queued
                        // when the location text is ";", and the request is sent in either case.
                        if (atividade.checkLocationEnabled(true))
                            dadosLocal = atividade.getLocationString();
                        if (atividade.getLocationString().equals(";"))
                            new AlertDialog.Builder((getActivity())).setTitle("Erro")
                                    .setMessage(getString(R.string.gps_error_message)).
                                    setPositiveButton("OK", new ErrorDismissListener(this)).create().show();
                        requisicaoAcao.dadosRequest = dadosLocal;
                        this.enviarAcao(requisicaoAcao);
                    }
                    break;
                case MULTIPLA_ESCOLHA:
                    this.adicionarMensagemTexto(acaoAtual.getNome(), true);
                    opcoes.clear();
                    for (Resumo respo : respostas)
                        opcoes.add(new NotificationItem(respo.getDescricao()));
                    adapterResposta.notifyDataSetChanged();
                    this.aplicarModo(QuestionType.OBJETIVO);
                    break;
                case NULO:
                    this.adicionarMensagemTexto(acaoAtual.getNome(), true);
                    // Records the first response in dados without sending anything, then starts
                    // the typing task with its valorAtual.
                    if (respostas.size() > 0) {
                        respostaAtual = respostas.get(0);
                        this.preencherResposta(respostaAtual);
                        new TypingIndicatorTask(this, getActivity()).execute(respostas.get(0).getValorAtual());
                    }
                    break;
                case PROCESSO:
                    this.adicionarMensagemTexto(acaoAtual.getNome(), true);
                    // Process step: records the first response and sends it at once, using its
                    // description as request data.
                    if (respostas.size() > 0) {
                        respostaAtual = respostas.get(0);
                        requisicaoAcao.codigoAcao = respostaAtual.getIdItem();
                        requisicaoAcao.idResposta = respostaAtual.getValorLimite();
                        requisicaoAcao.idProcesso = respostaAtual.getValorInicial();
                        this.preencherResposta(respostaAtual);
                        requisicaoAcao.dadosRequest = respostaAtual.getDescricao();
                        this.enviarAcao(requisicaoAcao);
                    }
                    break;
                case STRING:
                    // Shows textoInicial rather than the action name.
                    this.adicionarMensagemTexto(textoInicial, true);
                    if (respostas.size() > 0)
                        new TypingIndicatorTask(this, getActivity()).execute(respostas.get(0).getValorAtual());
                    break;
                case STRING_MULTIPLA:
                    // opcoes is not refilled here, so the list shows whatever options the previous
                    // action left.
                    this.adicionarMensagemTexto(acaoAtual.getNome(), true);
                    this.aplicarModo(QuestionType.OBJETIVO);
                    break;
                default:
                    break;

            }
        } catch (DatabaseException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Prepares, but does not launch, an image capture intent whose output is a new file; if
     * criarArquivoFoto returns null the intent has no EXTRA_OUTPUT.
     */
    final void abrirCamera() {
        this.intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        this.modoCaptura = 1;
        File destino = criarArquivoFoto();
        if (destino != null)
            this.intentCamera.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(destino));
    }

    /**
     * Checks storage and camera permissions, then adds a WebNavigatorFragment for the chat start
     * link on top of layout_content with a back stack entry. A failing transaction shows
     * chat_indisponivel; any other failure is logged and reported to FirebaseCrash.
     */
    final void carregarChat() {
        try {
            Bundle args = new Bundle();
            if (!getActivity().isFinishing()) {
                PermissionManager.getInstance().checkStorageAndCamera(getActivity());
                args.putString("URL_SITE", AppConfig.getInstance().getUrlWeb(getActivity(), R.string.link_chat_online_inicia));
                Fragment chatFragment = WebNavigatorFragment.newInstance(args);
                // Bottom navigation tab 0 is selected before the web fragment is committed.
                this.atividade.bottomNavigationBar.selectTab(0);
                try {
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .add(R.id.layout_content, chatFragment, chatFragment.getClass().getSimpleName())
                            .addToBackStack(null)
                            .commit();
                } catch (Exception ex) {
                    DialogUtil.showSimpleDialog(getActivity(), getString(R.string.chat_indisponivel), MessageType.ERROR);
                    ex.printStackTrace();
                }
            } else
                FirebaseCrash.log("[" + this.getClass().getSimpleName() + ".carregarChat] Falha na leitura do objeto Activity [Activity is Finishing]");

        } catch (Exception ex) {
            FirebaseCrash.log("[" + this.getClass().getSimpleName() + ".carregarChat] Falha no carregamento do atendimento - CHAT ONLINE!");
            FirebaseCrash.report(ex);
        }
    }

    /**
     * Opens acaoAtual's name as a URL; unlike carregarChat it uses replace, so the current view in
     * layout_content is removed while staying reachable through the back stack.
     */
    private void abrirChat() {
        Bundle args = new Bundle();
        args.putString("URL_SITE", acaoAtual.getNome());
        Fragment fragment = WebNavigatorFragment.newInstance(args);
        this.atividade.bottomNavigationBar.selectTab(0);
        this.getFragmentManager().beginTransaction()
                .replace(R.id.layout_content, fragment, fragment.getClass().getSimpleName())
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .addToBackStack(null)
                .commit();
    }

    /**
     * Each mode sets the visibility of the answer list, text field, rating container and idle
     * panel, and re-anchors botaoEnviar. addRule with the same verb replaces the earlier anchor,
     * so ALIGN_BOTTOM always points at the control of the latest mode.
     */
    final void aplicarModo(QuestionType modo) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) botaoEnviar.getLayoutParams();
        switch (modo) {
            // Text field stays visible but disabled with a hint; the button becomes the attach
            // action.
            case ANEXO:
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.ed_message);
                listaResposta.setVisibility(View.GONE);
                layAvaliacao.setVisibility(View.GONE);
                campoMensagem.setVisibility(View.VISIBLE);
                this.layoutOcioso.setVisibility(View.GONE);
                campoMensagem.setText("");
                campoMensagem.setHint("Enviar foto...");
                campoMensagem.setEnabled(false);
                this.botaoEnviar.setImageResource(R.drawable.ic_attach);
                this.botaoEnviar.setOnClickListener(this.listenerAnexo);
                this.ocultarTeclado();
                break;
            // Rating bar inside lay_rating_bar, spinner hidden.
            case CLASSIFICAO:
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.lay_rating_bar);
                listaResposta.setVisibility(View.GONE);
                campoMensagem.setVisibility(View.GONE);
                spinnerRespostas.setVisibility(View.GONE);
                layAvaliacao.setVisibility(View.VISIBLE);
                barraAvaliacao.setVisibility(View.VISIBLE);
                this.layoutOcioso.setVisibility(View.GONE);
                campoMensagem.setText("");
                this.botaoEnviar.setOnClickListener(this.listenerEnviar);
                this.ocultarTeclado();
                break;
            // Reuses lay_rating_bar as container but hides the bar and shows the spinner.
            case COMBO:
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.lay_rating_bar);
                listaResposta.setVisibility(View.GONE);
                campoMensagem.setVisibility(View.GONE);
                barraAvaliacao.setVisibility(View.GONE);
                layAvaliacao.setVisibility(View.VISIBLE);
                spinnerRespostas.setVisibility(View.VISIBLE);
                this.layoutOcioso.setVisibility(View.GONE);
                campoMensagem.setText("");
                this.botaoEnviar.setOnClickListener(this.listenerEnviar);
                this.ocultarTeclado();
                break;
            // Enables the field and keeps the keyboard, unlike the other modes, which hide it.
            case DISSERTATIVO:
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.ed_message);
                listaResposta.setVisibility(View.GONE);
                layAvaliacao.setVisibility(View.GONE);
                campoMensagem.setVisibility(View.VISIBLE);
                this.layoutOcioso.setVisibility(View.GONE);
                campoMensagem.setEnabled(true);
                this.botaoEnviar.setImageResource(R.drawable.ic_send);
                this.botaoEnviar.setOnClickListener(this.listenerEnviar);
                campoMensagem.setHint("");
                break;
            // Removing the click listener makes the button do nothing while idle.
            case IDLE:
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.lay_idle);
                listaResposta.setVisibility(View.GONE);
                campoMensagem.setVisibility(View.GONE);
                layAvaliacao.setVisibility(View.GONE);
                this.layoutOcioso.setVisibility(View.VISIBLE);
                this.botaoEnviar.setImageResource(R.drawable.ic_send);
                this.botaoEnviar.setOnClickListener(null);
                campoMensagem.setHint("");
                ocultarTeclado();
                break;
            // The click listener is not changed here, so it stays whatever the previous mode set.
            case OBJETIVO:
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.lst_response);
                listaResposta.setVisibility(View.VISIBLE);
                campoMensagem.setVisibility(View.GONE);
                layAvaliacao.setVisibility(View.GONE);
                this.layoutOcioso.setVisibility(View.GONE);
                campoMensagem.setHint("");
                this.ocultarTeclado();
                this.botaoEnviar.setImageResource(R.drawable.ic_send);
                break;
        }
    }

    /**
     * Clears the check state of rows 0 to opcoes.size() - 1 so no answer stays marked for the next
     * question.
     */
    private void desmarcarOpcoes() {
        for (int i = 0; i < opcoes.size(); i++) {
            listaResposta.setItemChecked(i, false);
        }
    }

    /**
     * Uses the focused view's window token; with no focused view the keyboard is left alone.
     */
    private void ocultarTeclado() {
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

    }

    /**
     * Creates the folder "Exemplo Imagens" under the public Pictures directory if missing (one
     * level only), then an empty file named JPEG_<yyyyMMdd_HHmmss>_<random digits>.jpg in it. On
     * IOException returns null and caminhoImagem keeps its previous value.
     */
    private File criarArquivoFoto() {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";

        File storageDir = new File(
                Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Exemplo Imagens");
        if (!storageDir.isDirectory())
            storageDir.mkdir();
        File image = null;
        try {
            image = File.createTempFile(
                    imageFileName,  /* prefix */
                    ".jpg",         /* suffix */
                    storageDir      /* directory */
            );
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (image != null)
            caminhoImagem = image.getAbsolutePath();
        return image;
    }

    /**
     * A new AcaoResponseCallback is made for each request.
     */
    private Callback<AcaoResponse> criarCallback() {
        return new AcaoResponseCallback(this);
    }

    /**
     * Lists the entries of opts_dialog_atendimento in a dialog; the chosen index goes to
     * ImagePickerDialogListener.
     */
    final void mostrarOpcoes() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final String[] choices = getResources().getStringArray(R.array.opts_dialog_atendimento);

        ArrayAdapter<String> adapter = new ArrayAdapter<> (
                getActivity(), android.R.layout.simple_list_item_1, choices);
        builder.setAdapter(adapter, new ImagePickerDialogListener(this));
        builder.create().show();
    }

    /**
     * Stores the accent-stripped description under key valorDisponivel in requisicaoAcao.dados;
     * key 0 means the answer is not stored, and a repeated key replaces the older answer. E.g.
     * valorDisponivel 3 sets dados[3] and ultimaAcao to the same detail, while key 16 is stored
     * but never becomes ultimaAcao.
     */
    final void preencherResposta(Resumo resposta) {
        String dadosResposta = HexCodec.getInstance().removeAccents(resposta.getDescricao());
        if (resposta.getValorDisponivel() != 0) {
            DadosResposta detalhesResposta = new DadosResposta();
            detalhesResposta.cdResposta = resposta.getValorLimite();
            detalhesResposta.codigoAcao = resposta.getIdItem();
            detalhesResposta.dados = dadosResposta;
            if (resposta.getValorDisponivel() != 16) {
                this.requisicaoFinalizacao.ultimaAcao = detalhesResposta;
            }
            requisicaoAcao.dados.put(resposta.getValorDisponivel(), detalhesResposta);
            // Both requests now hold the same map, so later answers show up in the finalization
            // request too.
            this.requisicaoFinalizacao.dados = requisicaoAcao.dados;
        }
    }

    /**
     * Posting to the list defers the scroll until after the new row is laid out.
     */
    private void rolarParaFim() {
        this.listaChat.post(new ScrollToBottomRunnable(this));
    }

    /**
     * Records respostaAtual once more, which needs it non-null, fills terminal, application and
     * flow ids, and posts the closing request; the abrirChat flag goes only to
     * FinalizarAtendimentoCallback.
     */
    final void finalizarAtendimento(boolean abrirChat) {
        this.preencherResposta(respostaAtual);
        this.requisicaoFinalizacao.codigoTerminal = br.com.solsaza.rpc.security.SecurityRPC.gTC();
        this.requisicaoFinalizacao.idAplicacao = this.app.getApplicationType().getProductId();
        this.requisicaoFinalizacao.idFluxo = this.app.getServiceClient().getParameters().getNumericValue("FLUXO_ATENDIMENTO");
        app.getServiceClient()
                .sendRequest(Periodicity.INFRA_ESTRUTURA, "/atendimento/finaliza",
                        requisicaoFinalizacao, FinalizaAtendimentoResponse.class, new FinalizarAtendimentoCallback(this, abrirChat));
    }

    /**
     * Image items are marked selected and text items are not; acao is false for the user's own
     * photo and true for prompts from the store.
     */
    private void adicionarMensagemImagem(Bitmap imagem, boolean acao) {
        NotificationItem item = new NotificationItem();
        item.setIcon(imagem);
        item.setSelected(true);
        item.setEnabled(acao);
        adicionarMensagem(item);
    }

    /**
     * Every message, prompt or answer, clears the text field, scrolls to the end and unchecks all
     * options, in that order.
     */
    private void adicionarMensagem(NotificationItem item) {
        Calendar cal = Calendar.getInstance();
        this.formatoHoraMinuto.setTimeZone(cal.getTimeZone());
        item.setTitle(formatoHoraMinuto.format(cal.getTime()));

        this.mensagens.add(item);
        this.adapterChat.notifyDataSetChanged();
        this.campoMensagem.setText("");
        rolarParaFim();
        desmarcarOpcoes();
    }

    /**
     * Shows the typing subtitle, then sends with a flow id read fresh from the parameters.
     * actionBar is assigned only in onResume, so this needs onResume to have run.
     */
    final void enviarAcao(AcaoRequest request) {
        actionBar.setSubtitle(getString(R.string.atendimento_digitando));
        RecargaNFCApplication app = (RecargaNFCApplication) getActivity().getApplication();
        request.idFluxo = app.getServiceClient().getParameters().getNumericValue("FLUXO_ATENDIMENTO");
        app.getServiceClient()
                .sendRequest(Periodicity.INFRA_ESTRUTURA, "/atendimento/processo",
                        request, AcaoResponse.class, criarCallback());
    }

    /**
     * acao is true for prompts read from the store.
     */
    final void adicionarMensagemTexto(String msg, boolean acao) {
        NotificationItem item = new NotificationItem();
        item.setLabel(msg);
        item.setEnabled(acao);
        item.setSelected(false);
        adicionarMensagem(item);
    }

    /**
     * Shows the chat confirmation with ChatLaunchCallback and returns true while the activity is
     * running; if it is finishing, logs, returns to tab 0 and returns false. Any exception is
     * reported and yields false.
     */
    private boolean validarChat() {
        try {
            boolean atendimentoDisponivel = true;
            if (!((Activity) getContext()).isFinishing())
                DialogUtil.showMessageDialog(getContext(), getString(R.string.msg_atendimento_confirma), MessageType.CHAT_OPEN, new ChatLaunchCallback(this));
            else {
                FirebaseCrash.log("[" + this.getClass().getSimpleName() + ".validaChat] Falha na leitura do objeto Activity [Activity is Finishing]");
                this.atividade.bottomNavigationBar.selectTab(0);
                atendimentoDisponivel = false;
            }
            return atendimentoDisponivel;
        } catch (Exception ex) {
            FirebaseCrash.log("[" + this.getClass().getSimpleName() + ".validaChat] Falha na validação do atendimento - CHAT ONLINE!");
            FirebaseCrash.report(ex);
            return false;
        }
    }

    @Override
    public void onComplete() {
        // The result of validarChat is ignored here.
        this.validarChat();
    }

    /**
     * Does nothing when ok is false. Otherwise shows the photo as the user's message, encodes it
     * as PNG (lossless, so the quality 100 is ignored), and hex-encodes the bytes with no
     * separator, two characters per byte: a 100,000-byte PNG becomes 200,000 characters of
     * dadosRequest.
     */
    public void enviarFotoCapturada(boolean ok) {
        if (ok) {
            Bitmap foto = ImageUtil.loadBitmap(this.caminhoImagem, true, true, getResources());
            adicionarMensagemImagem(foto, false);
            ByteArrayOutputStream temp = new ByteArrayOutputStream();
            foto.compress(Bitmap.CompressFormat.PNG, 100, temp);
            String dadosFoto = HexCodec.getInstance().toHex(temp.toByteArray(), "");
            this.requisicaoAcao.idProcesso = this.respostaAtual.getValorInicial();
            this.requisicaoAcao.idResposta = this.respostaAtual.getValorLimite();
            this.requisicaoAcao.codigoAcao = this.respostaAtual.getIdItem();
            this.requisicaoAcao.dadosRequest = dadosFoto;
            // The terminal code is read again before this send.
            this.requisicaoAcao.codigoTerminal = br.com.solsaza.rpc.security.SecurityRPC.gTC();
            enviarAcao(this.requisicaoAcao);
        }
    }


    /**
     * When VERSAO_ATENDIMENTO is empty or "0" nothing loads; otherwise the title is set, action 1
     * starts the script and the start time is recorded as dd/MM/yyyy HH:mm:ss.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (this.app.getServiceClient().getParameters().getStringValue("VERSAO_ATENDIMENTO").equals("") || this.app.getServiceClient().getParameters().getStringValue("VERSAO_ATENDIMENTO").equals("0")) {
        } else {
            getActivity().setTitle("Atendimento Online");
            this.carregarAcao(1);
            Date inicio = new Date();
            this.requisicaoFinalizacao.dataInicio = this.formatoDataHora.format(inicio);
        }
    }

    /**
     * Only RESULT_OK results act. Request code 2 resolves the picked Uri to a file path through
     * the DATA column; if the cursor has no row the path keeps its old value. Every RESULT_OK
     * result then opens ConfirmarImagemFragment with that path.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {


        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 2) {
                Uri imagem = data.getData();
                // Lê a imagem retornada pelo gerenciador da galeria sem salva-la

                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = getActivity().getContentResolver().query(
                        imagem, filePathColumn, null, null, null);
                if (cursor.moveToFirst()) {
                    caminhoImagem = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
                    imagemSelecionada = true;
                }
                cursor.close();
            } else
                imagemSelecionada = false;
            Bundle args = new Bundle();
            args.putString("PATH_IMAGE", this.caminhoImagem);
            Fragment fragment = ConfirmarImagemFragment.newInstance(args);

            getFragmentManager().beginTransaction()
                    .add(R.id.layout_content, fragment, fragment.getClass().getSimpleName())
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .show(fragment)
                    .addToBackStack(null)
                    .commit();
        }



    }

    /**
     * Turning on the options menu is what routes the home button to onOptionsItemSelected.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_atendimento, container, false);
        this.atendimentoRepositorio = AttendanceStore.getInstance(getActivity());
        this.campoMensagem = (EditText) v.findViewById(R.id.ed_message);
        this.atividade = (NfcBaseActivity) getActivity();
        this.app = (RecargaNFCApplication) getActivity().getApplication();
        this.analytics = FirebaseAnalytics.getInstance(getActivity());
        this.formatoHora = new SimpleDateFormat("kkmmss", Locale.getDefault());

        // The action bar is shown only when VERSAO_ATENDIMENTO is set to a value other than empty
        // or "0".
        if (this.app.getServiceClient().getParameters().getStringValue("VERSAO_ATENDIMENTO").equals("") || this.app.getServiceClient().getParameters().getStringValue("VERSAO_ATENDIMENTO").equals("0"))
        {}
        else
            this.atividade.getSupportActionBar().show();

        mensagens = new ArrayList<>();
        opcoes = new ArrayList<>();
        this.adapterChat = new AdpterAtendimento(getActivity(),
                R.layout.item_list_atendimento,
                mensagens);
        this.listaChat = (ListView) v.findViewById(R.id.lst_chat);
        // Normal transcript mode and stacking from the bottom keep the newest message visible as
        // items are added.
        this.listaChat.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_NORMAL);
        this.listaChat.setStackFromBottom(true);
        this.listaChat.setAdapter(this.adapterChat);

        this.adapterResposta = new AdapterResponseAtendimento(getActivity(),
                0,
                opcoes);
        this.listaResposta = (ListView) v.findViewById(R.id.lst_response);
        this.listaResposta.setAdapter(this.adapterResposta);

        this.requisicaoAcao = new AcaoRequest();
        // The request gets the terminal code once here; enviarFotoCapturada refreshes it.
        this.requisicaoAcao.codigoTerminal = br.com.solsaza.rpc.security.SecurityRPC.gTC();
        this.layAvaliacao = (LinearLayout) v.findViewById(R.id.lay_rating_bar);
        this.barraAvaliacao = (RatingBar) v.findViewById(R.id.rating_bar);
        this.layoutOcioso = v.findViewById(R.id.lay_idle);
        this.spinnerRespostas = (Spinner) v.findViewById(R.id.spn_repostas);
        this.barraAvaliacao.setOnRatingBarChangeListener(new RatingChangeListener(this));
        this.listaResposta.setOnItemClickListener(new ItemClickListener(this));
        this.spinnerRespostas.setOnItemSelectedListener(new ItemSelectedListener(this));
        this.botaoEnviar = (ImageButton) v.findViewById(R.id.bt_send_message);
        this.botaoEnviar.setOnClickListener(this.listenerEnviar);
        return v;
    }

    /**
     * Home finalizes the session only when a response has been chosen, then always asks to open
     * the chat; returning true consumes every menu item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                if (this.respostaAtual != null)
                    this.finalizarAtendimento(false);
                this.validarChat();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        // With the parameter missing, an error is shown and the user is sent to tab 0; otherwise
        // actionBar is assigned and set up with home, logo, icon and the online subtitle.
        if (this.app.getServiceClient().getParameters().getStringValue("VERSAO_ATENDIMENTO").equals("") || this.app.getServiceClient().getParameters().getStringValue("VERSAO_ATENDIMENTO").equals("0")) {
            DialogUtil.showSimpleDialog(getActivity(), "Erro de comunicação com o servidor", MessageType.ERROR);
            this.atividade.bottomNavigationBar.selectTab(0);
        } else {
            this.actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            this.actionBar.show();
            this.actionBar.setSubtitle(getString(R.string.atendimento_online));
            this.actionBar.setDisplayShowHomeEnabled(true);
            this.actionBar.setDisplayUseLogoEnabled(true);
            this.actionBar.setDisplayHomeAsUpEnabled(true);
            this.actionBar.setIcon(R.mipmap.ic_launcher);
            this.actionBar.setDisplayShowCustomEnabled(false);
            this.actionBar.setDisplayShowTitleEnabled(true);
        }


    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    /**
     * The bottom bar is hidden while the chat is visible; onStop shows it again.
     */
    @Override
    public void onStart() {
        super.onStart();
        this.atividade.bottomNavigationBar.setVisibility(View.GONE);
    }

    /**
     * Undoes onResume's action bar changes only when the parameter is set, the only case in which
     * actionBar was assigned; tab 0 is selected with false either way.
     */
    @Override
    public void onStop() {
        if (this.app.getServiceClient().getParameters().getStringValue("VERSAO_ATENDIMENTO").equals("") || this.app.getServiceClient().getParameters().getStringValue("VERSAO_ATENDIMENTO").equals("0"))
        {}
        else {
            this.actionBar.setDisplayShowHomeEnabled(false);
            this.actionBar.setDisplayUseLogoEnabled(false);
            this.actionBar.setDisplayHomeAsUpEnabled(false);
            this.actionBar.setSubtitle("");
            this.actionBar.setDisplayShowCustomEnabled(true);
            this.actionBar.setDisplayShowTitleEnabled(false);
            this.actionBar.hide();
            this.ocultarTeclado();
        }
        this.atividade.bottomNavigationBar.setVisibility(View.VISIBLE);
        this.atividade.bottomNavigationBar.selectTab(0, false);
        super.onStop();
    }
}
