/*
 * Lists transport cards, one row per card, with the nickname in the center text and the card
 * number in the right text. Two helpers fix the container's height so that all rows show at once.
 * getTotalHeightofListView measures every row and adds the gaps. setHeightParent multiplies the
 * first row's height by the card count.
 */
package br.com.solsaza.rpc.android.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.solsaza.ecommerce.dto.CartaoTransporteDTO;
import br.com.solsaza.rpc.android.nosso.R;

import java.util.List;

public class AdapterOneImageTwoText extends BaseAdapter {
    private List<CartaoTransporteDTO> mLstSource;
    private LayoutInflater mInflater;
    private int mChieldHeigh;
    private Context context;

    public AdapterOneImageTwoText(Context context, List<CartaoTransporteDTO> lstSource) {
        super();
        this.context = context;
        // The list is kept as given, so the caller's later changes to it show here.
        this.mLstSource = lstSource;
        mInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return this.mLstSource.size();
    }

    @Override
    public CartaoTransporteDTO getItem(int nPosition) {
        return this.mLstSource.get(nPosition);
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    public void getTotalHeightofListView(ViewGroup gridview, int vSpacing) {
        int totalHeight = 0;

        for (int i = 0; i < mLstSource.size(); i++) {
            // Each row is built fresh with no recycled view, so rows of different heights are
            // measured one by one.
            View listItem = getView(i, null, gridview);
            // UNSPECIFIED specs let each row take its natural width and height.
            int desiredWidth = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int desiredHeight = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            listItem.measure(desiredWidth, desiredHeight);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = gridview.getLayoutParams();
        // vSpacing is added in pixels once per gap: 3 rows of 60 with vSpacing 8 give 180 + 16 =
        // 196. With no cards the result is -vSpacing.
        params.height = totalHeight + vSpacing * (mLstSource.size() - 1);
        gridview.setLayoutParams(params);
        // requestLayout makes the parent lay out again with the new height.
        gridview.requestLayout();
    }

    @SuppressWarnings("ResourceType")
    @Override
    public View getView(int nPosition, View convertView, final ViewGroup parent) {
        View viewCreated = convertView;
        ViewHolder auxHolder;
        CartaoTransporteDTO auxItemGridView;

        if (convertView == null) {
            final LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            viewCreated = inflater.inflate(R.layout.item_list_one_image_two_text, null);

            auxHolder = new ViewHolder();
            auxHolder.tvCenter = (TextView) viewCreated.findViewById(R.id.tv_one_image_two_text_center);
            auxHolder.tvRight = (TextView) viewCreated.findViewById(R.id.tv_one_image_two_text_right);
            viewCreated.setTag(auxHolder);
        }

        auxHolder = (ViewHolder) viewCreated.getTag();
        auxItemGridView = getItem(nPosition);

        if (auxItemGridView != null) {
            // The nickname goes to the center text and the card number to the right text.
            auxHolder.tvCenter.setText(auxItemGridView.apelido);
            auxHolder.tvRight.setText(auxItemGridView.numeroCartao);
        }

        return viewCreated;
    }

    public void setHeightParent(ViewGroup gridview, int vSpacing) {
        View listItem = getView(0, null, gridview);
        listItem.measure(0, 0);
        ViewGroup.LayoutParams params = gridview.getLayoutParams();
        int totalHeight = 0;
        // The count is already a whole number, so lines equals the number of cards.
        int lines = (int) Math.ceil((double) this.mLstSource.size());
        // For example, 4 cards with a first row of 50 px give 200. Every row is taken to be as
        // tall as row 0, and an empty list fails when row 0 is built.
        totalHeight = (listItem.getMeasuredHeight() * lines);
        params.height = totalHeight;
        gridview.setLayoutParams(params);
    }

    class ViewHolder {
        TextView tvCenter;
        TextView tvRight;
    }
}
