/*
 * Feeds a ListView with one row per transport card, from a list the caller passes by reference.
 * getView inflates item_meu_saldo only when no recycled row is offered, caches its six child views
 * in a CardViewHolder stored as the row's tag, and on every call rebinds the nickname, number and
 * four click targets for the current position. Each target gets a CustomClickListener built from
 * this adapter and that position, so recycled rows never keep a stale position.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.solsaza.ecommerce.dto.CartaoTransporteDTO;
import br.com.solsaza.rpc.android.core.adapter.CallBackButtonItem;
import br.com.solsaza.rpc.android.nosso.R;

import java.util.List;

class CardListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<CartaoTransporteDTO> cards;
    CallBackButtonItem itemCallback;
    final MyCardsFragment fragment;

    /**
     * The raw list is stored without copying, so it must hold CartaoTransporteDTO items or
     * getItem's implicit cast fails; later changes to it show once the list view is notified.
     */
    public CardListAdapter(MyCardsFragment fragment, Context context, List cards, CallBackButtonItem itemCallback) {
        this.fragment = fragment;
        this.cards = cards;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.itemCallback = itemCallback;
    }

    @Override
    public int getCount() {
        return cards.size();
    }

    @Override
    public CartaoTransporteDTO getItem(int position) { return cards.get(position); }

    @Override
    public long getItemId(int position) {return position; }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a null convertView is inflated and given a holder; a recycled row already carries
        // its holder as tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_meu_saldo, null);

            final CardViewHolder cardViewHolder = new CardViewHolder(this);

            cardViewHolder.nicknameView = (TextView) convertView.findViewById(R.id.tv_meus_cartoes_apelido);

            cardViewHolder.numberView = (TextView) convertView.findViewById(R.id.tv_meus_cartoes_numero);

            cardViewHolder.deleteButton = (Button) convertView.findViewById(R.id.bt_meus_cartoes_apagar);

            cardViewHolder.alterButton = (Button) convertView.findViewById(R.id.bt_meus_cartoes_alterar);

            cardViewHolder.buyLayout = (LinearLayout) convertView.findViewById(R.id.bt_meus_cartoes_comprar);

            cardViewHolder.viewBalanceLayout = (LinearLayout) convertView.findViewById(R.id.bt_ver_saldo);

            convertView.setTag(cardViewHolder);
        }

        final CardViewHolder cardViewHolder = (CardViewHolder) convertView.getTag();
        CartaoTransporteDTO card = getItem(position);
        // A null item leaves the recycled row's previous text and listeners in place.
        if (card != null)
        {
            cardViewHolder.nicknameView.setText(card.apelido);
            cardViewHolder.numberView.setText(card.numeroCartao);

            // Rebuilt on each bind because a recycled row may have shown another position; one
            // instance serves all four targets.
            CustomClickListener listener = new CustomClickListener(this, position);
            cardViewHolder.deleteButton.setOnClickListener(listener);
            cardViewHolder.alterButton.setOnClickListener(listener);
            cardViewHolder.buyLayout.setOnClickListener(listener);
            cardViewHolder.viewBalanceLayout.setOnClickListener(listener);
        }
        return convertView;
    }
}
