/*
 * Handles a tap on an operator in the grid. It marks the item as selected in the adapter, copies
 * the item's id into the fragment's current phone, switches to panel 2, and then saves the phone
 * with the code and index given at construction.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.view.View;
import android.widget.AdapterView;

import br.com.solsaza.rpc.android.core.adapter.AdapterImageColorSelectGv;

final class OperatorSelectListener implements AdapterView.OnItemClickListener {
    final PhoneManagementFragment fragment;
    final AdapterImageColorSelectGv adapter;
    final int code;
    final int index;

    OperatorSelectListener(PhoneManagementFragment fragment, AdapterImageColorSelectGv adapter, int code, int index) {
        this.fragment = fragment;
        this.adapter = adapter;
        this.code = code;
        this.index = index;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        adapter.setSelected(position);
        // The grid is redrawn so the new selection highlight shows before the panel switches.
        adapter.notifyDataSetChanged();
        int idItem = fragment.gridItems.get(position).getIdItem();
        fragment.currentPhone.idOperadora = idItem;
        fragment.switchPanel(2);
        fragment.saveUserPhone(code, fragment.currentPhone, index);
    }
}
