/*
 * Shows an array of value items as grid cells, each with an "R$" label and the item's value text,
 * drawing the selected item with a highlighted background and white text. setSelected leaves
 * exactly one item flagged by clearing every flag before setting one, and getView reads that flag
 * each time a cell is bound.
 */
package br.com.solsaza.rpc.android.core.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.solsaza.rpc.android.nosso.R;

public class TextoValorAdapter extends BaseAdapter{

    private Context context;
    private ItemTextoValorAdapter[] source;

    public TextoValorAdapter(Context context, ItemTextoValorAdapter[] source) {
        this.context = context;
        this.source = source;
    }

    public int getCount() {
        return source.length;
    }

    public ItemTextoValorAdapter getItem(int position) {
        return source[position];
    }

    public long getItemId(int position) {
        return position;
    }

    public int getViewTypeCount() {
        return 2;
    }

    /**
     * BaseAdapter's default gives type 0 to each position, so every cell shares one recycling
     * pool.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);

    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            // The inflater is fetched from the stored context only when a new cell has to be
            // built.
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_value_recarga, null);
            holder = new ViewHolder();

            //Relaciona com o ID da View;
            holder.tvValor = (TextView) convertView.findViewById(R.id.tv_valor_recarga);
            holder.tvCifra = (TextView) convertView.findViewById(R.id.tv_cifra_valor_recarga);


            //Guarda o ViewHolder;
            convertView.setTag(holder);
        }

        holder = (ViewHolder) convertView.getTag();


        final ItemTextoValorAdapter item = getItem(position);


        if (item != null) {
            // Both branches set the background and both text colours because a recycled cell keeps
            // whatever styling its previous item had.
            if(item.isSelected()){
                convertView.setBackgroundResource(R.drawable.borderselectedgridview);
                holder.tvValor.setTextColor(Color.WHITE);
                holder.tvCifra.setTextColor(Color.WHITE);
            }else{
                convertView.setBackgroundResource(R.drawable.borderunselectedgridview);
                holder.tvValor.setTextColor(ContextCompat.getColor(context, R.color.preto));
                holder.tvCifra.setTextColor(ContextCompat.getColor(context, R.color.preto));
            }
            holder.tvValor.setText(item.getValor());
            holder.tvCifra.setText("R$");
        }

        return convertView;
    }

    /**
     * Changes only the item flags and does not notify observers, so visible cells keep their old
     * colours until they are rebound. A position outside the array throws only after every flag
     * has already been cleared.
     */
    public void setSelected(int position){
        for(ItemTextoValorAdapter a: source){
            a.setSelected(false);
        }
        source[position].setSelected(true);
    }

    class ViewHolder {
        TextView tvValor;
        TextView tvCifra;
    }

}
