/*
 * Drives a multi-step phone recharge purchase. It reads the phone from fragment arguments, typed
 * input or a saved phone, asks the service for that phone's sale configuration, and then walks the
 * user through value, payment method and payment details. State is shared through fields rather
 * than passed between methods: request (the order being built), respostaConfiguracao (the loaded
 * configuration), formaPagamentoSelecionada, bancoSelecionado and the lookup maps filled by
 * carregarConfiguracoes. Selection handlers check the amount against the chosen method's or bank's
 * limits and then call showView with the next layout followed by showStep(currentStepIndex).
 * showView switches on the view id to fill that screen, and some cases chain straight into the
 * next one.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.res.ResourcesCompat;
import android.text.Html;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.solsaza.android.callback.Callback;
import br.com.solsaza.ecommerce.dto.DadosCelularValorFixoDTO;
import br.com.solsaza.ecommerce.dto.UsuarioCartaoDTO;
import br.com.solsaza.ecommerce.dto.UsuarioCelularDTO;
import br.com.solsaza.ecommerce.lojavirtual.dto.request.RequestCompraCelularDTO;
import br.com.solsaza.ecommerce.lojavirtual.dto.response.ResponseConsultarConfiguracoesVendaCelularDTO;
import br.com.solsaza.ecommerce.sptrans.dto.Banco;
import br.com.solsaza.ecommerce.sptrans.dto.ConfiguracaoFormaPagamento;
import br.com.solsaza.rpc.android.core.adapter.AdapterImageColorSelectGv;
import br.com.solsaza.rpc.android.core.adapter.AdapterImageSelectGv;
import br.com.solsaza.rpc.android.core.adapter.ItemAdapterImageSelectGridView;
import br.com.solsaza.rpc.android.core.adapter.ItemTextoValorAdapter;
import br.com.solsaza.rpc.android.core.adapter.TextoValorAdapter;
import br.com.solsaza.rpc.android.core.app.RecargaNFCApplication;
import br.com.solsaza.rpc.android.core.enums.Bank;
import br.com.solsaza.rpc.android.core.enums.PhoneOperator;
import br.com.solsaza.rpc.android.core.dto.lojavirtual.RequestCompraPedidoEcommerceDTO;
import br.com.solsaza.rpc.android.core.ui.ViewSlider;
import br.com.solsaza.rpc.android.core.util.AppConfig;
import br.com.solsaza.rpc.android.core.util.CpfCnpjUtil;
import br.com.solsaza.rpc.android.core.util.DialogUtil;
import br.com.solsaza.rpc.android.core.util.MaskUtils;
import br.com.solsaza.rpc.android.core.util.MaskWatcher;
import br.com.solsaza.rpc.android.core.util.MessageType;
import br.com.solsaza.rpc.android.nosso.R;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

/**
 * Phone recharge purchase flow: phone, value, payment method, then bank transfer, card or boleto.
 * Amounts in request and in the payment and bank configurations are in cents. Each showView
 * case builds one step and adds it with addStep.
 */
public class CompraCelularFragment extends BaseCelularPurchaseFragment<RequestCompraPedidoEcommerceDTO, ResponseConsultarConfiguracoesVendaCelularDTO, RequestCompraCelularDTO> {

    /**
     * Turns the loaded respostaConfiguracao into the lookup maps and the phone sub-request, then
     * opens the value step. It reads the payment forms, banks, operator, product, network and
     * version codes and the product list, so respostaConfiguracao must be set before calling.
     * Every later selection handler reads the maps filled here.
     */
    public void carregarConfiguracoes() {
        // The maps are cleared so that entries from a previous configuration are not kept.
        cellphoneById.clear();
        mapaBancos.clear();
        mapaGrupoFormaPagamento.clear();
        mapaFormaPagamento.clear();
        // Marks the flow at progress stage 1 before the value screen is built; later screens move
        // it to 3 or 4.
        updateProgress(1);

        // Each payment form is indexed twice: by its group id in mapaGrupoFormaPagamento and by
        // its own id in mapaFormaPagamento. onFormaPagamentoSelecionada resolves a tapped group to
        // a form object by going through both maps in that order.
        for (ConfiguracaoFormaPagamento c : respostaConfiguracao.listaFormaPagamento) {
            // A group keeps only one form id. If two forms share a group, the later one in the
            // list replaces the earlier, so that group resolves to the last form listed.
            mapaGrupoFormaPagamento.put(c.idGrupoFormaPagamento, c.idFormaPagamento);
            mapaFormaPagamento.put(c.idFormaPagamento, c);
        }
        // Banks are keyed by id. onBancoSelecionado looks a grid item's id up here, and the
        // sel_banco case only offers ids present in this map.
        for (Banco banco : respostaConfiguracao.listaBancos) {
            mapaBancos.put(banco.id, banco);
        }
        // The order is always for a single recharge unit.
        request.quantidade = 1;
        // A fresh phone sub-request is built on every configuration load, so codes from a
        // previously queried phone are not carried over.
        requestCelular = new RequestCompraCelularDTO();
        // Each code is read through intValue and boxed again as a Long for the sub-request.
        requestCelular.codigoOperadora = new Long(respostaConfiguracao.codigoOperadora.intValue());
        requestCelular.codigoProduto = respostaConfiguracao.codigoProduto;
        requestCelular.codigoRede = new Long(respostaConfiguracao.codigoRede.intValue());
        requestCelular.versaoOperadora = new Long(respostaConfiguracao.versaoOperadora.intValue());
        requestCelular.versaoFilial = new Long(respostaConfiguracao.versaoFilial.intValue());
        // Kept alongside the value grid; the sel_valor_celular case itself reads the product list
        // directly from respostaConfiguracao.
        fixedValueProducts = respostaConfiguracao.getListaProdutos();

        // showView dispatches on the view's id, so this builds the value grid only if
        // valueSelectLayout carries the sel_valor_celular id. showStep then moves the slider to
        // currentStepIndex.
        showView(valueSelectLayout);
        showStep(currentStepIndex);
    }

    /**
     * Fills a user-phone DTO from the current order. The number is the DDD followed directly by
     * the local number, so "11" and "987654321" give "11987654321".
     */
    @Override
    protected void handleUserPhone(UsuarioCelularDTO dto) {
        dto.numeroCelular = request.ddd + request.celular;
        // The operator is copied only when one has been chosen (id above zero); otherwise the DTO
        // keeps whatever operator it already had.
        if (idOperadoraSelecionada > 0) {
            dto.idOperadora = idOperadoraSelecionada;
        }
    }

    /**
     * Reads the nickname, number and optional operator passed in the fragment arguments into
     * request, before any configuration is loaded.
     */
    @Override
    protected void onArgumentsLoaded(Bundle savedInstance) {
        request.apelidoCelular = getArguments().getString("APELIDO_CELULAR");
        // The number arrives as a long and is turned into its digits. The first two digits become
        // the DDD and the rest the local number, so 11987654321 splits into "11" and "987654321".
        // A value with fewer than two digits would make substring throw.
        numeroCelularDigitado = String.valueOf(getArguments().getLong("NUMERO_CELULAR"));
        request.ddd = numeroCelularDigitado.substring(0, 2);
        request.celular = numeroCelularDigitado.substring(2, numeroCelularDigitado.length());

        // An operator argument of zero or an absent key (getInt then returns 0) leaves
        // request.idOperadora and idOperadoraSelecionada as they were.
        if (getArguments() != null && getArguments().getInt("ID_OPERADORA") > 0) {
            //associa o id da operadora celular
            request.idOperadora = getArguments().getInt("ID_OPERADORA");
            idOperadoraSelecionada = request.idOperadora;
        }
    }

    /**
     * Converts the typed recharge value to cents and stores it in request.valor. It returns true
     * on success, or shows an error dialog and returns false when the field is empty.
     */
    @Override
    protected boolean handleValueInput() {
        if (rechargeValueInput.getText().toString().length() > 0) {

            // Commas and dots are removed before parsing, so the text is read as a cent amount:
            // "20,00" becomes "2000", that is 2000 cents. Text without a decimal part, such as
            // "20", becomes 20 cents. Text that is not numeric makes parseDouble throw.
            int value = (int) Double.parseDouble(rechargeValueInput.getText().toString().replaceAll("[,.]", ""));

            Bundle extras = new Bundle();
            extras.putString("valorRecarga", rechargeValueInput.getText().toString());

            // Written only on the non-empty path. Callers such as onValorSelecionado rely on the
            // true return before moving on to the payment step.
            request.valor = value;
            return true;
        } else {
            // An empty field stops the flow with an error and leaves request.valor unchanged.
            DialogUtil.showSimpleDialog(getActivity(), getString(R.string.msg_erro_valor_vazio), MessageType.ERROR);
            return false;
        }
    }

    /**
     * Validates the typed phone and, when it passes, splits it into request.ddd and
     * request.celular. Each failure shows its own error dialog and returns false, and the caller
     * decides whether the flow continues.
     */
    @Override
    public boolean handlePhoneSelection() {
        // Spaces and dots are stripped before counting, so "11 98765.4321" counts as 11
        // characters. Other separators, such as dashes or parentheses, are not stripped and still
        // count.
        int countNumbers = phoneNumberInput.getText().toString().replaceAll("[\\s.]", "").length();
        // An empty field is reported with its own message before the minimum-length check runs.
        if (countNumbers == 0) {
            DialogUtil.showSimpleDialog(getActivity(), getString(R.string.erro_bihete_unico_vazio, getResources().getString(R.string.cartao)), MessageType.ERROR);
            return false;
        } else {
            // The stripped text is kept in numeroCelularDigitado, which the summary screens later
            // display as the phone.
            numeroCelularDigitado = phoneNumberInput.getText().toString().replaceAll("[\\s.]", "");
        }

        // Fewer than five characters gets the "empty phone" message. Any other length that is not
        // 11 falls through to the generic phone error below.
        if (countNumbers < 5) {
            DialogUtil.showSimpleDialog(getActivity(), getString(R.string.celular_vazio), MessageType.ERROR);
            return false;
        }


        // Only exactly 11 characters pass: two for the DDD and nine for the number, which must
        // start with 9. The split uses the same stripped text that was counted.
        if (countNumbers == 11) {
            if (numeroCelularDigitado != null) {
                request.ddd = numeroCelularDigitado.substring(0, 2);
                request.celular = numeroCelularDigitado.substring(2, numeroCelularDigitado.length());

                // For example, "11987654321" gives DDD "11" and local part "987654321", which
                // starts with 9 and is accepted, while "11387654321" is rejected. request.ddd and
                // request.celular are already overwritten even when the number is rejected.
                if (request.celular.substring(0, 1).equals("9")) {
                    return true;
                } else {
                    DialogUtil.showSimpleDialog(getActivity(), getString(R.string.celular_error), MessageType.ERROR);
                    return false;
                }
            }
            return true;
        } else {
            DialogUtil.showSimpleDialog(getActivity(), getString(R.string.celular_error), MessageType.ERROR);
            return false;
        }
    }

    /**
     * Each call creates a new CompraConfigCallback bound to this fragment; prepareSavedPhone
     * passes it to the configuration query.
     */
    public Callback<ResponseConsultarConfiguracoesVendaCelularDTO> getConsultaCallback() {
        return new CompraConfigCallback(this);
    }

    /**
     * Handles a tap in the fixed-value grid. The label is the product amount divided by 100, so
     * multiplying by 100 returns to cents: a label of "20" sets 2000. That number is written into
     * the value field and re-read through handleValueInput, which parses "2000" back to 2000
     * cents.
     */
    void onValorSelecionado(TextoValorAdapter adapter, AdapterView<?> parent, View view, int position, long id) {
        request.valor = Integer.parseInt(valoresFixos[position].getValor()) * 100;
        rechargeValueInput.setText(request.valor + "");
        // Only when the value is accepted is the tapped cell highlighted and the payment-method
        // step opened; otherwise the grid selection is left as it was.
        if (handleValueInput()) {
            adapter.setSelected(position);
            adapter.notifyDataSetChanged();
            showView(paymentMethodLayout);
            showStep(currentStepIndex);

            Bundle extras = new Bundle();
            String valorRecarga = valoresFixos[position].getValor();
            extras.putString("valorRecarga", valorRecarga);
            // The purchase value handed to the application is the label in whole units ("20"), not
            // the cent amount held in request.valor.
            this.ra.setPurchaseValue(valorRecarga);
        }
    }

    @Override
    protected void setupLayout() {
        // Nothing
    }

    /**
     * Handles a tap on a payment-method icon. The item's id is a payment group, resolved to a form
     * through mapaGrupoFormaPagamento and then mapaFormaPagamento. The chosen form's limits decide
     * whether the flow moves on or a limit dialog is shown instead.
     */
    void onFormaPagamentoSelecionada(AdapterImageSelectGv adapter, AdapterView<?> parent, View view, int position, long id) {
        String method = null;
        // Item ids come from the sel_forma_pagamento case, which only adds groups present in
        // mapaGrupoFormaPagamento, so both lookups find an entry for items built there.
        int idGrupo = itensFormaPagamento.get(position).getIdItem();
        formaPagamentoSelecionada = mapaFormaPagamento.get(mapaGrupoFormaPagamento.get(idGrupo));

        // The informative message is shown before the limit checks, so it appears even when the
        // amount is rejected afterwards.
        if (formaPagamentoSelecionada.mensagemInformativa != null) {
            DialogUtil.showSimpleDialog(getActivity(), formaPagamentoSelecionada.mensagemInformativa, MessageType.INFO);
        }

        // Each case checks the minimum first and then the maximum. showMinValueDialog receives
        // true with the minimum or false with the maximum. For example, with valorMinimo 1000 and
        // request.valor 500, the minimum dialog is shown with 1000 and that case does nothing
        // more.
        switch (idGrupo) {
            case 3:
                method = getString(R.string.tipo_pag_boleto);
                if (formaPagamentoSelecionada.valorMinimo > request.valor) {
                    showMinValueDialog(true, formaPagamentoSelecionada.valorMinimo);
                } else if (formaPagamentoSelecionada.valorMaximo < request.valor) {
                    showMinValueDialog(false, formaPagamentoSelecionada.valorMaximo);
                } else {
                    // Within limits, the boleto group goes straight to submitPayment unless
                    // needsCpf returns true. It opens no further step here.
                    if (!needsCpf()) {
                        submitPayment();
                    }
                }
                break;
            case 4:
                method = getString(R.string.tipo_pag_debito);
                if (formaPagamentoSelecionada.valorMinimo > request.valor) {
                    // Mostrar dialog informando a mensagem de valor mínimo para débito
                    formaPagamentoSelecionada.descricaoForma = getString(R.string.cartao_debito_min);
                    showMinValueDialog(true, formaPagamentoSelecionada.valorMinimo);
                } else if (formaPagamentoSelecionada.valorMaximo < request.valor) {
                    // Mostrar diálogo informando que o maior valor para débito é x
                    formaPagamentoSelecionada.descricaoForma = getString(R.string.cartao_debito_min);
                    showMinValueDialog(false, formaPagamentoSelecionada.valorMaximo);
                } else {
                    // Within limits, the card form title, hint, flag title and summary label are
                    // filled with the debit wording, and flag selection follows. The debit path
                    // never offers saved cards.
                    formTitle.setText(getString(R.string.titulo_form_dados_cartao, "DÉBITO"));
                    cardNumberInput.setHint(getString(R.string.hint_field_numero_cartao_pagamento, "DÉBITO"));
                    cardFlagTitle.setText(getString(R.string.titulo_sel_bandeira_cartao, "Débito"));
                    cardNumberTitle.setText(getString(R.string.titulo_resumo_numero_cartao, "Débito"));

                    summaryPaymentMethodText.setText(method);
                    showView(cardFlagLayout);

                    showStep(currentStepIndex);
                }
                break;
            case 6: {
                method = getString(R.string.tipo_pag_credito);
                if (formaPagamentoSelecionada.valorMinimo > request.valor) {
                    // Mostrar dialog informando a mensagem de valor mínimo para crédito
                    formaPagamentoSelecionada.descricaoForma = getString(R.string.cartao_credito_min);
                    showMinValueDialog(true, formaPagamentoSelecionada.valorMinimo);
                } else if (formaPagamentoSelecionada.valorMaximo < request.valor) {
                    // Mostrar diálogo informando que o maior valor para crédito é x
                    formaPagamentoSelecionada.descricaoForma = getString(R.string.cartao_credito_min);
                    showMinValueDialog(false, formaPagamentoSelecionada.valorMaximo);
                } else {

                    // Credit goes to the saved-card list when the configuration returned at least
                    // one card, and straight to flag selection otherwise. The labels below are set
                    // in either case.
                    if (respostaConfiguracao.cartoes.size() > 0) {
                        //mostra a lista de cartões salvos
                        showView(savedCardSelectLayout);
                    } else {
                        //mostra seleção de bandeira
                        showView(cardFlagLayout);
                    }
                    formTitle.setText(getString(R.string.titulo_form_dados_cartao, "CRÉDITO"));
                    cardNumberInput.setHint(getString(R.string.hint_field_numero_cartao_pagamento, "CRÉDITO"));
                    cardFlagTitle.setText(getString(R.string.titulo_sel_bandeira_cartao, "Crédito"));
                    cardNumberTitle.setText(getString(R.string.titulo_resumo_numero_cartao, "Crédito"));

                    summaryPaymentMethodText.setText(method);
                    showStep(currentStepIndex);
                }
                break;
            }
            case 5: {
                method = getString(R.string.tipo_pag_transferencia);
                if (formaPagamentoSelecionada.valorMinimo > request.valor) {
                    // Within limits, transfer opens the bank grid next. The chosen bank's own
                    // limits are checked again in onBancoSelecionado.
                    showMinValueDialog(true, formaPagamentoSelecionada.valorMinimo);
                } else if (formaPagamentoSelecionada.valorMaximo < request.valor) {
                    showMinValueDialog(false, formaPagamentoSelecionada.valorMaximo);
                } else {
                    showView(bankSelectLayout);
                    showStep(currentStepIndex);


                }
                break;
            }
            // An unrecognized group opens no step, and method stays null.
            default:
                break;
        }
        // Runs after every branch, including rejected ones, so the application's extra data always
        // holds the last tapped method (null for an unknown group).
        ra.setExtraData(method);

        // The tapped icon is highlighted even when the limit check rejected the amount.
        adapter.setSelected(position);
        adapter.notifyDataSetChanged();

    }

    /**
     * Handles a tap on a bank icon. It fills the transfer screen for that bank and checks the
     * amount against the bank's limits and then the payment method's limits. Only when both pass
     * does it prepare the account fields and open the transfer step.
     */
    void onBancoSelecionado(AdapterImageColorSelectGv adapter, AdapterView<?> parent, View view, int position, long id) {
        adapter.setSelected(position);
        adapter.notifyDataSetChanged();

        int idBanco = itensBancos.get(position).getIdItem();
        // The item id is the bank id set in the sel_banco case. formaPagamentoSelecionada must
        // already be set by onFormaPagamentoSelecionada, because its limits are checked below.
        bancoSelecionado = mapaBancos.get(idBanco);

        if (bancoSelecionado.mensagemInformativa != null) {
            DialogUtil.showSimpleDialog(getActivity(), bancoSelecionado.mensagemInformativa, MessageType.INFO);
        }

        String bank = null;
        // Each case sets the bank type, title, info text, logo and bank line, and decides which
        // document and transfer-code fields are visible. Only id 5 shows the CPF field and the
        // CPF/CNPJ choice, and only id 2 shows the transfer-code layout.
        switch (idBanco) {
            case 4:
                selectedBankType = Bank.ITAU;
                bank = selectedBankType.getDisplayName();
                transferTitle.setText(getString(R.string.pagamento_transferencia, bank));

                // The info text is parsed as HTML from the string resource, with the bank's
                // display name filled in.
                transferInfoText.setText(Html.fromHtml(getString(R.string.resumo_transferencia, bank)));
                bankLogoIcon.setImageResource(R.drawable.ico_itau_lista);
                // The bank line is the configured bank number followed by a fixed bank name.
                transferBankText.setText(bancoSelecionado.numeroBanco + " - BANCO ITAU S.A.");
                cpfInput.setVisibility(View.GONE);
                cnpjInput.setVisibility(View.GONE);
                cpfCnpjRadioGroup.setVisibility(View.GONE);
                transferCodeLayout.setVisibility(View.GONE);
                break;
            case 3:
                selectedBankType = Bank.BRADESCO;
                bank = selectedBankType.getDisplayName();
                transferTitle.setText(getString(R.string.pagamento_transferencia, bank));

                transferInfoText.setText(Html.fromHtml(getString(R.string.resumo_transferencia, bank)));
                bankLogoIcon.setImageResource(R.drawable.ico_bradesco_lista);
                transferBankText.setText(bancoSelecionado.numeroBanco + " - BANCO BRADESCO S.A.");
                cpfInput.setVisibility(View.GONE);
                cnpjInput.setVisibility(View.GONE);
                cpfCnpjRadioGroup.setVisibility(View.GONE);
                transferCodeLayout.setVisibility(View.GONE);
                break;
            case 5:
                selectedBankType = Bank.SANTANDER;
                bank = selectedBankType.getDisplayName();
                transferTitle.setText(getString(R.string.pagamento_transferencia, bank));

                transferInfoText.setText(Html.fromHtml(getString(R.string.resumo_transferencia, bank)));
                bankLogoIcon.setImageResource(R.drawable.ico_santander_lista);
                transferBankText.setText(bancoSelecionado.numeroBanco + " - BANCO SANTANDER S.A.");
                // cnpjInput's visibility is not touched here; it changes later with the radio
                // choice or the prefilled document.
                cpfInput.setVisibility(View.VISIBLE);
                cpfCnpjRadioGroup.setVisibility(View.VISIBLE);
                transferCodeLayout.setVisibility(View.GONE);
                break;
            case 2:
                selectedBankType = Bank.CAIXA;
                bank = selectedBankType.getDisplayName();
                transferTitle.setText(getString(R.string.pagamento_transferencia, bank));

                transferInfoText.setText(Html.fromHtml(getString(R.string.resumo_transferencia, bank)));
                bankLogoIcon.setImageResource(R.drawable.ico_caixa_lista);
                transferBankText.setText(bancoSelecionado.numeroBanco + " - Caixa Econômica Federal");
                cpfInput.setVisibility(View.GONE);
                cnpjInput.setVisibility(View.GONE);
                cpfCnpjRadioGroup.setVisibility(View.GONE);
                transferCodeLayout.setVisibility(View.VISIBLE);
                break;
            case 1:
                selectedBankType = Bank.BANCOBRASIL;
                bank = selectedBankType.getDisplayName();
                transferTitle.setText(getString(R.string.pagamento_transferencia, bank));

                transferInfoText.setText(Html.fromHtml(getString(R.string.resumo_transferencia, bank)));
                bankLogoIcon.setImageResource(R.drawable.ico_caixa_bando_do_brasil_lista);
                transferBankText.setText(bancoSelecionado.numeroBanco + " - Banco do Brasil S.A.");
                cpfInput.setVisibility(View.GONE);
                cnpjInput.setVisibility(View.GONE);
                cpfCnpjRadioGroup.setVisibility(View.GONE);
                transferCodeLayout.setVisibility(View.GONE);
                break;
        }
        // For an id outside the five cases, bank stays null and selectedBankType keeps its earlier
        // value.
        ra.setBank(bank);

        // Bank limits are checked before the payment method's, so when both are violated only the
        // bank's dialog appears. For example, a bank minimum of 2000 with request.valor 1500 shows
        // the minimum dialog with 2000.
        if (bancoSelecionado.valorMinimo > request.valor) {
            showMinValueDialog(true, bancoSelecionado.valorMinimo);
        } else if (bancoSelecionado.valorMaximo < request.valor) {
            showMinValueDialog(false, bancoSelecionado.valorMaximo);
        } else if (formaPagamentoSelecionada.valorMinimo > request.valor) {
            showMinValueDialog(true, formaPagamentoSelecionada.valorMinimo);
        } else if (formaPagamentoSelecionada.valorMaximo < request.valor) {
            showMinValueDialog(false, formaPagamentoSelecionada.valorMaximo);
        } else {

            // The previous bank's mask watchers are removed before new ones are attached below.
            // Without this, choosing another bank would leave the old masks formatting the same
            // fields.
            if (watcherContaBanco != null)
                accountInput.removeTextChangedListener(watcherContaBanco);
            if (watcherAgenciaBanco != null)
                agencyInput.removeTextChangedListener(watcherAgenciaBanco);
            // Saved holder data is reused only when a last account exists and was used with this
            // same bank id. Otherwise all transfer fields are cleared, so data from another bank
            // is not carried in.
            if (respostaConfiguracao.ultimaContaUtilizada == null
                    || respostaConfiguracao.ultimaContaUtilizada.equals("") || bancoSelecionado.id != respostaConfiguracao.ultimoIdBancoUtilizado) {
                transferHolderNameInput.setText("");
                cpfInput.setText("");
                cnpjInput.setText("");
                agencyInput.setText("");
                accountInput.setText("");
            } else {
                transferHolderNameInput.setText(respostaConfiguracao.ultimoFavorecidoUtilizado);
                if (respostaConfiguracao.ultimoCpf != null) {
                    // The saved document decides the radio choice: if CpfCnpjUtil.isCnpj accepts
                    // it the CNPJ field is used, otherwise the CPF field, and the value is shown
                    // through MaskUtils.applyMask. With no saved document, the radio group is left
                    // as it was.
                    if (!CpfCnpjUtil.isCnpj(respostaConfiguracao.ultimoCpf)) {
                        //cpf
                        cpfRadio.setChecked(true);
                        cpfInput.setVisibility(View.VISIBLE);
                        cnpjInput.setVisibility(View.GONE);

                        cpfInput.setText(respostaConfiguracao.ultimoCpf);
                        cpfInput.setText(MaskUtils.applyMask(respostaConfiguracao.ultimoCpf));

                    } else {
                        //cnpj
                        cnpjRadio.setChecked(true);
                        cpfInput.setVisibility(View.GONE);
                        cnpjInput.setVisibility(View.VISIBLE);

                        cnpjInput.setText(MaskUtils.applyMask(respostaConfiguracao.ultimoCpf));
                    }
                }

                // Agency and account are set before the new watchers are attached, so this
                // prefilled text is not passed through them at this point.
                agencyInput.setText(respostaConfiguracao.ultimaAgenciaUtilizada);
                accountInput.setText(respostaConfiguracao.ultimaContaUtilizada);
            }

            // The masks come from the bank type chosen in the switch above.
            watcherContaBanco = MaskWatcher.create(selectedBankType.getAccountMask(), accountInput);
            watcherAgenciaBanco = MaskWatcher.create(selectedBankType.getAgencyMask(), agencyInput);

            accountInput.addTextChangedListener(watcherContaBanco);
            InputFilter[] FilterArray = new InputFilter[1];
            // The account field accepts one character more than getAccountDigits, while the agency
            // field below is limited to exactly getAgencyDigits.
            FilterArray[0] = new InputFilter.LengthFilter(selectedBankType.getAccountDigits() + 1);

            accountInput.setInputType(selectedBankType.getCheckDigits());
            accountInput.setFilters(FilterArray);

            agencyInput.addTextChangedListener(watcherAgenciaBanco);
            InputFilter[] FilterArray2 = new InputFilter[1];
            FilterArray2[0] = new InputFilter.LengthFilter(selectedBankType.getAgencyDigits());

            agencyInput.setInputType(selectedBankType.getVerifierDigits());
            agencyInput.setFilters(FilterArray2);


            // The destination agency and account shown on the transfer screen come from the bank's
            // configuration, not from the user's inputs.
            transferAgencyText.setText(bancoSelecionado.agencia);
            transferAccountText.setText(bancoSelecionado.conta);

            // The order's bank id is written only after every limit check has passed.
            request.idBanco = itensBancos.get(position).getIdItem();
            showView(transferLayout);

            showStep(currentStepIndex);
        }
    }

    /**
     * Handles a tap on a saved phone. The view's tag is the list index set in the
     * sel_celular_cadastrado case, and it is used to read the same entry from the user's init
     * data.
     */
    void onCelularCadastradoClick(View v) {
        int position = (int) v.getTag();
        UsuarioCelularDTO cel = ra.getUserInitData().listaCelulares.get(position);
        phoneNumberInput.setText(cel.numeroCelular);
        // Called to split the saved number into DDD and number in request. Its result is not
        // checked, and the field is cleared right after.
        handlePhoneSelection();
        // Clearing the field after the split keeps the saved number out of the input box.
        phoneNumberInput.setText("");

        if (request.ddd != null && request.ddd.equals("") && request.celular != null && request.celular.equals("") && request.idOperadora != null && request.idOperadora.equals("")) {
            request.ddd = numeroCelularDigitado.substring(0, 2);
            request.celular = numeroCelularDigitado.substring(2, numeroCelularDigitado.length());
            request.idOperadora = idOperadoraSelecionada;
        }

        // The saved entry's nickname and operator replace any earlier ones in the order before the
        // configuration is requested.
        request.apelidoCelular = cel.apelido;
        request.idOperadora = cel.idOperadora;
        idOperadoraSelecionada = cel.idOperadora;

        // The configuration query then runs with the DDD, number and operator just written into
        // request.
        prepareSavedPhone();
    }

    /**
     * Requests the sale configuration for the phone held in request. The operator area is emptied
     * on every call, and the operator step is shown only when the flow is already past its first
     * step.
     */
    @Override
    protected void prepareSavedPhone() {
        operatorLayout.removeAllViews();
        if (currentStepIndex > 0) {
            showView(operatorLayout);
            showStep(currentStepIndex);
        }
        // The query uses the DDD, number and operator currently held in request, so these must
        // be set before calling.
        ra.getServiceClient().consultarConfiguracoesVendaCelular(request.ddd, request.celular, request.idOperadora, getConsultaCallback());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A new order object is created each time the view is created. It is set together with
        // ra before super.onCreateView, so neither is null if the base class uses them
        // there.
        request = new RequestCompraPedidoEcommerceDTO();
        ra = (RecargaNFCApplication) getActivity().getApplication();
        // The screen name is set each time the view is created.
        ra.setScreenName(getString(R.string.tela_compra_celular));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Builds the screen for the given layout, chosen by its view id. Most cases register the
     * layout with addStep, and some call showView again to chain the next screen. The operator,
     * boleto-summary, transfer-summary and saved-phone cases register no step here, and an unknown
     * id does nothing.
     */
    @Override
    public void showView(View v) {
        switch (v.getId()) {
            // Only the phone step is added here; the value step is built once the configuration
            // is loaded.
            case R.id.sel_celular: {
                addStep(new ViewSlider(phoneSelectLayout));
            }
            break;
            case R.id.sel_valor_celular: {
                // Coleta dados
                int tamanho = 0;
                // At most nine fixed values are offered, which fills three rows of the
                // three-column grid; products beyond the ninth are not shown. With four products,
                // four cells are built.
                if (respostaConfiguracao.getListaProdutos().size() > 9) {
                    tamanho = 9;
                } else {
                    tamanho = respostaConfiguracao.getListaProdutos().size();
                }

                ItemTextoValorAdapter[] itensValores = new ItemTextoValorAdapter[tamanho];
                for (int i = 0; i < tamanho; i++) {
                    // Each label is the product amount divided by 100, and onValorSelecionado
                    // multiplies the label back by 100 to get cents. Each product list item is
                    // cast to DadosCelularValorFixoDTO.
                    itensValores[i] = new ItemTextoValorAdapter(String.valueOf(((DadosCelularValorFixoDTO) respostaConfiguracao.getListaProdutos().get(i)).valor / 100), false);
                }
                // Kept in a field because onValorSelecionado reads the tapped label by position
                // from this array.
                valoresFixos = itensValores;

                TextoValorAdapter adapter = new TextoValorAdapter(getActivity(), valoresFixos);
                valueGrid.setAdapter(adapter);
                valueGrid.setNumColumns(3);
                valueGrid.setGravity(Gravity.CENTER);
                valueGrid.setHorizontalSpacing(10);
                valueGrid.setVerticalSpacing(10);

                // Adiciona listener
                valueGrid.setOnItemClickListener((parent, view, position, id) -> onValorSelecionado(adapter, parent, view, position, id));

                addStep(new ViewSlider(valueSelectLayout));
            }
            break;
            case R.id.sel_operadora:
                // Only records that a phone was chosen. This case builds nothing and adds no step.
                phoneSelected = true;
                break;
            case R.id.sel_forma_pagamento: {
                // Rebuilt from scratch on each visit, so icons from an earlier configuration are
                // not doubled.
                itensFormaPagamento.clear();

                // Icons are added in the order 6, 3, 5, 4, each only when that group is present in
                // the configuration. The item id is the group id that onFormaPagamentoSelecionada
                // switches on.
                if (mapaGrupoFormaPagamento.containsKey(6)) {
                    itensFormaPagamento.add(new ItemAdapterImageSelectGridView(ResourcesCompat.getDrawable(getResources(),
                            R.drawable.ico_compra_credito, null), 6));
                }
                if (mapaGrupoFormaPagamento.containsKey(3)) {
                    itensFormaPagamento.add(new ItemAdapterImageSelectGridView(ResourcesCompat.getDrawable(getResources(),
                            R.drawable.ico_compra_boleto, null), 3));
                }
                if (mapaGrupoFormaPagamento.containsKey(5)) {
                    itensFormaPagamento.add(new ItemAdapterImageSelectGridView(ResourcesCompat.getDrawable(getResources(),
                            R.drawable.ico_compra_transferencia, null), 5));
                }
                if (mapaGrupoFormaPagamento.containsKey(4)) {
                    itensFormaPagamento.add(new ItemAdapterImageSelectGridView(ResourcesCompat.getDrawable(getResources(),
                            R.drawable.ico_compra_debito, null), 4));
                }

                AdapterImageSelectGv adapter = new AdapterImageSelectGv(getActivity(), itensFormaPagamento);
                paymentMethodGrid.setAdapter(adapter);

                // The column count is derived from the number of icons and used both for the grid
                // height and for its column setting.
                int colunas = columnsFor(itensFormaPagamento.size());

                adapter.setHeightParent(paymentMethodGrid, colunas, 20);

                paymentMethodGrid.setNumColumns(colunas);

                // Adiciona listener
                paymentMethodGrid.setOnItemClickListener((parent, view, position, id) -> onFormaPagamentoSelecionada(adapter, parent, view, position, id));

                addStep(new ViewSlider(paymentMethodLayout));
            }
            break;
            case R.id.sel_banco: {

                // Bank icons are offered in the order 3, 4, 1, 2, 5, and only for ids present in
                // mapaBancos. Each item carries two drawables, and its id is what
                // onBancoSelecionado switches on.
                itensBancos.clear();
                if (mapaBancos.containsKey(3)) {
                    itensBancos.add(new ItemAdapterImageSelectGridView(ResourcesCompat.getDrawable(getResources(),
                            R.drawable.ico_compra_bradesco, null), ResourcesCompat.getDrawable(getResources(),
                            R.drawable.ico_compra_bradesco_b, null), 3, false));
                }
                if (mapaBancos.containsKey(4)) {
                    itensBancos.add(new ItemAdapterImageSelectGridView(ResourcesCompat.getDrawable(getResources(),
                            R.drawable.ico_compra_itau, null), ResourcesCompat.getDrawable(getResources(),
                            R.drawable.ico_compra_itau_b, null), 4, false));
                }
                if (mapaBancos.containsKey(1)) {
                    itensBancos.add(new ItemAdapterImageSelectGridView(ResourcesCompat.getDrawable(getResources(),
                            R.drawable.ico_compra_banco_do_brasil, null), ResourcesCompat.getDrawable(getResources(),
                            R.drawable.ico_compra_banco_do_brasil_b, null), 1, false));
                }

                if (mapaBancos.containsKey(2)) {
                    itensBancos.add(new ItemAdapterImageSelectGridView(ResourcesCompat.getDrawable(getResources(),
                            R.drawable.ico_compra_caixa, null), ResourcesCompat.getDrawable(getResources(),
                            R.drawable.ico_compra_caixa_b, null), 2, false));
                }

                if (mapaBancos.containsKey(5)) {
                    itensBancos.add(new ItemAdapterImageSelectGridView(ResourcesCompat.getDrawable(getResources(),
                            R.drawable.ico_compra_santander, null), ResourcesCompat.getDrawable(getResources(),
                            R.drawable.ico_compra_santander_b, null), 5, false));
                }

                AdapterImageColorSelectGv adapter = new AdapterImageColorSelectGv(getActivity(), itensBancos);
                bankGrid.setAdapter(adapter);

                adapter.setHeightParent(bankGrid, columnsFor(itensBancos.size()), 20);
                bankGrid.setNumColumns((columnsFor(itensBancos.size())));

                // Adiciona listener
                bankGrid.setOnItemClickListener((parent, view, position, id) -> onBancoSelecionado(adapter, parent, view, position, id));

                addStep(new ViewSlider(bankSelectLayout));
            }
            break;
            case R.id.pagamento_transferencia: {
                addStep(new ViewSlider(transferLayout));
            }
            break;
            case R.id.sel_bandeira_cartao: {

                // Rebuilt on each visit, since the available flag ids differ between credit and
                // debit.
                cardFlagItems.clear();

                // Credit (group 6) offers form ids 10, 9 and 12 and shows the save-card option.
                // Any other group offers ids 5, 6 and 11 and hides it. The code-form case and the
                // SMS summary map the same pairs (10/5, 9/6, and the rest) to one image each.
                if (formaPagamentoSelecionada.idGrupoFormaPagamento == 6) {
                    if (mapaFormaPagamento.containsKey(10)) {
                        cardFlagItems.add(new ItemAdapterImageSelectGridView(ResourcesCompat.getDrawable(getResources(),
                                R.drawable.ico_compra_visa, null), ResourcesCompat.getDrawable(getResources(), R.drawable.ico_compra_visa_b, null),
                                10, false));
                    }
                    if (mapaFormaPagamento.containsKey(9)) {
                        cardFlagItems.add(new ItemAdapterImageSelectGridView(ResourcesCompat.getDrawable(getResources(),
                                R.drawable.ico_compra_mastercard, null), ResourcesCompat.getDrawable(getResources(),
                                R.drawable.ico_compra_mastercard_b, null), 9, false));

                    }
                    if (mapaFormaPagamento.containsKey(12)) {
                        cardFlagItems.add(new ItemAdapterImageSelectGridView(ResourcesCompat.getDrawable(getResources(),
                                R.drawable.ico_compra_elo, null), ResourcesCompat.getDrawable(getResources(), R.drawable.ico_compra_elo_b, null),
                                12, false));
                    }

                    summaryPaymentMethodText.setText("Crédito");
                    saveCardLayout.setVisibility(View.VISIBLE);
                    saveCardTitle.setVisibility(View.VISIBLE);
                } else {
                    if (mapaFormaPagamento.containsKey(5)) {
                        cardFlagItems.add(new ItemAdapterImageSelectGridView(ResourcesCompat.getDrawable(getResources(),
                                R.drawable.ico_compra_visa, null), ResourcesCompat.getDrawable(getResources(), R.drawable.ico_compra_visa_b, null),
                                5, false));
                    }
                    if (mapaFormaPagamento.containsKey(6)) {
                        cardFlagItems.add(new ItemAdapterImageSelectGridView(ResourcesCompat.getDrawable(getResources(),
                                R.drawable.ico_compra_mastercard, null), ResourcesCompat.getDrawable(getResources(),
                                R.drawable.ico_compra_mastercard_b, null), 6, false));

                    }
                    if (mapaFormaPagamento.containsKey(11)) {
                        cardFlagItems.add(new ItemAdapterImageSelectGridView(ResourcesCompat.getDrawable(getResources(),
                                R.drawable.ico_compra_elo, null), ResourcesCompat.getDrawable(getResources(), R.drawable.ico_compra_elo_b, null),
                                11, false));
                    }

                    saveCardLayout.setVisibility(View.GONE);
                    saveCardTitle.setVisibility(View.GONE);
                }

                // The flag grid gets a new adapter on each visit. Taps go to
                // BandeiraItemClickListener, which receives this adapter.
                AdapterImageColorSelectGv adapter = new AdapterImageColorSelectGv(getActivity(), cardFlagItems);
                cardFlagGrid.setAdapter(adapter);

                cardFlagGrid.setGravity(Gravity.CENTER);
                cardFlagGrid.setHorizontalSpacing(10);
                cardFlagGrid.setVerticalSpacing(10);

                int colunas = columnsFor(cardFlagItems.size());
                cardFlagGrid.setNumColumns(colunas);

                // Adiciona listener
                cardFlagGrid.setOnItemClickListener(new BandeiraItemClickListener(this, adapter));

                addStep(new ViewSlider(cardFlagLayout));
            }
            break;
            case R.id.form_dados_cartao: {
                // Adds the card data form and immediately builds the next screen through
                // showView(cardSummary), so a single call can register several steps in a row.
                addStep(new ViewSlider(cardDataContainer));
                showView(cardSummary);
            }
            break;
            case R.id.resumo_cartao: {
                // Without a selected operator, this falls back to the one in request. An
                // operator code outside the five listed leaves the icon unchanged.
                if (idOperadoraSelecionada == 0 && request.idOperadora > 0) {
                    idOperadoraSelecionada = request.idOperadora;
                }

                if (idOperadoraSelecionada == PhoneOperator.VIVO.getOperatorCode()) {
                    cardOperatorIcon.setImageResource(R.drawable.status_vivo);
                } else if (idOperadoraSelecionada == PhoneOperator.CLARO.getOperatorCode()) {
                    cardOperatorIcon.setImageResource(R.drawable.status_claro);
                } else if (idOperadoraSelecionada == PhoneOperator.OI.getOperatorCode()) {
                    cardOperatorIcon.setImageResource(R.drawable.status_oi);
                } else if (idOperadoraSelecionada == PhoneOperator.TIM.getOperatorCode()) {
                    cardOperatorIcon.setImageResource(R.drawable.status_tim);
                } else if (idOperadoraSelecionada == PhoneOperator.NEXTEL.getOperatorCode()) {
                    cardOperatorIcon.setImageResource(R.drawable.status_nextel);
                }

                // The total is the recharge plus the method's convenience fee, both in cents,
                // divided by 100.0 and formatted as currency in the locale named by the
                // locale_idioma and locale_pais strings. For example, 2000 + 150 gives 21.5, shown
                // in that locale's currency form. The fee must be non-null here for the sum.
                cardTotalText.setText(NumberFormat.getCurrencyInstance(new Locale(getString(R.string.locale_idioma), getString(R.string.locale_pais))).format(
                        (request.valor + formaPagamentoSelecionada.valorTaxaConveniencia) / 100.0
                ));
                cardPhoneText.setText(numeroCelularDigitado);
                cardRechargeText.setText(NumberFormat.getCurrencyInstance(new Locale(getString(R.string.locale_idioma),
                        getString(R.string.locale_pais))).format(request.valor / 100.0));
                cardFeeText.setText(NumberFormat.getCurrencyInstance(new Locale(getString(R.string.locale_idioma),
                        getString(R.string.locale_pais))).format(formaPagamentoSelecionada.valorTaxaConveniencia / 100.0));
                addStep(new ViewSlider(cardSummary));
                // Chains straight into the security-code screen once the summary is registered.
                showView(cardCodeContainer);
            }
            break;
            case R.id.form_codigo_cartao: {
                // Form ids 10 and 5 get one code image, 9 and 6 another, and any other id the
                // third.
                if (formaPagamentoSelecionada.idFormaPagamento == 10
                        || formaPagamentoSelecionada.idFormaPagamento == 5) {
                    cardCodeIcon.setImageResource(R.drawable.cartao_codigo_visa);
                } else if (formaPagamentoSelecionada.idFormaPagamento == 9
                        || formaPagamentoSelecionada.idFormaPagamento == 6) {
                    cardCodeIcon.setImageResource(R.drawable.cartao_codigo_mastercard);
                } else {
                    cardCodeIcon.setImageResource(R.drawable.cartao_codigo_elo);
                }
                // Group 6 gets the credit wording and any other group the debit wording.
                if (formaPagamentoSelecionada.idGrupoFormaPagamento == 6) {
                    codeFormTitle.setText(getString(R.string.titulo_codigo_cartao, "crédito"));
                } else {
                    codeFormTitle.setText(getString(R.string.titulo_codigo_cartao, "débito"));
                }
                addStep(new ViewSlider(cardCodeContainer));
            }
            break;
            case R.id.resumo_boleto: {
                boletoPhoneText.setText(numeroCelularDigitado);
                // Uses the same fallback as the card summary: without a chosen operator, the
                // order's operator picks the icon, and a code outside the five known operators
                // leaves the icon unchanged.
                if (idOperadoraSelecionada == 0 && request.idOperadora > 0) {
                    idOperadoraSelecionada = request.idOperadora;
                }
                if (idOperadoraSelecionada == PhoneOperator.VIVO.getOperatorCode()) {
                    boletoOperatorIcon.setImageResource(R.drawable.status_vivo);
                } else if (idOperadoraSelecionada == PhoneOperator.CLARO.getOperatorCode()) {
                    boletoOperatorIcon.setImageResource(R.drawable.status_claro);
                } else if (idOperadoraSelecionada == PhoneOperator.OI.getOperatorCode()) {
                    boletoOperatorIcon.setImageResource(R.drawable.status_oi);
                } else if (idOperadoraSelecionada == PhoneOperator.TIM.getOperatorCode()) {
                    boletoOperatorIcon.setImageResource(R.drawable.status_tim);
                } else if (idOperadoraSelecionada == PhoneOperator.NEXTEL.getOperatorCode()) {
                    boletoOperatorIcon.setImageResource(R.drawable.status_nextel);
                }
                boletoInfoTitle.setText(Html.fromHtml(getString(R.string.resumo_boleto_info)));
                // The total here adds request.valorTaxaConveniencia, while the fee line below
                // shows the payment method's fee.
                boletoTotalText.setText(NumberFormat.getCurrencyInstance(new Locale(getString(R.string.locale_idioma),
                        getString(R.string.locale_pais))).format((request.valor + request.valorTaxaConveniencia) / 100.0));
                boletoValueText.setText(NumberFormat.getCurrencyInstance(new Locale(getString(R.string.locale_idioma),
                        getString(R.string.locale_pais))).format((request.valor) / 100.0));
                boletoFeeText.setText(NumberFormat.getCurrencyInstance(new Locale(getString(R.string.locale_idioma),
                        getString(R.string.locale_pais))).format(formaPagamentoSelecionada.valorTaxaConveniencia / 100.0));

                // The copy button's listener is bound to this fragment.
                copyBoletoButton.setOnClickListener(new CopyBoletoClickListener(this));

                // The boleto summary sets progress stage 3 but registers no step with addStep.
                updateProgress(3);
            }
            break;
            case R.id.status_credito_debito: {
                // Fills values missing from local state with those from ackResponse. Each field is
                // copied only when the local one is absent (null, zero or blank), so values chosen
                // in this session take precedence.
                if (ackResponse != null) {
                    if (formaPagamentoSelecionada.idGrupoFormaPagamento == null && ackResponse.idTipoPagto != null) {
                        formaPagamentoSelecionada.idGrupoFormaPagamento = ackResponse.idTipoPagto;
                    }
                    if (formaPagamentoSelecionada.valorTaxaConveniencia == null && ackResponse.taxaConven != null) {
                        formaPagamentoSelecionada.valorTaxaConveniencia = ackResponse.taxaConven;
                    }
                    if ((request.valor == null || request.valor == 0) && ackResponse.valorRecarga != null) {
                        request.valor = ackResponse.valorRecarga;
                    }
                    // The order-number text is set only when the id comes from ackResponse here.
                    // An order id already present in request leaves that text as it was.
                    if ((request.idPedido == 0) && (ackResponse.idPedido != null) && ackResponse.idPedido != null) {
                        request.idPedido = ackResponse.idPedido.longValue();
                        creditDebitOrderText.setText(getString(R.string.resumo_transferencia_pedido, request.idPedido));
                    }
                    if ((numeroCelularDigitado == null || numeroCelularDigitado.trim().equals("")) && ackResponse.cartao != null) {
                        numeroCelularDigitado = ackResponse.cartao;
                    }
                }

                // With pendingIndex 1, the SMS summary is filled with card and amount details and
                // the preview is hidden. Any other value shows the preview and hides the SMS
                // summary if that view exists.
                if (pendingIndex == 1) {
                    // popula dados do cartão
                    if (request.dadosPortadorDTO != null && request.dadosPortadorDTO.numeroCartao != null && !request.dadosPortadorDTO.numeroCartao.equals("")) {
                        String numeroCartao = request.dadosPortadorDTO.numeroCartao;
                        // Keeps the last four characters, so "4111111111111111" gives "1111". The
                        // stored number must have at least four characters.
                        String ultimosDigitosCartao = numeroCartao.substring(numeroCartao.length() - 4, numeroCartao.length());
                        smsCardNumberText.setText(getString(R.string.modelo_numero_cartao, ultimosDigitosCartao));

                        if (formaPagamentoSelecionada.idFormaPagamento == 10
                                || formaPagamentoSelecionada.idFormaPagamento == 5) {
                            cardFlagSmsIcon.setImageResource(R.drawable.ico_visa_lista);
                        } else if (formaPagamentoSelecionada.idFormaPagamento == 9
                                || formaPagamentoSelecionada.idFormaPagamento == 6) {
                            cardFlagSmsIcon.setImageResource(R.drawable.ico_master_lista);
                        } else {
                            cardFlagSmsIcon.setImageResource(R.drawable.ico_elo_lista);
                        }
                    }
                    // The phone shown is numeroCelularDigitado, possibly just filled from
                    // ackResponse above.
                    smsPhoneText.setText(numeroCelularDigitado);

                    if (this.formaPagamentoSelecionada.idGrupoFormaPagamento == 6) {
                        smsPaymentMethodText.setText(getString(R.string.credito));
                    } else {
                        smsPaymentMethodText.setText(getString(R.string.debito));
                    }
                    smsRechargeText.setText(NumberFormat.getCurrencyInstance(new Locale(getString(R.string.locale_idioma),
                            getString(R.string.locale_pais))).format(request.valor / 100.0));
                    smsFeeText.setText(NumberFormat.getCurrencyInstance(new Locale(getString(R.string.locale_idioma),
                            getString(R.string.locale_pais))).format(formaPagamentoSelecionada.valorTaxaConveniencia / 100.0));
                    // Same sum as the other totals: recharge plus fee in cents, divided by 100.0
                    // before formatting.
                    smsTotalText.setText(NumberFormat.getCurrencyInstance(new Locale(getString(R.string.locale_idioma),
                            getString(R.string.locale_pais))).format((request.valor + formaPagamentoSelecionada.valorTaxaConveniencia) / 100.0));

                    previewLayout.setVisibility(View.GONE);
                    smsSummary.setVisibility(View.VISIBLE);
                } else {
                    previewLayout.setVisibility(View.VISIBLE);
                    if (smsSummary != null) {
                        smsSummary.setVisibility(View.GONE);
                    }
                }
                // The general summary is filled in both branches, with credit wording for group 6
                // and debit wording for any other group.
                summaryPhoneText.setText(numeroCelularDigitado);
                if (formaPagamentoSelecionada.idGrupoFormaPagamento == 6) {
                    summaryPaymentMethodText.setText(getString(R.string.credito));
                } else {
                    summaryPaymentMethodText.setText(getString(R.string.debito));
                }
                summaryValueText.setText(NumberFormat.getCurrencyInstance(new Locale(getString(R.string.locale_idioma),
                        getString(R.string.locale_pais))).format(request.valor / 100.0));
                summaryFeeText.setText(NumberFormat.getCurrencyInstance(new Locale(getString(R.string.locale_idioma),
                        getString(R.string.locale_pais))).format(formaPagamentoSelecionada.valorTaxaConveniencia / 100.0));
                summaryTotalText.setText(NumberFormat.getCurrencyInstance(new Locale(getString(R.string.locale_idioma),
                        getString(R.string.locale_pais))).format((request.valor + formaPagamentoSelecionada.valorTaxaConveniencia) / 100.0));

                addStep(new ViewSlider(creditDebitStatusLayout));
                // The status screen sets progress stage 4, the highest stage set in this class.
                updateProgress(4);
            }
            break;
            case R.id.resumo_transferencia: {
                // Same operator fallback and icon choice as the card and boleto summaries.
                if (idOperadoraSelecionada == 0 && request.idOperadora > 0) {
                    idOperadoraSelecionada = request.idOperadora;
                }
                if (idOperadoraSelecionada == PhoneOperator.VIVO.getOperatorCode()) {
                    transferOperatorIcon.setImageResource(R.drawable.status_vivo);
                } else if (idOperadoraSelecionada == PhoneOperator.CLARO.getOperatorCode()) {
                    transferOperatorIcon.setImageResource(R.drawable.status_claro);
                } else if (idOperadoraSelecionada == PhoneOperator.OI.getOperatorCode()) {
                    transferOperatorIcon.setImageResource(R.drawable.status_oi);
                } else if (idOperadoraSelecionada == PhoneOperator.TIM.getOperatorCode()) {
                    transferOperatorIcon.setImageResource(R.drawable.status_tim);
                } else if (idOperadoraSelecionada == PhoneOperator.NEXTEL.getOperatorCode()) {
                    transferOperatorIcon.setImageResource(R.drawable.status_nextel);
                }
                // Both the value and total lines show recharge plus request.valorTaxaConveniencia;
                // the recharge line below shows request.valor alone.
                transferValueText.setText(NumberFormat.getCurrencyInstance(new Locale(getString(R.string.locale_idioma),
                        getString(R.string.locale_pais))).format((request.valor + request.valorTaxaConveniencia) / 100.0));
                // The status text is a fixed literal, not read from the configuration or the
                // response.
                transferStatusText.setText("Aguardando Pagamento");
                transferTotalText.setText(NumberFormat.getCurrencyInstance(new Locale(getString(R.string.locale_idioma),
                        getString(R.string.locale_pais))).format(((request.valor + request.valorTaxaConveniencia) / 100.0)));
                transferPhoneText.setText(numeroCelularDigitado);
                transferRechargeText.setText(NumberFormat.getCurrencyInstance(new Locale(getString(R.string.locale_idioma),
                        getString(R.string.locale_pais))).format((request.valor) / 100.0));
                transferFeeText.setText(NumberFormat.getCurrencyInstance(new Locale(getString(R.string.locale_idioma),
                        getString(R.string.locale_pais))).format(formaPagamentoSelecionada.valorTaxaConveniencia / 100.0));
                // Like the boleto summary, this sets progress stage 3 without adding a step.
                updateProgress(3);
            }
            break;
            case R.id.pagamento_debito_web: { // Exibe tela para realizar pagamento via débito web
                // Scripts are enabled and a DebitoJsBridge is exposed to the page's JavaScript
                // under the name "callback", so the loaded page can call back into this fragment.
                debitWebView.getSettings().setJavaScriptEnabled(true);
                debitWebView.addJavascriptInterface(new DebitoJsBridge(this), "callback");
                // Configurações relativas a web
                debitWebView.getSettings().setSupportZoom(true);
                debitWebView.getSettings().setBuiltInZoomControls(true);
                debitWebView.getSettings().setDisplayZoomControls(false);
                debitWebView.getSettings().setLoadWithOverviewMode(true);
                debitWebView.getSettings().setJavaScriptEnabled(true);
                debitWebView.getSettings().setUseWideViewPort(true);
                // An initial scale of 1, together with overview mode and a wide viewport, lets the
                // page open zoomed out to fit the screen. Zoom stays available by gesture, with
                // the on-screen controls hidden.
                debitWebView.setInitialScale(1);
                debitWebView.setWebViewClient(new ComoFuncionaWebViewClient(this));
                // Uses a hardware layer from KitKat on and a software layer on earlier versions.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    debitWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                } else {
                    debitWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                }
                // From KitKat on, cached content is used when present, with the network used only
                // otherwise.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    debitWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                }

                addStep(new ViewSlider(debitWebLayout));
            }
            break;

            case R.id.sel_cartao_cadastrado: {
                final LayoutInflater minflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                savedCardsLayout.removeAllViews();
                View.OnClickListener listener = new CardSelectClickListener(this);

                savedCardsLayout.removeAllViews();
                // The loop runs once more than the number of saved cards. Indices 0 to size-1 are
                // saved cards and index size is the "use another card" entry, so with two cards,
                // tags 0 and 1 are cards and tag 2 is the other-card row.
                for (int i = 0; i <= respostaConfiguracao.cartoes.size(); i++) {
                    //redesenha a lista de cartões salvos; o último item é "usar outro cartão"

                    View item = minflater.inflate(R.layout.item_list_two_image_one_text, null);
                    ImageView left = (ImageView) item.findViewById(R.id.iv_two_image_one_text_left);
                    TextView center = (TextView) item.findViewById(R.id.tv_two_image_one_text_center);
                    ImageView right = (ImageView) item.findViewById(R.id.iv_two_image_one_text_right);

                    // Every row starts with the same left image. Saved-card rows also get a flag
                    // image on the right, chosen from the card's form id.
                    left.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.other_card_not_save, null));

                    if (i != respostaConfiguracao.cartoes.size()) {
                        //renderiza a lista de cartões salvos
                        UsuarioCartaoDTO cartao = respostaConfiguracao.cartoes.get(i);
                        center.setText(cartao.numeroCartao);

                        // Same id pairs as elsewhere: 10 or 5, then 9 or 6, and any other id gets
                        // the third flag image.
                        if (cartao.idFormaPagamento == 10 || cartao.idFormaPagamento == 5) {
                            right.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ico_visa_lista, null));
                        } else if (cartao.idFormaPagamento == 9 || cartao.idFormaPagamento == 6) {
                            right.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ico_master_lista, null));
                        } else {
                            right.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ico_elo_lista, null));
                        }
                    } else {
                        left.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.other_card_not_save, null));
                        center.setText("Usar outro cartão de crédito");
                    }

                    // The index is stored as the tag so the shared CardSelectClickListener can
                    // tell which row was tapped.
                    item.setTag(i);
                    item.setOnClickListener(listener);

                    // A one-dp divider follows every row, including the last one.
                    View divider = new View(getActivity());
                    divider.setBackgroundResource(R.color.tabSelected);
                    divider.setLayoutParams(new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, AppConfig.getInstance().dpToPx(1)));
                    savedCardsLayout.addView(item);
                    savedCardsLayout.addView(divider);
                }
                addStep(new ViewSlider(savedCardSelectLayout));
            }
            break;
            // Tela de listagem de celulares cadastrados
            case R.id.sel_celular_cadastrado: {
                // Rows are built from the user's saved phones in init data. This case adds no step
                // of its own.
                final LayoutInflater minflater = (LayoutInflater) getActivity().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                View.OnClickListener listener = this::onCelularCadastradoClick;

                savedPhonesLayout.removeAllViews();
                List<UsuarioCelularDTO> listaCelulares = ra.getUserInitData().listaCelulares;

                for (int i = 0; i < listaCelulares.size(); i++) {

                    UsuarioCelularDTO cel = listaCelulares.get(i);
                    View item = minflater.inflate(R.layout.item_celulares_cadastrados, null);
                    ImageView left = (ImageView) item.findViewById(R.id.iv_celular_cadastrado);
                    TextView center = (TextView) item.findViewById(R.id.tv_celular_cadastrado_apelido);
                    TextView right = (TextView) item.findViewById(R.id.tv_celular_cadastrado_numero);

                    // The row's index becomes its tag, which onCelularCadastradoClick casts back
                    // to an int to read the same list entry.
                    item.setTag(i);
                    item.setOnClickListener(listener);
                    // The icon is picked by operator code. A code outside the five listed leaves
                    // the row's image as inflated.
                    if (cel.idOperadora == PhoneOperator.VIVO.getOperatorCode()) {
                        left.setImageResource(R.drawable.status_vivo);
                    } else if (cel.idOperadora == PhoneOperator.CLARO.getOperatorCode()) {
                        left.setImageResource(R.drawable.status_claro);
                    } else if (cel.idOperadora == PhoneOperator.OI.getOperatorCode()) {
                        left.setImageResource(R.drawable.status_oi);
                    } else if (cel.idOperadora == PhoneOperator.TIM.getOperatorCode()) {
                        left.setImageResource(R.drawable.status_tim);
                    } else if (cel.idOperadora == PhoneOperator.NEXTEL.getOperatorCode()) {
                        left.setImageResource(R.drawable.status_nextel);
                    }
                    // The nickname goes in the centre text and the stored number on the right,
                    // exactly as saved.
                    center.setText(cel.apelido);
                    right.setText(cel.numeroCelular);

                    View divider = new View(getActivity());
                    divider.setBackgroundResource(R.color.tabSelected);
                    divider.setLayoutParams(new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, AppConfig.getInstance().dpToPx(1)));
                    savedPhonesLayout.addView(item);
                    savedPhonesLayout.addView(divider);
                }
            }
            break;
        }
    }


}
