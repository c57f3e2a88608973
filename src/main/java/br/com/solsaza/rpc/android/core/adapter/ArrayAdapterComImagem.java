/*
 * Adds a left-side drawable to each row of the framework's select_dialog_item layout. The drawable
 * resource id is taken from a parallel list at the same position. ArrayAdapter handles the text
 * items, and the image list must be at least as long as them.
 */
package br.com.solsaza.rpc.android.core.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

public class ArrayAdapterComImagem extends ArrayAdapter<String> {

    private List<Integer> images;

    public ArrayAdapterComImagem(Context context, List<String> items, List<Integer> images) {
        super(context, android.R.layout.select_dialog_item, items);
        this.images = images;
    }

    public ArrayAdapterComImagem(Context context, String[] items, Integer[] images) {
        super(context, android.R.layout.select_dialog_item, items);
        // Arrays.asList wraps the array in a fixed-size list, so the images line up with the text
        // array index for index.
        this.images = Arrays.asList(images);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base ArrayAdapter inflates or reuses the row and sets the text; this method only
        // decorates it.
        View view = super.getView(position, convertView, parent);
        TextView textView = (TextView) view.findViewById(android.R.id.text1);
        // put the image on the text view
        textView.setCompoundDrawablesWithIntrinsicBounds(images.get(position), 0, 0, 0);

        // 12 dp is converted to pixels with the display density. For example, a density of 2.0
        // gives 24 px, and the cast truncates any fraction.
        textView.setCompoundDrawablePadding(
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getContext().getResources().getDisplayMetrics()));

        return view;
    }
}
