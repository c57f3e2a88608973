/*
 * Exit button handler for registration. It logs the click with the app's analytics parameters,
 * hides the keyboard, then navigates up to this activity's declared parent in the same task.
 */
package br.com.solsaza.rpc.android.core.activities;

import android.support.v4.app.NavUtils;
import android.view.View;

import br.com.solsaza.rpc.android.nosso.R;

final class LogoutClickListener implements View.OnClickListener {
    final RegisterActivity activity;

    LogoutClickListener(RegisterActivity registerActivity) {
        activity = registerActivity;
    }

    @Override
    public void onClick(View view) {
        activity.analytics.logEvent(activity.getString(R.string.fb_event_sair_click), activity.app.buildAnalyticsParams());
        RegisterActivity.hideKeyboard(activity);
        NavUtils.navigateUpFromSameTask(activity);
    }
}
