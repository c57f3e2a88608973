/*
 * Lists notifications with a title, message and date text per row. Unread ones get a pin icon and
 * the active background; read ones have no pin and a white background. The read flag sets the view
 * type, so the list reuses a row only for items in the same state. Each row keeps its views in a
 * holder stored as the view's tag.
 */
package br.com.solsaza.rpc.android.core.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.solsaza.rpc.android.core.domain.Notificacao;
import br.com.solsaza.rpc.android.nosso.R;

import java.text.SimpleDateFormat;
import java.util.List;

public class AdapterNotificacao extends ArrayAdapter<Notificacao> {

    private final Activity context;
    private List<Notificacao> data;
    private SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

    public AdapterNotificacao(Activity context, List<Notificacao> data) {
        super(context, R.layout.item_list_notificacao, data);
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        // The count and the items come straight from the list given to the constructor.
        return data.size();
    }

    @Override
    public Notificacao getItem(int i) {
        return data.get(i);
    }

    @Override
    public int getViewTypeCount() {
        // Two types, matching the 0 and 1 that getItemViewType returns.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Unread gives 0 and read gives 1.
        return data.get(position).isLida() ? 1 : 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolderItem viewHolder;
        if (view == null) {
            LayoutInflater inflater = context.getLayoutInflater();
            view = inflater.inflate(R.layout.item_list_notificacao, null, true);

            // configure view holder
            viewHolder = new ViewHolderItem();
            viewHolder.tvTitulo = (TextView) view.findViewById(R.id.tv_titulo_notificacao);
            viewHolder.tvMensagem = (TextView) view.findViewById(R.id.tv_mensagem_notificacao);
            viewHolder.ivIcon = (ImageView) view.findViewById(R.id.notificacao_pin);
            viewHolder.container = (RelativeLayout) view.findViewById(R.id.rl_container_notificacao);
            viewHolder.tvData = (TextView) view.findViewById(R.id.tv_data_notification);
            // The holder saves the five findViewById lookups when the list hands back a recycled
            // view.
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolderItem) view.getTag();
        }

        Notificacao item = getItem(position);

        if (item != null) {
            viewHolder.tvTitulo.setText(item.getTitulo());
            viewHolder.tvMensagem.setText((item.getMensagem()));
            // The date is shown as the text the notification carries, with no formatting done
            // here.
            viewHolder.tvData.setText((item.getData()));

            // Both branches set the pin and the background, so a recycled row never keeps the
            // other state's look.
            if (this.getItemViewType(position) == 0) {
                viewHolder.ivIcon.setVisibility(View.VISIBLE);
                viewHolder.container.setBackgroundColor(this.getContext().getResources().getColor(R.color.active_notification));
            } else {
                viewHolder.ivIcon.setVisibility(View.GONE);
                viewHolder.container.setBackgroundColor(this.getContext().getResources().getColor(R.color.branco));
            }
        }

        return view;
    }

    /**
     * Armazena os campos de cada "linha" da lista de notificações.
     */
    class ViewHolderItem {
        TextView tvTitulo;
        TextView tvMensagem;
        TextView tvData;
        ImageView ivIcon;
        RelativeLayout container;
    }
}
