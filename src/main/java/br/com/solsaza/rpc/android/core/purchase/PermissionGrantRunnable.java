/*
 * Decides a WebView media permission request on the UI thread. The page gets every resource it
 * asked for only when its origin string exactly equals the configured chat start URL; otherwise
 * the request is denied.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.os.Build;
import android.webkit.PermissionRequest;

import br.com.solsaza.rpc.android.core.util.AppConfig;
import br.com.solsaza.rpc.android.nosso.R;

final class PermissionGrantRunnable implements Runnable {

    final ChatWebChromeClient chromeClient;
    final PermissionRequest request;


    PermissionGrantRunnable(ChatWebChromeClient chromeClient, PermissionRequest request) {
        this.chromeClient = chromeClient;
        this.request = request;
    }


    @Override
    public void run() {
        // PermissionRequest exists only from API 21, so on older devices the request is left
        // unanswered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (request.getOrigin().toString().equals(AppConfig.getInstance().getUrlWeb(chromeClient.fragment.getActivity(), R.string.link_chat_online_inicia)))
                request.grant(request.getResources());
            else request.deny();
        }
    }

}
