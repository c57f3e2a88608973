/*
 * Holds the views of one notification row, inflated from item_list_notificacao. The adapter fills
 * these fields in onBindViewHolder, changing their text and visibility for the pending and normal
 * states.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.solsaza.rpc.android.nosso.R;

class NotificationViewHolder extends RecyclerView.ViewHolder {
	final NotificationAdapter adapter;

	TextView titleView, messageView, undoButton, dateView;
	ImageView pinIcon;
	RelativeLayout container;

	public NotificationViewHolder(NotificationAdapter adapter, ViewGroup parent, OnNotificationClickListener listener) {
		// Inflated with attachToRoot false, so RecyclerView attaches the row itself.
		super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_notificacao, parent, false));
		this.adapter = adapter;
		this.titleView = (TextView) itemView.findViewById(R.id.tv_titulo_notificacao);
		this.messageView = (TextView)  itemView.findViewById(R.id.tv_mensagem_notificacao);
		this.pinIcon = (ImageView) itemView.findViewById(R.id.notificacao_pin);
		this.undoButton = (TextView) itemView.findViewById(R.id.undo_button);
		this.container = (RelativeLayout) itemView.findViewById(R.id.rl_container_notificacao);
		this.dateView = (TextView) itemView.findViewById(R.id.tv_data_notification);
		// This listener stays only until the adapter binds a non-pending row, which sets an
		// ItemActionClickListener on itemView in its place.
		itemView.setOnClickListener(new HolderClickListener(this, listener));
	}
}
