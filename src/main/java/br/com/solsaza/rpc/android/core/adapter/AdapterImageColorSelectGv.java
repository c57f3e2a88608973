/*
 * Backs an image grid where each item has a normal and an alternate drawable. Each item is drawn
 * as dimmed and inactive, as selected with the alternate drawable and the selected border, or as
 * plain with the unselected border. Items come either from two parallel typed arrays or from a
 * list that the adapter keeps and shares with the caller. setSelected changes only the items'
 * flags, so the grid shows the change on its next redraw. setHeightParent sizes the grid from the
 * height of its first row.
 */
package br.com.solsaza.rpc.android.core.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import br.com.solsaza.rpc.android.core.util.AppConfig;
import br.com.solsaza.rpc.android.nosso.R;

import java.util.ArrayList;
import java.util.List;

public class AdapterImageColorSelectGv extends BaseAdapter {
    private List<ItemAdapterImageSelectGridView> mLstSource;
    private LayoutInflater mInflater;
    private int mChieldHeigh;
    private Context context;

    public AdapterImageColorSelectGv(Context context, TypedArray iconList, TypedArray auxIconList){
        super();
        this.context = context;
        this.mLstSource = new ArrayList<>();

        // Pairs the two arrays by index, so auxIconList needs at least as many entries as
        // iconList.
        for(int count = 0; count < iconList.length(); count++){
            ItemAdapterImageSelectGridView itemAdapterImageSelectGridView
                    = new ItemAdapterImageSelectGridView(iconList.getDrawable(count), auxIconList.getDrawable(count),0, false);

            this.mLstSource.add(itemAdapterImageSelectGridView);
        }

        mInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public AdapterImageColorSelectGv(Context context, List<ItemAdapterImageSelectGridView> lstSource){
        super();
        this.context = context;
        this.mLstSource = lstSource;
        mInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public int getCount() {
        return this.mLstSource.size();
    }

    @Override
    public ItemAdapterImageSelectGridView getItem(int nPosition) {
        return this.mLstSource.get(nPosition);
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    @SuppressWarnings("ResourceType")
    @Override
    public View getView(int nPosition, View convertView, final ViewGroup parent) {
        View viewCreated = convertView;
        ViewHolder auxHolder;
        ItemAdapterImageSelectGridView auxItemGridView;

        if (convertView == null) {
            final LayoutInflater inflater = (LayoutInflater)context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            viewCreated = inflater.inflate(R.layout.item_griview_image, null);

            auxHolder = new ViewHolder();
            auxHolder.ivIcon = (ImageView)viewCreated.findViewById(R.id.iv_item_grid);
            viewCreated.setTag(auxHolder);
        }

        auxHolder   = (ViewHolder)viewCreated.getTag();
        auxItemGridView = getItem(nPosition);

        if(auxItemGridView != null){
            // Reset to opaque first, since a recycled view may still carry the 0.5 alpha of an
            // inactive item.
            auxHolder.ivIcon.setAlpha(1f);

            // Inactive is checked before selected, so an item with both flags is drawn dimmed with
            // its normal drawable.
            if(auxItemGridView.isInactive()){
                auxHolder.ivIcon.setAlpha(0.5f);
                auxHolder.ivIcon.setImageDrawable(auxItemGridView.getIcon());
            }
            else if(auxItemGridView.isSelected()){
                auxHolder.ivIcon.setBackgroundResource(R.drawable.borderselectedgridview);
                auxHolder.ivIcon.setImageDrawable(auxItemGridView.getAuxIcon());

            }else{
                auxHolder.ivIcon.setBackgroundResource(R.drawable.borderunselectedgridview);
                auxHolder.ivIcon.setImageDrawable(auxItemGridView.getIcon());
            }
        }

        return viewCreated;
    }

    public void setHeightParent(ViewGroup gridview, int numColumns, int vSpacing){
        View listItem = getView(0, null, gridview);
        // measure(0, 0) passes UNSPECIFIED specs of size zero, so the row reports its natural
        // height. Row 0 is built here, so the list needs at least one item.
        listItem.measure(0, 0);
        ViewGroup.LayoutParams params = gridview.getLayoutParams();
        int totalHeight = 0;
        // For example, 7 items in 3 columns give ceil(7/3) = 3 lines, so the height is three row
        // heights plus dpToPx(vSpacing * 2) for the two gaps.
        int lines = (int)Math.ceil((double)this.mLstSource.size()/(double)numColumns);
        totalHeight = (listItem.getMeasuredHeight() * lines) + AppConfig.getInstance().dpToPx(vSpacing * (lines - 1));
        params.height = totalHeight;
        gridview.setLayoutParams(params);
    }

    public void setSelected(int position){
        // Clears every flag first so that only one item stays selected. The position must be
        // inside the list.
        for(ItemAdapterImageSelectGridView item: mLstSource){
            item.setSelected(false);
        }
        mLstSource.get(position).setSelected(true);

    }

    class ViewHolder{
        ImageView ivIcon;
    }
}
