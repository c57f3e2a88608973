/*
 * Shows menu entries as rows with a gray-tinted icon, a title and a notification badge, backed by
 * the caller's list. Each row is inflated from item_list_menu once, with its views kept in a
 * holder on the tag. Rows whose item has the notification flag get view type 1 and a visible
 * badge; all others get type 0 and hide it. getViewTypeCount reports both types, so the list keeps
 * the two kinds in separate recycle pools.
 */
package br.com.solsaza.rpc.android.core.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.solsaza.rpc.android.nosso.R;

import java.util.List;

public class MenuListAdapter extends ArrayAdapter<ItemMenuAdapter> {

    private final Activity context;
    private List<ItemMenuAdapter> data;


    public MenuListAdapter(Activity contexto, List<ItemMenuAdapter> dadosMenu) {
        // The same list object is given to ArrayAdapter, but getCount and getItem read data
        // directly anyway.
        super(contexto, R.layout.item_list_menu, dadosMenu);
        this.context = contexto;
        this.data = dadosMenu;
    }


    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public ItemMenuAdapter getItem(int position) {
        return data.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Returns only 0 or 1, which must stay below the 2 reported by getViewTypeCount.
        return data.get(position).isExibirNotificacao() ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //Montagem do item, inflando o layout
        View rowView = convertView;
        ViewHolderItem holder = null;
        if (rowView == null) {
            LayoutInflater inflater = context.getLayoutInflater();
            // With a null root, the attachToRoot flag has no effect, and the inflated view is
            // returned unattached.
            rowView = inflater.inflate(R.layout.item_list_menu, null, true);
            holder = new ViewHolderItem();
            holder.tvDescricao = (TextView) rowView.findViewById(R.id.tv_titulo_menu);
            holder.tvNotificação = (TextView) rowView.findViewById(R.id.tv_notification_badge);
            holder.ivIcon = (ImageView) rowView.findViewById(R.id.iv_icon_menu);

            rowView.setTag(holder);
        } else {
            holder = (ViewHolderItem) rowView.getTag();
        }

        ItemMenuAdapter itemMenuAdapter = getItem(position);

        if (itemMenuAdapter != null) {
            // The count is set on every bind, even when the badge will be hidden, so a recycled
            // row never shows the previous item's count.
            holder.tvNotificação.setText(itemMenuAdapter.getQtdNotification());
            holder.tvDescricao.setText(itemMenuAdapter.getTitulo());
            // A fixed gray (102, 102, 102) filter tints every icon, whatever its own colors.
            holder.ivIcon.setColorFilter(Color.rgb(102, 102, 102));
            holder.ivIcon.setImageDrawable(ContextCompat.getDrawable(context, itemMenuAdapter.getIcon()));
        }

        // Visibility is set in both branches and outside the null check, so each row's badge state
        // always follows its own item's flag.
        if (getItemViewType(position) == 1) {
            holder.tvNotificação.setVisibility(View.VISIBLE);
        } else {
            holder.tvNotificação.setVisibility(View.GONE);
        }

        return rowView;
    }

    @Override
    public int getViewTypeCount() {
        // Must be greater than the largest type returned by getItemViewType, which is 1.
        return 2;
    }

    class ViewHolderItem {
        ImageView ivIcon;
        TextView tvDescricao;
        TextView tvNotificação;
    }
}
