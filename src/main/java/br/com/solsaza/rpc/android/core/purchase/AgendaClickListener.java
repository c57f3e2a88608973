/*
 * Opens the contacts picker when clicked, as long as the owner's activity is not finishing and
 * contacts permission is granted. In that case a ContactsFragment is pushed onto the back stack.
 * Otherwise it shows a toast, or writes a Firebase Crash log line when the activity is finishing.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.view.View;
import android.widget.Toast;

import br.com.solsaza.rpc.android.core.permission.PermissionManager;
import br.com.solsaza.rpc.android.nosso.R;

import com.google.firebase.crash.FirebaseCrash;

final class AgendaClickListener implements View.OnClickListener {
    final BaseCelularPurchaseFragment owner;

    AgendaClickListener(BaseCelularPurchaseFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (!owner.getActivity().isFinishing()) {
            if (PermissionManager.getInstance()
                    .checkContactsPermissions(owner.getActivity())) {
                ContactsFragment contactsFragment = new ContactsFragment();

                // The fragment is added into layout_content rather than replacing it, tagged with
                // its simple class name and put on the back stack, so Back removes it and leaves
                // the screen beneath in place.
                owner.activity
                        .getSupportFragmentManager()
                        .beginTransaction()
                        .add(R.id.layout_content, contactsFragment,
                                contactsFragment.getClass().getSimpleName())
                        .addToBackStack(null)
                        .commit();
            }
            else {
                // The literal 1 is the value of Toast.LENGTH_LONG.
                Toast.makeText(owner.getActivity(),
                        "Permissão necessária para acessar agenda!", 1).show();
            }
        }
        else {
            FirebaseCrash.log("[" + getClass().getSimpleName() +
                    "btAgendaContatos] Falha ao requistar permissão de " +
                    "contatos !");
        }
    }
}
