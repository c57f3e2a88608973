/*
 * Shows a preview of the image file whose path arrives in the "PATH_IMAGE" argument, loaded
 * through ImageUtil at 200 by 200, with send and cancel buttons under it. The host activity is
 * cast to ToggleCallback and kept in listener. Each button gets a listener object that receives
 * this fragment, so those listeners act on the fragment and its listener rather than on the view.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import br.com.solsaza.rpc.android.nosso.R;

import java.io.File;

public class ConfirmarImagemFragment extends Fragment {

	/**
	 * Set on each onCreateView from the host activity, so it is null until the view has been
	 * created.
	 */
	ToggleCallback listener;
	private Bitmap bitmap;

	public static ConfirmarImagemFragment newInstance(Bundle args) {
		ConfirmarImagemFragment fragment = new ConfirmarImagemFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_confirmar, container,
				false);
		ImageView imageView = view.findViewById(R.id.iv_confirm);
		Button buttonSend = view.findViewById(R.id.bt_enviar_imagem);
		Button buttonCancel = view.findViewById(R.id.bt_cancela_imagem);
		// The host activity must implement ToggleCallback, or this cast throws ClassCastException
		// when the view is built.
		listener = (ToggleCallback) getActivity();

		// Create the fragment through newInstance with a bundle holding "PATH_IMAGE"; without
		// arguments getArguments() returns null, and a null path makes new File throw.
		String selectedImagePath = getArguments().getString("PATH_IMAGE");

		// The bitmap is kept in a field as well as shown, so it stays reachable from this fragment
		// after the view is built.
		bitmap = br.com.solsaza.rpc.android.core.util.ImageUtil
				.loadScaledBitmap((new File(selectedImagePath)), 200, 200);
		imageView.setImageBitmap(bitmap);
		buttonSend.setOnClickListener(new BackConfirmClickListener(this));
		
		buttonCancel.setOnClickListener(new BackCancelClickListener(this));

		return view;
	}


}
