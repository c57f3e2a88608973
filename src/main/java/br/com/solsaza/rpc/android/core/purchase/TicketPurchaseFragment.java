/*
 * Drives a multi-step transport-card top-up purchase inside one fragment. The product list in
 * consultaProduto is narrowed by user type, then period, then utilization until one produto
 * remains. The user then picks a value or quota count, a payment group, and a bank, card brand or
 * saved card. Each screen is prepared by showView, which switches on the target view's id, fills
 * that view and queues it with addStep; handlers then call showStep(currentIndex) to display the
 * queue. All steps share requestCompra, produto, formaPagamentoSelecionada and the lookup maps
 * inherited from CompraBaseFragment, and money values are integer hundredths divided by 100.0 only
 * for display.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AlertDialog;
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
import android.widget.Toast;

import br.com.solsaza.android.callback.Callback;
import br.com.solsaza.ecommerce.dto.CartaoTransporteDTO;
import br.com.solsaza.ecommerce.dto.UsuarioCartaoDTO;
import br.com.solsaza.ecommerce.sptrans.dto.Banco;
import br.com.solsaza.ecommerce.sptrans.dto.ConfiguracaoFormaPagamento;
import br.com.solsaza.ecommerce.sptrans.dto.ProdutoCompletoDTO;
import br.com.solsaza.rpc.android.core.adapter.AdapterImageColorSelectGv;
import br.com.solsaza.rpc.android.core.adapter.AdapterImageSelectGv;
import br.com.solsaza.rpc.android.core.adapter.ImageAdapterGridView;
import br.com.solsaza.rpc.android.core.adapter.ItemAdapterImageSelectGridView;
import br.com.solsaza.rpc.android.core.adapter.ItemTextoValorAdapter;
import br.com.solsaza.rpc.android.core.adapter.TextoValorAdapter;
import br.com.solsaza.rpc.android.core.app.RecargaNFCApplication;
import br.com.solsaza.rpc.android.core.enums.Bank;
import br.com.solsaza.rpc.android.core.enums.ProductType;
import br.com.solsaza.rpc.android.core.dto.lojavirtual.RequestCompraPedidoEcommerceDTO;
import br.com.solsaza.rpc.android.core.dto.lojavirtual.SptransConsultaProdutoCompletoResponseDTO;
import br.com.solsaza.rpc.android.core.ui.ViewSlider;
import br.com.solsaza.rpc.android.core.util.AppConfig;
import br.com.solsaza.rpc.android.core.util.CpfCnpjUtil;
import br.com.solsaza.rpc.android.core.util.DialogUtil;
import br.com.solsaza.rpc.android.core.util.DocumentValidator;
import br.com.solsaza.rpc.android.core.util.MaskUtils;
import br.com.solsaza.rpc.android.core.util.MaskWatcher;
import br.com.solsaza.rpc.android.core.util.MessageType;
import br.com.solsaza.rpc.android.nosso.R;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * Binds the base purchase flow to three types: RequestCompraPedidoEcommerceDTO is the order being
 * filled, SptransConsultaProdutoCompletoResponseDTO is the product query result held in
 * consultaProduto, and ProdutoCompletoDTO is the type of the chosen produto.
 */
public class TicketPurchaseFragment extends CompraBaseFragment<
        RequestCompraPedidoEcommerceDTO,
        SptransConsultaProdutoCompletoResponseDTO,
        ProdutoCompletoDTO> {

    /**
     * Period label inserted into the utilization and how-it-works titles. onPeriodSelected resets
     * it to empty and sets it for periods 2, 3 and 4. loadPeriodOptions only reads it, so on that
     * path it holds whatever the last period tap left, or the empty initial value.
     */
    String utilizacaoNome = "";
    String tipoTransporte;

    /**
     * Grid click handler for the user-type step. It stores the tapped tile's id as
     * tipoUsuarioSelecionado and highlights that tile. It then lets loadPeriodOptions queue the
     * next screen before showStep displays the current position.
     */
    void onUserTypeSelected(final AdapterImageSelectGv gridView, AdapterView<?> parent, View view, final int i, long l) {
        tipoUsuarioSelecionado = adaptersCartao.get(i).getIdItem();
        gridView.setSelected(i);
        gridView.notifyDataSetChanged();

        // Must follow the assignment above, because loadPeriodOptions filters
        // consultaProduto.listaProdutos by tipoUsuarioSelecionado. It then either queues the
        // period grid or picks the only period and queues a value screen.
        loadPeriodOptions();

        showStep(currentIndex);
    }

    /**
     * Grid click handler for the period step. It records the period, sets the labels and
     * explanation text for it, and collects the matching products by utilization type. When
     * several utilizations exist it queues the utilization grid; otherwise it settles on the
     * single product and queues the fixed-value or quota screen.
     */
    void onPeriodSelected(final AdapterImageSelectGv gridView, AdapterView<?> parent, View view, final int i, long l) {
        periodoSelecionado = adaptersPeriodo.get(i).getIdItem();
        utilizacaoNome = "";

        gridView.setSelected(i);
        gridView.notifyDataSetChanged();
        // A period value outside 1 to 4 matches no case, so the label stays empty and the
        // explanation views keep their previous state. Period 3 sets the selection title but hides
        // the explanation. Periods 2 and 4 set the title, the explanation title and the text, and
        // show the explanation.
        switch (periodoSelecionado) {
            case 1://Comum
                tvComoFunciona.setVisibility(View.GONE);
                break;
            case 2: // DIÁRIO
                utilizacaoNome = "Diária";
                tvSelUtilizacaoTitulo.setText(getResources().getString(R.string.titulo_utilizacao, utilizacaoNome));
                tvComoFuncionaTitulo.setText(getResources().getString(R.string.msg_como_funciona_titulo, utilizacaoNome));
                tvComoFunciona.setText(getResources().getString(R.string.msg_como_funciona_diaria));
                tvComoFunciona.setVisibility(View.VISIBLE);
                break;
            case 3: // SEMANAL
                utilizacaoNome = "Semanal";
                tvSelUtilizacaoTitulo.setText(getResources().getString(R.string.titulo_utilizacao, utilizacaoNome));
                tvComoFunciona.setVisibility(View.GONE);
                break;
            case 4:// MENSAL
                utilizacaoNome = "Mensal";
                tvSelUtilizacaoTitulo.setText(getResources().getString(R.string.titulo_utilizacao, utilizacaoNome));
                tvComoFuncionaTitulo.setText(getResources().getString(R.string.msg_como_funciona_titulo, utilizacaoNome));
                tvComoFunciona.setText(getResources().getString(R.string.msg_como_funciona_mensal));
                tvComoFunciona.setVisibility(View.VISIBLE);
                break;
        }

        // produtosPeriodo is keyed by tipoUtilizacao, so put replaces earlier entries. With two
        // products for the same user type, period and utilization 2, only the later one in
        // listaProdutos is kept. Clearing first drops entries left from a previous period choice.
        produtosPeriodo.clear();
        for (ProdutoCompletoDTO produtoCompletoDTO : consultaProduto.listaProdutos) {
            if (produtoCompletoDTO.tipoUsuario.intValue() == tipoUsuarioSelecionado &&
                    produtoCompletoDTO.tipoPeriodo.intValue() == periodoSelecionado) {
                produtosPeriodo.put(produtoCompletoDTO.tipoUtilizacao, produtoCompletoDTO);
            }
        }
        // Several utilization types mean the user must choose. Tiles are added in the fixed order
        // 1, 2, 3, so a utilization key outside that range still counts toward size but gets no
        // tile.
        if (produtosPeriodo.size() > 1) {
            adaptersCarteira.clear();
            if (produtosPeriodo.containsKey(1)) {
                adaptersCarteira.add(new ItemAdapterImageSelectGridView(ResourcesCompat.getDrawable(getResources(), R.drawable.ico_compra_onibus, null), 1));
            }
            if (produtosPeriodo.containsKey(2)) {
                adaptersCarteira.add(new ItemAdapterImageSelectGridView(ResourcesCompat.getDrawable(getResources(), R.drawable.ico_compra_metro, null), 2));
            }
            if (produtosPeriodo.containsKey(3)) {
                adaptersCarteira.add(new ItemAdapterImageSelectGridView(ResourcesCompat.getDrawable(getResources(), R.drawable.ico_compra_onibus_metro, null), 3));
            }

            showView(layoutSelUtilizacao);

        } else {
            // Here size is one, or zero when no product matches; in the zero case
            // iterator().next() throws NoSuchElementException.
            utilizacaoSelecionada = produtosPeriodo.keySet().iterator().next();
            // Scans the whole list and keeps the last product that matches all three types. That
            // is the same product the map above holds for this key.
            for (ProdutoCompletoDTO produtoCompletoDTO : consultaProduto.listaProdutos) {
                if (produtoCompletoDTO.tipoUsuario.intValue() == tipoUsuarioSelecionado &&
                        produtoCompletoDTO.tipoPeriodo.intValue() == periodoSelecionado &&
                        produtoCompletoDTO.tipoUtilizacao.intValue() == utilizacaoSelecionada) {
                    produto = produtoCompletoDTO;
                }
            }
            // Period 1 products are bought as a single unit at a value picked on the value grid,
            // so the product id and quantity 1 go straight into requestCompra. Other periods go to
            // the quota counter, whose texts are copied from the views the switch above just
            // filled.
            if (periodoSelecionado == 1) {
                requestCompra.idProduto = produto.id.intValue();
                requestCompra.quantidade = 1;
                showView(layoutSelValorBilhete);
            } else {
                tvValorCotaTitulo.setText(getResources().getString(R.string.sel_valor_cotas, produto.descricao));
                tvComoFuncionaTituloCotas.setText(getResources().getString(R.string.msg_como_funciona_titulo, utilizacaoNome));
                // Copying both text and visibility keeps the quota screen in step with the period
                // explanation: hidden for period 3, and the daily or monthly text for periods 2
                // and 4.
                tvComoFuncionaCotas.setText(tvComoFunciona.getText());
                tvComoFuncionaCotas.setVisibility(tvComoFunciona.getVisibility());

                showView(layoutSelValorCota);
            }
        }
        showStep(currentIndex);
    }

    /**
     * Builds the period step for the selected user type. produtosCota maps each tipoPeriodo to the
     * last matching product. With more than one period a tile grid is queued; otherwise the single
     * period is chosen automatically and its product drives the next screen, much as in
     * onPeriodSelected.
     */
    private void loadPeriodOptions() {
        produtosCota.clear();
        for (ProdutoCompletoDTO produtoCompletoDTO : consultaProduto.listaProdutos) {
            if (produtoCompletoDTO.tipoUsuario.intValue() == tipoUsuarioSelecionado) {
                produtosCota.put(produtoCompletoDTO.tipoPeriodo, produtoCompletoDTO);
            }
        }
        if (produtosCota.size() > 1) {
            adaptersPeriodo.clear();
            // Tiles are ordered 1, 4, 2, 3 rather than numerically, so the period 4 tile sits
            // second. A period key outside 1 to 4 gets no tile.
            if (produtosCota.containsKey(1)) {
                adaptersPeriodo.add(new ItemAdapterImageSelectGridView(ResourcesCompat.getDrawable(getResources(), R.drawable.ico_compra_comum, null), 1));
            }
            if (produtosCota.containsKey(4)) {
                adaptersPeriodo.add(new ItemAdapterImageSelectGridView(ResourcesCompat.getDrawable(getResources(), R.drawable.ico_compra_30, null), 4));
            }
            if (produtosCota.containsKey(2)) {
                adaptersPeriodo.add(new ItemAdapterImageSelectGridView(ResourcesCompat.getDrawable(getResources(), R.drawable.ico_compra_1, null), 2));
            }
            if (produtosCota.containsKey(3)) {
                adaptersPeriodo.add(new ItemAdapterImageSelectGridView(ResourcesCompat.getDrawable(getResources(), R.drawable.ico_compra_7, null), 3));
            }
            showView(layoutSelPeriodo);
        } else {
            // Only one period exists for this user type. If there are no products for the user
            // type at all, next() throws NoSuchElementException.
            periodoSelecionado = produtosCota.keySet().iterator().next();
            // Unlike onPeriodSelected, this match ignores tipoUtilizacao. With several
            // utilizations under one period, the last matching product in list order is taken.
            for (ProdutoCompletoDTO produtoCompletoDTO : consultaProduto.listaProdutos) {
                if (produtoCompletoDTO.tipoUsuario.intValue() == tipoUsuarioSelecionado &&
                        produtoCompletoDTO.tipoPeriodo.intValue() == periodoSelecionado) {
                    produto = produtoCompletoDTO;
                }
            }
            if (periodoSelecionado == 1) {
                requestCompra.idProduto = produto.id.intValue();
                requestCompra.quantidade = 1;
                showView(layoutSelValorBilhete);
            } else {
                tvValorCotaTitulo.setText(getResources().getString(R.string.sel_valor_cotas, produto.descricao));
                // utilizacaoNome is not set on this path, so the title uses whatever value it
                // currently holds.
                tvComoFuncionaTituloCotas.setText(getResources().getString(R.string.msg_como_funciona_titulo, utilizacaoNome));
                // The explanation is derived from the period number here, because no period tap
                // filled tvComoFunciona on this path.
                showComoFuncionaCotas(periodoSelecionado);
                showView(layoutSelValorCota);
            }
        }
    }

    // The quota screen's explanation follows the period, as in onPeriodSelected: none for weekly.
    private void showComoFuncionaCotas(int periodo) {
        // Any period other than 3 and 4, including 1, gets the daily text. For example,
        // showComoFuncionaCotas(1) shows msg_como_funciona_diaria, (4) shows the monthly text and
        // (3) hides the view.
        if (periodo == 3) {
            tvComoFuncionaCotas.setVisibility(View.GONE);
        } else {
            tvComoFuncionaCotas.setText(getResources().getString(periodo == 4 ? R.string.msg_como_funciona_mensal : R.string.msg_como_funciona_diaria));
            tvComoFuncionaCotas.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Prepares the free-value entry step. It clears the field, shows the product's allowed range,
     * queues the entry screen and chains into payment-group selection, so both screens are queued
     * before showStep. quantidadeMinima and quantidadeMaxima are in hundredths; for example, 500
     * and 20000 display as 5.00 and 200.00 in the configured locale.
     */
    @Override
    public void showValorRecarga(View v) {
        campoValorRecarga.setText("");
        // The locale is built from the locale_idioma and locale_pais string resources, so the
        // currency format follows the app's resources rather than the device settings.
        tvMaxMinValor.setText(getResources().getString(R.string.titulo_max_min_valor_bilhete,
                NumberFormat.getCurrencyInstance(new Locale(getString(R.string.locale_idioma), getString(R.string.locale_pais))).format(produto.quantidadeMinima.intValue() / 100.0),
                NumberFormat.getCurrencyInstance(new Locale(getString(R.string.locale_idioma), getString(R.string.locale_pais))).format(produto.quantidadeMaxima.intValue() / 100.0)));
        tvMsgValor.setText(Html.fromHtml(getString(R.string.msg_digitar_valor)));

        addStep(new ViewSlider(layoutDigiteValor, layoutDigiteValorAux));
        showView(layoutSelFormaPagamento);
        showStep(currentIndex);
    }

    /**
     * Parses the typed value by deleting every comma and dot, so the digits are read as
     * hundredths. For example, 12,50 becomes 1250, but 12 becomes 12 (0.12) and 12,5 becomes 125.
     * The bounds from produto are inclusive, and only a value inside them is stored in
     * requestCompra.valor. Each failure shows an error dialog and returns false.
     */
    @Override
    protected boolean validateValorRecarga() {
        if (campoValorRecarga.getText().toString().length() > 0) {
            Integer.parseInt(tvQtdCota.getText().toString());
            // Text that parseDouble cannot read makes it throw NumberFormatException instead of
            // showing a dialog. The int cast keeps the whole number of hundredths.
            int valorRecarga = (int) Double.parseDouble(campoValorRecarga.getText().toString().replaceAll("[,.]", ""));
            // Example: with quantidadeMaxima 20000, a typed 250,01 gives 25001. That is above the
            // maximum, so the dialog shows the formatted 200.00 limit.
            if (valorRecarga > produto.quantidadeMaxima.intValue()) {
                DialogUtil.showSimpleDialog(getActivity(), getString(R.string.erro_valor_maximo, NumberFormat.getCurrencyInstance(new Locale(getString(R.string.locale_idioma),
                        getString(R.string.locale_pais))).format(produto.quantidadeMaxima.intValue() / 100.0)), MessageType.ERROR);
                return false;
            } else if (valorRecarga < produto.quantidadeMinima.intValue()) {
                DialogUtil.showSimpleDialog(getActivity(), getString(R.string.erro_valor_minimo, NumberFormat.getCurrencyInstance(new Locale(getString(R.string.locale_idioma),
                        getString(R.string.locale_pais))).format(produto.quantidadeMinima.intValue() / 100.0)), MessageType.ERROR);
                return false;
            } else {
                requestCompra.valor = valorRecarga;
            }
        } else {
            DialogUtil.showSimpleDialog(getActivity(), getString(R.string.msg_erro_valor_vazio), MessageType.ERROR);
            return false;
        }
        return true;
    }

    /**
     * Validates the typed transport card number and, on success, sets requestCompra.numeroCartao
     * and idTipoCartao. Whitespace and dots are removed first, then the rule depends on length. 0
     * to 4 digits are rejected, and 7 or 8 must pass the check digit as typed. 9 digits are tried
     * as typed, then without a two-digit prefix. 5, 6, or 10 and more try a two-digit prefix, then
     * a three-digit prefix, then the whole number.
     */
    @Override
    public boolean validateBilhete() {
        String numeroBilhete = campoNumeroBilhete.getText().toString().replaceAll("[\\s.]", "");
        int numeroCaracters = numeroBilhete.length();
        if (numeroCaracters == 0) {
            String message = getString(R.string.erro_bihete_unico_vazio, getResources().getString(R.string.cartao));
            DialogUtil.showSimpleDialog(getActivity(), message, MessageType.ERROR);
            return false;
        } else {
            // Stored before any check. After a false return this field holds the stripped input,
            // or the prefix-stripped form when the nine-digit prefix test fails.
            numeroCartaoSelecionado = numeroBilhete;
            // Lengths 5 and 6 pass this test and also miss the 7-to-8 and 9 tests below, so they
            // land in the final else branch with the prefix rules.
            if (numeroCaracters < 5) {
                String message = getString(R.string.bilhete_empty, "Bilhete Único");
                DialogUtil.showSimpleDialog(getActivity(), message, MessageType.ERROR);
                return false;
            }
            // Seven or eight digits carry no type prefix, so the number is stored as typed with
            // card type 0.
            if (numeroCaracters >= 7 && numeroCaracters < 9) {
                if (DocumentValidator.isValidCheckDigit(numeroCartaoSelecionado)) {
                    requestCompra.idTipoCartao = 0;
                    requestCompra.numeroCartao = numeroCartaoSelecionado;
                } else {
                    String message = getString(R.string.bilhete_error, getString(R.string.cartao));
                    DialogUtil.showSimpleDialog(getActivity(), message, MessageType.ERROR);
                    return false;
                }
            } else {
                // Nine digits: a valid check digit on the whole number wins. Only otherwise is one
                // of the six listed two-digit prefixes removed and the remaining seven digits
                // checked.
                if (numeroCaracters == 9) {
                    if (DocumentValidator.isValidCheckDigit(numeroCartaoSelecionado)) {
                        requestCompra.idTipoCartao = 0;
                        requestCompra.numeroCartao = numeroCartaoSelecionado;
                    } else if (numeroCartaoSelecionado.startsWith("52") || numeroCartaoSelecionado.startsWith("59") ||
                            numeroCartaoSelecionado.startsWith("71") || numeroCartaoSelecionado.startsWith("74") ||
                            numeroCartaoSelecionado.startsWith("75") || numeroCartaoSelecionado.startsWith("86")) {
                        // substring(2) drops the prefix before the check; for example, 521234567
                        // becomes 1234567. parseCardNumber then splits the raw field the same way,
                        // storing number 1234567 and card type 52.
                        numeroCartaoSelecionado = numeroCartaoSelecionado.substring(2, numeroCartaoSelecionado.length());
                        if (DocumentValidator.isValidCheckDigit(numeroCartaoSelecionado)) {
                            parseCardNumber();
                        } else {
                            String message = getString(R.string.bilhete_error, getString(R.string.cartao));
                            DialogUtil.showSimpleDialog(getActivity(), message, MessageType.ERROR);
                            return false;
                        }
                    } else {
                        String message = getString(R.string.bilhete_error, getString(R.string.cartao));
                        DialogUtil.showSimpleDialog(getActivity(), message, MessageType.ERROR);
                        return false;
                    }
                } else {
                    // For 5, 6, or 10 and more digits, the two-digit prefixes are tried first. A
                    // failed check restores the full number, so the three-digit test starts from
                    // the original input.
                    if (numeroCartaoSelecionado.startsWith("52") || numeroCartaoSelecionado.startsWith("59") ||
                            numeroCartaoSelecionado.startsWith("71") || numeroCartaoSelecionado.startsWith("74") ||
                            numeroCartaoSelecionado.startsWith("75") || numeroCartaoSelecionado.startsWith("86")) {
                        numeroCartaoSelecionado = numeroCartaoSelecionado.substring(2, numeroCartaoSelecionado.length());
                        if (DocumentValidator.isValidCheckDigit(numeroCartaoSelecionado)) {
                            parseCardNumber();
                            return true;
                        } else {
                            numeroCartaoSelecionado = numeroBilhete;
                        }
                    }
                    // Three-digit prefixes 100 and 110 are removed the same way. None of the
                    // two-digit prefixes above starts with 10 or 11, so the two tests never match
                    // the same number.
                    if (numeroCartaoSelecionado.startsWith("100") || numeroCartaoSelecionado.startsWith("110")) {
                        numeroCartaoSelecionado = numeroCartaoSelecionado.substring(3, numeroCartaoSelecionado.length());
                        if (DocumentValidator.isValidCheckDigit(numeroCartaoSelecionado)) {
                            parseCardNumber();
                            return true;
                        } else {
                            numeroCartaoSelecionado = numeroBilhete;
                        }
                    }
                    // Last resort: the whole number. parseCardNumber decides the split only from
                    // the leading digits, so a number that passes here whole but begins with a
                    // listed prefix is still stored without that prefix.
                    if (DocumentValidator.isValidCheckDigit(numeroCartaoSelecionado)) {
                        parseCardNumber();
                    } else {
                        String message = getString(R.string.bilhete_error, getString(R.string.cartao));
                        DialogUtil.showSimpleDialog(getActivity(), message, MessageType.ERROR);
                        return false;
                    }
                }
            }
        }
        return true;
    }

    // The leading digits of the typed number identify the card type
    private void parseCardNumber() {
        // Reads the field again instead of using numeroCartaoSelecionado, applying the same
        // removal of whitespace and dots. The prefix becomes idTipoCartao; for example, 1101234567
        // gives card type 110 and number 1234567. With no listed prefix, the whole number is kept
        // with type 0.
        String numeroCartao = campoNumeroBilhete.getText().toString().replaceAll("[\\s.]", "");
        if (numeroCartao.startsWith("52") || numeroCartao.startsWith("59") ||
                numeroCartao.startsWith("71") || numeroCartao.startsWith("74") ||
                numeroCartao.startsWith("75") || numeroCartao.startsWith("86")) {
            requestCompra.numeroCartao = numeroCartao.substring(2, numeroCartao.length());
            requestCompra.idTipoCartao = Integer.parseInt(numeroCartao.substring(0, 2));
        } else if (numeroCartao.startsWith("100") || numeroCartao.startsWith("110")) {
            requestCompra.numeroCartao = numeroCartao.substring(3, numeroCartao.length());
            requestCompra.idTipoCartao = Integer.parseInt(numeroCartao.substring(0, 3));
        } else {
            requestCompra.numeroCartao = numeroCartao;
            requestCompra.idTipoCartao = 0;
        }
    }

    void copyBoletoNumber(View view){
        // Copies the boleto number shown on the summary to the clipboard with spaces and dots
        // removed, under the clip label NumeroBoleto, and confirms with a short toast.
        String numero = tvResumoBoletoNumero.getText().toString();
        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("NumeroBoleto", numero.replaceAll("[\\s.]", ""));
        clipboard.setPrimaryClip(clip);
        Toast.makeText(getActivity(), "Número copiado", Toast.LENGTH_SHORT).show();
    }

    /**
     * Entry point after the product query. It rebuilds every lookup map from consultaProduto, then
     * decides the first selection step. Several user types queue the user-type grid, one user type
     * with several products goes to loadPeriodOptions, and a single product goes straight to the
     * value grid. The maps are cleared first so a repeated query does not mix in old entries.
     */
    public void loadProducts() {
        produtosRecarga.clear();
        bancosMap.clear();
        grupoFormaPagamentoMap.clear();
        formasPagamento.clear();
        updateProgressBar(1);

        for (ProdutoCompletoDTO produtoTemp : consultaProduto.listaProdutos) {
            // For the BU application type, products whose tipoUsuario equals getStepValue() are
            // left out of produtosRecarga; other types keep all products. Keying by tipoUsuario
            // keeps one product per user type.
            if (app.getApplicationType() == ProductType.BU) {
                if (produtoTemp.tipoUsuario.intValue() != app.getApplicationType().getStepValue()) {
                    produtosRecarga.put(produtoTemp.tipoUsuario, produtoTemp);
                }
            } else {
                produtosRecarga.put(produtoTemp.tipoUsuario, produtoTemp);
            }
        }

        // grupoFormaPagamentoMap maps each payment group to one form id, namely the last
        // configuration listed for that group. formasPagamento maps each form id to its
        // configuration. onPaymentGroupSelected looks up through both maps in that order.
        for (ConfiguracaoFormaPagamento config : consultaProduto.listaFormaPagamento) {
            grupoFormaPagamentoMap.put(config.idGrupoFormaPagamento, config.idFormaPagamento);
            formasPagamento.put(config.idFormaPagamento, config);
        }

        for (Banco banco : consultaProduto.listaBancos) {
            bancosMap.put(banco.id, banco);
        }

        // Tiles for the user-type grid: BU offers the getMaxValue and getLimitValue types, while
        // other types offer only getMaxValue.
        if (produtosRecarga.size() > 1) {
            adaptersCartao.clear();

            if (app.getApplicationType() == ProductType.BU) {
                if (produtosRecarga.containsKey(app.getApplicationType().getMaxValue())) {
                    adaptersCartao.add(new ItemAdapterImageSelectGridView(ResourcesCompat.getDrawable(getResources(), R.drawable.ico_compra_estudante, null), app.getApplicationType().getMaxValue()));
                }
                if (produtosRecarga.containsKey(app.getApplicationType().getLimitValue())) {
                    adaptersCartao.add(new ItemAdapterImageSelectGridView(ResourcesCompat.getDrawable(getResources(), R.drawable.ico_compra_professor, null), app.getApplicationType().getLimitValue()));
                }
            } else {
                if (produtosRecarga.containsKey(app.getApplicationType().getMaxValue())) {
                    adaptersCartao.add(new ItemAdapterImageSelectGridView(ResourcesCompat.getDrawable(getResources(), R.drawable.ico_compra_estudante, null), app.getApplicationType().getMaxValue()));
                }
            }

            // The common tile always carries getMinValue as its id, even when only the
            // getStepValue type is present. Under BU the getStepValue products were filtered out
            // above, so the getStepValue condition cannot match there.
            if (produtosRecarga.containsKey(app.getApplicationType().getMinValue()) || produtosRecarga.containsKey(app.getApplicationType().getStepValue())) {
                adaptersCartao.add(new ItemAdapterImageSelectGridView(ResourcesCompat.getDrawable(getResources(), R.drawable.ico_compra_comum, null), app.getApplicationType().getMinValue()));
            }

            showView(layoutSelCarteira);
        } else {
            // A single user type is selected without showing a screen. With an empty product list,
            // next() throws NoSuchElementException.
            tipoUsuarioSelecionado = produtosRecarga.keySet().iterator().next();
            requestCompra.quantidade = 1;
        }

        // Exactly one product skips every choice and queues the value grid with that product.
        if (consultaProduto.listaProdutos.size() == 1) {
            produto = consultaProduto.listaProdutos.get(0);
            showView(layoutSelValorBilhete);
        }

        // Several products under a single user type still need a period choice. With several user
        // types, this step waits until onUserTypeSelected calls loadPeriodOptions.
        if (consultaProduto.listaProdutos.size() > 1 && produtosRecarga.size() == 1) {
            loadPeriodOptions();

        }
        // Displays the current step after all the queuing above.
        showStep(currentIndex);
    }

    /**
     * Positive button of the quick-purchase confirmation: it queues and shows the card
     * security-code step, then closes the dialog.
     */
    void onQuickPurchaseConfirmed(DialogInterface dialog, int i) {
        showView(layoutCodigoCartao);
        showStep(currentIndex);
        dialog.dismiss();
    }

    @Override
    protected void carregarCartoes() {
        // Queries complete product data for the card number held in requestCompra. The number must
        // be numeric, because the Long constructor throws NumberFormatException otherwise. The
        // response goes to CompraSptransCallback.
        app.getServiceClient().consultarProdutoCompleto(new Long(requestCompra.numeroCartao), createProductCallback());
    }

    @Override
    protected void iniciarRecargaRapida() {
        // Same query as carregarCartoes, but for the last stored transport card and with the
        // repeat-purchase callback.
        app.getServiceClient().consultarProdutoCompleto(Long.parseLong(app.getUserInitData().ultimoCartaoTransporte.numeroCartao), createRepeatPurchaseCallback());
    }

    public Callback<SptransConsultaProdutoCompletoResponseDTO> createRepeatPurchaseCallback() {
        // Each call returns a new RepeatPurchaseCallback bound to this fragment;
        // iniciarRecargaRapida uses it.
        return new RepeatPurchaseCallback(this);
    }

    public Callback<SptransConsultaProdutoCompletoResponseDTO> createProductCallback() {
        // Each call returns a new CompraSptransCallback bound to this fragment; carregarCartoes
        // uses it.
        return new CompraSptransCallback(this);
    }

    /**
     * Rebuilds the last purchase from the values carregarProdutos stored in the user init data. It
     * restores the payment maps, the product matching the stored user, period and utilization
     * types, and the card, value and payment form. It then jumps to the quota counter, the
     * saved-card summary or payment selection with showStep(0). When produto stays null, it falls
     * back to the normal loadProducts flow.
     */
    protected void restoreLastPurchase() {
        requestCompra.idFormaPagamento = app.getUserInitData().ultimaFormaPagamento;
        for (ConfiguracaoFormaPagamento configuracaoFormaPagamento : consultaProduto.listaFormaPagamento) {
            grupoFormaPagamentoMap.put(configuracaoFormaPagamento.idGrupoFormaPagamento, configuracaoFormaPagamento.idFormaPagamento);
            formasPagamento.put(configuracaoFormaPagamento.idFormaPagamento, configuracaoFormaPagamento);
        }

        // Keeps the last product whose three type ids equal the stored ones.
        for (ProdutoCompletoDTO produtoCompletoDTO : consultaProduto.listaProdutos) {
            if (produtoCompletoDTO.tipoUsuario == app.getUserInitData().idTipoUsuario &&
                    produtoCompletoDTO.tipoPeriodo == app.getUserInitData().idTipoPeriodo &&
                    produtoCompletoDTO.tipoUtilizacao == app.getUserInitData().idTipoUtilizacao) {
                requestCompra.idProduto = produtoCompletoDTO.id.intValue();
                produto = produtoCompletoDTO;
            }
        }
        if (produto != null) {

            bancosMap.clear();
            for (Banco banco : consultaProduto.listaBancos) {
                bancosMap.put(banco.id, banco);
            }

            requestCompra.idFormaPagamento = app.getUserInitData().ultimaFormaPagamento;
            // The stored form id must exist in formasPagamento, because the next line reads a
            // field of the result.
            formaPagamentoSelecionada = formasPagamento.get(requestCompra.idFormaPagamento);

            if (formaPagamentoSelecionada.mensagemInformativa != null) {
                DialogUtil.showSimpleDialog(getActivity(), formaPagamentoSelecionada.mensagemInformativa, MessageType.INFO);
            }

            requestCompra.idAplicacao = app.getApplicationType().getProductId();
            requestCompra.idProduto = produto.id.intValue();
            tvResumoCartaoTipoRecarga.setText(produto.descricao);
            tvResumoTransfTipoRecarga.setText(produto.descricao);
            tvResumoBoletoTipoRecarga.setText(produto.descricao);
            tvResumoCartaoTipoRecarga.setText(produto.descricao);

            // Card number and type come from ultimoCartaoTransporte. idTipoCartao is stored there
            // as a string and parsed back to an int.
            requestCompra.numeroCartao = app.getUserInitData().ultimoCartaoTransporte.numeroCartao;
            numeroCartaoSelecionado = app.getUserInitData().ultimoCartaoTransporte.numeroCartao;
            requestCompra.idTipoCartao = Integer.parseInt(app.getUserInitData().ultimoCartaoTransporte.idTipoCartao);
            requestCompra.valor = app.getUserInitData().ultimoValor;
            // Periods other than 1 reopen the quota counter, but only when quantidadeMaxima is
            // nonzero. When it is zero, nothing is queued or shown here.
            if (app.getUserInitData().idTipoPeriodo.intValue() != 1) {

                if (produto.quantidadeMaxima.intValue() != 0) {

                    tvValorCotaTitulo.setText(getResources().getString(R.string.sel_valor_cotas, produto.descricao));
                    tvComoFuncionaTituloCotas.setText(getResources().getString(R.string.msg_como_funciona_titulo, produto.descricao));
                    showComoFuncionaCotas(app.getUserInitData().idTipoPeriodo.intValue());

                    showView(layoutSelValorCota);
                    showStep(0);
                }

            } else {
                // Period 1 pays with the first saved credit card, if there is one: its form id,
                // masked number and token fill the request and summary, and salvaCartao is set to
                // S. Without saved cards, the payment-group grid is shown instead.
                requestCompra.quantidade = 1;
                if (consultaProduto.cartoes.size() > 0) {
                    requestCompra.idFormaPagamento = consultaProduto.cartoes.get(0).idFormaPagamento;
                    formaPagamentoSelecionada = formasPagamento.get(requestCompra.idFormaPagamento);
                    requestCompra.dadosPortadorDTO.salvaCartao = "S";
                    tvResumoCartaoNumero.setText(consultaProduto.cartoes.get(0).numeroCartao);
                    // Brand icon by form id: 10 and 9 each have their own icon, and any other id
                    // gets the third icon.
                    if (requestCompra.idFormaPagamento.intValue() == 10) {
                        ivResumoCartaoBandeira.setImageResource(R.drawable.ico_visa_lista);
                    } else if (requestCompra.idFormaPagamento.intValue() == 9) {
                        ivResumoCartaoBandeira.setImageResource(R.drawable.ico_master_lista);
                    } else {
                        ivResumoCartaoBandeira.setImageResource(R.drawable.ico_elo_lista);
                    }
                    requestCompra.dadosPortadorDTO.token = String.valueOf(consultaProduto.cartoes.get(0).tokenId);
                    showView(layoutResumoCartao);
                    showStep(0);
                } else {
                    showView(layoutSelFormaPagamento);
                    showStep(0);
                }
            }
        } else {
            loadProducts();
        }
    }

    /**
     * Handles a tap on the payment-group grid. The tile id is a group; grupoFormaPagamentoMap
     * gives its form id, and formasPagamento gives that form's configuration. Each known group
     * first checks requestCompra.valor against the form's inclusive limits and, when outside them,
     * shows showValorMinimoDialog and stays on this screen. Within limits, group 3 may submit
     * directly, groups 4 and 6 set card labels and move to brand or saved-card selection, and
     * group 5 moves to bank selection.
     */
    void onPaymentGroupSelected(AdapterImageSelectGv gridView, AdapterView<?> parent, View view, int position, long id) {
        int grupo = adaptersBanco.get(position).getIdItem();
        formaPagamentoSelecionada = formasPagamento.get(grupoFormaPagamentoMap.get(grupo));
        if (formaPagamentoSelecionada.mensagemInformativa != null) {
            DialogUtil.showSimpleDialog(getActivity(), formaPagamentoSelecionada.mensagemInformativa, MessageType.INFO);
        }
        String tipoPagamento;
        switch (grupo) {
            case 3:
                tipoPagamento = getString(R.string.tipo_pag_boleto);
                // Example: with valorMinimo 1000 and a value of 500, the minimum dialog is shown
                // and nothing else happens for this group.
                if (formaPagamentoSelecionada.valorMinimo.intValue() > requestCompra.valor) {
                    showValorMinimoDialog(true, formaPagamentoSelecionada.valorMinimo);
                    break;
                }
                if (formaPagamentoSelecionada.valorMaximo.intValue() < requestCompra.valor) {
                    showValorMinimoDialog(false, formaPagamentoSelecionada.valorMaximo);
                    break;
                }
                // The boleto is submitted here only when precisaCpf returns false.
                if (!precisaCpf()) {
                    submitPagamento();
                }
                break;
            case 4:
                tipoPagamento = getString(R.string.tipo_pag_debito);
                if (formaPagamentoSelecionada.valorMinimo.intValue() > requestCompra.valor) {
                    // Group 4 (debit): descricaoForma is replaced before showValorMinimoDialog is called.
                    formaPagamentoSelecionada.descricaoForma = getString(R.string.cartao_debito_min);
                    showValorMinimoDialog(true, formaPagamentoSelecionada.valorMinimo);
                    break;
                }
                if (formaPagamentoSelecionada.valorMaximo.intValue() < requestCompra.valor) {
                    formaPagamentoSelecionada.descricaoForma = getString(R.string.cartao_debito_min);
                    showValorMinimoDialog(false, formaPagamentoSelecionada.valorMaximo);
                    break;
                }
                // Labels for the card form, brand title and summaries are set to debit before the
                // brand grid is queued.
                tituloFormCartao.setText(getString(R.string.titulo_form_dados_cartao, "DÉBITO"));
                campoNumeroCartao.setHint(getString(R.string.hint_field_numero_cartao_pagamento, "DÉBITO"));
                tituloBandeira.setText(getString(R.string.titulo_sel_bandeira_cartao, "Débito"));
                tvResumoCartaoTituloNumero.setText(getString(R.string.titulo_resumo_numero_cartao, "Débito"));
                tvResumoPagamentoForma.setText("Débito");
                showView(layoutSelBandeira);
                showStep(currentIndex);
                break;
            case 5:
                tipoPagamento = getString(R.string.tipo_pag_transferencia);
                if (formaPagamentoSelecionada.valorMinimo.intValue() > requestCompra.valor) {
                    showValorMinimoDialog(true, formaPagamentoSelecionada.valorMinimo);
                    break;
                }
                if (formaPagamentoSelecionada.valorMaximo.intValue() < requestCompra.valor) {
                    showValorMinimoDialog(false, formaPagamentoSelecionada.valorMaximo);
                    break;
                }
                showView(layoutSelBanco);
                showStep(currentIndex);
                break;
            case 6:
                tipoPagamento = getString(R.string.tipo_pag_credito);
                if (formaPagamentoSelecionada.valorMinimo.intValue() > requestCompra.valor) {
                    formaPagamentoSelecionada.descricaoForma = getString(R.string.cartao_credito_min);
                    showValorMinimoDialog(true, formaPagamentoSelecionada.valorMinimo);
                } else if (formaPagamentoSelecionada.valorMaximo.intValue() < requestCompra.valor) {
                    formaPagamentoSelecionada.descricaoForma = getString(R.string.cartao_credito_min);
                    showValorMinimoDialog(false, formaPagamentoSelecionada.valorMaximo);
                } else {
                    // Credit offers saved cards when the query returned any, and otherwise the
                    // brand grid for a new card.
                    if (consultaProduto.cartoes.size() > 0) {
                        showView(layoutSelCartaoCadastrado);
                    } else {
                        showView(layoutSelBandeira);
                    }
                    tituloFormCartao.setText(getString(R.string.titulo_form_dados_cartao, "CRÉDITO"));
                    campoNumeroCartao.setHint(getString(R.string.hint_field_numero_cartao_pagamento, "CRÉDITO"));
                    tituloBandeira.setText(getString(R.string.titulo_sel_bandeira_cartao, "Crédito"));
                    tvResumoCartaoTituloNumero.setText(getString(R.string.titulo_resumo_numero_cartao, "Crédito"));
                    tvResumoPagamentoForma.setText("Crédito");
                    showStep(currentIndex);
                }
                break;
            default:
                tipoPagamento = null;
                break;
        }
        // Runs for every tap, so the payment type is recorded even when a range check stopped the
        // flow; an unknown group records null. The tile is highlighted last.
        app.setPaymentType(tipoPagamento);
        gridView.setSelected(position);
        gridView.notifyDataSetChanged();
    }

    /**
     * Handles a tap on the bank grid. It looks up the bank by tile id, then sets the titles, the
     * logo, and which document and code fields show for codes 1 to 5. It then checks the value
     * against the bank's limits and the payment form's limits. Only when all four checks pass does
     * it configure the agency and account fields and queue the transfer form.
     */
    void onBankSelected(AdapterImageColorSelectGv gridBancosAdapter, AdapterView<?> parent, View view, int position, long id) {
        gridBancosAdapter.setSelected(position);
        gridBancosAdapter.notifyDataSetChanged();
        int codigo = adaptersBancos.get(position).getIdItem();
        bancoSelecionado = bancosMap.get(codigo);
        if (bancoSelecionado.mensagemInformativa != null) {
            DialogUtil.showSimpleDialog(getActivity(), bancoSelecionado.mensagemInformativa, MessageType.INFO);
        }
        // Only code 5 shows the document fields, and only code 2 shows the transfer-code row; the
        // other codes hide both. A code outside 1 to 5 leaves bancoTransferencia at its previous
        // value, which is then used for the masks below.
        switch (codigo) {
            case 1:
                app.setBank(Bank.BANCOBRASIL.getDisplayName());
                tituloTransferencia.setText(getString(R.string.pagamento_transferencia, "Banco do Brasil"));
                tvResumoTransfInfo.setText(Html.fromHtml(getString(R.string.resumo_transferencia, "Banco do Brasil")));
                ivResumoTransfLogo.setImageResource(R.drawable.ico_caixa_bando_do_brasil_lista);
                tvResumoTransfBanco.setText(bancoSelecionado.numeroBanco + " - Banco do Brasil S.A.");
                campoCpf.setVisibility(View.GONE);
                campoCnpj.setVisibility(View.GONE);
                radioGroupCpfCnpj.setVisibility(View.GONE);
                layoutResumoTransfCodigo.setVisibility(View.GONE);
                bancoTransferencia = Bank.BANCOBRASIL;
                break;
            case 2:
                bancoTransferencia = Bank.CAIXA;
                app.setBank(Bank.CAIXA.getDisplayName());
                tituloTransferencia.setText(getString(R.string.pagamento_transferencia, "Caixa Econômica"));
                tvResumoTransfInfo.setText(Html.fromHtml(getString(R.string.resumo_transferencia, "Caixa Econômica")));
                ivResumoTransfLogo.setImageResource(R.drawable.ico_caixa_lista);
                tvResumoTransfBanco.setText(bancoSelecionado.numeroBanco + " - Caixa Econômica Federal");
                campoCpf.setVisibility(View.GONE);
                campoCnpj.setVisibility(View.GONE);
                radioGroupCpfCnpj.setVisibility(View.GONE);
                layoutResumoTransfCodigo.setVisibility(View.VISIBLE);
                break;
            case 3:
                app.setBank(Bank.BRADESCO.getDisplayName());
                tituloTransferencia.setText(getString(R.string.pagamento_transferencia, "Bradesco"));
                tvResumoTransfInfo.setText(Html.fromHtml(getString(R.string.resumo_transferencia, "Bradesco")));
                ivResumoTransfLogo.setImageResource(R.drawable.ico_bradesco_lista);
                tvResumoTransfBanco.setText(bancoSelecionado.numeroBanco + " - BANCO BRADESCO S.A.");
                campoCpf.setVisibility(View.GONE);
                campoCnpj.setVisibility(View.GONE);
                radioGroupCpfCnpj.setVisibility(View.GONE);
                layoutResumoTransfCodigo.setVisibility(View.GONE);
                bancoTransferencia = Bank.BRADESCO;
                break;
            case 4:
                app.setBank(Bank.ITAU.getDisplayName());
                tituloTransferencia.setText(getString(R.string.pagamento_transferencia, "Itau"));
                tvResumoTransfInfo.setText(Html.fromHtml(getString(R.string.resumo_transferencia, "Itau")));
                ivResumoTransfLogo.setImageResource(R.drawable.ico_itau_lista);
                tvResumoTransfBanco.setText(bancoSelecionado.numeroBanco + " - BANCO ITAU S.A.");
                campoCpf.setVisibility(View.GONE);
                campoCnpj.setVisibility(View.GONE);
                radioGroupCpfCnpj.setVisibility(View.GONE);
                layoutResumoTransfCodigo.setVisibility(View.GONE);
                bancoTransferencia = Bank.ITAU;
                break;
            case 5:
                app.setBank(Bank.SANTANDER.getDisplayName());
                tituloTransferencia.setText(getString(R.string.pagamento_transferencia, "Santander"));
                tvResumoTransfInfo.setText(Html.fromHtml(getString(R.string.resumo_transferencia, "Santander")));
                ivResumoTransfLogo.setImageResource(R.drawable.ico_santander_lista);
                tvResumoTransfBanco.setText(bancoSelecionado.numeroBanco + " - BANCO SANTANDER S.A.");
                campoCpf.setVisibility(View.VISIBLE);
                radioGroupCpfCnpj.setVisibility(View.VISIBLE);
                layoutResumoTransfCodigo.setVisibility(View.GONE);
                bancoTransferencia = Bank.SANTANDER;
                break;
            default:
                break;
        }
        // Bank limits are checked before form limits. With a bank minimum of 2000, a form minimum
        // of 1000 and a value of 1500, the dialog shows the bank's 2000.
        if (bancoSelecionado.valorMinimo.intValue() > requestCompra.valor) {
            showValorMinimoDialog(true, bancoSelecionado.valorMinimo);
        } else if (bancoSelecionado.valorMaximo.intValue() < requestCompra.valor) {
            showValorMinimoDialog(false, bancoSelecionado.valorMaximo);
        } else if (formaPagamentoSelecionada.valorMinimo.intValue() > requestCompra.valor) {
            showValorMinimoDialog(true, formaPagamentoSelecionada.valorMinimo);
        } else if (formaPagamentoSelecionada.valorMaximo.intValue() < requestCompra.valor) {
            showValorMinimoDialog(false, formaPagamentoSelecionada.valorMaximo);
        } else {
            // Watchers from an earlier bank are removed before new ones are added, so masks do not
            // pile up when the user switches banks.
            if (pendingTextWatcher != null) {
                campoConta.removeTextChangedListener(pendingTextWatcher);
            }
            if (agenciaTextWatcher != null) {
                campoAgencia.removeTextChangedListener(agenciaTextWatcher);
            }
            // Prefills holder, document, agency and account from the last transfer only when that
            // account is non-empty and was used with this same bank id. Otherwise the fields are
            // cleared, so data from another bank does not carry over.
            if (consultaProduto.ultimaContaUtilizada != null && !consultaProduto.ultimaContaUtilizada.equals("") && bancoSelecionado.id == consultaProduto.ultimoIdBancoUtilizado) {
                campoNomeTitular.setText(consultaProduto.ultimoFavorecidoUtilizado);
                if (consultaProduto.ultimoCpf != null) {
                    // CpfCnpjUtil.isCnpj decides which radio button and field show the stored
                    // document; in both cases the document is entered masked by MaskUtils.
                    if (!CpfCnpjUtil.isCnpj(consultaProduto.ultimoCpf)) {
                        radioCpf.setChecked(true);
                        campoCpf.setVisibility(View.VISIBLE);
                        campoCnpj.setVisibility(View.GONE);
                        campoCpf.setText(consultaProduto.ultimoCpf);
                        campoCpf.setText(MaskUtils.applyMask(consultaProduto.ultimoCpf));
                    } else {
                        radioCnpj.setChecked(true);
                        campoCpf.setVisibility(View.GONE);
                        campoCnpj.setVisibility(View.VISIBLE);
                        campoCnpj.setText(MaskUtils.applyMask(consultaProduto.ultimoCpf));
                    }
                }
                campoAgencia.setText(consultaProduto.ultimaAgenciaUtilizada);
                campoConta.setText(consultaProduto.ultimaContaUtilizada);
            } else {
                campoNomeTitular.setText("");
                campoCpf.setText("");
                campoCnpj.setText("");
                campoAgencia.setText("");
                campoConta.setText("");
            }
            // Masks and length limits come from the chosen bank's enum. The account field accepts
            // one more character than getAccountDigits (for example, 9 when it returns 8), and the
            // agency field accepts exactly getAgencyDigits. The values from getCheckDigits and
            // getVerifierDigits are passed as input types.
            pendingTextWatcher = MaskWatcher.create(bancoTransferencia.getAccountMask(), campoConta);
            agenciaTextWatcher = MaskWatcher.create(bancoTransferencia.getAgencyMask(), campoAgencia);
            campoConta.addTextChangedListener(pendingTextWatcher);
            InputFilter[] linha0FilterArray = {new InputFilter.LengthFilter(bancoTransferencia.getAccountDigits() + 1)};
            campoConta.setInputType(bancoTransferencia.getCheckDigits());
            campoConta.setFilters(linha0FilterArray);
            campoAgencia.addTextChangedListener(agenciaTextWatcher);
            InputFilter[] linha1FilterArray = {new InputFilter.LengthFilter(bancoTransferencia.getAgencyDigits())};
            campoAgencia.setInputType(bancoTransferencia.getVerifierDigits());
            campoAgencia.setFilters(linha1FilterArray);
            // The summary shows the bank's own agency and account from bancoSelecionado, not the
            // values the user types in the fields.
            tvResumoTransfAgencia.setText(bancoSelecionado.agencia);
            tvResumoTransfConta.setText(bancoSelecionado.conta);
            // idBanco is the tile id, the same code used to look up bancoSelecionado.
            requestCompra.idBanco = adaptersBancos.get(position).getIdItem();
            showView(layoutPagamentoTransferencia);
            showStep(currentIndex);
        }
    }

    /**
     * Quota counter buttons. The increment button adds one while the count is below
     * quantidadeMaxima / 100 (integer division), and otherwise shows an error. Any other view
     * decrements, never below 1. The price shown is the count times produto.valor in hundredths;
     * for example, 3 quotas at 440 show 13.20 in formatMoeda's format.
     */
    @Override
    public void onPagamentoClick(View v) {
        int quantidadeCota = Integer.parseInt(tvQtdCota.getText().toString());
        if (v.getId() == R.id.bt_increment_valor_cota) {
            // Example: a quantidadeMaxima of 500 allows at most 5 quotas, and 550 also allows 5
            // because of the integer division.
            if (quantidadeCota < (produto.quantidadeMaxima.intValue() / 100)) {
                quantidadeCota++;
            } else {
                DialogUtil.showSimpleDialog(getActivity(), getString(R.string.erro_cota_maximo), MessageType.ERROR);
            }
        } else {
            if (quantidadeCota > 1) {
                quantidadeCota--;
            }
        }
        tvQtdCota.setText(String.valueOf(quantidadeCota));
        valorCota.setText(String.valueOf(formatMoeda.format(quantidadeCota * (produto.valor.intValue() / 100.0))));
    }

    /**
     * Overwrites the loaded card's number with the one in requestCompra, converted to a string.
     */
    @Override
    protected void onCartaoLoaded(CartaoTransporteDTO cartaoTransporteDTO) {
        cartaoTransporteDTO.numeroCartao = String.valueOf(requestCompra.numeroCartao);
    }

    /**
     * Records this purchase in the user init data and preferences so that restoreLastPurchase and
     * iniciarRecargaRapida can repeat it, then clears the activity's state. produto and
     * formaPagamentoSelecionada must be set, since their fields are read.
     */
    @Override
    protected void carregarProdutos() {
        app.getUserInitData().idTipoUsuario = produto.tipoUsuario;
        app.getUserInitData().idTipoPeriodo = produto.tipoPeriodo;
        app.getUserInitData().idTipoUtilizacao = produto.tipoUtilizacao;
        // Stores under IS_CARTAO_CREDITO_SALVO whether the query returned saved credit cards.
        app.getAppPreferences().putBooleanPreference("IS_CARTAO_CREDITO_SALVO", consultaProduto.cartoes.size() > 0);
        app.getUserInitData().ultimoValor = requestCompra.valor;
        app.getUserInitData().ultimaFormaPagamento = formaPagamentoSelecionada.idFormaPagamento;

        // A new card object holds the number, type and nickname from the request.
        // iniciarRecargaRapida later parses this number as a long.
        CartaoTransporteDTO cartaoTransporteDTO = new CartaoTransporteDTO();
        cartaoTransporteDTO.numeroCartao = String.valueOf(requestCompra.numeroCartao);
        cartaoTransporteDTO.idTipoCartao = String.valueOf(requestCompra.idTipoCartao);
        cartaoTransporteDTO.apelido = requestCompra.apelidoCartao;

        app.getUserInitData().ultimoCartaoTransporte = cartaoTransporteDTO;
        app.getUserInitData().ultimoGrupoFormaPagamento = formaPagamentoSelecionada.idGrupoFormaPagamento;

        compraActivity.clearState();
    }

    @Override
    protected void loadNumeroBilhete(Bundle arguments) {
        // Reads NUMERO_BILHETE from getArguments() rather than from the arguments parameter. The
        // selected number keeps its formatting, while the request copy drops commas, dots and
        // dashes. A missing key leaves null, and the replaceAll call then throws.
        numeroCartaoSelecionado = getArguments().getString("NUMERO_BILHETE");
        requestCompra.numeroCartao = numeroCartaoSelecionado.replaceAll("[,.-]", "");
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A fresh request and the application reference are set before super.onCreateView, so both
        // already exist when it runs.
        requestCompra = new RequestCompraPedidoEcommerceDTO();
        app = (RecargaNFCApplication) getActivity().getApplication();
        app.setScreenName(getString(R.string.tela_compra_sptrans));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Prepares and shows the screen identified by the view's id. Some cases chain straight into
     * the next step by calling showView again.
     */
    @Override
    public void showView(View v) {
        switch (v.getId()) {
            // Lists the saved transport cards, one row per card, each tagged with its index and
            // followed by a 1dp divider. If numeroCartaoSelecionado equals one of the stored
            // numbers, that card fills the request and its products are queried at once.
            // numeroCartaoSelecionado must not be null here, because equals is called on it.
            case R.id.sel_bilhete_cadastrado:
                LayoutInflater layoutInflater = (LayoutInflater) getActivity().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                CartaoItemClickListener cartaoItemClickListener = new CartaoItemClickListener(this);
                layoutBilheteCadastrado.removeAllViews();
                CartaoTransporteDTO selectedCard = null;
                for (int i = 0; i < app.getUserInitData().listaCartoes.size(); i++) {
                    View item = layoutInflater.inflate(R.layout.item_list_one_image_two_text, null);
                    TextView nome = (TextView) item.findViewById(R.id.tv_one_image_two_text_center);
                    TextView numero = (TextView) item.findViewById(R.id.tv_one_image_two_text_right);
                    CartaoTransporteDTO cartaoE = app.getUserInitData().listaCartoes.get(i);
                    item.setTag(i);
                    item.setOnClickListener(cartaoItemClickListener);
                    nome.setText(cartaoE.apelido);
                    numero.setText(cartaoE.numeroCartao);
                    View line = new View(getActivity());
                    line.setBackgroundResource(R.color.tabSelected);
                    line.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppConfig.getInstance().dpToPx(1)));
                    layoutBilheteCadastrado.addView(item);
                    layoutBilheteCadastrado.addView(line);
                    // A stored number that is not numeric only prints a stack trace; its row is
                    // still shown.
                    try {
                        Long.parseLong(cartaoE.numeroCartao);
                    } catch (NumberFormatException ex) {
                        ex.printStackTrace();
                    }
                    // If several stored cards share the number, the last one in the list is
                    // selected.
                    if (numeroCartaoSelecionado.equals(cartaoE.numeroCartao)) {
                        selectedCard = cartaoE;
                    }
                }
                if (selectedCard != null) {
                    requestCompra.numeroCartao = numeroCartaoSelecionado;
                    requestCompra.idTipoCartao = Integer.parseInt(selectedCard.idTipoCartao);
                    carregarCartoes();
                }
                break;
            case R.id.sel_bilhete_cartoes:
                // Two fixed columns, each half of larguraTela converted from dp.
                gridCartoes.setNumColumns(2);
                gridCartoes.setColumnWidth(AppConfig.getInstance().dpToPx(larguraTela / 2));
                gridCartoes.setGravity(Gravity.CENTER);
                ImageAdapterGridView gridAdapter = new ImageAdapterGridView(getActivity(), cartoesIcones);
                gridCartoes.setAdapter(gridAdapter);
                addStep(new ViewSlider(layoutSelCartoes));
                break;
            case R.id.sel_carteira:
                // Grid height and column count both use getGridSpan of the tile count, and a tap
                // goes to onUserTypeSelected with this adapter.
                final AdapterImageSelectGv gridViewCarteira = new AdapterImageSelectGv(getActivity(), adaptersCartao);
                gridCarteira.setAdapter(gridViewCarteira);
                gridViewCarteira.setHeightParent(gridCarteira, getGridSpan(adaptersCartao.size()), 20);
                gridCarteira.setNumColumns(getGridSpan(adaptersCartao.size()));
                gridCarteira.setOnItemClickListener((parent, view, position, id) -> {
                    onUserTypeSelected(gridViewCarteira, parent, view, position, id);
                });
                addStep(new ViewSlider(layoutSelCarteira));
                break;
            case R.id.sel_periodo:
                final AdapterImageSelectGv gridViewPeriodo = new AdapterImageSelectGv(getActivity(), adaptersPeriodo);
                gridPeriodo.setAdapter(gridViewPeriodo);
                gridViewPeriodo.setHeightParent(gridPeriodo, getGridSpan(adaptersPeriodo.size()), 20);
                gridPeriodo.setNumColumns(getGridSpan(adaptersPeriodo.size()));
                gridPeriodo.setOnItemClickListener((parent, view, position, id) -> {
                    onPeriodSelected(gridViewPeriodo, parent, view, position, id);
                });
                addStep(new ViewSlider(layoutSelPeriodo));
                break;
            case R.id.sel_utilizacao:
                final AdapterImageSelectGv gridViewUtilizacao = new AdapterImageSelectGv(getActivity(), adaptersCarteira);
                gridUtilizacao.setAdapter(gridViewUtilizacao);
                gridViewUtilizacao.setHeightParent(gridUtilizacao, getGridSpan(adaptersCarteira.size()), 20);
                gridUtilizacao.setNumColumns(getGridSpan(adaptersCarteira.size()));
                // Column width divides the screen width in pixels by the span so the tiles fill
                // the row; taps go to UtilizacaoItemClickListener.
                gridUtilizacao.setColumnWidth(AppConfig.getInstance().dpToPx(larguraTela) / getGridSpan(adaptersCarteira.size()));
                gridUtilizacao.setOnItemClickListener(new UtilizacaoItemClickListener(this, gridViewUtilizacao));
                addStep(new ViewSlider(layoutSelUtilizacao));
                break;
            case R.id.sel_valor_bilhete:
                // The preset values are the strings 10, 20 and 30 when the query returned saved
                // credit cards, and 10, 30 and 50 otherwise. ValorItemClickListener handles a tap.
                if (consultaProduto.cartoes.size() > 0) {
                    adaptersArray = new ItemTextoValorAdapter[]{
                            new ItemTextoValorAdapter("10", false),
                            new ItemTextoValorAdapter("20", false),
                            new ItemTextoValorAdapter("30", false)
                    };
                } else {
                    adaptersArray = new ItemTextoValorAdapter[]{
                            new ItemTextoValorAdapter("10", false),
                            new ItemTextoValorAdapter("30", false),
                            new ItemTextoValorAdapter("50", false)

                    };
                }
                final TextoValorAdapter gridValorAdapter = new TextoValorAdapter(getActivity(), adaptersArray);
                gridValorRecarga.setAdapter(gridValorAdapter);
                gridValorRecarga.setNumColumns(getGridSpan(adaptersArray.length));
                gridValorRecarga.setGravity(Gravity.CENTER);
                gridValorRecarga.setHorizontalSpacing(10);
                gridValorRecarga.setVerticalSpacing(10);
                gridValorRecarga.setOnItemClickListener(new ValorItemClickListener(this, gridValorAdapter));
                addStep(new ViewSlider(layoutSelValorBilhete));
                break;
            case R.id.sel_valor_cota:
                // The counter always restarts at 1. When quantidadeMaxima / 100 exceeds 1, the
                // counter step is queued before payment. Otherwise (for example, 100 gives 1), the
                // single quota's value and quantity 1 go straight into the request, and payment is
                // queued without the counter.
                tvQtdCota.setText("1");

                if (produto.quantidadeMaxima.intValue() / 100 > 1) {
                    valorCota.setText(String.valueOf(formatMoeda.format(produto.valor.intValue() / 100.0)));

                    addStep(new ViewSlider(layoutSelValorCota));
                    showView(layoutSelFormaPagamento);
                } else {
                    requestCompra.valor = produto.valor;
                    requestCompra.quantidade = 1;
                    showView(layoutSelFormaPagamento);
                }
                break;
            case R.id.sel_forma_pagamento:
                // The product description goes to the three summary screens before the
                // payment-group grid is built.
                tvResumoCartaoTipoRecarga.setText(produto.descricao);
                tvResumoTransfTipoRecarga.setText(produto.descricao);
                tvResumoBoletoTipoRecarga.setText(produto.descricao);
                tvResumoCartaoTipoRecarga.setText(produto.descricao);
                // Group tiles are added in the order 6, 3, 5, 4, and only for groups present in
                // grupoFormaPagamentoMap, which loadProducts or restoreLastPurchase filled.
                adaptersBanco.clear();
                if (grupoFormaPagamentoMap.containsKey(6)) {
                    adaptersBanco.add(new ItemAdapterImageSelectGridView(ResourcesCompat.getDrawable(getResources(), R.drawable.ico_compra_credito, null), 6));
                }
                if (grupoFormaPagamentoMap.containsKey(3)) {
                    adaptersBanco.add(new ItemAdapterImageSelectGridView(ResourcesCompat.getDrawable(getResources(), R.drawable.ico_compra_boleto, null), 3));
                }
                if (grupoFormaPagamentoMap.containsKey(5)) {
                    adaptersBanco.add(new ItemAdapterImageSelectGridView(ResourcesCompat.getDrawable(getResources(), R.drawable.ico_compra_transferencia, null), 5));
                }
                if (grupoFormaPagamentoMap.containsKey(4)) {
                    adaptersBanco.add(new ItemAdapterImageSelectGridView(ResourcesCompat.getDrawable(getResources(), R.drawable.ico_compra_debito, null), 4));
                }
                final AdapterImageSelectGv gridPagamento = new AdapterImageSelectGv(getActivity(), adaptersBanco);
                gridFormaPagamento.setAdapter(gridPagamento);
                gridPagamento.setHeightParent(gridFormaPagamento, getGridSpan(adaptersBanco.size()), 20);
                // The grid uses the same column count its height is computed from.
                gridFormaPagamento.setNumColumns(getGridSpan(adaptersBanco.size()));
                gridFormaPagamento.setOnItemClickListener((parent, view, position, id) -> {
                    onPaymentGroupSelected(gridPagamento, parent, view, position, id);
                });
                addStep(new ViewSlider(layoutSelFormaPagamento));
                break;
            case R.id.sel_banco:
                // Bank tiles follow the order 3, 4, 1, 2, 5 for ids present in bancosMap. Each
                // tile has a normal and an alternate drawable for AdapterImageColorSelectGv.
                adaptersBancos.clear();
                if (bancosMap.containsKey(3)) {
                    adaptersBancos.add(new ItemAdapterImageSelectGridView(ResourcesCompat.getDrawable(getResources(), R.drawable.ico_compra_bradesco, null), ResourcesCompat.getDrawable(getResources(), R.drawable.ico_compra_bradesco_b, null), 3, false));
                }
                if (bancosMap.containsKey(4)) {
                    adaptersBancos.add(new ItemAdapterImageSelectGridView(ResourcesCompat.getDrawable(getResources(), R.drawable.ico_compra_itau, null), ResourcesCompat.getDrawable(getResources(), R.drawable.ico_compra_itau_b, null), 4, false));
                }
                if (bancosMap.containsKey(1)) {
                    adaptersBancos.add(new ItemAdapterImageSelectGridView(ResourcesCompat.getDrawable(getResources(), R.drawable.ico_compra_banco_do_brasil, null), ResourcesCompat.getDrawable(getResources(), R.drawable.ico_compra_banco_do_brasil_b, null), 1, false));
                }
                if (bancosMap.containsKey(2)) {
                    adaptersBancos.add(new ItemAdapterImageSelectGridView(ResourcesCompat.getDrawable(getResources(), R.drawable.ico_compra_caixa, null), ResourcesCompat.getDrawable(getResources(), R.drawable.ico_compra_caixa_b, null), 2, false));
                }
                if (bancosMap.containsKey(5)) {
                    adaptersBancos.add(new ItemAdapterImageSelectGridView(ResourcesCompat.getDrawable(getResources(), R.drawable.ico_compra_santander, null), ResourcesCompat.getDrawable(getResources(), R.drawable.ico_compra_santander_b, null), 5, false));
                }
                final AdapterImageColorSelectGv gridBancosAdapter = new AdapterImageColorSelectGv(getActivity(), adaptersBancos);
                gridBancos.setAdapter(gridBancosAdapter);
                gridBancosAdapter.setHeightParent(gridBancos, getGridSpan(adaptersBancos.size()), 20);
                gridBancos.setNumColumns(getGridSpan(adaptersBancos.size()));
                gridBancos.setOnItemClickListener((parent, view, position, id) -> {
                    onBankSelected(gridBancosAdapter, parent, view, position, id);
                });
                addStep(new ViewSlider(layoutSelBanco));
                break;
            case R.id.pagamento_transferencia:
                addStep(new ViewSlider(layoutPagamentoTransferencia));
                break;
            case R.id.sel_bandeira_cartao:
                adaptersBandeira.clear();
                // Group 6 offers form ids 10, 9 and 12 and shows the save-card option; any other
                // group offers 5, 6 and 11 and hides it. The pairs 10/5, 9/6 and 12/11 share one
                // brand image, matching the icon checks elsewhere in this class.
                // formaPagamentoSelecionada must be set before this case runs.
                if (formaPagamentoSelecionada.idGrupoFormaPagamento.intValue() == 6) {
                    if (formasPagamento.containsKey(10)) {
                        adaptersBandeira.add(new ItemAdapterImageSelectGridView(ResourcesCompat.getDrawable(getResources(), R.drawable.ico_compra_visa, null), ResourcesCompat.getDrawable(getResources(), R.drawable.ico_compra_visa_b, null), 10, false));
                    }
                    if (formasPagamento.containsKey(9)) {
                        adaptersBandeira.add(new ItemAdapterImageSelectGridView(ResourcesCompat.getDrawable(getResources(), R.drawable.ico_compra_mastercard, null), ResourcesCompat.getDrawable(getResources(), R.drawable.ico_compra_mastercard_b, null), 9, false));
                    }
                    if (formasPagamento.containsKey(12)) {
                        adaptersBandeira.add(new ItemAdapterImageSelectGridView(ResourcesCompat.getDrawable(getResources(), R.drawable.ico_compra_elo, null), ResourcesCompat.getDrawable(getResources(), R.drawable.ico_compra_elo_b, null), 12, false));
                    }
                    tvResumoPagamentoForma.setText("Crédito");
                    layoutSalvarCartao.setVisibility(View.VISIBLE);
                    tvTituloSalvarCartao.setVisibility(View.VISIBLE);
                } else {
                    if (formasPagamento.containsKey(5)) {
                        adaptersBandeira.add(new ItemAdapterImageSelectGridView(ResourcesCompat.getDrawable(getResources(), R.drawable.ico_compra_visa, null), ResourcesCompat.getDrawable(getResources(), R.drawable.ico_compra_visa_b, null), 5, false));
                    }
                    if (formasPagamento.containsKey(6)) {
                        adaptersBandeira.add(new ItemAdapterImageSelectGridView(ResourcesCompat.getDrawable(getResources(), R.drawable.ico_compra_mastercard, null), ResourcesCompat.getDrawable(getResources(), R.drawable.ico_compra_mastercard_b, null), 6, false));
                    }
                    if (formasPagamento.containsKey(11)) {
                        adaptersBandeira.add(new ItemAdapterImageSelectGridView(ResourcesCompat.getDrawable(getResources(), R.drawable.ico_compra_elo, null), ResourcesCompat.getDrawable(getResources(), R.drawable.ico_compra_elo_b, null), 11, false));
                    }
                    layoutSalvarCartao.setVisibility(View.GONE);
                    tvTituloSalvarCartao.setVisibility(View.GONE);
                }
                final AdapterImageColorSelectGv gridBandeiraAdapter = new AdapterImageColorSelectGv(getActivity(), adaptersBandeira);
                gridBandeiras.setAdapter(gridBandeiraAdapter);
                gridBandeiras.setGravity(Gravity.CENTER);
                gridBandeiras.setHorizontalSpacing(10);
                gridBandeiras.setVerticalSpacing(10);
                gridBandeiras.setNumColumns(getGridSpan(adaptersBandeira.size()));
                gridBandeiras.setOnItemClickListener(new CardBrandItemClickListener(this, gridBandeiraAdapter));
                addStep(new ViewSlider(layoutSelBandeira));

                break;
            case R.id.form_dados_cartao:
                // Queues the card form and immediately chains into the card summary.
                addStep(new ViewSlider(layoutDadosCartao));
                showView(layoutResumoCartao);
                break;
            case R.id.resumo_cartao:
                // Totals add the form's convenience fee to the value. For example, 2000 plus 150
                // shows 21.50, while the value and fee lines show 20.00 and 1.50.
                tvResumoCartaoValorTotal.setText(NumberFormat.getCurrencyInstance(new Locale(getString(R.string.locale_idioma), getString(R.string.locale_pais))).format((requestCompra.valor + formaPagamentoSelecionada.valorTaxaConveniencia.intValue()) / 100.0));
                tvResumoCartaoBilhete.setText(numeroCartaoSelecionado);
                tvResumoCartaoValorRecarga.setText(NumberFormat.getCurrencyInstance(new Locale(getString(R.string.locale_idioma), getString(R.string.locale_pais))).format(requestCompra.valor / 100.0));
                tvResumoCartaoTaxa.setText(NumberFormat.getCurrencyInstance(new Locale(getString(R.string.locale_idioma), getString(R.string.locale_pais))).format(formaPagamentoSelecionada.valorTaxaConveniencia.intValue() / 100.0));
                addStep(new ViewSlider(layoutResumoCartao));

                // For a quick purchase, a confirmation dialog is built into dialogAlerta, with
                // buttons that go to onQuickPurchaseConfirmed or onQuickPurchaseCancelled.
                // Otherwise the security-code step is queued directly.
                if (compraRapida) {
                    String texto = getString(R.string.dialog_confimar_compra_rapida, tvResumoCartaoTipoRecarga.getText().toString(), getString(R.string.cartao), numeroCartaoSelecionado);
                    dialogAlerta = new AlertDialog.Builder(getActivity())
                            .setCancelable(false)
                            .setMessage(texto)
                            .setPositiveButton("SIM", (dialog, which) -> onQuickPurchaseConfirmed(dialog, which))
                            .setNegativeButton("NÃO", (dialog, which) -> onQuickPurchaseCancelled(dialog, which)).create();
                } else {
                    showView(layoutCodigoCartao);
                }
                break;
            case R.id.form_codigo_cartao:
                // The example image follows the form id, using the same brand pairs as the icons;
                // the title says credit only for group 6.
                if (formaPagamentoSelecionada.idFormaPagamento.intValue() == 5 || formaPagamentoSelecionada.idFormaPagamento.intValue() == 10) {
                    ivCodigoCartao.setImageResource(R.drawable.cartao_codigo_visa);
                } else if (formaPagamentoSelecionada.idFormaPagamento.intValue() == 9 || formaPagamentoSelecionada.idFormaPagamento.intValue() == 6) {
                    ivCodigoCartao.setImageResource(R.drawable.cartao_codigo_mastercard);
                } else {
                    ivCodigoCartao.setImageResource(R.drawable.cartao_codigo_elo);
                }

                if (formaPagamentoSelecionada.idGrupoFormaPagamento.intValue() == 6) {
                    tvTituloFormCodigo.setText(getString(R.string.titulo_codigo_cartao, "crédito"));
                } else {
                    tvTituloFormCodigo.setText(getString(R.string.titulo_codigo_cartao, "débito"));
                }
                addStep(new ViewSlider(layoutCodigoCartao));
                break;
            case R.id.resumo_boleto:
                // The total here adds requestCompra.valorTaxaConveniencia, while the fee line
                // shows the payment form's fee. This screen sets the progress bar to 3 and calls
                // no addStep.
                tvResumoBoletoBilhete.setText(numeroCartaoSelecionado);
                tvResumoBoletoInfo.setText(Html.fromHtml(getString(R.string.resumo_boleto_info)));
                tvResumoBoletoValorTotal.setText(NumberFormat.getCurrencyInstance(new Locale(getString(R.string.locale_idioma), getString(R.string.locale_pais))).format((requestCompra.valor + requestCompra.valorTaxaConveniencia) / 100.0));
                tvResumoBoletoValorRecarga.setText(NumberFormat.getCurrencyInstance(new Locale(getString(R.string.locale_idioma), getString(R.string.locale_pais))).format(requestCompra.valor / 100.0));
                tvResumoBoletoTaxa.setText(NumberFormat.getCurrencyInstance(new Locale(getString(R.string.locale_idioma), getString(R.string.locale_pais))).format(formaPagamentoSelecionada.valorTaxaConveniencia.intValue() / 100.0));
                btnResumoBoletoCopiar.setOnClickListener(v1 -> copyBoletoNumber(v1));
                updateProgressBar(3);
                break;
            case R.id.status_credito_debito:
                // Fills from the acknowledgement only values still missing locally: the group, the
                // fee, a null or zero value, an order id of 0 and a blank card number. Values
                // already set are kept. requestCompra.idPedido must be non-null for the longValue
                // call.
                if (respostaAck != null) {
                    if (formaPagamentoSelecionada.idGrupoFormaPagamento == null && respostaAck.idTipoPagto != null) {
                        formaPagamentoSelecionada.idGrupoFormaPagamento = respostaAck.idTipoPagto;
                    }
                    if (formaPagamentoSelecionada.valorTaxaConveniencia == null && respostaAck.taxaConven != null) {
                        formaPagamentoSelecionada.valorTaxaConveniencia = respostaAck.taxaConven;
                    }
                    if ((requestCompra.valor == null || requestCompra.valor.intValue() == 0) && respostaAck.valorRecarga != null) {
                        requestCompra.valor = respostaAck.valorRecarga;
                    }
                    if (requestCompra.idPedido.longValue() == 0L && respostaAck.idPedido != null && respostaAck.idPedido != null) {
                        requestCompra.idPedido = respostaAck.idPedido.longValue();
                        tvStatusCreditoPedido.setText(getString(R.string.resumo_transferencia_pedido, requestCompra.idPedido));
                    }
                    if ((numeroCartaoSelecionado == null || numeroCartaoSelecionado.trim().equals("")) && respostaAck.cartao != null) {
                        numeroCartaoSelecionado = respostaAck.cartao;
                    }
                }
                // enviouSms 1 shows the SMS summary and hides the preview-next block; any other
                // mode does the opposite.
                if (enviouSms == 1) {
                    if (requestCompra.dadosPortadorDTO != null && requestCompra.dadosPortadorDTO.numeroCartao != null && !requestCompra.dadosPortadorDTO.numeroCartao.equals("")) {
                        // Keeps the last four characters of the payer's card number, so that
                        // number must have at least four characters.
                        String ultimos4Digitos = requestCompra.dadosPortadorDTO.numeroCartao.substring(requestCompra.dadosPortadorDTO.numeroCartao.length() - 4, requestCompra.dadosPortadorDTO.numeroCartao.length());
                        tvResumoSmsCartaoNumero.setText(getString(R.string.modelo_numero_cartao, ultimos4Digitos));
                        if (formaPagamentoSelecionada.idFormaPagamento.intValue() == 5 || formaPagamentoSelecionada.idFormaPagamento.intValue() == 10) {
                            ivResumoSmsBandeira.setImageResource(R.drawable.ico_visa_lista);
                        } else if (formaPagamentoSelecionada.idFormaPagamento.intValue() == 9 || formaPagamentoSelecionada.idFormaPagamento.intValue() == 6) {
                            ivResumoSmsBandeira.setImageResource(R.drawable.ico_master_lista);
                        } else {
                            ivResumoSmsBandeira.setImageResource(R.drawable.ico_elo_lista);
                        }
                    }
                    tvResumoSmsBilhete.setText(numeroCartaoSelecionado);
                    // Group 6 reads as credit and any other group as debit; the same rule labels
                    // the general summary below.
                    if (formaPagamentoSelecionada.idGrupoFormaPagamento.intValue() == 6) {
                        tvResumoSmsForma.setText(getString(R.string.credito));
                    } else {
                        tvResumoSmsForma.setText(getString(R.string.debito));
                    }
                    tvResumoSmsValorRecarga.setText(NumberFormat.getCurrencyInstance(new Locale(getString(R.string.locale_idioma), getString(R.string.locale_pais))).format(requestCompra.valor / 100.0));
                    tvResumoSmsTaxa.setText(NumberFormat.getCurrencyInstance(new Locale(getString(R.string.locale_idioma), getString(R.string.locale_pais))).format(formaPagamentoSelecionada.valorTaxaConveniencia.intValue() / 100.0));
                    tvResumoSmsValorTotal.setText(NumberFormat.getCurrencyInstance(new Locale(getString(R.string.locale_idioma), getString(R.string.locale_pais))).format((requestCompra.valor + formaPagamentoSelecionada.valorTaxaConveniencia.intValue()) / 100.0));

                    layoutPreviewNext.setVisibility(View.GONE);
                    layoutResumoSms.setVisibility(View.VISIBLE);
                } else {
                    layoutPreviewNext.setVisibility(View.VISIBLE);
                    if (layoutResumoSms != null)
                        layoutResumoSms.setVisibility(View.GONE);
                }
                // The general payment summary is filled in both SMS modes before the status step
                // is queued and the progress bar moves to 4.
                tvResumoPagamentoBilhete.setText(numeroCartaoSelecionado);
                if (formaPagamentoSelecionada.idGrupoFormaPagamento.intValue() == 6) {
                    tvResumoPagamentoForma.setText(getString(R.string.credito));
                } else {
                    tvResumoPagamentoForma.setText(getString(R.string.debito));
                }
                tvResumoPagamentoValorRecarga.setText(NumberFormat.getCurrencyInstance(new Locale(getString(R.string.locale_idioma), getString(R.string.locale_pais))).format(requestCompra.valor / 100.0));
                tvResumoPagamentoTaxa.setText(NumberFormat.getCurrencyInstance(new Locale(getString(R.string.locale_idioma), getString(R.string.locale_pais))).format(formaPagamentoSelecionada.valorTaxaConveniencia.intValue() / 100.0));
                tvResumoPagamentoValorTotal.setText(NumberFormat.getCurrencyInstance(new Locale(getString(R.string.locale_idioma), getString(R.string.locale_pais))).format((requestCompra.valor + formaPagamentoSelecionada.valorTaxaConveniencia.intValue()) / 100.0));

                addStep(new ViewSlider(layoutStatusCreditoDebito));
                updateProgressBar(4);
                break;
            case R.id.resumo_transferencia:
                // Both the value line and the total add requestCompra.valorTaxaConveniencia. The
                // progress bar goes to 3 without queuing a step.
                tvResumoTransfValor.setText(NumberFormat.getCurrencyInstance(new Locale(getString(R.string.locale_idioma), getString(R.string.locale_pais))).format((requestCompra.valor + requestCompra.valorTaxaConveniencia) / 100.0));
                tvResumoTransfStatus.setText("Aguardando Pagamento");
                tvResumoTransfValorTotal.setText(NumberFormat.getCurrencyInstance(new Locale(getString(R.string.locale_idioma), getString(R.string.locale_pais))).format((requestCompra.valor + requestCompra.valorTaxaConveniencia) / 100.0));
                tvResumoTransfBilhete.setText(numeroCartaoSelecionado);
                tvResumoTransfValorRecarga.setText(NumberFormat.getCurrencyInstance(new Locale(getString(R.string.locale_idioma), getString(R.string.locale_pais))).format((requestCompra.valor) / 100.0));
                tvResumoTransfTaxa.setText(NumberFormat.getCurrencyInstance(new Locale(getString(R.string.locale_idioma), getString(R.string.locale_pais))).format(formaPagamentoSelecionada.valorTaxaConveniencia.intValue() / 100.0));
                updateProgressBar(3);
                break;
            case R.id.sel_cartao_cadastrado:
                // Builds one row per saved credit card plus a final row for a new card. The loop
                // runs cartoes.size() + 1 times, and the row tagged with index size() is the
                // new-card row. Each row's tag is its index, which onSavedCardSelected uses to
                // find and restyle rows.
                LayoutInflater layoutInflaterSelCartaoCadastrado = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                layoutCartaoCreditoCadastrado.removeAllViews();
                final View.OnClickListener cartoesOnItemClick = v1 -> onSavedCardSelected(v1);
                layoutCartaoCreditoCadastrado.removeAllViews();
                for (int i = 0; i <= consultaProduto.cartoes.size(); i++) {
                    View item = layoutInflaterSelCartaoCadastrado.inflate(R.layout.item_list_two_image_one_text, null);
                    ImageView iconLeft = (ImageView) item.findViewById(R.id.iv_two_image_one_text_left);
                    TextView textCenter = (TextView) item.findViewById(R.id.tv_two_image_one_text_center);
                    ImageView icoRight = (ImageView) item.findViewById(R.id.iv_two_image_one_text_right);
                    iconLeft.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.other_card_not_save, null));
                    if (i == consultaProduto.cartoes.size()) {
                        iconLeft.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.other_card_not_save, null));
                        textCenter.setText("Usar outro cartão de crédito");
                    } else {
                        UsuarioCartaoDTO itemE = consultaProduto.cartoes.get(i);
                        textCenter.setText(itemE.numeroCartao);
                        // Brand icon by form id: 5 or 10 gets one icon, 9 or 6 another, and
                        // anything else the third.
                        if (itemE.idFormaPagamento.intValue() == 5 || itemE.idFormaPagamento.intValue() == 10) {
                            icoRight.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ico_visa_lista, null));
                        } else if (itemE.idFormaPagamento.intValue() == 9 || itemE.idFormaPagamento.intValue() == 6) {
                            icoRight.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ico_master_lista, null));
                        } else {
                            icoRight.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ico_elo_lista, null));
                        }
                    }
                    item.setTag(i);
                    item.setOnClickListener(cartoesOnItemClick);
                    View line = new View(getActivity());
                    line.setBackgroundResource(R.color.tabSelected);
                    line.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppConfig.getInstance().dpToPx(1)));
                    layoutCartaoCreditoCadastrado.addView(item);
                    layoutCartaoCreditoCadastrado.addView(line);
                }
                addStep(new ViewSlider(layoutSelCartaoCadastrado));
                break;
            case R.id.ll_pontos_proximos:
                tvPontosAviso.setText(Html.fromHtml(getString(R.string.msg_pontos_proximos_recarga)));
                addStep(new ViewSlider(layoutPontosProximos));
                break;
            case R.id.pagamento_debito_web:
                // Sets up the payment web view. JavaScript is enabled with WebAppInterface exposed
                // to page scripts as callback, and zoom works without on-screen controls. The page
                // uses a wide viewport and overview fit starting at scale 1, and
                // PaymentWebViewClient receives navigation events.
                webViewPagamento.getSettings().setJavaScriptEnabled(true);
                webViewPagamento.addJavascriptInterface(new WebAppInterface(this), "callback");
                webViewPagamento.getSettings().setSupportZoom(true);
                webViewPagamento.getSettings().setBuiltInZoomControls(true);
                webViewPagamento.getSettings().setDisplayZoomControls(false);

                webViewPagamento.getSettings().setLoadWithOverviewMode(true);
                webViewPagamento.getSettings().setJavaScriptEnabled(true);
                webViewPagamento.getSettings().setUseWideViewPort(true);
                webViewPagamento.setInitialScale(1);

                webViewPagamento.setWebViewClient(new PaymentWebViewClient(this));
                // Uses a hardware layer from API 19 up and a software layer below it. From KITKAT,
                // which is also API 19, the cache is tried before the network.
                if (Build.VERSION.SDK_INT >= 19) {
                    webViewPagamento.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                } else {
                    webViewPagamento.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                }
                int sdkVersion = Build.VERSION.SDK_INT;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    webViewPagamento.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                }
                addStep(new ViewSlider(layoutPagamentoDebitoWeb));
                break;
        }
    }

    /**
     * Negative button of the quick-purchase dialog: it closes the dialog and returns to the first
     * tab of the activity's bottom navigation.
     */
    void onQuickPurchaseCancelled(DialogInterface dialog, int i) {
        dialog.dismiss();
        compraActivity.bottomNavigationBar.selectTab(0);
    }

    void onSavedCardSelected(View v) {

        // Tap on a saved-card row. Every row from 0 to cartoes.size() is found by its Integer tag;
        // the tapped row gets the card_save icon and the others get the unsaved one. The last
        // index queues the brand grid for a new card. A saved card sets the payment form, token,
        // number and brand icon from its entry and queues the card summary, and showStep then
        // displays the current position.
        final int id = (Integer) v.getTag();
        for (int i = 0; i < consultaProduto.cartoes.size() + 1; i++) {
            if (id == i) {
                View item = layoutCartaoCreditoCadastrado.findViewWithTag(i);
                ImageView iconItem = (ImageView) item.findViewById(R.id.iv_two_image_one_text_left);
                iconItem.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.card_save, null));

            } else {
                View item = layoutCartaoCreditoCadastrado.findViewWithTag(i);
                ImageView iconItem = (ImageView) item.findViewById(R.id.iv_two_image_one_text_left);
                iconItem.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.other_card_not_save, null));
            }
        }
        if (id == consultaProduto.cartoes.size()) {
            showView(layoutSelBandeira);
        } else {
            UsuarioCartaoDTO itemE = consultaProduto.cartoes.get(id);
            // The saved card's form id must exist in formasPagamento, because that entry's
            // idFormaPagamento is read below.
            formaPagamentoSelecionada = formasPagamento.get(itemE.idFormaPagamento);
            requestCompra.idFormaPagamento = itemE.idFormaPagamento;
            tvResumoCartaoNumero.setText(itemE.numeroCartao);
            requestCompra.dadosPortadorDTO.token = String.valueOf(itemE.tokenId);
            if (formaPagamentoSelecionada.idFormaPagamento.intValue() == 5 || formaPagamentoSelecionada.idFormaPagamento.intValue() == 10) {
                ivResumoCartaoBandeira.setImageResource(R.drawable.ico_visa_lista);
            } else if (formaPagamentoSelecionada.idFormaPagamento.intValue() == 9 || formaPagamentoSelecionada.idFormaPagamento.intValue() == 6) {
                ivResumoCartaoBandeira.setImageResource(R.drawable.ico_master_lista);
            } else {
                ivResumoCartaoBandeira.setImageResource(R.drawable.ico_elo_lista);
            }
            showView(layoutResumoCartao);
        }
        showStep(currentIndex);
    }
}
