/*
 * Receives clicks on a view inside a list row, with the row's position.
 */
package br.com.solsaza.rpc.android.core.adapter;

import android.view.View;

public interface CallBackButtonItem {

    void onCustomClickListener(int position, View v);
}
