/*
 * Records in the app preferences whether the last NFC compatibility update went through. The flag
 * under key COMPATIBILIDADE__NFC__ATUALIZADA__1 becomes true only on a successful response whose
 * statusTransacao is 0. An error, or any other status, sets it to false.
 */
package br.com.solsaza.rpc.android.core.app;

import br.com.solsaza.android.callback.DefaultCallback;
import br.com.solsaza.recarganfc.dto.config.CompatibilidadeNFCResponse;

final class CompatibilityUpdateCallback extends DefaultCallback<CompatibilidadeNFCResponse> {
    final RecargaNFCApplication application;

    CompatibilityUpdateCallback(RecargaNFCApplication application) {
        this.application = application;
    }

    @Override
    public void onError(Throwable t, CompatibilidadeNFCResponse data) {
        application.getAppPreferences().putBooleanPreference("COMPATIBILIDADE__NFC__ATUALIZADA__1", false);
    }

    @Override
    public void onSuccess(CompatibilidadeNFCResponse response) {
        super.onSuccess(response);
        // Any nonzero status, such as 1, counts as a failure, so a later read of the flag sees
        // false just as after onError.
        if (response.statusTransacao != 0) {
            application.getAppPreferences().putBooleanPreference("COMPATIBILIDADE__NFC__ATUALIZADA__1", false);
        } else {
            application.getAppPreferences().putBooleanPreference("COMPATIBILIDADE__NFC__ATUALIZADA__1", true);
        }
    }
}
