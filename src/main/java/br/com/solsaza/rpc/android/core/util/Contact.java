/*
 * Holds one contact's id and name plus a list of number-and-label pairs that addPhone fills one at
 * a time.
 */
package br.com.solsaza.rpc.android.core.util;

import java.util.ArrayList;
import java.util.List;

/**
 * A phone-book contact read by ContactsLoader, with its phone numbers in provider order.
 */
public class Contact
{
    public final String id;
    public final String name;
    /**
     * Only the reference is final; addPhone appends without checking, so duplicate numbers are
     * kept.
     */
    public final List<Phone> phones = new ArrayList<Phone>();

    public Contact(String id, String name)
    {
        this.id = id;
        this.name = name;
    }

    public void addPhone(String number, String label)
    {
        phones.add(new Phone(number, label));
    }

    public static class Phone
    {
        public final String number;
        public final String label;

        /**
         * Package-private, so code outside this package adds entries only through addPhone.
         */
        Phone(String number, String label)
        {
            this.number = number;
            this.label = label;
        }
    }
}
