/*
 * Binds a list of transport-card DTOs to list rows, showing each card's nickname and number and
 * sending taps on its delete, edit and buy controls to one callback. getView recycles rows through
 * a ViewHolder kept in the view tag, and each bind installs a fresh click handler that carries
 * that row's position. setHeightParent reuses getView to measure one row and sets the parent's
 * height so every row fits. The constructor keeps the given list by reference, so later changes to
 * it show up in getCount and getItem.
 */
package br.com.solsaza.rpc.android.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.solsaza.ecommerce.dto.CartaoTransporteDTO;
import br.com.solsaza.rpc.android.core.util.AppConfig;
import br.com.solsaza.rpc.android.nosso.R;

import java.util.List;

public class MeusCartoesAdapter extends BaseAdapter {

    private List<CartaoTransporteDTO> mSource;
    private LayoutInflater inflater;
    /**
     * Receives every control tap with the row position and the tapped view, so the receiver tells
     * the three controls apart by the view.
     */
    CallBackButtonItem defautListener;

    public MeusCartoesAdapter(Context context, List<CartaoTransporteDTO> source, CallBackButtonItem listener) {
        mSource = source;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        defautListener = listener;
    }

    public int getCount() {
        return mSource.size();
    }

    public CartaoTransporteDTO getItem(int position) {
        return mSource.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a freshly inflated row looks up its child views; a recycled row reuses the holder
        // stored in its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_meus_cartoes, null);
            holder = new ViewHolder();

            //Relaciona com o ID da View;
            holder.apelido = (TextView) convertView.findViewById(R.id.tv_meus_cartoes_apelido);
            holder.numeroBilhete = (TextView) convertView.findViewById(R.id.tv_meus_cartoes_numero);
            holder.apagar = (Button) convertView.findViewById(R.id.bt_meus_cartoes_apagar);
            holder.alterar = (Button) convertView.findViewById(R.id.bt_meus_cartoes_alterar);
            holder.comprar = (LinearLayout) convertView.findViewById(R.id.bt_meus_cartoes_comprar);
            //Guarda o ViewHolder;
            convertView.setTag(holder);
        }
        holder = (ViewHolder) convertView.getTag();

        final CartaoTransporteDTO item = getItem(position);

        // A null entry leaves a recycled row with the texts and handlers of whatever row it showed
        // before.
        if (item != null) {

            holder.apelido.setText(item.apelido);
            holder.numeroBilhete.setText(item.numeroCartao);

            // A new handler is built on every bind because a recycled row would otherwise report
            // the position it was first bound to.
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    defautListener.onCustomClickListener(position, v);
                }
            };

            holder.apagar.setOnClickListener(listener);
            holder.alterar.setOnClickListener(listener);
            holder.comprar.setOnClickListener(listener);
        }

        return convertView;
    }

    /**
     * Uses the row at position 0 as the height of every row, so the list must hold at least one
     * item. With 3 items, a 100 px row and padding 8, the height is 3 * 100 plus AppConfig's
     * dpToPx of 2 * 8.
     */
    public void setHeightParent(ViewGroup parent, int padding) {
        int height;
        View v = getView(0, null, parent);
        v.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        ViewGroup.LayoutParams params = parent.getLayoutParams();
        height = (int) Math.ceil(this.mSource.size()) * v.getMeasuredHeight() + AppConfig.getInstance().dpToPx((this.mSource.size() - 1) * padding);
        params.height = height;
        parent.setLayoutParams(params);
    }

    class ViewHolder {
        TextView apelido;
        TextView numeroBilhete;
        Button apagar;
        Button alterar;
        LinearLayout comprar;
    }

}
