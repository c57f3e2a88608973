package br.com.solsaza.rpc.android.core.activities;

import android.content.DialogInterface;

final class InicializacaoCancelListener implements DialogInterface.OnCancelListener {
  final Inicializacao activity;

  InicializacaoCancelListener(Inicializacao activity) {
    this.activity = activity;
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    // Cancelling the dialog only stores false through setNfcEnabled. The activity is not finished
    // here.
    InicializacaoCancelListener.this.activity.setNfcEnabled(false);
  }
}
