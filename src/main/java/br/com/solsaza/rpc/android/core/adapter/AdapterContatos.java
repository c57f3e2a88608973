/*
 * Fills a contacts list with one row per contact. A row shows a name and a formatted mobile number
 * only when the contact's first phone has eleven digits with a 9 after the area code; otherwise
 * its texts are hidden. A tap reads the name and number back from the tapped row's text views,
 * stores them in the static fields and opens the cellphone purchase fragment with them in a
 * bundle. Binding also writes ContactsFragment's static firstArgument and secondArgument. The
 * context passed in must be an NfcBaseActivity.
 */
package br.com.solsaza.rpc.android.core.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.solsaza.rpc.android.core.activities.NfcBaseActivity;
import br.com.solsaza.rpc.android.core.purchase.BaseCelularPurchaseFragment;
import br.com.solsaza.rpc.android.core.purchase.ContactsFragment;
import br.com.solsaza.rpc.android.core.enums.ProductType;
import br.com.solsaza.rpc.android.core.util.Contact;
import br.com.solsaza.rpc.android.nosso.R;

import java.util.ArrayList;

public class AdapterContatos extends ArrayAdapter<Contact> {
    private ArrayList<Contact> contacts;
    /**
     * These three fields are static, so every instance shares them, and each row tap overwrites
     * them.
     */
    public static String apelido;
    public static int idOperadora;
    public static String telefone;
    LinearLayout llContatoSelecionado;
    NfcBaseActivity activityBase;

    public AdapterContatos(Context context, ArrayList<Contact> users) {
        super(context, 0, users);
        this.contacts = users;
        // The cast throws ClassCastException unless the context is an NfcBaseActivity, whose
        // bottom bar and fragment manager the click handler uses.
        activityBase = (NfcBaseActivity) context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Pega a informação de dados para os position
        Contact contact = getItem(position);
        // Verifica caso já existe pega somente
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_contatos, parent, false);

            llContatoSelecionado = (LinearLayout) convertView.findViewById(R.id.ll_contato_selecionado);
            // The listener is set only when a row view is first inflated. Because it reads the
            // texts at click time, a recycled view still sends whichever contact it currently
            // shows.
            llContatoSelecionado.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    apelido = ((TextView) view.findViewById(R.id.nome_contato)).getText().toString();
                    telefone = ((TextView) view.findViewById(R.id.tel_contato)).getText().toString().trim();
                    Bundle bundle = new Bundle();
                    if (apelido != null && !apelido.equals(""))
                        bundle.putString("APELIDO_CELULAR", apelido);
                    // Strips the same punctuation the binding adds, so "(11) 912345678" becomes
                    // 11912345678 before it is parsed into a long.
                    if (telefone != null && !telefone.equals(""))
                        bundle.putLong("NUMERO_CELULAR", new Long(telefone.replace("(","").replace(")","").replace(" ","").replace("-","")));
                    // The operator id is always sent as 0, and AGENDA_OPT marks that the data came
                    // from the contact list.
                    bundle.putInt("ID_OPERADORA", 0);
                    bundle.putString("AGENDA_OPT", "AGENDA_OPT");
                    activityBase.bottomNavigationBar.selectTab(1, false);
                    // Pops the current back-stack entry before the replace, so the purchase
                    // fragment takes its place instead of stacking over it.
                    activityBase.getSupportFragmentManager().popBackStack();
                    activityBase.getSupportFragmentManager().beginTransaction()
                            .replace(R.id.layout_content, BaseCelularPurchaseFragment.newInstance(ProductType.CELULAR, bundle))
                            .addToBackStack(null)
                            .commit();
                }
            });
        }

        String telefone = "";
        String ddd = "";
        String numero = "";
        boolean validaTelefone = false;
        // Only the first phone of a contact is checked, and a contact with no phones falls through
        // to the hiding branch.
        if (contact.phones.size() > 0) {

            // Faz com que pegue somente numeros sem o formato cambiado do mesmo
            if (contact.phones.get(0) != null)
                telefone = contact.phones.get(0).number.replace("(","").replace(")","").replace(" ","").replace("-","");

            // Verifica se tem 11 dígitos (DDD + número)
            if (telefone.length() == 11) {

                // Captura o ddd e o número separado
                ddd = telefone.substring(0, 2);
                // For example, "(11) 91234-5678" strips to "11912345678", giving ddd "11" and
                // numero "912345678", and the leading 9 makes it valid.
                numero = telefone.substring(2);

                // Verifica se o telefone é celular
                if (numero.startsWith("9"))
                    validaTelefone = true;
            }

            // Envia o nome e o número do cliente para tela
            if (validaTelefone) {
                TextView tvNome = (TextView) convertView.findViewById(R.id.nome_contato);
                tvNome.setText(contact.name);
                tvNome.setVisibility(View.VISIBLE);
                // Rewritten for every valid row bound, so these hold the most recently bound
                // contact, not the tapped one.
                ContactsFragment.firstArgument = contact.name;

                TextView tvTel = (TextView) convertView.findViewById(R.id.tel_contato);
                tvTel.setText("(" + ddd + ") " + numero);
                tvTel.setVisibility(View.VISIBLE);
                ContactsFragment.secondArgument = ddd+numero;
            }
        }
        // Clears and hides both texts so a recycled view never shows the previous contact's data.
        if (!validaTelefone) {
            TextView tvNome = (TextView) convertView.findViewById(R.id.nome_contato);
            tvNome.setText("");
            tvNome.setVisibility(View.GONE);
            TextView tvTel = (TextView) convertView.findViewById(R.id.tel_contato);
            tvTel.setText("");
            tvTel.setVisibility(View.GONE);
        }
        // Return the completed view to render on screen
        return convertView;
    }

}
