/*
 * Lists the user's registered transport cards and handles editing, saving and balance display for
 * them. onCreateView binds the list through CardListAdapter to the application's listaCartoes and
 * sets up an edit panel whose number field is masked; showEditPanel cross-fades between the list
 * panel and that edit panel. validateCardInput checks the typed number and writes it into
 * editingCard, and saveCard posts a card to the server with CardUpdateCallback, while
 * loadCardBalance requests a card's data asynchronously. The keyboard layout listener is attached
 * only between onStart and onStop, and onStop also makes the activity's bottom bar and terminal id
 * visible.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import br.com.solsaza.ecommerce.dto.CartaoTransporteDTO;
import br.com.solsaza.ecommerce.lojavirtual.dto.response.ResponseUsuarioCartaoTransporteDTO;
import br.com.solsaza.ecommerce.prodata.dto.ProdutoCompletoProdataDTO;
import br.com.solsaza.rpc.android.core.activities.NfcBaseActivity;
import br.com.solsaza.rpc.android.core.app.RecargaNFCApplication;
import br.com.solsaza.rpc.android.core.enums.Periodicity;
import br.com.solsaza.rpc.android.core.dto.lojavirtual.RequestUsuarioCartaoEcommerceDTO;
import br.com.solsaza.rpc.android.core.util.DialogUtil;
import br.com.solsaza.rpc.android.core.util.DocumentValidator;
import br.com.solsaza.rpc.android.core.util.MaskWatcher;
import br.com.solsaza.rpc.android.core.util.MessageType;
import br.com.solsaza.rpc.android.nosso.R;
import br.com.solsaza.rpc.recharge.RechargeMobile;
import br.com.solsaza.rpc.security.SecurityRPC;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public class MyCardsFragment extends Fragment {

    Button nextButton;
    private Button backButton;
    private Button addButton;

    private ListView cardList;

    private TextView numberTitle;
    private TextView nicknameTitle;

    CardListAdapter adapter;

    TextView terminalIdView;

    NfcBaseActivity activity;
    RecargaNFCApplication application;

    View rootView;

    /**
     * Fade length in milliseconds for both panel switches, except the main panel's fade-in, which
     * uses 800.
     */
    private int animationDuration = 600;

    boolean isEditing = false;

    /**
     * validateCardInput writes the number and type into this object, so it must be set before
     * validation runs.
     */
    CartaoTransporteDTO editingCard;

    /**
     * Attached in onStart and detached in onStop.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new MyCardsKeyboardLayoutListener(this);

    LinearLayout mainPanel;
    LinearLayout editPanel;

    EditText numberInput;
    EditText nicknameInput;
    /**
     * Builds the card request and posts it asynchronously; the action code, the card and its list
     * position go to CardUpdateCallback too, so the reply can be matched to the row that
     * triggered it.
     */
    final void saveCard(int cdAcao, CartaoTransporteDTO cartaoUsuario, final int position) {

        RequestUsuarioCartaoEcommerceDTO requestUsuarioCartaoEcommerceDTO = new RequestUsuarioCartaoEcommerceDTO();
        // The terminal code is boxed into a Long for the request field.
        requestUsuarioCartaoEcommerceDTO.codigoTerminal = new Long(SecurityRPC.gTC());
        requestUsuarioCartaoEcommerceDTO.cdAcao = cdAcao;
        requestUsuarioCartaoEcommerceDTO.idAplicacao = application.getApplicationType().getProductId();
        requestUsuarioCartaoEcommerceDTO.hashSessao = RechargeMobile.gh();
        requestUsuarioCartaoEcommerceDTO.hashValidacaoUsuario = RechargeMobile.ghVU();
        requestUsuarioCartaoEcommerceDTO.cartaoUsuario = cartaoUsuario;

        // The reply is parsed as ResponseUsuarioCartaoTransporteDTO and delivered to the callback,
        // not returned here.
        application.getServiceClient().sendRequest(Periodicity.INFRA_ESTRUTURA, "/config/usuarioCartaoCadastro",
            requestUsuarioCartaoEcommerceDTO, ResponseUsuarioCartaoTransporteDTO.class,
            new CardUpdateCallback(this, cdAcao, cartaoUsuario, position));
    }

    /**
     * true shows the edit panel and hides the list; false does the reverse, and clickability is
     * toggled so the hidden side takes no taps.
     */
    final void showEditPanel(boolean show) {
        if (show) {
            hideKeyboard(getActivity());
            nextButton.animate().alpha(1.0f).setDuration((long) this.animationDuration).setListener(null);
            backButton.animate().alpha(1.0f).setDuration((long) this.animationDuration).setListener(null);
            // Alpha is zeroed before the panel becomes visible so it fades in from transparent.
            this.editPanel.setAlpha(0.0f);
            this.editPanel.setVisibility(View.VISIBLE);
            this.editPanel.animate().alpha(1.0f).setDuration((long) this.animationDuration).setListener(null);
            this.mainPanel.animate().alpha(0.0f).setDuration((long) this.animationDuration).setListener(new HideOverlayAnimationListener(this));
            this.mainPanel.setClickable(false);
            this.backButton.setClickable(true);
            this.nextButton.setClickable(true);
            return;
        }

        // Hiding the edit panel fades out and disables the back and next buttons too.
        nextButton.animate().alpha(0.0f).setDuration((long) animationDuration).setListener(null);
        backButton.animate().alpha(0.0f).setDuration((long) animationDuration).setListener(null);
        backButton.setClickable(false);
        nextButton.setClickable(false);
        editPanel.animate().alpha(0.0f).setDuration((long) animationDuration).setListener(new HideBannerAnimationListener(this));
        mainPanel.setAlpha(0.0f);
        mainPanel.setVisibility(View.VISIBLE);
        // The list fades in over 800 ms, longer than the other fades.
        mainPanel.animate().alpha(1.0f).setDuration((long) 800).setListener(null);
        mainPanel.setClickable(true);
    }

    /**
     * prodatas must be non-null; each product adds a balance row, and a product with a positive
     * available recharge also adds a recharge row and reveals the recharge section.
     */
    final void showBalanceDialog(CartaoTransporteDTO card, List<ProdutoCompletoProdataDTO> prodatas) {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.dialog_saldo, null);
        AlertDialog dialog = new AlertDialog.Builder(getActivity()).setView(dialogView).create();

        TextView nickName = (TextView) dialogView.findViewById(R.id.tv_dialog_apelido);
        TextView billNumber = (TextView) dialogView.findViewById(R.id.tv_dialog_saldo_numero_bilhete);
        Button btClose = (Button) dialogView.findViewById(R.id.bt_dialog_saldo_fechar);

        LinearLayout llRecargaDisponivel = (LinearLayout) dialogView.findViewById(R.id.ll_recarga_disponivel_container);
        LinearLayout llValorContainer = (LinearLayout) dialogView.findViewById(R.id.ll_valor_container);
        LinearLayout llValorDisponivelContainer = (LinearLayout) dialogView.findViewById(R.id.ll_recarga_disponivel_valores_container);
        TextView tvInfoRecarga = (TextView) dialogView.findViewById(R.id.tv_info_dialog_recarga);

        nickName.setText(card.apelido);

        billNumber.setText(card.numeroCartao);

        tvInfoRecarga.setText(getString(R.string.dialog_saldo_msg_recarga, getResources().getString(R.string.cartao)));

        for (int i = 0; i < prodatas.size(); i++) {
            ProdutoCompletoProdataDTO p = prodatas.get(i);

            View v = inflater.inflate(R.layout.item_dialog_saldo, null);

            TextView tvTituloData = (TextView) v.findViewById(R.id.tv_titulo_data_saldo);
            TextView tvProdataAplicacao = (TextView) v.findViewById(R.id.tv_prodata_aplicacao);
            TextView tvProdataSaldo = (TextView) v.findViewById(R.id.tv_prodata_saldo_valor);

            if (p != null) {
                // A missing date and the exact string "01/12/1999" both get the generic title; any
                // other date goes into dialog_saldo_data.
                if (p.dataSaldoCartao == null) {
                    tvTituloData.setText("Último saldo");
                } else if (!p.dataSaldoCartao.equals("01/12/1999")) {
                    tvTituloData.setText(getString(R.string.dialog_saldo_data, p.dataSaldoCartao));
                } else {
                    tvTituloData.setText("Último saldo");
                }

                tvProdataAplicacao.setText(p.descricao);

                // The currency locale is built from the locale_idioma and locale_pais string
                // resources.
                NumberFormat currencyFormat = NumberFormat.getCurrencyInstance(new Locale(getString(R.string.locale_idioma), getString(R.string.locale_pais)));

                if (p.saldoCartao != null) {
                    // Amounts are in cents: 1250 becomes 12.5 before currency formatting; a null
                    // balance leaves the field as inflated.
                    tvProdataSaldo.setText(currencyFormat.format((double) p.saldoCartao.intValue() / 100));
                }

                llValorContainer.addView(v);

                if (p.recargaDisponivelCartao.intValue() > 0) {
                    llRecargaDisponivel.setVisibility(View.VISIBLE);

                    v = inflater.inflate(R.layout.item_dialog_saldo_recarga, null);

                    TextView tvAplicacao = (TextView) v.findViewById(R.id.tv_prodata_recarga_aplicacao);
                    TextView tvSaldo = (TextView) v.findViewById(R.id.tv_prodata_recarga_saldo);

                    View view = v.findViewById(R.id.divider);

                    // Only the row from the first product shows its divider; the others keep its
                    // space but hide it, so if that product adds no recharge row, no divider
                    // shows.
                    if (i != 0) {
                        view.setVisibility(View.INVISIBLE);
                    }

                    tvAplicacao.setText(p.descricao);

                    currencyFormat = NumberFormat.getCurrencyInstance(new Locale(getString(R.string.locale_idioma), getString(R.string.locale_pais)));

                    tvSaldo.setText(currencyFormat.format((double) p.recargaDisponivelCartao.intValue() / 100));

                    llValorDisponivelContainer.addView(v);
                }
            } else {
                // Each null entry raises its own error dialog and the loop carries on with the
                // next product.
                DialogUtil.showDialogWithTitle(getActivity(), getString(R.string.msg_ops), getString(R.string.msg_falha_ao_recuperar_dados), MessageType.ERROR, new EmptyCallback(this));
            }
        }

        btClose.setOnClickListener(new MyCardsDismissClickListener(this, dialog));

        dialog.show();
    }

    /**
     * Only whitespace is stripped before the length check, so mask punctuation counts: the full
     * mask "12.34.56789012-3" is 16 characters and passes, while "12.34.5678" is 10 and fails.
     * Passing input is stored as typed, punctuation included, with card type "0".
     */
    final boolean validateCardInput() {
        String number = numberInput.getText().toString();

        if (number.replaceAll("[\\s]", "").length() == 0) {
            DialogUtil.showSimpleDialog(getActivity(), getString(R.string.bilhete_empty, getResources().getString(R.string.cartao)), MessageType.ERROR);
            return false;
        } else if (number.replaceAll("[\\s]", "").length() < 16) {
            DialogUtil.showSimpleDialog(getActivity(), getString(R.string.bilhete_error, getString(R.string.cartao)), MessageType.ERROR);
            return false;
        } else if (DocumentValidator.isValidRegistration(number)) {
            editingCard.numeroCartao = number;
            editingCard.idTipoCartao = "0";
            return true;
        } else {
            DialogUtil.showSimpleDialog(getActivity(), getString(R.string.bilhete_error, getString(R.string.cartao)), MessageType.ERROR);
            return false;
        }
    }

    /**
     * Runs asynchronously; MyCardsCartaoTransporteCallback receives the card so the result can be tied back to it.
     */
    public void loadCardBalance(CartaoTransporteDTO card) {
        // The callback gets the card itself so the reply can be matched to it.
        application.getServiceClient()
            .fetchCardInfo(card.numeroCartao, new MyCardsCartaoTransporteCallback(this, card));
    }

    public void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

        View view = activity.getCurrentFocus();

        if (view == null) {
            // With nothing focused, a new unattached View stands in so there is a view to take a
            // window token from.
            view = new View(activity);
        }

        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_meus_cartoes, container, false);

        application = (RecargaNFCApplication) getActivity().getApplication();
        activity = (NfcBaseActivity) getActivity();

        nextButton = (Button) rootView.findViewById(R.id.bt_meus_cartoes_proximo);
        backButton = (Button) rootView.findViewById(R.id.bt_meus_cartoes_voltar);

        final TextView tvTitle = (TextView) rootView.findViewById(R.id.tv_meus_cartoes_principal_titulo);

        tvTitle.setText("Saldo dos Cartões Cadastrados");

        TextView tvInfoCartoes = (TextView) rootView.findViewById(R.id.tv_info_cartoes);

        TextView btBack = (TextView) rootView.findViewById(R.id.bt_entrar_sair);

        btBack.setOnClickListener(new MyCardsBackClickListener(this));

        tvInfoCartoes.setVisibility(View.GONE);

        backButton.setOnClickListener(new CancelAddCardListener(this));

        // Looked up in the host activity's layout, not this fragment's, and made visible again in
        // onStop.
        terminalIdView = (TextView) getActivity().findViewById(R.id.tv_home_IdTerminal);


        mainPanel = (LinearLayout) rootView.findViewById(R.id.meus_cartoes_principal);

        cardList = (ListView) rootView.findViewById(R.id.lv_meus_cartoes_principal_lista);
        addButton = (Button) rootView.findViewById(R.id.bt_meus_cartoes_principal_adicionar);

        addButton.setOnClickListener(new AddCardClickListener(this));

        // The application's card list is passed by reference, so the adapter shows changes to it
        // once notified.
        this.adapter = new CardListAdapter(this, getActivity(), application.getUserInitData().listaCartoes,
                new CardItemCallback(this));

        cardList.setAdapter(this.adapter);

        nicknameTitle = (TextView) rootView.findViewById(R.id.tv_cartoes_alterar_excluir_titulo_apelido);
        nicknameTitle.setText(getString(R.string.titulo_adicionar_cartao_apelido, getString(R.string.cartao)));

        numberTitle = (TextView) rootView.findViewById(R.id.tv_cartoes_alterar_excluir_titulo_numero);
        numberTitle.setText(getString(R.string.titulo_adicionar_cartao_numero, getString(R.string.cartao)));


        editPanel = (LinearLayout) rootView.findViewById(R.id.meus_cartoes_alterar_excluir);

        numberInput = (EditText) rootView.findViewById(R.id.et_cartoes_alterar_excluir_numero);
        // The mask fixes the number layout that validateCardInput's 16-character check expects.
        numberInput.addTextChangedListener(MaskWatcher.create("##.##.########-#", numberInput));

        nicknameInput = (EditText) rootView.findViewById(R.id.et_cartoes_alterar_excluir_apelido);

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Registered here and removed in onStop, so each start re-registers on the current view.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    public void onStop() {
        super.onStop();

        activity.bottomNavigationBar.setVisibility(View.VISIBLE);
        terminalIdView.setVisibility(View.VISIBLE);

        // removeOnGlobalLayoutListener exists from API 16; older releases only have
        // removeGlobalOnLayoutListener.
        if (Build.VERSION.SDK_INT > 15) {
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        } else {
            rootView.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
        }
    }
}
