/*
 * Hosts a WebView that loads the URL passed in the URL_SITE argument and exposes this fragment to
 * page scripts under the name callback. Pages call the @JavascriptInterface methods, which the
 * WebView runs on a background thread. Most of those methods check that the activity is not
 * finishing and post a WebNavigatorFragment*Listener runnable to the UI thread. The runnables call
 * back into the package-private show*Tab, logout, closeChat and refreshUserData methods.
 * onCreateView sets app and activity before setupWebView, and onStart and onStop hide and restore
 * the activity's bottom bar around the bundled help and intro pages.
 */
package br.com.solsaza.rpc.android.core.purchase;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;

import br.com.solsaza.rpc.android.core.activities.EntrarActivity;
import br.com.solsaza.rpc.android.core.activities.NfcBaseActivity;
import br.com.solsaza.rpc.android.core.app.RecargaNFCApplication;
import br.com.solsaza.rpc.android.core.enums.ProductType;
import android.webkit.WebView;
import br.com.solsaza.rpc.android.core.util.AppConfig;
import br.com.solsaza.rpc.android.core.util.DialogUtil;
import br.com.solsaza.rpc.android.core.util.MessageType;
import br.com.solsaza.rpc.android.nosso.R;

import com.google.firebase.crash.FirebaseCrash;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class WebNavigatorFragment extends Fragment implements CardSelectionListener {

    static final String TAG = WebNavigatorFragment.class.getSimpleName();
    NfcBaseActivity activity;
    RecargaNFCApplication app;
    /**
     * Registered on the root view's tree observer in onStart and removed in onStop; the
     * KeyboardLayoutListener is given this fragment.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new KeyboardLayoutListener(this);


    /**
     * When true, onStart also hides the activity's status text and bottom navigation bar.
     */
    boolean hideNavigation = false;
    ViewGroup rootView;
    WebView webView;

    /**
     * Upload callback for API 21 and later. onActivityResult hands it the chosen URIs, or null,
     * and then clears it so that each request is answered once.
     */
    ValueCallback<Uri[]> filePathCallback;
    /**
     * Path of a camera capture, used as the upload result when the returning intent carries no
     * data.
     */
    String cameraImagePath;
    long lastActivityTime = 0;
    /**
     * Fallback result for API 19 and lower when the returning intent is null.
     */
    private Uri cameraUri = null;
    /**
     * Single-URI upload callback for API 19 and lower; it is answered and cleared in
     * onActivityResult.
     */
    private ValueCallback<Uri> uploadMessage;
    /**
     * Holds the URL_SITE argument. onStart, onStop and onCancel compare it with known pages, and
     * getNickname returns it.
     */
    private String initialUrl;
    private boolean notLoadUrl;
    private boolean isMinhaConta = false;

    public WebNavigatorFragment() {
    }

    /**
     * The arguments must contain URL_SITE, because onStart and onStop call initialUrl.equals and a
     * missing URL throws NullPointerException there. NOT_LOAD_URL and IS_MINHA_CONTA are optional
     * booleans.
     */
    public static WebNavigatorFragment newInstance(Bundle args) {
        WebNavigatorFragment frag = new WebNavigatorFragment();
        frag.setArguments(args);

        return frag;
    }


    /**
     * A location string of exactly ";" blocks loading and shows the gps_error_message dialog
     * instead. With any other location, a null or empty initialUrl shows a server-unavailable
     * dialog. Otherwise the page loads with extra HTTP headers that AppConfig builds from the
     * location and the activity.
     */
    private void loadInitialUrl() {
        String latlng = this.activity.getLocationString();
        if (!latlng.equals(";")) {

            if (initialUrl != null && !initialUrl.equals("")) {
                webView.loadUrl(initialUrl, AppConfig.getInstance().getParams(latlng, getActivity()));
            } else {
                DialogUtil.showDialogWithTitle(activity, getString(R.string.msg_ops), getString(R.string.msg_comunicacao_com_servidor_nao_disponivel),
                        MessageType.ERROR, new ChatEndCallback(this));
            }
        } else {
            new AlertDialog.Builder(getActivity())
                    .setTitle("Erro")
                    .setMessage(getString(R.string.gps_error_message))
                    .setPositiveButton("OK", new ChatDialogClickListener(this))
                    .create()
                    .show();
        }
    }

    /**
     * Creates an empty JPEG file in the public Pictures directory. Its name is JPEG_ followed by a
     * yyyyMMdd_HHmmss timestamp and the random digits that createTempFile adds before .jpg.
     * IOException propagates if the file cannot be created.
     */
    final File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        return File.createTempFile(imageFileName /* prefix */, ".jpg" /* suffix */, storageDir /* directory */);
    }


    /**
     * All the setup happens only on the first call, while webView is still null; later calls leave
     * the existing WebView and its page as they are.
     */
    private void setupWebView(ViewGroup view) {

        if (webView == null) {

            webView = (WebView) view.findViewById(R.id.wv_web_browser);
            webView.getSettings().setJavaScriptEnabled(true);

            // Exposes this fragment's @JavascriptInterface methods to page scripts as
            // window.callback.
            webView.addJavascriptInterface(this, "callback");
            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setDisplayZoomControls(false);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setDomStorageEnabled(true);

            // Pages loaded from file URLs, such as the bundled help pages, may read other file
            // URLs but not content from any other origin.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                webView.getSettings().setAllowFileAccessFromFileURLs(true);
                webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
            }
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            } else {
                webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }

            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Cached resources are used whenever a copy exists, even an expired one, and the
                // network is used only on a cache miss.
                webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            }

            webView.setWebViewClient(new ChatWebViewClient(this));

            webView.setWebChromeClient(new ChatWebChromeClient(this));

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                CookieManager cookieManager = CookieManager.getInstance();
                // Lets the loaded pages set and read third-party cookies in this WebView on API 21
                // and later.
                cookieManager.setAcceptThirdPartyCookies(webView, true);
            }



            // The URL and NOT_LOAD_URL are read only after the clients are attached. With
            // NOT_LOAD_URL true, nothing loads until a caller such as onCardSelected supplies a
            // URL.
            initialUrl = getArguments().getString("URL_SITE");
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            notLoadUrl = getArguments().getBoolean("NOT_LOAD_URL");
            if (!notLoadUrl) {
                loadInitialUrl();
            }
        }
    }

    /**
     * Unlike loadInitialUrl, a missing location does not block loading: with location off, the
     * headers are built from an empty string. This needs onCreateView to have run first so that
     * webView exists.
     */
    @Override
    public void onCardSelected(String url) {
        boolean gpsEnabled = this.activity.checkLocationEnabled(false);
        String latlng = "";
        if (gpsEnabled) {
            latlng = this.activity.getLocationString();
        }
        webView.loadUrl(url, AppConfig.getInstance().getParams(latlng, this.activity));
    }

    /**
     * Called from page script. It selects tab 0 on the UI thread when a bottom bar exists, then
     * adds an AtendimentoFragment over the content area on the back stack.
     */
    @JavascriptInterface
    public void carregarAtendimento() {
        if (!getActivity().isFinishing()) {
            if (activity.bottomNavigationBar != null) {
                getActivity().runOnUiThread(new WebNavigatorFragmentShowHomeTabListener(this));
            }

            AtendimentoFragment fragment = new AtendimentoFragment();
            getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.layout_content, fragment, fragment.getClass().getSimpleName())
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .addToBackStack(null)
                    .commit();
        } else {
            FirebaseCrash.log("[NavegatorFragment.carregarAtendimento] Falha na leitura do objeto Activity [Activity is Finishing]");
        }
    }

    /**
     * Opens a nested WebNavigatorFragment on one of two bundled help pages, chosen by whether
     * AppConfig reports NFC available. Because of that URL, the nested fragment's onStart hides
     * the bottom bar.
     */
    @JavascriptInterface
    public void carregarComoUsar() {
        if (!getActivity().isFinishing()) {

            getActivity().runOnUiThread(new WebNavigatorFragmentShowHomeTabIfReadyListener(this));

            String link;
            if (AppConfig.getInstance().isNfcDisponivel()) {
                link = "file:///android_asset/comofunciona/comoFuncionaComNFC.html";
            } else {
                link = "file:///android_asset/comofunciona/comoFuncionaSemNFC.html";
            }
            Bundle args = new Bundle();
            args.putString("URL_SITE", link);

            WebNavigatorFragment fragment = newInstance(args);
            getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.layout_content, fragment, fragment.getClass().getSimpleName())
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .addToBackStack(null)
                    .commit();
        } else {
            FirebaseCrash.log("[NavegatorFragment.carregarComoUsar] Falha na leitura do objeto Activity [Activity is Finishing]");
        }

    }

    /**
     * Selects tab 1 on the UI thread, but only when the activity has a bottom bar and is not
     * finishing.
     */
    @JavascriptInterface
    public void carregarComprarCreditos() {
        if (activity.bottomNavigationBar != null) {
            if (!getActivity().isFinishing()) {
                getActivity().runOnUiThread(new WebNavigatorFragmentShowSecondTabListener(this));

            } else {
                FirebaseCrash.log("[NavegatorFragment.carregarComprarCreditos] Falha na leitura do objeto Activity [Activity is Finishing]");
            }
        }
    }

    /**
     * Posts a runnable that selects the orders tab, whose index depends on the product type (see
     * showOrdersTab).
     */
    @JavascriptInterface
    public void carregarMeusPedidos() {
        if (!getActivity().isFinishing()) {
            if (activity.bottomNavigationBar != null) {
                getActivity().runOnUiThread(new WebNavigatorFragmentShowOrdersTabListener(this));
            } else {
                FirebaseCrash.log("[NavegatorFragment.carregarMeusPedidos] Falha na leitura do objeto Activity [Activity is Finishing]");
            }
        }
    }

    /**
     * Posts a runnable that selects the balance tab, whose index depends on the product type (see
     * showSaldoTab).
     */
    @JavascriptInterface
    public void carregarSaldo() {
        if (!getActivity().isFinishing()) {
            if (activity.bottomNavigationBar != null) {
                getActivity().runOnUiThread(new WebNavigatorFragmentShowSaldoTabListener(this));
            } else {
                FirebaseCrash.log("[NavegatorFragment.carregarSaldo] Falha na leitura do objeto Activity [Activity is Finishing]");
            }
        }
    }

    /**
     * Pops the top back-stack entry when a page script asks to close.
     */
    @JavascriptInterface
    public void closeWindow() {
        getActivity().getSupportFragmentManager().popBackStack();
    }

    /**
     * When this fragment shows the online-chat start page, the user is asked to confirm leaving
     * through ChatLoadCallback. For any other page, the action bar is hidden and tab 0 is
     * selected.
     */
    @Override
    public void onCancel() {

        String linkAtendimento = AppConfig.getInstance().getUrlWeb(getActivity(), R.string.link_chat_online_inicia);
        if (linkAtendimento.equals(initialUrl)) {
            DialogUtil.showMessageDialog(getContext(), getString(R.string.msg_atendimento_confirma_sair), MessageType.CONFIRM, new ChatLoadCallback(this));
        } else {
            activity.getSupportActionBar().hide();
            activity.bottomNavigationBar.selectTab(0);
        }
    }

    /**
     * Returns initialUrl, which is the URL_SITE argument.
     */
    @Override
    public String getNickname() {
        return this.initialUrl;
    }

    /**
     * Posts a runnable to the UI thread that ends in closeChat, which selects tab 0 and pops the
     * back stack.
     */
    @JavascriptInterface
    public void finalizaChat() {
        if (!getActivity().isFinishing()) {
            getActivity().runOnUiThread(new WebNavigatorFragmentCloseChatListener(this));
        } else {
            FirebaseCrash.log("[NavegatorFragment.finalizaChat] Falha na leitura do objeto Activity [Activity is Finishing]");
        }
    }

    /**
     * Requires bottomNavigationBar to be non-null; showHomeTabIfReady is the checked variant.
     */
    void showHomeTab() {
        activity.bottomNavigationBar.selectTab(0, false);
    }

    @JavascriptInterface
    public void habilitarGPS() {
        app.setNfcEnabled(true);
        activity.checkLocationEnabled(false);
    }

    @JavascriptInterface
    public void habilitarLeituraNFC() {
        app.setNfcAvailable(true);
    }

    void showHomeTabIfReady() {
        if (activity.bottomNavigationBar != null) {
            activity.bottomNavigationBar.selectTab(0, false);
        }
    }

    /**
     * Shows an error dialog with the restart message; ChatExitCallback handles the user's answer.
     */
    @JavascriptInterface
    public void isHashInvalido() {
        DialogUtil.showDialogWithTitle(getActivity(), getString(R.string.msg_ops),
                getString(R.string.msg_precisamos_reiniciar),
                MessageType.ERROR, new ChatExitCallback(this));
    }

    void showSecondTab() {
        activity.bottomNavigationBar.selectTab(1, false);
    }

    /**
     * Tab indexes differ by product. With ProductType.BU the orders tab is index 2; any other type
     * selects index 3.
     */
    void showOrdersTab() {
        if (app.getApplicationType() == ProductType.BU) {
            activity.bottomNavigationBar.selectTab(2, false);
        } else {
            activity.bottomNavigationBar.selectTab(3, false);
        }
    }

    /**
     * The balance tab follows the same scheme: index 1 for ProductType.BU and index 2 for every
     * other type.
     */
    void showSaldoTab() {

        if (app.getApplicationType() == ProductType.BU) {
            activity.bottomNavigationBar.selectTab(1, false);
        } else {
            activity.bottomNavigationBar.selectTab(2, false);
        }
    }

    /**
     * Posts WebNavigatorFragmentLogoutListener to the UI thread while the activity is still
     * running.
     */
    @JavascriptInterface
    public void login(String s) {
        if (!getActivity().isFinishing()) {
            getActivity().runOnUiThread(new WebNavigatorFragmentLogoutListener(this));
        } else {
            FirebaseCrash.log("[NavegatorFragment.login] Falha na leitura do objeto Activity [Activity is Finishing]");
        }
    }

    /**
     * Posts a runnable that ends in refreshUserData, so the activity reloads the user data.
     */
    @JavascriptInterface
    public void loginCadastro() {
        if (!getActivity().isFinishing()) {
            getActivity().runOnUiThread(new WebNavigatorFragmentRefreshUserDataListener(this));
        } else {
            FirebaseCrash.log("[NavegatorFragment.loginCadastro] Falha na leitura do objeto Activity [Activity is Finishing]");
        }
    }


    /**
     * Signs the activity out, returns the bar to tab 0 and starts the sign-in activity with
     * clear-top and no extras.
     */
    void logout() {
        activity.logout();
        activity.bottomNavigationBar.selectTab(0);
        activity.startActivityClearTop(EntrarActivity.class, null);
    }

    void closeChat() {
        activity.bottomNavigationBar.selectTab(0, false);
        getActivity().getSupportFragmentManager().popBackStack();
    }

    void refreshUserData() {
        activity.loadUserData();
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Only request code 1 with a pending callback is handled here; every other result goes to the
     * superclass. On API 21 and later, a successful result uses the intent's data string, or
     * cameraImagePath when the intent or its data is absent. A result that is not RESULT_OK
     * delivers null.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // For Android 5.0+
        if (Build.VERSION.SDK_INT >= 21) {
            if (requestCode != 1 || this.filePathCallback == null) {
                super.onActivityResult(requestCode, resultCode, intent);
                return;
            }
            Uri[] results = null;
            if (resultCode == Activity.RESULT_OK) {
                if (intent == null) {
                    if (this.cameraImagePath != null) {
                        results = new Uri[]{Uri.parse(this.cameraImagePath)};
                    }
                } else {
                    String dataString = intent.getDataString();
                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    } else {
                        results = new Uri[]{Uri.parse(this.cameraImagePath)};
                    }
                }
            }
            // The callback is answered and then cleared, so each chooser request gets exactly one
            // reply.
            this.filePathCallback.onReceiveValue(results);
            this.filePathCallback = null;
        }
        // For Android 4.4 and less
        else if (Build.VERSION.SDK_INT <= 19) {
            // On API 19 and lower, a successful result takes a single URI from intent.getData(),
            // or cameraUri when the intent is null. Any exception is printed and the result stays
            // null.
            if (requestCode != 1 || this.uploadMessage == null) {
                super.onActivityResult(requestCode, resultCode, intent);
                return;
            }
            Uri result = null;
            try {
                if (resultCode == Activity.RESULT_OK) {
                    result = intent == null ? cameraUri : intent.getData();

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            uploadMessage.onReceiveValue(result);
            uploadMessage = null;
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // app and activity are assigned before setupWebView because loadInitialUrl reads activity
        // to get the location.
        this.rootView = (ViewGroup) inflater.inflate(R.layout.fragment_navegador, container, false);
        this.app = (RecargaNFCApplication) getActivity().getApplication();
        this.activity = (NfcBaseActivity) getActivity();

        setupWebView(this.rootView);
        this.isMinhaConta = getArguments().getBoolean("IS_MINHA_CONTA");

        return this.rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Asks the activity to refresh its UI each time this fragment pauses.
        activity.postUiUpdate();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {

        // The layout listener is attached only between onStart and onStop.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        // The two bundled help pages and the intro page hide the bottom bar while they are shown.
        if (initialUrl.equals("file:///android_asset/comofunciona/comoFuncionaSemNFC.html") || initialUrl.equals("file:///android_asset/comofunciona/comoFuncionaComNFC.html") || initialUrl
                .equals(
                "file:///android_asset/intro/index.html")) {
            activity.bottomNavigationBar.setVisibility(View.GONE);
        }
        if (hideNavigation) {
            activity.statusText.setVisibility(View.GONE);
            activity.bottomNavigationBar.setVisibility(View.GONE);
        }
        super.onStart();

    }

    @Override
    public void onStop() {
        if (initialUrl.equals("file:///android_asset/comofunciona/comoFuncionaSemNFC.html") || initialUrl.equals("file:///android_asset/comofunciona/comoFuncionaComNFC.html") ||
                initialUrl.equals("file:///android_asset/intro/index.html")) {
            // For those pages, the bar comes back here only when the back stack is already empty.
            if (getActivity().getSupportFragmentManager().getBackStackEntryCount() == 0) {
                activity.bottomNavigationBar.setVisibility(View.VISIBLE);
            }
        }

        // The sign-in screens host this fragment (complete-registration page) without the bar.
        if (activity.bottomNavigationBar != null) activity.bottomNavigationBar.setVisibility(View.VISIBLE);
        if (activity.statusText != null) activity.statusText.setVisibility(View.VISIBLE);

        // removeOnGlobalLayoutListener exists from API 16; older versions use the deprecated
        // removeGlobalOnLayoutListener.
        if (Build.VERSION.SDK_INT > 15) {
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        } else {
            rootView.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
        }
        super.onStop();

    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    /**
     * Opens whatever URI the page passes with ACTION_VIEW. A URI that no installed app can handle
     * makes startActivity throw ActivityNotFoundException.
     */
    @JavascriptInterface
    public void sendToMarket(String s) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(s));
        getActivity().startActivity(intent);
    }

    /**
     * An empty name stores an empty NOME_USUARIO preference and marks the app signed out; any
     * other name is stored and marks it signed in. A null argument throws at isEmpty. In both
     * cases the activity's state is cleared afterwards.
     */
    @JavascriptInterface
    public void setNomeUsuario(String nomeUsuario) {
        if (nomeUsuario.isEmpty()) {
            app.getAppPreferences().putStringPreference("NOME_USUARIO", "");
            app.setLoggedIn(false);
        } else {
            app.getAppPreferences().putStringPreference("NOME_USUARIO", nomeUsuario);
            app.setLoggedIn(true);
        }

        activity.clearState();
    }
}
