/*
 * Binds a list of saved mobile-phone DTOs to list rows, each showing a carrier icon, a nickname
 * and a number, and forwards taps on its delete, edit and buy controls to one shared callback.
 * getView inflates a row only when no recycled view is offered, caches its child views in a
 * ViewHolder stored as the view tag, and then rebinds all visible state, icon included, on every
 * call. setHeightParent measures a single bound row and stretches the parent to hold all rows. The
 * source list is kept by reference rather than copied, so its current size drives getCount.
 */
package br.com.solsaza.rpc.android.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.solsaza.ecommerce.dto.UsuarioCelularDTO;
import br.com.solsaza.rpc.android.core.enums.PhoneOperator;
import br.com.solsaza.rpc.android.core.util.AppConfig;
import br.com.solsaza.rpc.android.nosso.R;

import java.util.List;

public class MeusTelefonesAdapter extends BaseAdapter {

    private List<UsuarioCelularDTO> mSource;
    private LayoutInflater inflater;
    /**
     * Called with the row position and the tapped view for every control tap; the view is what
     * tells delete, edit and buy apart.
     */
    CallBackButtonItem defautListener;

    public MeusTelefonesAdapter(Context context, List<UsuarioCelularDTO> source, CallBackButtonItem listener) {
        mSource = source;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        defautListener = listener;
    }

    public int getCount() {
        return mSource.size();
    }

    public UsuarioCelularDTO getItem(int position) {
        return mSource.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Child lookups run only for a new row; recycled rows skip straight to binding with the
        // holder already in their tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_meus_telefones, null);
            holder = new ViewHolder();

            //Relaciona com o ID da View;
            holder.icone = (ImageView) convertView.findViewById(R.id.iv_meus_telefones_favoritos);
            holder.apelido = (TextView) convertView.findViewById(R.id.tv_meus_telefones_apelido);
            holder.numeroCelular = (TextView) convertView.findViewById(R.id.tv_meus_telefones_numero);
            holder.apagar = (Button) convertView.findViewById(R.id.bt_meus_telefones_apagar);
            holder.alterar = (Button) convertView.findViewById(R.id.bt_meus_telefones_alterar);
            holder.comprar = (LinearLayout) convertView.findViewById(R.id.bt_meus_telefones_comprar);
            //Guarda o ViewHolder;
            convertView.setTag(holder);
        }
        // Read back in both paths, so the binding below never depends on whether the row was just
        // inflated.
        holder = (ViewHolder) convertView.getTag();

        final UsuarioCelularDTO item = getItem(position);

        // If the entry is null, nothing is rebound and a recycled row keeps the icon, texts and
        // handlers of its previous item.
        if (item != null) {

            // Picks the icon by operator code. A code matching none of the five carriers clears
            // the image.
            if (item.idOperadora == PhoneOperator.VIVO.getOperatorCode())
                holder.icone.setImageResource(R.drawable.status_vivo);
            else if (item.idOperadora == PhoneOperator.CLARO.getOperatorCode())
                holder.icone.setImageResource(R.drawable.status_claro);
            else if (item.idOperadora == PhoneOperator.OI.getOperatorCode())
                holder.icone.setImageResource(R.drawable.status_oi);
            else if (item.idOperadora == PhoneOperator.TIM.getOperatorCode())
                holder.icone.setImageResource(R.drawable.status_tim);
            else if (item.idOperadora == PhoneOperator.NEXTEL.getOperatorCode())
                holder.icone.setImageResource(R.drawable.status_nextel);
            else
                holder.icone.setImageDrawable(null);

            // Texts are set on every bind because a recycled row still holds the previous item's
            // nickname and number.
            holder.apelido.setText(item.apelido);
            holder.numeroCelular.setText(item.numeroCelular);

            // Built fresh per bind so the position it captures is the one currently shown; one
            // instance serves all three controls.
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
     * Measures position 0 as the sample height for every row, so the list needs at least one item.
     * For 2 items, a 120 px row and padding 10, the height is 2 * 120 = 240 plus AppConfig's
     * dpToPx of (2 - 1) * 10.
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
        ImageView icone;
        TextView apelido;
        TextView numeroCelular;
        Button apagar;
        Button alterar;
        LinearLayout comprar;
    }

}
