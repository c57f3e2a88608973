/*
 * Opens PhoneManagementFragment above the contacts screen in R.id.layout_content and puts the
 * transaction on the back stack, so Back removes the new screen.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.view.View;

import br.com.solsaza.rpc.android.nosso.R;

final class AddFragmentClickListener implements View.OnClickListener {
    final ContactsFragment parentFragment;

    AddFragmentClickListener(ContactsFragment parentFragment) {
        this.parentFragment = parentFragment;
    }

    @Override
    public void onClick(View v) {
        // avança para a tela de adicionar contato
        final PhoneManagementFragment fragment = new PhoneManagementFragment();
        // Using add instead of replace keeps the contacts fragment's view in place underneath, and
        // the simple class name becomes the fragment tag.
        parentFragment.getFragmentManager().beginTransaction().add(R.id.layout_content, fragment, fragment.getClass().getSimpleName()).addToBackStack(null).commit();
    }
}
