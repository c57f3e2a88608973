/*
 * Caches one card row's child views so CardListAdapter looks them up once per inflated row.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

class CardViewHolder {

    final CardListAdapter adapter;
    Button alterButton;
    LinearLayout buyLayout;
    Button deleteButton;
    TextView nicknameView;
    TextView numberView;
    LinearLayout viewBalanceLayout;

    CardViewHolder(CardListAdapter adapter) {
        this.adapter = adapter;
    }
}
