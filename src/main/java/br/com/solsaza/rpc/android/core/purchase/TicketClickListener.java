/*
 * Click handler that opens the ticket purchase screen for the receipt's ticket. It packs the
 * ticket number, type and an NFC flag into a bundle. A user with no name is sent to EntrarActivity
 * with that bundle; otherwise CompraBaseFragment replaces the current content and tab 1 is
 * selected.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import br.com.solsaza.rpc.android.core.activities.EntrarActivity;
import br.com.solsaza.rpc.android.nosso.R;

final class TicketClickListener implements View.OnClickListener {

	TicketClickListener(ReciboFragment fragment) {
		super();
		this.owner = fragment;
	}

	@Override
	public void onClick(View view) {

		Bundle arguments = new Bundle();
		// Concatenating with an empty string turns numeroBilhete into its text form, because the
		// bundle key holds a String.
		arguments.putString("NUMERO_BILHETE", owner.numeroBilhete + "");
		arguments.putInt("TIPO_BILHETE", owner.tipoBilhete);
		arguments.putBoolean("IS_BILHETE_BY_NFC", true);

		// Both a null and an empty nomeUsuario take this branch; PREVIEW_FRAGMENT carries
		// CompraBaseFragment's simple name along with the ticket arguments.
		if ((owner.app.getUserInitData().nomeUsuario == null) || (owner.app.getUserInitData().nomeUsuario.equals(""))) {
			arguments.putString("PREVIEW_FRAGMENT", CompraBaseFragment.class.getSimpleName());
			owner.activity.startActivityClearTop(EntrarActivity.class, arguments);
		} else {
			// The pop is queued before the new transaction, so the top back-stack entry is removed
			// before CompraBaseFragment is added under its simple-name tag.
			owner.getFragmentManager().popBackStack();
			owner.getFragmentManager()
					.beginTransaction()
					.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
					.replace(
							R.id.layout_content,
							CompraBaseFragment.newInstance(owner.app.getApplicationType(), arguments),
							CompraBaseFragment.class.getSimpleName())
					.addToBackStack(null)
					.commit();
			owner.activity.bottomNavigationBar.selectTab(1, false);
		}
	}

	final ReciboFragment owner;
}
