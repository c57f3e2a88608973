/*
 * Renders NotificationItem messages as chat-style rows of four kinds, chosen by two item flags:
 * isEnabled picks left or right, and isSelected picks image or text. Image rows show the item's
 * icon bitmap, text rows show its label, and both show the title in the hour field. Right-hand
 * rows get right gravity and a send-balloon background. The view type count comes from the
 * TypeMessage enum, so the list keeps a separate recycle pool per kind and a recycled row always
 * has the layout its kind needs.
 */
package br.com.solsaza.rpc.android.core.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.solsaza.rpc.android.core.database.NotificationItem;
import br.com.solsaza.rpc.android.nosso.R;

import java.util.List;

public class AdpterAtendimento extends ArrayAdapter<NotificationItem> {

    private Context context;
    private List<NotificationItem> lstSource;
    private int resource;

    /**
     * Enum ordinals are cached so that getView can compare them with getItemViewType results.
     */
    private int LEFT_IMAGE = TypeMessage.LEFT_IMAGE.ordinal();
    private int LEFT_TEXT = TypeMessage.LEFT_TEXT.ordinal();
    private int RIGHT_IMAGE = TypeMessage.RIGHT_IMAGE.ordinal();
    private int RIGHT_TEXT = TypeMessage.RIGHT_TEXT.ordinal();

    public AdpterAtendimento(Context context, int resource, List<NotificationItem> lstSource) {
        // The list is not given to super; getCount and getItem read lstSource, so ArrayAdapter's
        // own storage plays no part.
        super(context, resource);
        this.context = context;
        this.resource = resource;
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
    public int getViewTypeCount() {
        // Returns 4. This must cover every value getItemViewType can return, and it does because
        // both come from the same enum.
        return TypeMessage.values().length;
    }

    @Override
    public int getItemViewType(int position) {

        NotificationItem notification = lstSource.get(position);
        TypeMessage messageType = null;

        // Example: an enabled, selected item gives LEFT_IMAGE (ordinal 0), and a disabled,
        // unselected one gives RIGHT_TEXT (ordinal 3).
        if (notification.isEnabled()) {
            messageType = (notification.isSelected()) ? TypeMessage.LEFT_IMAGE : TypeMessage.LEFT_TEXT;
        } else {
            messageType = (notification.isSelected()) ? TypeMessage.RIGHT_IMAGE : TypeMessage.RIGHT_TEXT;
        }

        return messageType.ordinal();

    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        // New WRAP_CONTENT params are built on each call, but they are applied only to right-hand
        // rows.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        View rowView = view;
        HolderView holderView = null;

        if (rowView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            holderView = new HolderView();

            // Only one of iv_message or message is filled in the holder. The same type test below
            // decides which is used, and per-type recycling means a reused row always has the
            // field that test expects.
            if ((getItemViewType(position) == RIGHT_IMAGE) || (getItemViewType(position) == LEFT_IMAGE)) {
                rowView = layoutInflater.inflate(R.layout.item_list_atendimento_image, null);
                holderView.iv_message = (ImageView) rowView.findViewById(R.id.iv_message);
            } else {
                rowView = layoutInflater.inflate(R.layout.item_list_atendimento, null);
                holderView.message = (TextView) rowView.findViewById(R.id.tv_message);
            }

            holderView.hour = (TextView) rowView.findViewById(R.id.tv_hour);
            holderView.layBalon = (RelativeLayout) rowView.findViewById(R.id.lay_balon);
            rowView.setTag(holderView);

        } else {
            holderView = (HolderView) rowView.getTag();
        }

        //Setar os campos de exibição
        NotificationItem notificationItem = getItem(position);
        if (notificationItem != null) {

            if ((getItemViewType(position) == RIGHT_IMAGE) || (getItemViewType(position) == LEFT_IMAGE)) {
                holderView.iv_message.setImageBitmap(notificationItem.getIcon());
            } else {
                holderView.message.setText(notificationItem.getLabel());
            }

            // The hour field shows the item's title, not a separate time value.
            holderView.hour.setText(notificationItem.getTitle());

            // Left rows never reset gravity or background. Because right rows recycle only within
            // their own type pools, a left row never receives a view that had right gravity
            // applied.
            if ((getItemViewType(position) == RIGHT_TEXT) || (getItemViewType(position) == RIGHT_IMAGE)) {
                params.gravity = Gravity.RIGHT;
                holderView.layBalon.setLayoutParams(params);
                holderView.layBalon.setBackgroundResource(R.drawable.bg_balloon_send);
            }
        }

        return rowView;
    }

    class HolderView {
        TextView hour;
        ImageView iv_message;
        RelativeLayout layBalon;
        TextView message;
    }

    /**
     * Declaration order fixes the ordinals 0 to 3 that serve as view type ids.
     */
    enum TypeMessage {

        LEFT_IMAGE(),
        LEFT_TEXT(),

        RIGHT_IMAGE(),
        RIGHT_TEXT();

    }

}
