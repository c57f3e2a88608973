/*
 * Runnable that shows the card-not-recognized error dialog on the HomeProData activity, with a
 * confirm handler that turns NFC reading off.
 */
package br.com.solsaza.rpc.android.core.activities.prodata;

import br.com.solsaza.rpc.android.core.util.DialogUtil;
import br.com.solsaza.rpc.android.core.util.MessageType;
import br.com.solsaza.rpc.android.nosso.R;

final class CardNotRecognizedRunnable implements Runnable {
  
    final HomeProData homeProData;
  
    CardNotRecognizedRunnable(HomeProData homeProData) {
        this.homeProData = homeProData;
    }
  
    @Override
    public void run() {
        // Passing this lets the callback reach homeProData through the runnable's own field.
        DialogUtil.showDialogWithTitle(homeProData, homeProData.getString(R.string.msg_atencao), homeProData.getString(R.string.msg_cartao_nao_reconhecido_tente_novamente), MessageType.ERROR, new CardNotRecognizedCallback(this));
    }
  
} // END CardNotRecognizedRunnable
