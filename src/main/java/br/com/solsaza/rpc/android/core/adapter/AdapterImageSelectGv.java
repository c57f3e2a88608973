/*
 * Backs an image grid of single drawables. The selected item is tinted with a white color filter
 * and framed with the selected border; every other item has its filter cleared and gets the
 * unselected border. Items come from a typed array or from a list shared with the caller.
 * setSelected keeps at most one item flagged and leaves the redraw to the caller. setHeightParent
 * fixes the grid's height from its first row and the number of lines.
 */
package br.com.solsaza.rpc.android.core.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import br.com.solsaza.rpc.android.core.util.AppConfig;
import br.com.solsaza.rpc.android.nosso.R;

import java.util.ArrayList;
import java.util.List;

public class AdapterImageSelectGv extends BaseAdapter {
    private List<ItemAdapterImageSelectGridView> mLstSource;
    private LayoutInflater mInflater;
    private int mChieldHeigh;
    private Context context;

    public AdapterImageSelectGv(Context context, TypedArray iconList){
        super();
        this.context = context;
        this.mLstSource = new ArrayList<>();

        for(int count = 0; count < iconList.length(); count++){
            ItemAdapterImageSelectGridView itemAdapterImageSelectGridView
                    = new ItemAdapterImageSelectGridView(iconList.getDrawable(count));

            this.mLstSource.add(itemAdapterImageSelectGridView);
        }

        mInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public AdapterImageSelectGv(Context context, List<ItemAdapterImageSelectGridView> lstSource){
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
            // The drawable is set for every item, so only the filter and the border depend on the
            // selection.
            auxHolder.ivIcon.setImageDrawable(auxItemGridView.getIcon());

            if(auxItemGridView.isSelected()){
                // Applies an opaque white tint. The else branch clears the filter because a
                // recycled view keeps the filter of the item it showed before.
                auxHolder.ivIcon.setColorFilter(Color.argb(255, 255, 255, 255));
                auxHolder.ivIcon.setBackgroundResource(R.drawable.borderselectedgridview);
            }else{
                auxHolder.ivIcon.clearColorFilter();
                auxHolder.ivIcon.setBackgroundResource(R.drawable.borderunselectedgridview);
            }
        }

        return viewCreated;
    }

    public void setHeightParent(ViewGroup gridview, int numColumns, int vSpacing){
        View listItem = getView(0, null, gridview);
        // Gets the natural, unconstrained size of row 0. An empty list fails here, since getView
        // reads item 0.
        listItem.measure(0, 0);
        ViewGroup.LayoutParams params = gridview.getLayoutParams();
        int totalHeight = 0;
        // For example, 10 items in 4 columns make 3 lines, so the height is 3 row heights plus
        // dpToPx(vSpacing * 2).
        int lines = (int)Math.ceil((double)this.mLstSource.size()/(double)numColumns);
        totalHeight = (listItem.getMeasuredHeight() * lines) + AppConfig.getInstance().dpToPx(vSpacing * (lines - 1));
        params.height = totalHeight;
        gridview.setLayoutParams(params);
    }

    public void setSelected(int position){
        for(ItemAdapterImageSelectGridView item: mLstSource){
            item.setSelected(false);
        }
        // Only the flags change here; call notifyDataSetChanged or redraw the grid for it to show
        // the new choice.
        mLstSource.get(position).setSelected(true);
    }

    class ViewHolder{
        ImageView ivIcon;
    }
}
