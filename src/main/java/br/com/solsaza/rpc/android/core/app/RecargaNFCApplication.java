/*
 * Holds the process-wide state of the recharge app: user, purchase, device and NFC card details
 * that screens set and read through accessors, plus shared services. onCreate resolves the product
 * type from a string resource, starts the Facebook SDK and Google Analytics, then calls
 * initializeApplication. That method builds the preferences store, RPC client, configuration and
 * security layers, wake lock and keyguard lock; getAppPreferences returns null until it has run.
 * Two preference stores coexist: AppPreferences, keyed by the product's channel code, and the
 * SharedPreferences file named by preferencesName. buildAnalyticsParams packs whichever fields are
 * set into a Bundle for event logging.
 */
package br.com.solsaza.rpc.android.core.app;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.nfc.tech.MifareClassic;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.multidex.MultiDex;
import android.util.Log;

import br.com.solsaza.android.callback.Callback;
import br.com.solsaza.android.util.AppPreferences;
import br.com.solsaza.ecommerce.lojavirtual.dto.response.DadosPedidosUsuarioInicializacaoDTO;
import br.com.solsaza.ecommerce.lojavirtual.dto.response.OperadoraDTO;
import br.com.solsaza.mobileserver.dto.ProdataDataTable;
import br.com.solsaza.mobileserver.dto.SptransDataTable;
import br.com.solsaza.recarganfc.dto.config.CompatibilidadeNFCRequest;
import br.com.solsaza.recarganfc.dto.config.CompatibilidadeNFCResponse;
import br.com.solsaza.rpc.android.core.database.DatabaseHelper;
import br.com.solsaza.rpc.android.core.database.SqliteTransactionDao;
import br.com.solsaza.rpc.android.core.domain.InfoRecargaProdata;
import br.com.solsaza.rpc.android.core.enums.Periodicity;
import br.com.solsaza.rpc.android.core.enums.ProductType;
import br.com.solsaza.rpc.android.core.service.RpcClient;
import br.com.solsaza.rpc.android.core.util.AppConfig;
import br.com.solsaza.rpc.android.core.util.AppInitializer;
import br.com.solsaza.rpc.android.nosso.R;
import br.com.solsaza.rpc.recharge.RechargeMobile;
import br.com.solsaza.rpc.security.SecurityRPC;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RecargaNFCApplication extends Application {
    /**
     * Static and assigned in onCreate; getTracker calls newTracker on it, so getTracker needs
     * onCreate to have run first.
     */
    private static GoogleAnalytics analytics;
    /**
     * Name of the SharedPreferences file used by savePreference, getPreference, hasPreference and
     * removePreference, separate from the AppPreferences store built in initializeApplication.
     */
    private static String preferencesName = "RPC";
    /**
     * Built once by getTracker and then reused by every instance, since the field is static.
     */
    private static Tracker tracker;

    private String extraA = "";
    private String extraB = "";
    private String extraC = "";

    public boolean active;
    /**
     * Set only by initializeApplication; buildAnalyticsParams and sendNfcCompatibility dereference
     * it, so both need initialization first.
     */
    private ProductType applicationType;
    private int count;
    private Map<Integer, SptransDataTable> sptransTables;
    private Map<Integer, ProdataDataTable> prodataTables;
    private MifareClassic mifareCard;
    private Bundle eventParams;
    /**
     * Created, not acquired, in initializeApplication; onTerminate releases it only if it is held.
     */
    private PowerManager.WakeLock wakeLock;
    private KeyguardManager.KeyguardLock keyguardLock;

    /**
     * A LinkedHashMap keeps entries in insertion order when iterated, unlike a plain HashMap.
     */
    private LinkedHashMap<Short, InfoRecargaProdata> rechargeInfoMap;

    private boolean pending;

    /**
     * Log tag, the simple class name.
     */
    private final String tag = RecargaNFCApplication.class.getSimpleName();

    /**
     * Null until initializeApplication; nextSequence, getSequence, saveSequence, getAppVersion,
     * initializeSecurity and the compatibility callback all go through it.
     */
    private AppPreferences preferences;

    private RpcClient serviceClient;

    private boolean pendingUpdate;

    private int maxItems = 100;

    private Intent intent;

    private String facebookId;
    private boolean facebookLogin;

    /**
     * Starts as an empty list, so getOperators is non-null until setOperators is passed null.
     */
    private List<OperadoraDTO> operators = new ArrayList<>();
    /**
     * A boxed Boolean, so null (never set) stays distinct from false.
     */
    private Boolean compatible;

    private int retryCount;
    private int retryDelay;
    private int retryLimit;

    private boolean enabled = true;
    private boolean nfcAvailable;
    private boolean nfcEnabled;


    private int userId;

    private int installment;
    private int installCount;

    /**
     * Starts as an empty DTO, so getUserInitData returns a non-null object until setUserInitData
     * replaces it.
     */
    private DadosPedidosUsuarioInicializacaoDTO userInitData = new DadosPedidosUsuarioInicializacaoDTO();

    private String bootId;

    private String campaign;
    private String cellphone;
    private String operator;
    private String cardNumber;
    private String cardBrand;
    private String cardType;
    private String paymentType;
    private String purchaseValue;
    private String userName;
    private String birthDate;
    private String phone;
    private String email;
    private String errorMessage;
    private String status;
    private String campaignOrigin;
    private String pushExecuted;
    private String deviceSerial;
    private String deviceOs;
    private String deviceModel;
    private String nfcStatus;
    private String screenName;
    private String lastError;
    private String bank;

    /**
     * Created on the first call to getRechargeService and cached here.
     */
    private DatabaseHelper rechargeService;

    private boolean nfcReady, cardReady, dataReady;

    private boolean paused;

    private long timestamp;

    private String extraData;

    private String pendingTicket;
    /**
     * isNfcActive treats only the value 1 as active; the default 0 and any other value read as
     * inactive.
     */
    private byte nfcUserCardState;
    private byte nfcData[];
    private int nfcIndex;

    /**
     * Reset to false on every run of initializeApplication.
     */
    private boolean compatibilityChecked;

    public boolean updateDeclined;
    private boolean signedOn;
    private boolean loggedIn;
    private String generalSector;

    public AppPreferences getAppPreferences() {
        return preferences;
    }

    public int getInstallCount() {
        return installCount;
    }

    public void setInstallCount(int installCount) {
        this.installCount = installCount;
    }

    public void setExtraData(String data) {
        extraData = data;
    }

    public void setCardBrand(String cardBrand) {
        this.cardBrand = cardBrand;
    }

    /**
     * Removes the key from the preferencesName file; apply writes in the background, whereas
     * savePreference uses the blocking commit.
     */
    public void removePreference(String key) {
        SharedPreferences.Editor editor = getSharedPreferences(preferencesName, MODE_PRIVATE).edit();
        editor.remove(key);
        editor.apply();
    }

    public List<OperadoraDTO> getOperators() {
        return operators;
    }

    public void setOperators(List<OperadoraDTO> operators) {
        this.operators = operators;
    }

    public void setProdataTables(Map<Integer, ProdataDataTable> prodataTables) {
        this.prodataTables = prodataTables;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    /**
     * Creates the DatabaseHelper on the first call and returns that same instance afterwards.
     */
    public DatabaseHelper getRechargeService() {

        if (rechargeService == null) {
            rechargeService = new DatabaseHelper(this);
        }

        return rechargeService;
    }

    /**
     * Delegates to SqliteTransactionDao.getInstance on each call instead of caching the result in
     * this class.
     */
    public SqliteTransactionDao getTransactionStore() {
        return SqliteTransactionDao.getInstance(this);
    }

    public void setPurchaseValue(String purchaseValue) {
        this.purchaseValue = purchaseValue;
    }

    public void setFacebookLogin(boolean facebookLogin) {
        this.facebookLogin = facebookLogin;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public boolean isNfcEnabled() {
        return nfcEnabled;
    }

    public MifareClassic getMifareCard() {
        return mifareCard;
    }

    public boolean isFacebookLogin() {
        return facebookLogin;
    }

    public String getFacebookId() {
        return facebookId;
    }

    public String getEmail() {
        return email;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
    }

    /**
     * MultiDex.install runs right after the base context is attached, before onCreate. This makes
     * classes in secondary dex files loadable by the time onCreate touches the SDKs.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public boolean isPaused() {
        return paused;
    }

    public PowerManager.WakeLock getWakeLock() {
        return wakeLock;
    }

    public KeyguardManager.KeyguardLock getKeyguardLock() {
        return keyguardLock;
    }

    public void setMifareCard(MifareClassic mifareCard) {
        this.mifareCard = mifareCard;
    }

    /**
     * Reads the stored counter under key sequencial, increments it, saves it and returns the new
     * value; for example, a stored 41 becomes 42, which is both saved and returned. Synchronized
     * on this instance, the same lock as getSequence, so two callers cannot read the same value
     * and both return it.
     */
    public synchronized int nextSequence() {
        int seq = getAppPreferences().getIntPreference("sequencial");
        saveSequence(++seq);
        return seq;

    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public void setNfcAvailable(boolean nfcAvailable) {
        this.nfcAvailable = nfcAvailable;
    }

    public boolean isNfcAvailable() {
        return nfcAvailable;
    }

    public void setInstallment(int installment) {
        this.installment = installment;

    }

    public void setRetryDelay(int retryDelay) {
        this.retryDelay = retryDelay;
    }

    public void setNfcData(byte[] nfcData) {
        this.nfcData = nfcData;
    }


    public void setNfcUserCardState(byte userCardState) {
        this.nfcUserCardState = userCardState;
    }

    public byte getNfcUserCardState() {
        return nfcUserCardState;
    }

    public void setNfcIndex(int nfcIndex) {
        this.nfcIndex = nfcIndex;
    }

    public Map<Integer, ProdataDataTable> getProdataTables() {
        return prodataTables;
    }

    public void setRechargeInfoMap(LinkedHashMap<Short, InfoRecargaProdata> rechargeInfoMap) {
        this.rechargeInfoMap = rechargeInfoMap;
    }

    public LinkedHashMap<Short, InfoRecargaProdata> getRechargeInfoMap() {
        return rechargeInfoMap;
    }

    public byte[] getNfcData() {
        return nfcData;
    }

    /**
     * True only when the stored card state byte equals 1.
     */
    public boolean isNfcActive() {
        return nfcUserCardState==(byte)1;
    }

    public int getNfcIndex() {
        return nfcIndex;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Synchronized so that concurrent first calls build a single Tracker from the
     * R.xml.global_tracker configuration.
     */
    synchronized public Tracker getTracker() {
        if (tracker == null) {
            tracker = analytics.newTracker(R.xml.global_tracker);
        }
        return tracker;
    }

    public String getAppTitle() {
        return this.getString(R.string.title_application);
    }

    public void setCampaign(String campaign) {
        this.campaign = campaign;
    }

    public void setCompatible(Boolean compatible) {
        this.compatible = compatible;
    }

    public Boolean getCompatible() {
        return compatible;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setDeviceOs(String deviceOs) {
        this.deviceOs = deviceOs;
    }

    public void setDeviceSerial(String deviceSerial){
        this.deviceSerial = deviceSerial;
    }

    public void setBootId(String bootId){
        this.bootId = bootId;
    }


    public void setNfcStatus(String nfcStatus) {
        this.nfcStatus = nfcStatus;
    }

    public ProductType getApplicationType() {
        return applicationType;
    }

    public void setTimestamp(long timestamp) {

        this.timestamp = timestamp;
    }

    public void setUserInitData(DadosPedidosUsuarioInicializacaoDTO dadosUsuario) {
        this.userInitData = dadosUsuario;
    }

    /**
     * Overwrites the counter that nextSequence increments; storing a lower value makes
     * nextSequence hand out numbers it has already returned.
     */
    public void saveSequence(int sequence) {
        getAppPreferences().putIntPreference("sequencial", sequence);
    }

    public void setCardReady(boolean cardReady) {

        this.cardReady = cardReady;
    }

    public void setPendingUpdate(boolean b) {
        this.pendingUpdate = b;
    }

    public boolean isPendingUpdate() {
        return pendingUpdate;
    }

    public void setNfcReady(boolean nfcReady) {
        this.nfcReady = nfcReady;
    }

    public void setRetryLimit(int retryLimit) {
        this.retryLimit = retryLimit;
    }

    /**
     * Reads the counter without changing it, taking the same lock as nextSequence so it never sees
     * an increment half done.
     */
    synchronized public int getSequence() {

        return getAppPreferences().getIntPreference("sequencial");
    }

    public void setSptransTables(Map<Integer, SptransDataTable> sptransTables) {
        this.sptransTables = sptransTables;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    public int getRetryLimit() {

        return retryLimit;
    }

    public String getCampaign() {
        return campaign;
    }

    public String getCellphone() {
        return cellphone;
    }

    public int getInstallment() {
        return installment;
    }

    public String getBank() {
        return bank;
    }

    public String getCardBrand() {
        return cardBrand;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public String getPurchaseValue() {
        return purchaseValue;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getUserId() {
        return userId;
    }


    public String getDeviceModel() {
        return deviceModel;
    }
    public String getErrorMessage() {
        return errorMessage;
    }
    public String getNfcStatus() {
        return nfcStatus;
    }
    public String getScreenName() {
        return screenName;
    }


    public boolean isPending() {
        return pending;
    }


    public String getLastError() {
        return lastError;
    }

    public String getOperator() {
        return operator;
    }

    public String getCampaignOrigin() {
        return campaignOrigin;
    }

    public String getPushExecuted() {
        return pushExecuted;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public String getDeviceOs() {
        return deviceOs;
    }

    public String getStatus() {
        return status;
    }

    public String getPhone() {
        return phone;
    }

    public String getCardType() {
        return cardType;
    }


    public void initializeApplication(ProductType productType) {
        this.applicationType = productType;

        // The store is keyed by the product's channel code, so each product type keeps its own
        // values. Every later step that calls getAppPreferences depends on this line running
        // first.
        preferences = new AppPreferences(this, productType.getChannelCode());

        serviceClient = RpcClient.getInstance(this);

        // The AppInitializer instance is not stored; only what its constructor does has any
        // effect.
        new AppInitializer(this);

        // IDUSUARIO is read from the preferencesName file, not from AppPreferences. A stored value
        // that isn't a decimal integer makes parseInt throw NumberFormatException out of onCreate.
        String userId = getPreference("IDUSUARIO");

        if (userId != null) {
            this.setUserId(Integer.parseInt(userId));
        }

        // Left null when no IDFACEBOOK value is stored.
        String facebookId= getPreference("IDFACEBOOK");

        if (facebookId != null) {
            this.setFacebookId(facebookId);
        }

        // sendNfcCompatibility later reads NFC availability, device name and operator from this
        // AppConfig instance.
        AppConfig.getInstance().initialize(this);

        // Its boolean result is discarded; a failure inside is only printed and startup continues.
        initializeSecurity();

        // Cleared on every start so that a RESOLVENDO_PENDENCIA value from an earlier process does
        // not carry over.
        getAppPreferences().putBooleanPreference("RESOLVENDO_PENDENCIA", false);

        // FULL_WAKE_LOCK with ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is acquired,
        // and ON_AFTER_RELEASE keeps it lit briefly after release. Nothing here acquires it.
        setWakeLock(((PowerManager) getSystemService(POWER_SERVICE)).newWakeLock(
                PowerManager.FULL_WAKE_LOCK
                        | PowerManager.ACQUIRE_CAUSES_WAKEUP
                        | PowerManager.ON_AFTER_RELEASE, "INFO"));

        KeyguardManager keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
        // Callers reach this lock through getKeyguardLock to disable or re-enable the lock screen.
        keyguardLock = keyguardManager.newKeyguardLock("name");

        setCompatibilityChecked(false);
    }

    /**
     * Runs RechargeMobile.initialize, then SecurityRPC.initialize with the app's private data
     * directory, and stores that second call's result under INICIALIZACAO. Returns true once those
     * steps finish, even when SecurityRPC.initialize reports false. Any Throwable, Errors
     * included, is printed and gives false without INICIALIZACAO being written.
     */
    private boolean initializeSecurity() {
        try {
            RechargeMobile.initialize();
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);

            boolean init = SecurityRPC.initialize(this, packageInfo.applicationInfo.dataDir);

            this.getAppPreferences().putBooleanPreference("INICIALIZACAO", init);

            return true;
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return false;
    }

    public void setWakeLock(PowerManager.WakeLock newWakeLock) {
        this.wakeLock = newWakeLock;
    }

    /**
     * Builds the compatibility request from the product id, AppConfig device data and Build.BRAND,
     * then posts it through the RPC client; its outcome reaches preferences only through
     * CompatibilityUpdateCallback. The nfcAvailable argument fills flagNfcCompativel, while
     * flagPossuiNFC comes from AppConfig. Exceptions thrown while building or sending are only
     * printed.
     */
    void sendNfcCompatibility(boolean nfcAvailable) {
        try {
            CompatibilidadeNFCRequest request = new CompatibilidadeNFCRequest();

            request.idAplicacao = applicationType.getProductId();
            request.codigoTerminal = SecurityRPC.gTC();
            request.flagPossuiNFC = (AppConfig.getInstance().isNfcDisponivel());
            request.flagNfcCompativel = (nfcAvailable);
            request.modelo = (AppConfig.getInstance().getDeviceName());
            request.id = (RechargeMobile.gcc(0));
            request.modeloComercial = Build.BRAND;
            request.nomeOperadora = AppConfig.getInstance().getOperadora();

            this.getServiceClient().sendRequest(Periodicity.NEGOCIO, "/config/atualizarCompatiblidadeNFC", request, CompatibilidadeNFCResponse.class,
                    createCompatibilityCallback());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A fresh callback per request, bound to this application so it can write to its preferences.
     */
    private Callback<CompatibilidadeNFCResponse> createCompatibilityCallback() {
        return new CompatibilityUpdateCallback(this);
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public void setDataReady(boolean b) {
        this.dataReady = b;
    }

    public void setLastError(String lastError) {
        this.lastError = lastError;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public Intent getIntent() {
        return intent;
    }

    /**
     * Rebuilds eventParams from scratch on each call, so values from an earlier call never linger.
     * A parameter is added only when its field is set: non-null for strings, nonzero for the user
     * id.
     */
    public Bundle buildAnalyticsParams() {

        eventParams = new Bundle();


        // Gated on the timestamp field, not on the terminal value itself: with timestamp 0 the
        // terminal parameter is left out entirely.
        if (getTimestamp() != 0)
            eventParams.putInt(getString(R.string.fb_param_id_terminal), SecurityRPC.gTC());

        if (getUserId() != 0)
            eventParams.putInt(getString(R.string.fb_param_id_usuario), getUserId());

        // The e-mail is put in both branches, even when it is null; only a Facebook login adds the
        // Facebook id as well.
        if (isFacebookLogin()){
            eventParams.putString(getString(R.string.fb_param_email_usuario), getEmail());
            eventParams.putString(getString(R.string.fb_param_id_facebook), getFacebookId());
        } else {
            eventParams.putString(getString(R.string.fb_param_email_usuario), getEmail());
        }



        // "HH" gives hours 0 to 23, so a time of 00:15 is formatted as 00:15. The default locale
        // and time zone apply.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

        // Stamped with the moment of this call, not with the stored timestamp field.
        eventParams.putString(getString(R.string.fb_param_data_hora_acao), sdf.format(Calendar.getInstance().getTime()));

        if (getUserName() != null)
            eventParams.putString(getString(R.string.fb_param_nome_usuario), getUserName());

        if (getBirthDate() != null)
            eventParams.putString(getString(R.string.fb_param_data_nasc_usuario), getBirthDate());

        if (getPhone() != null)
            eventParams.putString(getString(R.string.fb_param_telefone_usuario), getPhone());



        if (getPurchaseValue() != null)
            eventParams.putString(getString(R.string.fb_param_compra_valor), getPurchaseValue());

        if (getPaymentType() != null)
            eventParams.putString(getString(R.string.fb_param_compra_tipo_pagamento), getPaymentType());

        if (getBank() != null)
            eventParams.putString(getString(R.string.fb_param_compra_banco), getBank());


        if (getCardBrand() != null)
            eventParams.putString(getString(R.string.fb_param_compra_bandeira_cartao), getCardBrand());




        if (getErrorMessage() != null)
            eventParams.putString(getString(R.string.fb_param_msg_erro), getErrorMessage());


        if (getStatus() != null)
            eventParams.putString(getString(R.string.fb_param_status), getStatus());


        if (getCampaign() != null)
            eventParams.putString(getString(R.string.fb_param_campanha), getCampaign());

        if (getCampaignOrigin() != null)
            eventParams.putString(getString(R.string.fb_param_origem_campanha), getCampaignOrigin());

        if (getPushExecuted() != null)
            eventParams.putString(getString(R.string.fb_param_push_executado), getPushExecuted());

        if (getDeviceOs() != null)
            eventParams.putString(getString(R.string.fb_param_so_dispositivo), getDeviceOs());


        if (getDeviceSerial() != null)
            eventParams.putString(getString(R.string.fb_param_serial_dispositivo), getDeviceSerial());

        // A package lookup failure inside getAppVersion propagates out of this method as a
        // RuntimeException.
        if (getAppVersion() != null)
            eventParams.putString(getString(R.string.fb_param_versao_app), getAppVersion());

        if (getDeviceModel() != null)
            eventParams.putString(getString(R.string.fb_param_modelo_dispositivo), getDeviceModel());

        if (getNfcStatus() != null)
            eventParams.putString(getString(R.string.fb_param_nfc), getNfcStatus());

        if (getScreenName() != null)
            eventParams.putString(getString(R.string.fb_param_nome_tela), getScreenName());


        // Card type is sent only for these six product types, and operator and phone only for
        // CELULAR. Calling equals on a null applicationType throws NullPointerException, so this
        // needs initializeApplication to have run.
        if (getApplicationType().equals(ProductType.BU) || getApplicationType().equals(ProductType.BOM) || getApplicationType().equals(
                ProductType.VEM) || getApplicationType().equals(ProductType.TEM) || getApplicationType().equals(ProductType.BEM_LEGAL) || getApplicationType().equals(ProductType.NOSSO)) {
            if (getCardType() != null)
                eventParams.putString(getString(R.string.fb_param_cartao_tipo), getCardType());

        }

        if (getApplicationType().equals(ProductType.CELULAR)) {

            if (getOperator() != null)
                eventParams.putString(getString(R.string.fb_param_operadora), getOperator());

            if (getCellphone() != null)
                eventParams.putString(getString(R.string.fb_param_celular), getCellphone());
        }


        // Returns the same Bundle now held in eventParams; the next call replaces it with a new
        // one.
        return eventParams;
    }


    public DadosPedidosUsuarioInicializacaoDTO getUserInitData() {
        return userInitData;
    }


    public void setScreenName(String screenName) {

        this.screenName = screenName;

    }

    public RpcClient getServiceClient() {
        return serviceClient;
    }

    /**
     * Each call starts a new background thread for the request, keeping network work off the
     * caller's thread; the thread is neither tracked nor joined.
     */
    public void sendCompatibilityAsync(boolean nfcAvailable) {
        new Thread(() -> sendNfcCompatibility(nfcAvailable)).start();
    }

    public void setCompatibilityChecked(boolean compatibilityChecked) {
        this.compatibilityChecked = compatibilityChecked;
    }

    public void setSignedOn(boolean signedOn) {
        this.signedOn = signedOn;
    }

    public boolean isSignedOn() {
        return signedOn;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public void setGeneralSector(String generalSector) {
        this.generalSector = generalSector;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Log.i(this.tag, "com.example.rpc.android.nosso");

        // A resource value that matches no ProductType constant makes valueOf throw
        // IllegalArgumentException, and startup stops there.
        ProductType productType = ProductType.valueOf(getString(R.string.nome_aplicacao_prodata));

        // The SDK is initialized before activateApp logs the app activation event through it.
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);


        // Assigned before initializeApplication, so getTracker works for anything called from that
        // point on.
        analytics = GoogleAnalytics.getInstance(this);


        initializeApplication(productType);
    }

    @Override
    public void onTerminate() {

        // Android does not call onTerminate on production devices, so the release below runs only
        // in emulated processes.
        super.onTerminate();

        // Only a held lock can be released (NfcBaseActivity releases it in onPause the same way).
        if (getWakeLock().isHeld()) getWakeLock().release();
    }


    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void setNfcEnabled(boolean nfcEnabled) {
        this.nfcEnabled = nfcEnabled;
    }

    /**
     * Stores a string in the preferencesName file with commit, which writes synchronously on the
     * calling thread.
     */
    public void savePreference(String key, String value) {
        SharedPreferences.Editor editor = getSharedPreferences(preferencesName, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Rethrows the checked NameNotFoundException unchecked, keeping its message and cause, so
     * callers such as buildAnalyticsParams need no catch.
     */
    public String getAppVersion() {
        try {
            return preferences.getVersionName();
        } catch (PackageManager.NameNotFoundException nameNotFoundException) {
            throw new RuntimeException(nameNotFoundException.getMessage(), nameNotFoundException);
        }
    }

    /**
     * True when the key exists with a value of any type, even one stored as a non-string that
     * getPreference can't read.
     */
    public boolean hasPreference(String name) {

        SharedPreferences pref = getSharedPreferences(preferencesName, Context.MODE_PRIVATE);

        boolean hasPreference = false;

        if (pref.contains(name))
            hasPreference=true;

        return hasPreference;
    }

    /**
     * Returns null when the key is absent; stored strings normally come from savePreference.
     */
    public String getPreference(String name) {

        SharedPreferences pref = getSharedPreferences(preferencesName, Context.MODE_PRIVATE);

        return pref.getString(name, null);
    }


    public void setBank(String bank) {
        this.bank = bank;
    }

    public void setPendingTicket(String ticket) {
        this.pendingTicket = ticket;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

}
