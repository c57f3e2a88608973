/*
 * Fills a grid with one ImageView per entry of a TypedArray of drawables. Items and ids are just
 * positions. getView builds a cropped, fixed-size cell the first time and afterwards only swaps
 * the drawable on the recycled view. The TypedArray is read on every bind, so it must stay
 * unrecycled while the grid can still request views.
 */
package br.com.solsaza.rpc.android.core.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import br.com.solsaza.rpc.android.core.util.AppConfig;

public class ImageAdapterGridView extends BaseAdapter {

    private Context context;

    private TypedArray imageIDs;

    public ImageAdapterGridView(Context ctx, TypedArray imgs) {
        context = ctx;
        imageIDs = imgs;
    }

    @Override
    public int getCount() {
        return imageIDs.length();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the drawable.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;

        if (convertView == null) {
            // Cell size and scaling are set only on creation; recycled cells already have them.
            imageView = new ImageView(context);
            // The 150 x 100 cell size goes through AppConfig.dpToPx. The padding below is in
            // raw pixels.
            int sizeViewPort = AppConfig.getInstance().dpToPx(150);
            imageView.setLayoutParams(new AbsListView.LayoutParams(sizeViewPort, AppConfig.getInstance().dpToPx(100)));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setPadding(5, 15, 5, 15);
        } else {
            imageView = (ImageView) convertView;
        }

        // The drawable is loaded from the TypedArray anew each time a cell is bound.
        imageView.setImageDrawable(imageIDs.getDrawable(position));

        return imageView;
    }

}
