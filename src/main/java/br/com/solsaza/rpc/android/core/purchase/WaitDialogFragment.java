/*
 * Shows fragment_dialog_wait as a frameless dialog styled with R.style.MyDialog that back presses
 * and outside taps cannot close. Style and cancelability are set in onCreate, which runs before
 * the dialog is built.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.solsaza.rpc.android.nosso.R;

// Non-cancelable dialog fragment shown while waiting
public class WaitDialogFragment extends DialogFragment
{
    @Override
    public void onActivityCreated(Bundle arg0)
    {
        super.onActivityCreated(arg0);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // setStyle only takes effect if called before the dialog is created, which onCreate
        // guarantees.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.MyDialog);
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState)
    {
        // The container is null for a fragment shown as a dialog, so inflate returns the layout
        // itself without attaching it.
        View view = inflater.inflate(R.layout.fragment_dialog_wait, container);
        return view;
    }
}
