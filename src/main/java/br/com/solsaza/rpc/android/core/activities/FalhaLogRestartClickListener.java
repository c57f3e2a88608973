/*
 * Click listener that finishes the failure screen first and then starts Inicializacao through
 * startActivityClearTop, passing null as the second argument.
 */
package br.com.solsaza.rpc.android.core.activities;

import android.view.View;

final class FalhaLogRestartClickListener implements View.OnClickListener {
    final FalhaLogActivity activity;

    FalhaLogRestartClickListener(FalhaLogActivity falhaLogActivity) {
        this.activity = falhaLogActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
        this.activity.startActivityClearTop(Inicializacao.class, null);
    }
}
