/*
 * Base activity for the app's NFC card screens: it sets up NFC foreground dispatch, shows the
 * card-read dialogs, swaps fragments once a card is taken away, and opens the home screen that
 * matches the product type. initNfc fills the adapter, pending intent, filters and tech lists,
 * onResume turns on foreground dispatch only when all four are set, and onPause turns it off
 * again. Tag intents then reach onNewIntent, which passes them to the empty handleIntent hook. The
 * volatile readingCard flag links connectCardAsync's background thread to goToHome and openHome,
 * which clear it to cancel a pending swap. The class also handles location lookup, login requests,
 * logout and permission results.
 */
package br.com.solsaza.rpc.android.core.activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.MifareClassic;
import android.nfc.tech.MifareUltralight;
import android.nfc.tech.NdefFormatable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.widget.SlidingPaneLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import br.com.solsaza.android.callback.Callback;
import br.com.solsaza.ecommerce.lojavirtual.dto.response.DadosPedidosUsuarioInicializacaoDTO;
import br.com.solsaza.rpc.android.core.activities.celular.HomeCelular;
import br.com.solsaza.rpc.android.core.activities.prodata.HomeProData;
import br.com.solsaza.rpc.android.core.activities.prodata.HomeSemNFCProdata;
import br.com.solsaza.rpc.android.core.activities.sptrans.HomeSemNFCSpTrans;
import br.com.solsaza.rpc.android.core.activities.sptrans.HomeSpTrans;
import br.com.solsaza.rpc.android.core.app.RecargaNFCApplication;
import br.com.solsaza.rpc.android.core.enums.Periodicity;
import br.com.solsaza.rpc.android.core.enums.ProductType;
import br.com.solsaza.rpc.android.core.database.DatabaseException;
import br.com.solsaza.rpc.android.core.database.NotificationDao;
import br.com.solsaza.rpc.android.core.database.NotificationRepository;
import br.com.solsaza.rpc.android.core.dto.lojavirtual.RequestUsuarioFacebookDTO;
import br.com.solsaza.rpc.android.core.dto.lojavirtual.ValidaLoginUsuarioRequest;
import br.com.solsaza.rpc.android.core.permission.PermissionManager;
import br.com.solsaza.rpc.android.core.purchase.ActionCallback;
import br.com.solsaza.rpc.android.core.purchase.AtendimentoBackPressCallback;
import br.com.solsaza.rpc.android.core.purchase.AtendimentoFragment;
import br.com.solsaza.rpc.android.core.purchase.CardReadState;
import br.com.solsaza.rpc.android.core.purchase.CardSelectionListener;
import br.com.solsaza.rpc.android.core.purchase.NotificationsScreenMarker;
import br.com.solsaza.rpc.android.core.purchase.NfcReadDialogFragment;
import br.com.solsaza.rpc.android.core.purchase.WaitDialogFragment;
import br.com.solsaza.rpc.android.core.purchase.WebNavigatorFragment;
import android.webkit.WebView;
import br.com.solsaza.rpc.android.core.util.AppConfig;
import br.com.solsaza.rpc.android.core.util.DialogUtil;
import br.com.solsaza.rpc.android.core.util.MessageType;
import br.com.solsaza.rpc.android.nosso.R;
import br.com.solsaza.rpc.security.SecurityRPC;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.facebook.login.LoginManager;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.crash.FirebaseCrash;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

/*
*
* Activity base responsavel por manipular as NFC
*
*/
public class NfcBaseActivity extends AppCompatActivity implements SlidingPaneLayout.PanelSlideListener
{

    /**
     * Static, so all instances share it. handleBackExit compares it with the clock to find a
     * second back press within 2000 ms. It starts at 0, so the first press always falls outside
     * the window and only shows the toast.
     */
    private static long lastBackPressTime;

    public RecargaNFCApplication app;
    public Tag tag;
    /**
     * The grouping and decimal symbols come from the default locale. With US symbols, 1234.5
     * prints as "1,234.50". At least two decimals are always shown. onDestroy sets it to null.
     */
    public NumberFormat currencyFormat = new DecimalFormat("#,###,###,##0.00");
    public BottomNavigationBar bottomNavigationBar;
    /**
     * initNfc fills this with three one-element arrays. Foreground dispatch matches a tag that
     * supports every tech in any one inner array, so any one of MifareUltralight, MifareClassic or
     * NdefFormatable is enough.
     */
    public String[][] techLists;
    public TextView statusText;

    public WebView webView;

    protected com.ashokvarma.bottomnavigation.BottomNavigationItem navigationItem;
    public Fragment currentFragment;
    public NfcAdapter nfcAdapter;

    /**
     * The one read dialog that showDialogWithTitle creates or takes over and showStatusDialog
     * updates. showStatusDialog needs it to be non-null and to have a created dialog.
     */
    public NfcReadDialogFragment dialogFragment;
    public ProgressDialog progressDialog;
    /**
     * An activity-level flag, separate from app.isNfcEnabled() used in checkLocationEnabled. It is
     * reset to false in onCreate and onDestroy and cleared by showFragmentWithDialog.
     */
    public boolean nfcEnabled = false;
    public String pendingText = null;
    public PendingIntent pendingIntent;
    public Bundle savedState;
    /**
     * Volatile because it is written on the UI thread (connectCardAsync, goToHome, openHome) and
     * read by the thread running waitCardThenShow. Setting it to false stops the polling loop and
     * skips the fragment swap.
     */
    public volatile boolean readingCard;
    public IntentFilter[] intentFilters;

    /**
     * Set through setCurrentScreen or showCurrentFragment. Both cast a Fragment, so a fragment
     * that does not implement ActionCallback throws ClassCastException.
     */
    private ActionCallback currentScreen;

    private boolean sessionFlag = false;

    /**
     * setOptionsMenuVisible(true) sets this back to null.
     */
    protected NotificationsScreenMarker pendingScreenDialog = null;
    /**
     * Set to true when showDialogWithTitle receives ENCOSTAR_OU_DIGITAR. While true, onNewIntent
     * passes tag intents to handleIntent even when the back stack has entries. Nothing in this
     * class sets it back to false.
     */
    public boolean encostarMode = false;
    public boolean resumeRequested = false;

    /**
     * A one-shot flag. The next onBackPressed pops a single entry, clears the flag and skips all
     * other back handling.
     */
    public boolean backPressedFromFragment = false;
    private boolean optionsMenuVisible = true;
    /**
     * Kept so that a repeated location permission result does not stack a second dialog over one
     * that is still showing.
     */
    private AlertDialog permissionDialog = null;

    protected SlidingPaneLayout menuPane;
    protected AlertDialog dialog;
    /**
     * Set when the fragment swap in waitCardThenShow throws. onPostResume then does one
     * popBackStack and clears it.
     */
    public boolean popOnResume = false;


    /**
     * Stores the user id in the application object and in preferences as a decimal string under
     * "IDUSUARIO", then passes it to SecurityRPC.sIU. A null id only writes a log line and leaves
     * earlier values in place. A null Facebook id is skipped, so it never clears a stored one.
     */
    final void setUserIdConfig(Integer userId, String idFacebook){
        if (userId != null) {
            app.setUserId(userId);
            app.savePreference("IDUSUARIO", userId + "");
            SecurityRPC.sIU(userId);
        } else {
            FirebaseCrash.log("[" + this.getClass().getSimpleName() + ".setUsuarioIdConfig]" + " Falha na leitura do objeto Activity [Activity is Finishing]");
        }
        if(idFacebook != null){
            app.setFacebookId(idFacebook);
            app.savePreference("IDFACEBOOK", idFacebook);
        }
    }

    public PendingIntent getPendingIntent() {
        return pendingIntent;
    }

    public String[][] getTechLists() {
        return techLists;
    }

    /**
     * Opens the system details page for this package, for example so the user can grant
     * permissions that were refused with "don't ask again". NEW_TASK makes the settings screen
     * start in its own task.
     */
    public void openAppSettings()
    {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.startActivity(intent);
    }

    public boolean isNfcEnabled() {
        return nfcEnabled;
    }

    /**
     * Acts only when the application holds a MifareClassic. readingCard is set before the thread
     * starts, so the polling loop runs. A failed connect is printed and ignored. The thread still
     * starts, and because isConnected() is then false the loop ends at once and the next screen is
     * shown immediately.
     */
    public void connectCardAsync(final Fragment fragment){
        if(app.getMifareCard() != null) {
            final MifareClassic card = app.getMifareCard();
            readingCard = true;

            if(card != null){
                try {
                    if (!card.isConnected()) card.connect();
                } catch (Exception ex){ex.printStackTrace();}

                // The wait runs off the UI thread because it blocks in a sleep loop until the card
                // leaves the field.
                new Thread(() -> {
                        waitCardThenShow(card, fragment);
                }).start();
            }
        }
    }

    public void setNfcEnabled(boolean nfcEnabled) {
        this.nfcEnabled = nfcEnabled;
    }

    public void setIntentFilters(IntentFilter[] intentFilters) {
        this.intentFilters = intentFilters;
    }

    public void setNfcAdapter(NfcAdapter nfcAdapter) {
        this.nfcAdapter = nfcAdapter;
    }

    public void setPendingIntent(PendingIntent pendingIntent) {
        this.pendingIntent = pendingIntent;
    }

    public void setTag(Tag tag) {
        this.tag = tag;
    }

    public void setTechLists(String[][] techLists) {
        this.techLists = techLists;
    }

    /**
     * Updates the existing dialog in place with the new state instead of building another
     * fragment. It must run on the UI thread, which is why showDialogWithTitle posts it through
     * runOnUiThread.
     */
    void showStatusDialog(CardReadState state)
    {
        dialogFragment.setReadState(state);
        dialogFragment.getDialog().show();
    }

    /**
     * Aguarda em um laco ate o cartao ser desconectado, limpa a pilha de fragments e exibe a proxima tela
     */
    void waitCardThenShow(MifareClassic card, Fragment nextScreen) {

        // Polls every 50 ms while the card stays connected. The loop ends when isConnected() turns
        // false, meaning the card was removed, or when another thread clears readingCard. An
        // exception from isConnected() is printed and the loop checks again.
        while (readingCard) {
            try {
                if (card.isConnected())
                    SystemClock.sleep(50);
                else
                    break;
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }

        // readingCard is checked twice: on the worker thread, and again inside the posted
        // runnable. goToHome or openHome can clear it between the post and the run, and the second
        // check stops a swap onto an activity that is leaving.
        if(readingCard) runOnUiThread(() -> { if (readingCard) {
            try {
                // A null name with POP_BACK_STACK_INCLUSIVE pops every entry, so the next screen
                // becomes the only entry on the stack.
                if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                }

                // A null nextScreen only clears the stack. The new fragment goes on the back
                // stack, so onBackPressed then sees a count above zero and uses its
                // fragment-specific handling instead of the exit prompt.
                if (nextScreen != null)
                    getSupportFragmentManager().beginTransaction().replace(R.id.layout_content, nextScreen).addToBackStack(null).commit();
            }
            catch (Exception ex){
                // Any exception sets this flag, for example the IllegalStateException that commit
                // throws after the state is saved. The pop is then done in onPostResume, when
                // transactions are allowed again.
                popOnResume = true;
                ex.printStackTrace();
            }
        }});
    }

    /**
     * Switches the bottom bar item between two icon/color pairs depending on whether there are
     * unread notifications. A DatabaseException leaves the count at 0, so the "none unread" look
     * is shown. initialise() rebuilds the bar so the changed item takes effect. navigationItem and
     * bottomNavigationBar must already be set, or this throws NullPointerException.
     */
    public void updateFabIcon(){
        final NotificationRepository notifyRepository = NotificationDao.getInstance(this);

        long unreadNotifications = 0;

        try{
            unreadNotifications = notifyRepository.countUnread();
        }
        catch (DatabaseException ex){

        }

        if(unreadNotifications > 0){
            navigationItem.setInActiveColor(ResourcesCompat.getColor(getResources(), android.R.color.transparent,null));
            navigationItem.setInactiveIcon(ResourcesCompat.getDrawable(getResources(),R.drawable.ic_mais2,null));
            bottomNavigationBar.initialise();
        }
        else{
            navigationItem.setInActiveColor(ResourcesCompat.getColor(getResources(), android.R.color.white,null));
            navigationItem.setInactiveIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_mais1,null));
            bottomNavigationBar.initialise();
        }
    }

    /**
     * Empty hook that onNewIntent calls with each accepted tag intent. Subclasses override it to
     * read the card.
     */
    public void handleIntent(Intent intent) {
    }

    public void setCurrentScreen(Fragment currentScreen) {
        this.currentScreen = (ActionCallback) currentScreen;
    }

    /**
     * Returns "latitude;longitude" from the last known fix, or ";" when there is no permission, no
     * enabled provider or no cached fix. For example, a fix at -23.5 and -46.6 gives
     * "-23.5;-46.6". Double concatenation uses Double.toString, so the decimal point does not
     * depend on the locale.
     */
    public String getLocationString(){
        String locationString = ";";

        LocationManager locationManager = null;
        Location networkLocation = null;
        Location gpsLocation = null;
        double latitude = 0;
        double longitude = 0;
        boolean isNetworkEnabled;
        boolean isGPSEnabled;
        boolean hasLocationPermission = true;

        // Before Android M, permissions are granted at install time, so the check is skipped. From
        // M on, both fine and coarse location must be granted, or the request is started and ";"
        // is returned at once. The user's answer arrives later in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)){
            PermissionManager.getInstance().checkLocationPermissions(this);
            hasLocationPermission = false;
        }

        if(hasLocationPermission){
            locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
            isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            // With both providers off, the user is asked to turn location on and the method
            // returns ";" without querying anything.
            if (!isNetworkEnabled && !isGPSEnabled) {
                //mostrar dialog indicando ao usuário que a localização não pode ser obtida utilizando o gps e o wifi
                DialogUtil.showDialogWithTitle(this, getString(R.string.msg_atencao), getString(R.string.msg_ativar_gps), MessageType.HABILITAR_GPS, new OpenLocationSettingsCallback(this));

            } else{
                // Each enabled provider gets an update request every 60000 ms or 10 m with a new
                // listener, and its cached last fix is read, which may be null. GPS is queried
                // only when the network gave no fix, so at most one of the two locations is
                // non-null and the network fix takes priority.
                if(isNetworkEnabled){
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,60000,10,new LocationUpdateListener(this));
                    if(locationManager != null){
                        networkLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    }
                }
                if(isGPSEnabled){
                    if(networkLocation == null){
                        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,60000,10,new LocationUpdateListener(this));
                        if(locationManager != null){
                            gpsLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                        }
                    }
                }

                if(networkLocation != null){
                    latitude = networkLocation.getLatitude();
                    longitude = networkLocation.getLongitude();
                    locationString = latitude + ";" + longitude;
                }
                if(gpsLocation != null){
                    latitude = gpsLocation.getLatitude();
                    longitude = gpsLocation.getLongitude();
                    locationString = latitude + ";" + longitude;
                }
            }
        }

        return locationString;
    }


    /**
     * The View parameter lets a layout bind this with android:onClick. menuPane must be set before
     * the click.
     */
    public void exibirMenuLateral(View view){
        if(menuPane.isOpen()){
            menuPane.closePane();
        }
        else{
            menuPane.openPane();
        }
    }

    /**
     * CLEAR_TOP finishes any activities above an existing instance of the target in this task
     * instead of stacking a duplicate. NO_ANIMATION suppresses the transition. A null bundle
     * simply adds no extras.
     */
    public void startActivityClearTop(Class<?> c, Bundle b) {
        final Intent intent = new Intent(this, c);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        if (b != null) intent.putExtras(b);
        startActivity(intent);
    }

    /**
     * The adapter is null on devices without NFC, and onResume then skips foreground dispatch.
     * SINGLE_TOP on the pending intent delivers tag intents to this running instance through
     * onNewIntent instead of starting a new one. An exception from the MIME filter returns false.
     * Otherwise it returns true only when AppConfig reports NFC as active. If not, a dialog offers
     * the NFC settings and it returns false, but the dispatch fields stay set.
     */
    public boolean initNfc()
    {
        setNfcAdapter(NfcAdapter.getDefaultAdapter(this));

        setPendingIntent(PendingIntent.getActivity(
                this, 0, new Intent(this, getClass()).
                        addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0));

        IntentFilter filter = new IntentFilter(NfcAdapter.ACTION_NDEF_DISCOVERED);
        try {
            filter.addDataType("*/*");
            setIntentFilters(new IntentFilter[]{filter});

            setTechLists(new String[][]{{MifareUltralight.class.getName()}, {MifareClassic.class.getName()}, {NdefFormatable.class.getName()}});


            if(AppConfig.getInstance().isNfcAtivo()){
                return true;
            }
            else{
                DialogUtil.showDialogWithTitle(this,getString(R.string.msg_atencao),getString(R.string.msg_por_favor_ative_o_servico_nfc_para_utilizar_o_aplicativo,getString(R.string.cartao)), MessageType.INFO,new NfcSettingsCallback(this));
            }
        } catch (Exception ex)
        {
            return false;
        }
        return false;
    }

    /**
     * Reuses the fragment tagged "waitdialog" if one exists and only re-shows its hidden dialog.
     * Otherwise it adds a new one with commitAllowingStateLoss, so this also works after the state
     * is saved. Every call, even one that failed with an exception, posts another ReloadRunnable
     * 20 s later on the calling thread's looper.
     */
    public void showWaitDialog(){
        try {
            DialogFragment dialogFragment = (DialogFragment) getSupportFragmentManager().findFragmentByTag("waitdialog");
            if (dialogFragment == null) {
                WaitDialogFragment dialog = new WaitDialogFragment();
                getSupportFragmentManager().beginTransaction().add(dialog, "waitdialog").commitAllowingStateLoss();
            } else if (dialogFragment.isAdded() && dialogFragment.getDialog() != null && !dialogFragment.getDialog().isShowing()) {
                dialogFragment.getDialog().show();
            }

        }catch (Exception ex) {ex.printStackTrace();}
        final android.os.Handler handler = new android.os.Handler();
        handler.postDelayed(new ReloadRunnable(this),20000L);
    }

    public void showDialog(CardReadState state) {
        showDialogWithTitle(state, R.string.titulo_dialog_consulta);
    }

    /**
     * The transaction goes on the back stack and, if a fragment tagged "dialog" exists, removes it
     * and takes it over when the field is still null. With no existing fragment, a new one is
     * built from the state's ordinal and the title, then shown, which commits the transaction. If
     * the dialog already exists, the state is updated in place and the uncommitted removal is
     * discarded. In the remaining case, show() re-adds the held fragment within the same
     * transaction that removes the old one.
     */
    public void showDialogWithTitle(CardReadState state, int title) {
        FragmentTransaction ft;
        if(state == CardReadState.ENCOSTAR_OU_DIGITAR) encostarMode = true;
        ft = getSupportFragmentManager().beginTransaction();
        Fragment dialogFragment = getSupportFragmentManager().findFragmentByTag("dialog");
        ft.addToBackStack(null);
        if (dialogFragment != null) {
            ft.remove(dialogFragment);
            if (this.dialogFragment == null) this.dialogFragment = (NfcReadDialogFragment) dialogFragment;
        }
        if (dialogFragment == null) {
            this.dialogFragment = NfcReadDialogFragment.newInstance(state.ordinal(), title);
            this.dialogFragment.show(ft,"dialog");
        } else if (dialogFragment != null && this.dialogFragment.getDialog() != null) {
            runOnUiThread(() -> showStatusDialog(state));
        } else {
            this.dialogFragment.show(ft,"dialog");
        }
    }

    /**
     * Posts the dismiss task to the calling thread's looper, so it runs after the current message
     * finishes instead of inside it.
     */
    public void postUiUpdate() {
        Handler handler = new Handler();
        handler.post(new DismissWaitDialogTask(this));

    }

    /**
     * Returns true when either the GPS or the network provider is enabled. With prompt true, the
     * settings dialog appears every time both are off. With prompt false, it appears only while
     * app.isNfcEnabled() is true, and that flag is cleared first, so repeated calls show it once
     * until the flag is set again.
     */
    public boolean checkLocationEnabled(boolean prompt){

        LocationManager locationManager = null;
        boolean isNetworkEnabled;
        boolean isGPSEnabled;
        boolean isLocationEnabled = false;

        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        if(prompt) {

            if (!isNetworkEnabled && !isGPSEnabled) {
                //mostrar dialog indicando ao usuário que a localização não pode ser obtida utilizando o gps e o wifi
                DialogUtil.showDialogWithTitle(this, getString(R.string.msg_atencao), getString(R.string.msg_ativar_gps), MessageType.HABILITAR_GPS, new LocationSettingsAction(this));

            }
        }
        else{
            if (!isNetworkEnabled && !isGPSEnabled) {
                //mostrar dialog indicando ao usuário que a localização não pode ser obtida utilizando o gps e o wifi
                if(app.isNfcEnabled()){
                    app.setNfcEnabled(false);
                    DialogUtil.showDialogWithTitle(this, getString(R.string.msg_atencao), getString(R.string.msg_ativar_gps), MessageType.HABILITAR_GPS, new LocationSettingsCallback(this));
                }
            }

        }
        if(isGPSEnabled){
            isLocationEnabled = true;
        }
        if(isNetworkEnabled){
            isLocationEnabled = true;
        }


        return isLocationEnabled;
    }

    /**
     * Empty hook for subclasses.
     */
    public void clearState(){

    }

    /**
     * Signs out of Firebase and Facebook locally, then loads the server logout URL with the
     * default parameters in an off-screen WebView. The webView field keeps that WebView referenced
     * while the page loads.
     */
    public void logout(){

        FirebaseAuth.getInstance().signOut();
        LoginManager.getInstance().logOut();

        final String logoutUrl = AppConfig.getInstance().getUrlWeb(this,R.string.link_logout);

        webView = new WebView(this);
        webView.loadUrl(logoutUrl, AppConfig.getInstance().getDefaultParams(this));
        webView.setWebViewClient(new SessionClearingWebViewClient(this));
    }

    /**
     * Sends one of two requests on the INFRA_ESTRUTURA periodicity, and LoginInitCallback handles
     * either reply. The Facebook path copies the identity held in the application object into the
     * request and writes the same values back. The other path uses idOperacao 1, and before
     * sending it presets the status to status_nok and the error message to the "parameters not
     * retrieved" text. Those values stay unless the reply handling changes them.
     */
    public void loadUserData() {

        if(app.isFacebookLogin()){
            RequestUsuarioFacebookDTO requestUsuarioFacebookDTO = new RequestUsuarioFacebookDTO();
            requestUsuarioFacebookDTO.codigoTerminal = new Long(SecurityRPC.gTC());
            requestUsuarioFacebookDTO.idAplicacao = app.getApplicationType().getProductId();
            requestUsuarioFacebookDTO.idFacebook = app.getFacebookId();
            requestUsuarioFacebookDTO.email = app.getEmail();
            requestUsuarioFacebookDTO.nome = app.getUserName();
            app.setFacebookLogin(true);
            app.setEmail(requestUsuarioFacebookDTO.email);
            app.setUserName(requestUsuarioFacebookDTO.nome);
            app.setFacebookId(requestUsuarioFacebookDTO.idFacebook);

            app.getServiceClient().sendRequest(Periodicity.INFRA_ESTRUTURA, "/config/loginFacebook",requestUsuarioFacebookDTO, DadosPedidosUsuarioInicializacaoDTO.class, createResponseCallback(this));

        }
        else{
            app.setFacebookLogin(false);
            ValidaLoginUsuarioRequest request = new ValidaLoginUsuarioRequest();
            request.codigoTerminal = new Long(SecurityRPC.gTC());
            request.idAplicacao = app.getApplicationType().getProductId();
            request.idOperacao = 1;
            request.email = app.getEmail();
            request.senha = app.getCardNumber();
            app.setEmail(request.email);
            app.setStatus(this.getString(R.string.status_nok));
            app.setErrorMessage(this.getString(R.string.msg_nao_foi_possivel_recuperar_parametros_da_aplicacao));

            app.getServiceClient().sendRequest(Periodicity.INFRA_ESTRUTURA, "/config/validarLoginUsuario", request, DadosPedidosUsuarioInicializacaoDTO.class, createResponseCallback(this));

        }

    }

    public ActionCallback getCurrentScreen(){
        return currentScreen;
    }

    /**
     * Checks in order: the one-shot fragment flag, then fragment-specific handling while the back
     * stack has entries, then the double-press exit when the stack is empty. The fragments found
     * by tag are cast to callback interfaces, so a fragment under one of those tags that lacks the
     * interface throws ClassCastException.
     */
    @Override
    public void onBackPressed() {

        if(backPressedFromFragment) {
            getSupportFragmentManager().popBackStack();
            backPressedFromFragment = false;
            return;
        }

        if(getSupportFragmentManager().getBackStackEntryCount() > 0) {

            AtendimentoBackPressCallback awf = (AtendimentoBackPressCallback) getSupportFragmentManager().findFragmentByTag(AtendimentoFragment.class.getSimpleName());
            CardSelectionListener wnf = (CardSelectionListener) getSupportFragmentManager().findFragmentByTag(WebNavigatorFragment.class.getSimpleName());

            // An AtendimentoFragment takes priority over a WebNavigatorFragment. When neither is
            // present, the action bar is hidden and the first tab is selected. No back stack entry
            // is popped here.
            if (awf != null) {
                awf.onComplete();
            }
            else if (wnf != null){
                wnf.onCancel();
            }
            else
                {
                getSupportActionBar().hide();
                bottomNavigationBar.selectTab(0);
            }

        }
        else{
            handleBackExit();
        }

    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // The application object is cached here, so a subclass must call super.onCreate before any
        // method that uses app.
        app = (RecargaNFCApplication) getApplication();
        nfcEnabled = false;
    }

    /**
     * Drops references held by the activity. Work that is still scheduled, such as the 20 s
     * ReloadRunnable or a card-wait thread, runs after this with app and the other cleared fields
     * set to null.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        app = null;
        currencyFormat = null;
        progressDialog = null;
        tag = null;
        setNfcEnabled(false);
        nfcAdapter = null;
        pendingIntent = null;
        intentFilters = null;
        techLists = null;
        webView = null;

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent() return the newest tag intent rather than the one that first
        // started the activity.
        setIntent(intent);

        Fragment df = getSupportFragmentManager().findFragmentByTag("dialog");

        // While the app is paused, NFC is available and no read dialog exists, the whole back
        // stack is cleared. The pop is asynchronous, but the next test also accepts isPaused(), so
        // the intent still reaches handleIntent.
        if(app.isPaused() && AppConfig.getInstance().isNfcDisponivel() && df == null)
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

        // Tag intents are handled only on the root screen or when one of the three flags is set.
        // For example, with two stack entries, the app not paused and no flags, the intent is only
        // stored by setIntent.
        if(getSupportFragmentManager().getBackStackEntryCount() == 0 || resumeRequested ||app.isPaused() || encostarMode) {
            handleIntent(intent);
        }
    }

    /**
     * The three PanelSlideListener callbacks are required by the interface and do nothing in this
     * class.
     */
    @Override
    public void onPanelClosed(View arg0) {

    }

    @Override
    public void onPanelOpened(View arg0) {

    }

    @Override
    public void onPanelSlide(View arg0, float arg1) {

    }

    /**
     * Foreground dispatch must be turned off while the activity is not in the foreground, pairing
     * with enableForegroundDispatch in onResume. The wake lock is released only if held, because
     * releasing an unheld one throws, and the keyguard is turned back on.
     */
    @Override
    protected void onPause() {
        super.onPause();

        if (getNfcAdapter() != null) {
            getNfcAdapter().disableForegroundDispatch(this);
        }

        if(app.getWakeLock().isHeld()) app.getWakeLock().release();
        if(app.getKeyguardLock() != null) app.getKeyguardLock().reenableKeyguard();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();

        // Runs after fragments have resumed, so the deferred pop from waitCardThenShow can be
        // committed. The flag is cleared first, so only one entry is popped.
        if(popOnResume){
            popOnResume = false;
            getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * Every request code runs the same check first. If all permissions were granted, a true flag
     * goes into preferences under that code's key. Otherwise isAllGranted is recomputed as the AND
     * of shouldShowRequestPermissionRationale over the denied ones, which is false for a
     * permission refused with "don't ask again". Only then do some codes show a dialog. No branch
     * ever writes false. Codes 611 and 612 share one key, and codes not listed only run the loop.
     */
    @Override
    @TargetApi(23)
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        boolean isAllGranted = true;
        ArrayList<String> permissionsNotGranted = new ArrayList<>();

        // Once one result is denied, isAllGranted stays false; only denied permissions are
        // listed. For [GRANTED, DENIED, GRANTED], only entry 1 goes in the list.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                isAllGranted = false;
            }
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                permissionsNotGranted.add(permissions[i]);
            }
        }

        switch (requestCode) {
            case 615:
                if (isAllGranted) {
                    app.getAppPreferences().putBooleanPreference("PERMISSION_CONTACTS", isAllGranted);
                } else {
                    // Example: two permissions denied, with rationale answers true and false. The
                    // AND becomes false, meaning the system will not ask again. Here nothing is
                    // shown either way.
                    isAllGranted = true;
                    for (String permission : permissionsNotGranted) {
                        isAllGranted &= shouldShowRequestPermissionRationale(permission);
                    }
                }
                break;
            case 613:
                if (isAllGranted) {
                    app.getAppPreferences().putBooleanPreference("PERMISSION_STORAGE", isAllGranted);
                } else {
                    isAllGranted = true;
                    for (String permission : permissionsNotGranted) {
                        isAllGranted &= shouldShowRequestPermissionRationale(permission);
                    }
                    // The dialog appears only when the system will no longer ask. When it can
                    // still ask, the method stays silent.
                    if (!isAllGranted) {
                        AlertDialog dialog = new AlertDialog.Builder(this)
                                .setTitle("Erro")
                                .setMessage(getString(R.string.permissao_amarzenamento))
                                .setCancelable(false)
                                .setPositiveButton("OK", new CancelDialogClickListener(this))
                                .show();
                    }
                }
                break;
            case 610:
                if (isAllGranted) {
                    app.getAppPreferences().putBooleanPreference("PERMISSION_LACATION", isAllGranted);
                }
                else {
                    isAllGranted = true;
                    for (String permission : permissionsNotGranted) {
                        isAllGranted &= shouldShowRequestPermissionRationale(permission);
                    }
                    if (!isAllGranted) {
                        // The dialog is kept in a field and rebuilt only when none is showing, so
                        // repeated results do not stack location dialogs.
                        if(permissionDialog == null || !permissionDialog.isShowing()) {
                            permissionDialog = new AlertDialog.Builder(this)
                                    .setTitle(getString(R.string.msg_atencao))
                                    .setMessage(getString(R.string.permissao_localizacao))
                                    .setPositiveButton("OK", new ExitDialogClickListener(this))
                                    .create();
                            permissionDialog.show();
                        }
                    }
                }
                break;
            case 611:
                if (isAllGranted)  {
                    app.getAppPreferences().putBooleanPreference("PERMISSION_CAMERA", isAllGranted);
                }
                else {
                    isAllGranted = true;
                    for (String permission : permissionsNotGranted) {
                        isAllGranted &= shouldShowRequestPermissionRationale(permission);
                    }
                    if (!isAllGranted) {
                        AlertDialog dialog = new AlertDialog.Builder(this)
                                .setTitle("Erro")
                                .setMessage(getString(R.string.permissao_camera))
                                .setCancelable(false)
                                .setPositiveButton("OK", new RetryDialogClickListener(this))
                                .show();
                    }
                }
                break;
            case 614:
                if(isAllGranted) {
                    app.getAppPreferences().putBooleanPreference("PERMISSION_CAMERA_STORAGE", isAllGranted);
                }
                else {
                    isAllGranted = true;
                    for (String permission : permissionsNotGranted) {
                        isAllGranted &= shouldShowRequestPermissionRationale(permission);
                    }
                    if (!isAllGranted) {
                        AlertDialog dialog = new AlertDialog.Builder(this)
                                .setTitle("Erro")
                                .setMessage(getString(R.string.permissao_camera_amarzenamento))
                                .setCancelable(false)
                                .setPositiveButton("OK", new DismissDialogClickListener(this))
                                .show();
                    }
                }
                break;
            case 616:
                if(isAllGranted) {
                    app.getAppPreferences().putBooleanPreference("PERMISSION_PHONE_STATE", isAllGranted);
                }
                else {
                    isAllGranted = true;
                    for (String permission : permissionsNotGranted) {
                        isAllGranted &= shouldShowRequestPermissionRationale(permission);
                    }
                }
                break;
            case 612:
                if(isAllGranted) {
                    app.getAppPreferences().putBooleanPreference("PERMISSION_CAMERA", isAllGranted);
                }
                else {
                    isAllGranted = true;
                    for (String permission : permissionsNotGranted) {
                        isAllGranted &= shouldShowRequestPermissionRationale(permission);
                    }
                    if (!isAllGranted) {
                        AlertDialog dialog = new AlertDialog.Builder(this)
                                .setTitle("Erro")
                                .setMessage("Precisamos que voce nos permita acesso as informações de sobre o modelo de seu celular para identificarmos. Clique em permissões e ative a opção Amarzenamento e Câmera")
                                .setCancelable(false)
                                .setPositiveButton("OK", new ConfirmDialogClickListener(this))
                                .show();
                    }
                }
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }



    @Override
    protected void onResume() {
        super.onResume();

        //Se adaptador de Nfc, pendingIntent, etc, não for null é habilitada a despacho em primeiro plano.
        if (getNfcAdapter() != null && getPendingIntent() != null && getIntentFilters() != null
                && getTechLists() != null) {

            // Dispatch is enabled only when initNfc has run and the device has an adapter, since
            // any null argument would make the call unusable.
            getNfcAdapter().enableForegroundDispatch(this, getPendingIntent(), getIntentFilters(), getTechLists());
        }
        // The wake lock is acquired with no timeout, so it stays held until onPause releases it.
        // The keyguard is disabled only while the activity is resumed.
        if(app.getWakeLock()!= null) app.getWakeLock().acquire();
        if(app.getKeyguardLock() != null) app.getKeyguardLock().disableKeyguard();
    }

    /**
     * Up navigation pops one fragment and never leaves the activity. Returning true reports the
     * event as handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        getSupportFragmentManager().popBackStack();
        return true;
    }

    /**
     * Acts only when NFC is not available. currentFragment must be set and implement
     * ActionCallback, or the cast or the execute call throws.
     */
    public void showCurrentFragment(){
        if(!AppConfig.getInstance().isNfcDisponivel()){
            this.currentScreen = (ActionCallback) currentFragment;
            currentScreen.execute();
        }

    }

    public void goToHome(Bundle bundle) {
        // Cleared first so that a card-wait thread that is still running skips its fragment swap
        // onto an activity about to finish.
        readingCard = false;
        // CELULAR opens the same home with or without NFC; BU and the Prodata products have a
        // separate screen without NFC.
        if (AppConfig.getInstance().isNfcDisponivel()) {
            if (app.getApplicationType().equals(ProductType.BU)) {
                startActivityClearTop(HomeSpTrans.class, bundle);
            }
            else if(app.getApplicationType().equals(ProductType.CELULAR)) {
                startActivityClearTop(HomeCelular.class,bundle);
            }
            else{
                startActivityClearTop(HomeProData.class, bundle);
            }
        }
        else {
            if (app.getApplicationType().equals(ProductType.BU)) {
                startActivityClearTop(HomeSemNFCSpTrans.class, bundle);

            } else if(app.getApplicationType().equals(ProductType.CELULAR)){
                startActivityClearTop(HomeCelular.class, bundle);
            }
            else{
                startActivityClearTop(HomeSemNFCProdata.class, bundle);
            }
        }

        // finish() removes this activity, so back from the new home screen does not return to it.
        finish();
    }

    public void showDialogAndReset(CardReadState state, boolean resetCard) {
        // Marking the app paused makes onNewIntent clear the back stack and hand the next tag
        // intent to handleIntent.
        app.setPaused(true);

        showDialogWithTitle(state, R.string.titulo_dialog_consulta);
    }

    /**
     * Builds a new LoginInitCallback for each request, with the analytics instance for the given
     * context.
     */
    protected Callback<DadosPedidosUsuarioInicializacaoDTO> createResponseCallback(final Context context){

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Callback<DadosPedidosUsuarioInicializacaoDTO> loginInitCallback = new LoginInitCallback(this,mFirebaseAnalytics,context);



        return loginInitCallback;
    }


    /**
     * Disables the activity NFC flag, asks the user to remove the card, then waits on a background
     * thread for the removal before showing the fragment. If the application holds no
     * MifareClassic, only the dialog appears and the fragment is never shown.
     */
    public void showFragmentWithDialog(final Fragment fragment) {
        setNfcEnabled(false);
        showDialog(CardReadState.DESENCOSTAR);
        connectCardAsync(fragment);
    }

    /**
     * Uses the same screen choice as goToHome but with a plain intent, with no CLEAR_TOP or
     * NO_ANIMATION flags and no extras. For example, a Prodata product without NFC opens
     * HomeSemNFCProdata.
     */
    public void openHome(){
        readingCard = false;

        final Intent intent;
        if (app.getApplicationType().equals(ProductType.BU)) {
            intent = new Intent(NfcBaseActivity.this, AppConfig.getInstance().isNfcDisponivel() ? HomeSpTrans.class : HomeSemNFCSpTrans.class);
        }
        else if(app.getApplicationType().equals(ProductType.CELULAR)) {
            intent = new Intent(NfcBaseActivity.this, HomeCelular.class);
        }
        else if (AppConfig.getInstance().isNfcDisponivel()) {
            intent = new Intent(NfcBaseActivity.this, HomeProData.class);
        }
        else{
            intent = new Intent(NfcBaseActivity.this, HomeSemNFCProdata.class);
        }

        startActivity(intent);
        finish();
    }

    /**
     * Showing the menu clears any pending screen dialog. supportInvalidateOptionsMenu makes the
     * menu be prepared again so the new flag can take effect.
     */
    public void setOptionsMenuVisible(boolean visible) {
        if(visible)
            pendingScreenDialog = null;

        this.optionsMenuVisible = visible;
        this.supportInvalidateOptionsMenu();
    }

    /**
     * Example: a press at time 10000 shows the toast and stores 10000. A press at 11500 is before
     * 12000, so the app exits. A press at 12500 shows the toast again and restarts the window.
     */
    public void handleBackExit(){
        if (lastBackPressTime + 2000 > System.currentTimeMillis()) {
            exitApp();
        } else {
            Toast.makeText(this, getResources().getString(R.string.msg_saida_app), Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        }
    }

    /**
     * System.exit ends the whole process right after finish is requested, including other
     * activities and any card-wait thread, so later lifecycle callbacks may not run.
     */
    public void exitApp()
    {
        finish();
        System.exit(0);
    }

    public IntentFilter[] getIntentFilters() {
        return intentFilters;
    }

    public NfcAdapter getNfcAdapter() {
        return nfcAdapter;
    }



}
