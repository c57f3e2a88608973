/*
 * Handles the choice in the image source dialog. Option 0 asks the fragment to open the camera,
 * and any other option builds a pick intent for images with capture mode 2. The stored intent is
 * launched with modoCaptura as the request code only when an activity can resolve it, and it is
 * then cleared.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.content.DialogInterface;
import android.content.Intent;

final class ImagePickerDialogListener implements DialogInterface.OnClickListener {
        final AtendimentoFragment screen;

        ImagePickerDialogListener(AtendimentoFragment fragment) {
            this.screen = fragment;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (which == 0) {
                screen.abrirCamera();
            } else {
                screen.intentCamera = new Intent(Intent.ACTION_PICK);
                screen.intentCamera.setType("image/*");
                screen.modoCaptura = 2;
            }
            if (screen.intentCamera.resolveActivity(screen.getActivity().getPackageManager()) != null) {
                screen.startActivityForResult(screen.intentCamera, screen.modoCaptura);
                screen.intentCamera = null;
            }
        }

}
