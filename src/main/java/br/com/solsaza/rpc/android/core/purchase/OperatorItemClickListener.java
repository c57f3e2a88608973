/*
 * Reacts to a tap in the operator grid. The adapter records the selected position and is
 * refreshed, then the operator id at that position in operatorItems goes to the shared static
 * field and the purchase request, and phoneSelected is set. An analytics event is logged only for
 * the five operator codes checked; any other code logs nothing. prepareSavedPhone runs last.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.view.View;
import android.widget.AdapterView;

import br.com.solsaza.rpc.android.core.adapter.AdapterImageColorSelectGv;
import br.com.solsaza.rpc.android.core.adapter.ItemAdapterImageSelectGridView;
import br.com.solsaza.rpc.android.core.enums.PhoneOperator;
import br.com.solsaza.rpc.android.nosso.R;

/**
 * Marks the tapped operator as selected, stores its id on the request and in the static
 * idOperadoraSelecionada, and logs the choice.
 */
final class OperatorItemClickListener implements AdapterView.OnItemClickListener {
    final AdapterImageColorSelectGv operatorAdapter;
    final BaseCelularPurchaseFragment fragment;

    OperatorItemClickListener(BaseCelularPurchaseFragment fragment, AdapterImageColorSelectGv operatorAdapter) {
        this.fragment = fragment;
        this.operatorAdapter = operatorAdapter;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        this.operatorAdapter.setSelected(position);
        // notifyDataSetChanged follows setSelected so the grid rebinds its items after the
        // selection changes.
        this.operatorAdapter.notifyDataSetChanged();

        // idOperadoraSelecionada is static, so every BaseCelularPurchaseFragment sees the last operator
        // picked in any of them.
        BaseCelularPurchaseFragment.idOperadoraSelecionada = ((ItemAdapterImageSelectGridView) this.fragment.operatorItems.get(position)).getIdItem();
        // Each entry of operatorItems is cast to ItemAdapterImageSelectGridView, so an entry of
        // another type would throw ClassCastException.
        this.fragment.request.idOperadora = ((ItemAdapterImageSelectGridView) this.fragment.operatorItems.get(position)).getIdItem();
        this.fragment.phoneSelected = true;
        if (BaseCelularPurchaseFragment.idOperadoraSelecionada == PhoneOperator.VIVO.getOperatorCode()) {
            this.fragment.analytics.logEvent(this.fragment.getString(R.string.compra_tipo_operadora_vivo), null);
        } else if (BaseCelularPurchaseFragment.idOperadoraSelecionada == PhoneOperator.CLARO.getOperatorCode()) {
            this.fragment.analytics.logEvent(this.fragment.getString(R.string.compra_tipo_operadora_claro), null);
        } else if (BaseCelularPurchaseFragment.idOperadoraSelecionada == PhoneOperator.OI.getOperatorCode()) {
            this.fragment.analytics.logEvent(this.fragment.getString(R.string.compra_tipo_operadora_oi), null);
        } else if (BaseCelularPurchaseFragment.idOperadoraSelecionada == PhoneOperator.TIM.getOperatorCode()) {
            this.fragment.analytics.logEvent(this.fragment.getString(R.string.compra_tipo_operadora_tim), null);
        } else if (BaseCelularPurchaseFragment.idOperadoraSelecionada == PhoneOperator.NEXTEL.getOperatorCode()) {
            this.fragment.analytics.logEvent(this.fragment.getString(R.string.compra_tipo_operadora_nextel), null);
        }
        // Runs last, so it sees idOperadora and phoneSelected already updated.
        this.fragment.prepareSavedPhone();
    }
}
