/*
 * Handles the choice of usage type (bus, rail or both) in TicketPurchaseFragment. The chosen id,
 * together with the user type and period already chosen, selects the matching product from the
 * lookup result. That product sets requestCompra.idProduto and the quota-value title. The grid is
 * then marked selected and the quota-value step is shown.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.view.View;
import android.widget.AdapterView;

import br.com.solsaza.ecommerce.sptrans.dto.ProdutoCompletoDTO;
import br.com.solsaza.rpc.android.core.adapter.AdapterImageSelectGv;
import br.com.solsaza.rpc.android.core.dto.lojavirtual.SptransConsultaProdutoCompletoResponseDTO;
import br.com.solsaza.rpc.android.nosso.R;

final class UtilizacaoItemClickListener implements AdapterView.OnItemClickListener {

    final TicketPurchaseFragment fragment;
    final AdapterImageSelectGv adapter;

    UtilizacaoItemClickListener(TicketPurchaseFragment fragment, AdapterImageSelectGv adapter) {
        this.fragment = fragment;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> av, View view, int position, long id) {
        // The selection is read from adaptersCarteira at the tapped position, so that list must
        // match the grid's order.
        fragment.utilizacaoSelecionada = fragment.adaptersCarteira.get(position).getIdItem();

        // Scans the whole list and keeps the last match, so a later duplicate combination wins.
        // With no match, fragment.produto keeps its earlier value.
        for (ProdutoCompletoDTO produtoElement : ((SptransConsultaProdutoCompletoResponseDTO) fragment.consultaProduto).listaProdutos) {
            if (produtoElement.tipoUsuario.intValue() == fragment.tipoUsuarioSelecionado && produtoElement.tipoPeriodo.intValue() == fragment.periodoSelecionado && produtoElement.tipoUtilizacao
                    .intValue() == fragment.utilizacaoSelecionada) {
                fragment.produto = produtoElement;
            }
        }

        // Ids other than 1, 2 and 3 leave tipoTransporte unchanged.
        switch (fragment.utilizacaoSelecionada) {
            case 1:
                fragment.tipoTransporte = "Ônibus";
                break;
            case 2:
                fragment.tipoTransporte = "Trilho";
                break;
            case 3:
                fragment.tipoTransporte = "Ônibus/Trilho";
                break;
        }

        // Uses whatever produto holds after the scan, which may be the value from an earlier
        // selection.
        fragment.requestCompra.idProduto = ((ProdutoCompletoDTO) fragment.produto).id.intValue();

        fragment.tvValorCotaTitulo.setText(fragment.getResources().getString(R.string.sel_valor_cotas, ((ProdutoCompletoDTO) fragment.produto).descricao));
        adapter.setSelected(position);
        adapter.notifyDataSetChanged();

        // Fills the how-it-works title with tituloComoFunciona and copies the explanatory text
        // chosen for the period before moving to the quota-value step.
        fragment.tvComoFuncionaTituloCotas.setText(fragment.getResources().getString(R.string.msg_como_funciona_titulo, fragment.utilizacaoNome));
        fragment.tvComoFuncionaCotas.setText(fragment.tvComoFunciona.getText());
        fragment.tvComoFuncionaCotas.setVisibility(fragment.tvComoFunciona.getVisibility());

        // Shows the quota-value layout and redisplays the step at currentIndex.
        fragment.showView(fragment.layoutSelValorCota);
        fragment.showStep(fragment.currentIndex);
    }
}
