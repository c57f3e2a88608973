/*
 * Shows the device contacts in a list. onCreateView loads them through ContactsLoader, sorts them
 * with ItemNameComparator, and binds them to an AdapterContatos on the layout's list view. It also
 * gives the favourite-number button and the exit button their own click listener objects, each
 * holding this fragment.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import br.com.solsaza.rpc.android.core.activities.NfcBaseActivity;
import br.com.solsaza.rpc.android.core.adapter.AdapterContatos;
import br.com.solsaza.rpc.android.core.util.Contact;
import br.com.solsaza.rpc.android.core.util.ContactsLoader;
import br.com.solsaza.rpc.android.nosso.R;

import java.util.ArrayList;
import java.util.Collections;

public class ContactsFragment extends ListFragment {

	Button favoriteButton;
	NfcBaseActivity activity;
	ArrayList<Contact> contactList;
	ListView listView;
	public static String firstArgument;
	public static String secondArgument;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_contatos, container, false);
		super.onCreate(savedInstanceState);

		activity = (NfcBaseActivity) getActivity();
		ContactsLoader contactsLoader = new ContactsLoader(com.facebook.FacebookSdk.getApplicationContext());
		// loadContacts returns the list directly, so the contacts are read again each time the
		// view is built; the loader is given the application context from the Facebook SDK rather
		// than the activity.
		contactList = contactsLoader.loadContacts();
		// android.R.id.list is the id ListFragment expects for its list view.
		listView = (ListView) rootView.findViewById(android.R.id.list);
		favoriteButton = (Button)rootView.findViewById(R.id.bt_numero_fav);
		favoriteButton.setOnClickListener(new AddFragmentClickListener(this));
		// The sort works in place before the list reaches the adapter, so rows appear in
		// comparator order from the first draw.
		Collections.sort(contactList, new ItemNameComparator(this));
		final AdapterContatos adapterContatos = new AdapterContatos(activity, contactList);
		listView.setAdapter(adapterContatos);
		TextView exitButton = (TextView)rootView.findViewById(R.id.bt_entrar_sair);
		exitButton.setOnClickListener(new NavigateHomeClickListener(this));

		return rootView;
	}

}
