/*
 * Shows ItemTwoImageOneText entries as rows with a left icon marking selection, a centered title
 * and a right image taken from the item. The adapter reads the caller's list directly. setSelected
 * only changes the items' flags and does not notify the list, so the caller must refresh the view
 * for the left icons to change. setHeightParent sizes a parent view to fit every row plus the gaps
 * between them, using the measured height of the first row.
 */
package br.com.solsaza.rpc.android.core.adapter;

import android.content.Context;
import android.support.v4.content.res.ResourcesCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.solsaza.rpc.android.core.util.AppConfig;
import br.com.solsaza.rpc.android.nosso.R;

import java.util.List;

public class AdapterTwoImageOneText extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<ItemTwoImageOneText> mLstSource;
    private int mChieldHeigh;
    private Context context;

    /**
     * Construtor passando o contexto
     *
     * @param context
     * @param lstSource
     */
    public AdapterTwoImageOneText(Context context, List<ItemTwoImageOneText> lstSource) {
        this.context = context;

        mLstSource = lstSource;
        mInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); // Cria o inflater
    }


    /**
     * Método get
     *
     * @return Total de itens na lista
     */
    @Override
    public int getCount() {
        return mLstSource.size();
    }

    /**
     * Método get
     *
     * @param position
     * @return Item na posição informada da lista
     */
    @Override
    public ItemTwoImageOneText getItem(int position) {
        return mLstSource.get(position);
    }

    /**
     * Método get
     *
     * @param position
     * @return Código do item na posição informada
     */
    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift when the list changes and are not stable.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        View rowView = view;
        ViewHolder holderView = null;

        if (rowView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = layoutInflater.inflate(R.layout.item_list_two_image_one_text, null);

            holderView = new ViewHolder();
            holderView.ivLeft = (ImageView) rowView.findViewById(R.id.iv_two_image_one_text_left);
            holderView.tvCenter = (TextView) rowView.findViewById(R.id.tv_two_image_one_text_center);
            holderView.ivRight = (ImageView) rowView.findViewById(R.id.iv_two_image_one_text_right);

            rowView.setTag(holderView);

        } else {
            holderView = (ViewHolder) rowView.getTag();
        }

        //Setar os campos de exibição
        ItemTwoImageOneText item = getItem(position);
        if (item != null) {

            holderView.ivRight.setImageDrawable(item.getBandeira());

            holderView.tvCenter.setText(item.getTitulo());

            // Both branches set a drawable, so a recycled row never keeps the previous item's
            // selection icon.
            if (item.isSelected()) {
                holderView.ivLeft.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.card_save, null));
            } else {
                holderView.ivLeft.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.other_card_not_save, null));
            }
        }

        return rowView;
    }

    public void setHeightParent(ViewGroup parent, int alturaSplit) {

        // Builds a throwaway first row only to measure it; with an empty list, List.get throws
        // here.
        View item = getView(0, null, parent);

        // Zero for both measure specs means UNSPECIFIED, so the row is measured at its natural
        // wrapped size.
        item.measure(0, 0);

        ViewGroup.LayoutParams params = parent.getLayoutParams();

        // Math.ceil of an int leaves the value unchanged. Example: 3 rows measured at 60 px with
        // alturaSplit 10 give 180 px plus AppConfig's dpToPx(20) for the two gaps; a single row
        // adds dpToPx(0).
        int qtItem = (int) Math.ceil(mLstSource.size());
        params.height = ((qtItem * item.getMeasuredHeight()) + AppConfig.getInstance().dpToPx(alturaSplit * (qtItem - 1)));

        parent.setLayoutParams(params);

    }

    /**
     * Clears every flag and then marks one item. An out-of-range position throws only after all
     * flags are already cleared, which leaves nothing selected.
     */
    public void setSelected(int position) {

        for (ItemTwoImageOneText item : mLstSource) {
            item.setSelected(false);
        }

        ItemTwoImageOneText item = mLstSource.get(position);
        item.setSelected(true);

    }

    class ViewHolder {
        ImageView ivLeft;
        ImageView ivRight;
        TextView tvCenter;
    }
}
