/*
 * Binds a list of NotificationItem objects to rows that each show a checkbox labelled with the
 * item's label. getCount and getItem read the list passed to the constructor directly, not
 * ArrayAdapter's own storage. getView inflates a row only when no recycled view is given, keeps
 * the checkbox in a holder stored as the view's tag, and on later calls reads the holder back
 * instead of searching the layout again.
 */
package br.com.solsaza.rpc.android.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import br.com.solsaza.rpc.android.core.database.NotificationItem;
import br.com.solsaza.rpc.android.nosso.R;

import java.util.List;

public class AdapterResponseAtendimento extends ArrayAdapter<NotificationItem> {

    private List<NotificationItem> lstSource;

    public AdapterResponseAtendimento(Context context, int resource, List<NotificationItem> lstSource) {
        // The list is not passed to super, so ArrayAdapter's internal storage stays empty and only
        // lstSource decides what is shown; ArrayAdapter's add or clear would not change the rows.
        super(context, resource);
        this.lstSource = lstSource;

    }

    @Override
    public int getCount() {
        return lstSource.size();
    }

    @Override
    public NotificationItem getItem(int position) {
        return lstSource.get(position);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        View rowView = view;
        HolderView holderView = null;

        if (rowView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = layoutInflater.inflate(R.layout.item_list_response_atendimento, null);

            holderView = new HolderView();
            holderView.response = (CheckBox) rowView.findViewById(R.id.cbResponse);
            rowView.setTag(holderView);

        } else {
            // A recycled row always carries the holder set when it was first inflated, so the cast
            // holds as long as this adapter is the only one creating these rows.
            holderView = (HolderView) rowView.getTag();
        }

        //Setar os campos de exibição
        NotificationItem item = getItem(position);
        if (item != null) {

            // The label is set on every bind, so a recycled row never keeps the previous item's
            // text.
            holderView.response.setText(item.getLabel());
        }

        return rowView;
    }

    class HolderView {
        TextView cabecario;
        CheckBox response;
    }

}
