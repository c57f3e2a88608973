/*
 * Reads the device contacts and keeps those whose phone at index 0 looks like an 11-digit number
 * with 9 as its third digit. loadContacts puts ids and display names into two places. A list keeps
 * cursor order for the result, and an id-keyed map lets loadPhoneNumbers attach each phone row,
 * with its type label, to the contact it belongs to. Both queries run through
 * CursorLoader.loadInBackground directly on the calling thread.
 */
package br.com.solsaza.rpc.android.core.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.support.v4.content.CursorLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ContactsLoader
{

    private final Context context;

    public ContactsLoader(Context context)
    {
        this.context = context;
    }

    public ArrayList<Contact> loadContacts()
    {
        final String[] projecao =
                {ContactsContract.Contacts._ID,
                        ContactsContract.Contacts.DISPLAY_NAME};

        ArrayList<Contact> lista = new ArrayList<Contact>();
        ArrayList<Contact> lista2 = new ArrayList<Contact>();

        CursorLoader cursorLoader =
                new CursorLoader(context,
                        ContactsContract.Contacts.CONTENT_URI,
                        projecao,
                        null, null, null);

        Cursor cursor = cursorLoader.loadInBackground();

        // The map is sized from the row count. Its keys are contact ids as strings, the same form
        // the phone query returns in CONTACT_ID.
        Map<String, Contact> contatos = new HashMap<String, Contact>(cursor.getCount());

        //pegando os dados do Contact
        if (cursor.moveToFirst())
        {
            int indiceId = cursor.getColumnIndex(projecao[0]);
            int indiceNome = cursor.getColumnIndex(projecao[1]);

            do
            {
                String id = cursor.getString(indiceId);
                String nome = cursor.getString(indiceNome);

                Contact contato = new Contact(id, nome);
                contatos.put(id, contato);
                lista.add(contato);

            } while (cursor.moveToNext());
        }

        cursor.close();

        // This must run after the map is filled, because phone rows whose contact id is not in the
        // map are dropped.
        loadPhoneNumbers(contatos);

        for (Contact c : lista)
        {
            if (c.phones.size() > 0)
            {
                // Brackets, spaces and hyphens are removed before the check. For example, "(11)
                // 98765-4321" becomes "11987654321", which has length 11 and '9' at index 2, so
                // the contact is kept. Other characters such as '+' remain and change the length.
                String numero = c.phones.get(0).number.replace("(", "").replace(")", "").replace(" ", "").replace("-", "");

                if (numero.length() == 11 && numero.substring(2, 3).equals("9"))
                {
                    lista2.add(c);
                }
            }

        }

        return lista2;

    }

    /**
     * Walks every row of the phone table and adds each number to the matching contact in contatos,
     * changing the map's contacts in place.
     */
    public void loadPhoneNumbers(Map<String, Contact> contatos)
    {
        final String[] columns =
                {
                        ContactsContract.CommonDataKinds.Phone.NUMBER,
                        ContactsContract.CommonDataKinds.Phone.TYPE,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                };

        CursorLoader cursorLoader =
                new CursorLoader(context,
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        columns,
                        null,
                        null,
                        null);

        Cursor cursor = cursorLoader.loadInBackground();

        // dados dos telefones
        if (cursor.moveToFirst())
        {
            // colunas
            int indiceTelefone =
                    cursor.getColumnIndex(columns[0]);

            int indiceTipoTelefone =
                    cursor.getColumnIndex(columns[1]);

            int indiceContatoId =
                    cursor.getColumnIndex(columns[2]);

            //Laco para recuperar os telefones
            while (!cursor.isAfterLast())
            {

                // buscando o telefone
                String telefone = cursor.getString(indiceTelefone);

                // buscando a pessoa do telefone
                Contact contato =
                        contatos.get(cursor.getString(indiceContatoId));

                // se esse telefone está na lista de pessoas
                if (contato != null)
                {
                    int tipo = cursor.getInt(indiceTipoTelefone);

                    // getTypeLabel turns the numeric type into a localized label, with "Custom"
                    // given as the label text for a custom type.
                    contato.addPhone(telefone, ContactsContract
                                    .CommonDataKinds.Phone.getTypeLabel(context.getResources(), tipo,
                                            "Custom").toString());
                }

                // moveToNext sits outside the null check, so rows for unknown contacts are still
                // stepped past.
                cursor.moveToNext();

            }
        }
        cursor.close();
    }
}
