/*
 * Sorts Contact items by name with String.compareTo, which is case-sensitive, so "Zé" sorts before
 * "ana". A null name in the first contact throws NullPointerException.
 */
package br.com.solsaza.rpc.android.core.purchase;

import java.util.Comparator;

import br.com.solsaza.rpc.android.core.util.Contact;

final class ItemNameComparator implements Comparator<Contact> {
    final ContactsFragment parentFragment;

    ItemNameComparator(ContactsFragment parentFragment) {
        this.parentFragment = parentFragment;
    }

    @Override
    public int compare(Contact contact1, Contact contact2) {
        return contact1.name.compareTo(contact2.name);
    }
}
