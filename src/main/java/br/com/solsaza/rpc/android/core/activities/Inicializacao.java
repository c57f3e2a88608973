/*
 * Runs the app's startup screen: it collects device, SIM and campaign data, sends one
 * initialization request to the server, and acts on the reply. The reply is checked in
 * handleResponse, which stops on a blocked terminal or a required update, asks about an optional
 * update, and otherwise calls processInicializacao. That method applies the terminal state to the
 * shared application object and then sends the sign-on request. The application object `app` and
 * the attendance DAO are assigned in onCreate, and every other method reads them, so onCreate must
 * run first. The rating dialog's three buttons each send a rating and, in most cases, resume
 * startup through handleResponse.
 */
package br.com.solsaza.rpc.android.core.activities;

import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import br.com.solsaza.android.callback.Callback;
import br.com.solsaza.android.util.StringUtils;
import br.com.solsaza.ecommerce.lojavirtual.dto.response.ResponseConsultarOperadorasDTO;
import br.com.solsaza.mobileserver.atendimento.dto.config.AcaoVO;
import br.com.solsaza.mobileserver.atendimento.dto.config.AtendimentoRequestInicializacao;
import br.com.solsaza.mobileserver.atendimento.dto.config.AtendimentoRespInicializacao;
import br.com.solsaza.mobileserver.atendimento.dto.config.Resposta;
import br.com.solsaza.mobileserver.dto.AvaliacaoRequest;
import br.com.solsaza.mobileserver.dto.AvaliacaoResponse;
import br.com.solsaza.mobileserver.dto.AvaliacaoResponseStatus;
import br.com.solsaza.mobileserver.dto.ConsultaParametroTerminalRequest;
import br.com.solsaza.mobileserver.dto.ConsultaParametroTerminalResponse;
import br.com.solsaza.mobileserver.dto.ConsultaTerminalRequest;
import br.com.solsaza.mobileserver.dto.SignOnRequest;
import br.com.solsaza.mobileserver.dto.SignOnResponse;
import br.com.solsaza.recarganfc.dto.config.SptransCadastroNovoRequest;
import br.com.solsaza.recarganfc.dto.config.SptransCadastroResponse;
import br.com.solsaza.rpc.android.core.app.RecargaNFCApplication;
import br.com.solsaza.rpc.android.core.enums.Periodicity;
import br.com.solsaza.rpc.android.core.enums.ProductType;
import br.com.solsaza.rpc.android.core.database.AttendanceStore;
import br.com.solsaza.rpc.android.core.database.DatabaseException;
import br.com.solsaza.rpc.android.core.database.ServiceDao;
import br.com.solsaza.rpc.android.core.domain.Agendamento;
import br.com.solsaza.rpc.android.core.domain.Resumo;
import br.com.solsaza.rpc.android.core.dto.ConsultaTerminalResponse;
import br.com.solsaza.rpc.android.core.dto.InicializacaoRequest;
import br.com.solsaza.rpc.android.core.dto.InicializacaoResponse;
import br.com.solsaza.rpc.android.core.dto.lojavirtual.RequestLojaVirtualDTO;
import br.com.solsaza.rpc.android.core.permission.PermissionManager;
import br.com.solsaza.rpc.android.core.service.GCMIntentService;
import br.com.solsaza.rpc.android.core.util.AppConfig;
import br.com.solsaza.rpc.android.core.util.DialogUtil;
import br.com.solsaza.rpc.android.core.util.HexCodec;
import br.com.solsaza.rpc.android.core.util.MessageType;
import br.com.solsaza.rpc.android.nosso.R;
import br.com.solsaza.rpc.recharge.RechargeMobile;
import br.com.solsaza.rpc.security.SecurityRPC;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crash.FirebaseCrash;

import java.text.MessageFormat;
import java.util.Calendar;

import org.slf4j.LoggerFactory;

/**
 * Extends NfcBaseActivity and overrides its handleIntent hook. The fields `app` and `serviceDao`
 * stay null until onCreate assigns them.
 */
public class Inicializacao extends NfcBaseActivity {
    private final org.slf4j.Logger logger = LoggerFactory.getLogger(Inicializacao.class.getSimpleName());
    private final String tag = "Inicializacao";
    /**
     * The application object, cast in onCreate. It supplies preferences, the service client, the
     * product type and the device-status setters used throughout this activity.
     */
    RecargaNFCApplication app;
    FirebaseAnalytics analytics;
    /**
     * Created in registerGcmReceiver during onCreate, whether or not Play Services are present.
     * onResume registers it for "sentTokenToServer" and onPause unregisters it, so it must be
     * non-null before the first onResume.
     */
    private BroadcastReceiver gcmReceiver;
    private Dialog errorDialog = null;
    /**
     * Taken from the launch URI in onCreate and copied into the terminal request by
     * continuarInicializacao; it stays null when the activity was started without data.
     */
    private String campaign = null;
    private ServiceDao serviceDao;
    long terminalId;

    /**
     * Stores the actions and responses received from attendance in the local database.
     *
     * @param payload Response value object from attendance
     */
    final void syncAtendimento(final AtendimentoRespInicializacao payload) {
        // The DAO transaction is marked successful only after every delete and insert has
        // finished, and endTransaction runs in the finally block on every path. If any step
        // throws, the stored attendance version is reset to "0", so the next
        // continuarInicializacao sends "0" as versaoAplicacao.
        try {
            serviceDao.beginTransaction();
            // A transaction begins on every call. Actions and responses are rewritten only when
            // the payload flags a version update.
            if (payload.flAtualizaVersao) {
                // Both tables are emptied before the rewrite, so actions removed on the server do
                // not linger and re-sent ones are not stored twice.
                serviceDao.clearActions();
                serviceDao.clearResponses();
                for (AcaoVO acao : payload.acoes) {
                    // The action type is trimmed before it is looked up in tiposCampo, and only
                    // IMAGEM gets extra handling. If the lookup finds no entry, switching on a
                    // null enum throws NullPointerException, and the generic catch then resets the
                    // version to "0".
                    switch (AppConfig.getInstance().tiposCampo.get(acao.tipoAcao.trim())) {
                        case IMAGEM:
                            // dadosResposta holds hex text; it is turned into bytes, decoded as a
                            // bitmap, and saved under the action code as its name.
                            byte[] decode = HexCodec.getInstance().fromHex(acao.dadosResposta);
                            Bitmap decodeByteArray = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                            final AppConfig appConfig = AppConfig.getInstance();
                            appConfig.saveImage(decodeByteArray, acao.codigoAcao + "", this);
                            break;
                    }
                    // Each action becomes an Agendamento row, with its fields mapped onto that
                    // class's setters exactly as written here.
                    final Agendamento saction = new Agendamento();
                    saction.setNome(acao.descricaoAcao);
                    saction.setInicio(acao.codigoAcao);
                    saction.setStatus(acao.tipoAcao);
                    saction.setFim(acao.tamanhoResposta);
                    saction.setObservacao(acao.tipoEntrada);
                    serviceDao.insertAction(saction);
                    // Each response of the action becomes a Resumo row, linked back to its action
                    // through setIdItem(codigoAcao).
                    for (final Resposta resposta : acao.resposta) {
                        final Resumo afterrun = new Resumo();
                        afterrun.setValorInicial(resposta.idProcesso);
                        afterrun.setIdItem(acao.codigoAcao);
                        afterrun.setDescricao(resposta.descricaoResposta);
                        afterrun.setValorAtual(resposta.idProximaAcao);
                        afterrun.setValorLimite(resposta.idResposta);
                        afterrun.setValorDisponivel(resposta.idTipoResposta);
                        serviceDao.insertResponse(afterrun);
                    }
                }
            }
            // The transaction is marked successful before the preference writes, which do not take
            // part in it.
            serviceDao.setTransactionSuccessful();
            // The server version is saved even when flAtualizaVersao is false and nothing was
            // rewritten.
            app.getAppPreferences().putStringPreference("VERSAO_ATENDIMENTO", payload.versao);
            // idFluxo is nullable; when it is absent, the flow stored from an earlier start is
            // kept.
            if (payload.idFluxo != null) {
                app.getAppPreferences().putIntPreference("FLUXO_ATENDIMENTO", payload.idFluxo);
            }
        } catch (final DatabaseException ex) {
            ex.printStackTrace();
            app.getAppPreferences().putStringPreference("VERSAO_ATENDIMENTO", "0");
        } catch (final Exception e) {
            e.printStackTrace();
            app.getAppPreferences().putStringPreference("VERSAO_ATENDIMENTO", "0");
        } finally {
            try {
                serviceDao.endTransaction();
            } catch (final DatabaseException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Reads the developer-options setting as text. Any exception yields null, which
     * continuarInicializacao treats as having no value.
     */
    private String getDevelopmentSettingsEnabled() {
        try {
            return Settings.Secure.getString(getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED);
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null on any exception; the caller also treats an empty string as no line number.
     */
    private String getLineNumber() {
        try {
            final TelephonyManager telephonyManager = (TelephonyManager) Inicializacao.this.getSystemService(Context.TELEPHONY_SERVICE);
            return telephonyManager.getLine1Number();
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null on any exception; a null or empty result makes the request report flagSimCard
     * as false.
     */
    private String getSimSerial() {
        try {
            final TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
            return telephonyManager.getSimSerialNumber();
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The receiver is created before the Play Services check, so onResume and onPause always have
     * one. The registration service starts only when checkPlayServices returns true.
     */
    private void registerGcmReceiver() {
        gcmReceiver = new GcmRegistrationReceiver(this);
        if (checkPlayServices()) {
            final Intent registerService = new Intent(this, GCMIntentService.class);
            this.startService(registerService);
        }
    }

    /**
     * The dialog cannot be cancelled, so the user has to press one of its three buttons. Each
     * listener gets the response and the dialog so it can close it and resume startup. If the
     * activity is finishing, nothing is shown, the failure is only logged, and startup does not go
     * on from here.
     */
    void showAvaliacaoDialog(final InicializacaoResponse response) {
        if (!this.isFinishing()) {
            final LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View layout = inflater.inflate(R.layout.custom_dialog_avaliacao, null);

            final AlertDialog dialog = new AlertDialog.Builder(this)
                    .setTitle("")
                    .setView(layout)
                    .setCancelable(false)
                    .create();
            ((Button) layout.findViewById(R.id.bt_dialog_avaliar)).setOnClickListener(new AvaliarClickListener(this, response, dialog));
            ((Button) layout.findViewById(R.id.bt_dialog_avaliar_mais_tarde)).setOnClickListener(new AvaliarMaisTardeClickListener(this, response, dialog));
            ((Button) layout.findViewById(R.id.bt_dialog_nao_avaliar)).setOnClickListener(new NaoAvaliarClickListener(this, response, dialog));
            dialog.show();
        } else {
            FirebaseCrash.log("[Inicializacao.showDialogAvaliacao] Falha na leitura do objeto Activity [Activity is Finishing]");
        }
    }

    /**
     * Used for a blocked terminal and for a required update; what happens after the user confirms
     * is left to the callback object.
     */
    private void showInfoDialog(final String infoMsg) {
        DialogUtil.showDialogWithTitle
            (this, this.getString(R.string.msg_atencao),
                infoMsg,
                MessageType.INFO,
                new OpenMarketExitDialogCallback(this));
    }

    private Callback<AvaliacaoResponse> createAvaliacaoCallback() {

        return new AvaliacaoCallback(this);
    }

    /**
     * Anything other than SUCCESS returns false, so the GCM service is not started. A resolvable
     * error shows Google's dialog with request code 9000 and a cancel listener; an unresolvable
     * one finishes the activity.
     */
    private boolean checkPlayServices() {
        final GoogleApiAvailability instance = GoogleApiAvailability.getInstance();
        final int resultCode = instance.isGooglePlayServicesAvailable(this);

        if (resultCode != ConnectionResult.SUCCESS) {
            if (instance.isUserResolvableError(resultCode)) {
                errorDialog = instance.getErrorDialog(this, resultCode,
                        9000, new InicializacaoCancelListener(this));
                errorDialog.show();
            } else {
                finish();
            }
            return false;
        }
        return true;
    }

    private Callback<ResponseConsultarOperadorasDTO> createOperadorasCallback() {
        return new OperadorasCallback(this);
    }

    /**
     * Builds the terminal, parameter and attendance parts of the initialization request, then
     * sends it. hasRoot is stored in `app` and read back as flagRoot, but a readable
     * developer-options value can override it further down.
     */
    final void continuarInicializacao(final boolean hasRoot) {
        final AtendimentoRequestInicializacao atendimento = new AtendimentoRequestInicializacao();
        // This is the value saved by syncAtendimento, which is "0" after a failed sync.
        atendimento.versaoAplicacao = app.getAppPreferences().getStringPreference("VERSAO_ATENDIMENTO");

        final ConsultaTerminalRequest terminal = new ConsultaTerminalRequest();
        if (campaign != null) {
            terminal.campanha = campaign;
        }
        terminal.serialTerminal = SecurityRPC.gUI();
        terminal.serialTerminalAntigo = SecurityRPC.gUI2();
        // The build suffix is removed, so "2.1.0-SNAPSHOT" is sent as "2.1.0"; sign-on and
        // showVersion strip it the same way.
        terminal.versaoAPP = app.getAppVersion().replace("-SNAPSHOT", "");
        terminal.versaoOS = app.getAppPreferences().getAndroidVersion();
        terminal.modeloDispositivo = AppConfig.getInstance().getDeviceName();
        // The CELULAR product always reports no NFC, whatever the hardware has.
        if (!app.getApplicationType().equals(ProductType.CELULAR)) {
            terminal.flagPossuiNFC = AppConfig.getInstance().isNfcDisponivel();
        } else {
            terminal.flagPossuiNFC = false;
        }
        terminal.nomeOperadora = AppConfig.getInstance().getOperadora();
        terminal.modeloComercial = Build.BRAND;
        terminal.versaoDLL = RechargeMobile.gc();
        terminal.gcmID = app.getAppPreferences().getStringPreference("GCM_ID_ARMAZENADO");
        terminal.idSistemaOperacional = 1; //Android
        app.setCompatible(hasRoot);
        terminal.flagRoot = app.getCompatible();

        app.setDeviceModel(terminal.modeloDispositivo);
        app.setDeviceOs(terminal.versaoOS);
        app.setDeviceSerial(terminal.serialTerminal);
        app.setBootId(terminal.versaoAPP);
        // The NFC flag is kept in `app` as a localized ok or not-ok string rather than a boolean.
        app.setNfcStatus(terminal.flagPossuiNFC ? getString(R.string.status_ok) : getString(R.string.status_nok));


        // SIM serial, line number and developer settings are read only while the activity is alive
        // and has phone-state permission. Otherwise those fields keep their defaults and the
        // request is still sent.
        if (!this.isFinishing()) {
            if (PermissionManager.getInstance().checkPhoneStatePermission(Inicializacao.this)) {
                final String simSerial = getSimSerial();
                if (simSerial != null && !simSerial.equals("")) {
                    terminal.flagSimCard = true;
                    terminal.simCardSerialNumber = simSerial;
                } else {
                    terminal.flagSimCard = false;
                }

                final String lineNumber = getLineNumber();
                if (lineNumber != null && !lineNumber.equals("")) {
                    terminal.simCardLineNumber = lineNumber;
                }

                // A value of "1" sets flagRoot to true and any other non-empty value sets it to
                // false, replacing what came from hasRoot; a null or empty value leaves it as it
                // was.
                final String devOptionsEnabled = getDevelopmentSettingsEnabled();
                if (devOptionsEnabled != null && !devOptionsEnabled.equals("")) {
                    if ("1".equals(devOptionsEnabled)) {
                        terminal.flagRoot = true;
                    } else {
                        terminal.flagRoot = false;
                    }
                }
            } else {
                // Only a toast is shown when permission is missing; the request below is still
                // built and sent.
                Toast.makeText(this, "Permiss\u00e3o necess\u00e1ria para acessar agenda!", Toast.LENGTH_LONG).show();
            }
        } else {
            FirebaseCrash.log("[" + this.getClass().getSimpleName() + "continuarInicializacao] Falha ao requistar permiss\u00e3o PHONE_STATE !");
        }

        final ConsultaParametroTerminalRequest parametro = new ConsultaParametroTerminalRequest(app.getApplicationType().getProductId());

        // The three sub-requests travel together, with the two hash values attached. The reply
        // goes to InicializacaoCallback.
        final InicializacaoRequest redistributionRequest = new InicializacaoRequest(terminal, parametro, atendimento);
        redistributionRequest.hash = RechargeMobile.gh();
        redistributionRequest.hashValidacaoUsuario = RechargeMobile.ghVU();
        app.getServiceClient().sendRequest(Periodicity.INFRA_ESTRUTURA, "/config/inicializarAplicacaoVT", redistributionRequest, InicializacaoResponse.class, createInicializacaoCallback());

        // For NFC products, the launching intent is checked so that a tag which started the app is
        // kept in `app`.
        if (!app.getApplicationType().equals(ProductType.CELULAR)) {
            handleIntent(this.getIntent());
        }


    }

    private Callback<InicializacaoResponse> createInicializacaoCallback() {
        return new InicializacaoCallback(this);
    }

    private Callback<SignOnResponse> createSignOnCallback() {

        return new SignOnCallback(this);
    }

    /**
     * The network id is saved to preferences before the request is sent. nextSequence() is called
     * before getSequence() feeds request.id, so both values come from the advanced sequence.
     */
    private void realizarSignOn() {
        app.getAppPreferences().putIntPreference("ID_REDE_PRODATA", app.getApplicationType().getTypeCode());
        final SignOnRequest request = new SignOnRequest();
        request.codigoTerminal = SecurityRPC.gTC();
        request.sequencialTerminal = app.nextSequence();
        request.idRedeProdata = app.getApplicationType().getTypeCode();
        request.idAplicacao = app.getApplicationType().getProductId();
        request.versaoAPP = app.getAppVersion().replace("-SNAPSHOT", "");
        request.id = RechargeMobile.gcc(app.getSequence());
        app.getServiceClient().sendRequest(Periodicity.INFRA_ESTRUTURA, "/config/realizarSignOn", request, SignOnResponse.class, createSignOnCallback());
    }

    /**
     * The year is read at runtime and shown in bold. The version, without -SNAPSHOT, is passed as
     * argument 0 of the versao_app pattern, and Html.fromHtml turns the markup into styled text.
     */
    private void showVersion() {
        final TextView version = (TextView) this.findViewById(R.id.tv_inicializacao_versao);

        final String text = "<b> \u00a9" + Calendar.getInstance().get(Calendar.YEAR)  + "</b> " + getString(R.string.versao_app);


        final Spanned format = Html.fromHtml(MessageFormat.format(text, app.getAppVersion().replace("-SNAPSHOT", "")));


        version.setText(format);

    }


    /**
     * The response's hex terminal code and its serial control code are passed to two SecurityRPC
     * checks. If either returns false, a confirm dialog with AuthFailureCallback is shown, but the
     * rest of the method still runs.
     */
    final void processInicializacao(final InicializacaoResponse response, final ConsultaTerminalResponse consultaTerminal, final ConsultaParametroTerminalResponse consultaParametro) {

        final boolean tcOk = (SecurityRPC.sTC(StringUtils.getInstance().hexToBytes(response.consultaTerminalResponse.codigoTerminal)));
        final boolean sOk = (SecurityRPC.sSI(response.consultaTerminalResponse.codigoControleSerial.intValue()));

        // Only the CELULAR product asks the server for its operator list here.
        if (app.getApplicationType().equals(ProductType.CELULAR)) {
            fetchOperators();
        }

        if (!tcOk || !sOk) {
            DialogUtil.showDialogWithTitle
                (this, this.getString(R.string.msg_atencao),
                    this.getString(R.string.falha_d_autenticacao),
                    MessageType.CONFIRM,
                    new AuthFailureCallback(this));
        }
        // For NFC products, a mobile registration is sent when none has been requested yet, or
        // when the stored terminal differs from the current terminal code.
        if (!app.getApplicationType().equals(ProductType.CELULAR)) {
            if (app.getAppPreferences().getBooleanPreference("CADASTRO_SOLICITADO") == false || !app.getAppPreferences().getStringPreference("TERMINAL_SALVO").equals(String.valueOf(SecurityRPC.gTC()))) {
                cadastrarMobile();
            }
        }

        // The server's sequence is saved before realizarSignOn advances it with nextSequence.
        app.saveSequence(consultaTerminal.sequencial);

        // Server parameters are given to the service client before the sign-on and registration
        // requests use it.
        app.getServiceClient().setParameters(consultaParametro.parametros);

        //Salva status que virao da resposta de inicializacao.
        app.setCardReady(response.consultaTerminalResponse.flagCredenciadoAceito);
        app.setPendingUpdate(response.consultaTerminalResponse.flagCredenciadoSelecionado);
        app.setNfcReady(response.consultaTerminalResponse.flagCredenciadoAtivo);

        // NFC counts as available only when flagPossuiNFC equals 1; CELULAR forces both NFC values
        // off.
        if (!app.getApplicationType().equals(ProductType.CELULAR)) {
            app.setNfcAvailable(response.consultaTerminalResponse.flagPossuiNFC == 1);
            app.setRetryLimit(response.consultaTerminalResponse.flagNFCCompativel);
        } else {
            app.setNfcAvailable(false);
            app.setRetryLimit(0);
        }

        // codigoPatrimonio is converted from hex, and its byte length is passed together with the
        // server sequence.
        final byte[] cp = StringUtils.getInstance().hexToBytes(response.consultaTerminalResponse.codigoPatrimonio);
        final int cpl = StringUtils.getInstance().hexToBytes(response.consultaTerminalResponse.codigoPatrimonio).length;

        RechargeMobile.tc(cp, cpl, consultaTerminal.sequencial);

        // Sign-on is sent last, after the sequence and parameters have been applied.
        realizarSignOn();
    }

    public void cadastrarMobile() {
        this.setNfcEnabled(true);
        final String fakeEmail = app.getApplicationType().getProductKey().toLowerCase() + "." + app.getAppVersion().replaceAll("[.]", "") + "@android.com";

        final SptransCadastroNovoRequest request = new SptransCadastroNovoRequest();
        request.codigoTerminal = SecurityRPC.gTC();
        request.cpf = "";
        request.email = fakeEmail;
        request.telefone = "";
        request.senha = "";
        request.numeroCartao = "";
        request.modelo = AppConfig.getInstance().getDeviceName();
        request.modeloComercial = Build.BRAND;
        request.nomeOperadora = AppConfig.getInstance().getOperadora();
        if (!app.getApplicationType().equals(ProductType.CELULAR)) {
            request.flagPossuiNFC = AppConfig.getInstance().isNfcDisponivel();
        } else {
            request.flagPossuiNFC = false;
        }
        request.idAplicacao = app.getApplicationType().getProductId();
        request.gcmID = app.getAppPreferences().getStringPreference("GCM_ID_ARMAZENADO");

        app.getServiceClient().sendRequest(Periodicity.NEGOCIO, "/config/realizarCadastroMobile", request, SptransCadastroResponse.class, createSptransCadastroCallback());
    }

    /**
     * Sends rating "S" and opens the store page for the app's package. Startup resumes through
     * handleResponse only if this throws; on success it does not continue from here.
     */
    void onAvaliarClick(final InicializacaoResponse response, final AlertDialog alertDialog, final View view) {
        try {
            this.enviarAvaliacao("S", response.consultaTerminalResponse.idTerminal);
            final String appUrl = "market://details?id=" + app.getApplicationType().getPackageName();
            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl));
            this.startActivity(intent);
            alertDialog.dismiss();
        } catch (final Throwable t) {
            FirebaseCrash.log("[Inicializacao.showDialogAvaliacao] Falha na execu\u00e7\u00e3o da a\u00e7\u00e3o do bot\u00e3o AVALIAR: " + t.getMessage());
            t.printStackTrace();
            this.handleResponse(response);
        }
    }

    /**
     * Sends rating "D", then resumes startup whether or not sending or dismissing threw.
     */
    void onAvaliarMaisTardeClick(final InicializacaoResponse response, final AlertDialog alertDialog, final View view) {
        try {
            this.enviarAvaliacao("D", response.consultaTerminalResponse.idTerminal);
            alertDialog.dismiss();
        } catch (final Throwable t) {
            FirebaseCrash.log("[Inicializacao.showDialogAvaliacao] Falha na execu\u00e7\u00e3o da a\u00e7\u00e3o do bot\u00e3o AVALIAR MAIS TARDE: " + t.getMessage());
            t.printStackTrace();
        }
        this.handleResponse(response);
    }

    /**
     * Sends rating "N", then resumes startup in every case, as the later-rating button does.
     */
    void onNaoAvaliarClick(final InicializacaoResponse response, final AlertDialog alertDialog, final View view) {
        try {
            this.enviarAvaliacao("N", response.consultaTerminalResponse.idTerminal);
            alertDialog.dismiss();
        } catch (final Throwable t) {
            FirebaseCrash.log("[Inicializacao.showDialogAvaliacao] Falha na execu\u00e7\u00e3o da a\u00e7\u00e3o do bot\u00e3o N\u00c3O AVALIAR: " + t.getMessage());
            t.printStackTrace();
        }
        this.handleResponse(response);
    }

    /**
     * Only tag-discovered and tech-discovered intents are kept in `app`; any other action is
     * ignored.
     */
    @Override
    public void handleIntent(final Intent intent) {
        final String action = intent.getAction();
        if (android.nfc.NfcAdapter.ACTION_TECH_DISCOVERED.equals(action)
            || android.nfc.NfcAdapter.ACTION_TAG_DISCOVERED.equals(action)) {
            app.setIntent(intent);
        }
    }

    /**
     * Sent only for CELULAR from processInicializacao; the reply goes to OperadorasCallback.
     */
    public void fetchOperators() {
        final RequestLojaVirtualDTO request = new RequestLojaVirtualDTO();
        request.codigoTerminal = new Long(SecurityRPC.gTC());
        request.idAplicacao = app.getApplicationType().getProductId();
        app.getServiceClient().sendRequest(Periodicity.INFRA_ESTRUTURA, "/config/consultarOperadoras", request, ResponseConsultarOperadorasDTO.class, createOperadorasCallback());
    }

    /**
     * Checks run in a fixed order: blocked terminal, then update status, then transaction status,
     * and only then processInicializacao. For example, ativo 1, statusAtualizacao 1 and
     * statusTransacao 0 go on to processing.
     */
    public void handleResponse(final InicializacaoResponse response) {
        final ConsultaParametroTerminalResponse consultaParametro = response.consultaParametroTerminalResponse;
        final ConsultaTerminalResponse consultaTerminal = response.consultaTerminalResponse;


        //Status do dispositivo - [0] Bloqueado
        if (consultaTerminal.ativo == 0) {
            app.active = false;
            this.showInfoDialog(this.getString(R.string.msg_versao_desatualizada, this.getString(R.string.cartao)));
            return;
        }

        // The terminal is active from here on; each case that stops startup returns before
        // processing.
        app.active = true;
        //Status atualização do dispositivo
        switch (consultaTerminal.statusAtualizacao) {
            case 1: // [1 = Atualizado, 2 = Atualizar (Opcional), 3 = Atualizar (Obrigatório)]
                app.active = true;
                break;

            // The optional-update dialog's callback goes on with the start (or opens the store).
            // Values other than 1, 2 and 3 fall through the same way as 1.
            case 2:
                DialogUtil.showDialogWithTitle(this,
                    this.getString(R.string.msg_atencao),
                    this.getString(R.string.msg_versao_desatualizada, this.getString(R.string.cartao)),
                    MessageType.ATUALIZA_OPCIONAL,
                    new UpdateCheckDialogCallback(this, response, consultaTerminal, consultaParametro));
                return;

            case 3:
                this.showInfoDialog(this.getString(R.string.msg_versao_desatualizada, this.getString(R.string.cartao)));
                return;
        }

        // A non-zero transaction status shows the server's error text with
        // MarketUpdateDialogCallback, and processing stops.
        if (response.statusTransacao != 0) {
            DialogUtil.showMessageDialog(this, response.descricaoErro, MessageType.ERROR, new MarketUpdateDialogCallback(this, response));
            return;
        }

        if (app.active) {
            this.processInicializacao(response, consultaTerminal, consultaParametro);

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * `app` and `serviceDao` are assigned before anything else, because every later method reads
     * them.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.inicializacao);
        this.analytics = FirebaseAnalytics.getInstance(this);

        app = (RecargaNFCApplication) this.getApplication();
        this.serviceDao = AttendanceStore.getInstance(this);

        app.setScreenName(getString(R.string.tela_inicializacao));


        // When the URI host matches rpccampanha, the last path segment becomes the campaign;
        // otherwise, or when there is no segment, the whole URI string is used. For example, a
        // matching host with path "/x/abc" gives "abc".
        final Uri data = this.getIntent().getData();
        if (data != null) {
            if (data.getHost().equals(this.getString(R.string.rpccampanha))) {
                campaign = data.getLastPathSegment();
            }
            if (campaign == null) {
                campaign = data.toString();
            }

            // The campaign goes to the Analytics tracker as URL campaign parameters, to `app`, and
            // to a Firebase user property.
            Tracker mTracker = app.getTracker();
            mTracker.setScreenName(app.getAppTitle());
            mTracker.send(new HitBuilders.ScreenViewBuilder()
                    .setCampaignParamsFromUrl(campaign)
                    .build());

            app.setCampaign(campaign);
            analytics.setUserProperty("campanha",campaign);
        }

        this.showVersion();
        TextView tarjaAmbiente = (TextView) this.findViewById(R.id.tv_tarja_ambiente);

        // The environment banner is shown only when the emulation-server preference is set;
        // otherwise it is hidden.
        final boolean isEmulServer = app.getAppPreferences().getBooleanPreference(this.getString(R.string.const_is_emu_server));
        if (isEmulServer) {
            tarjaAmbiente.setText(app.getAppPreferences().getStringPreference(this.getString(R.string.const_ambiente)));
            tarjaAmbiente.setVisibility(View.VISIBLE);
        } else {
            tarjaAmbiente.setText("");
            tarjaAmbiente.setVisibility(View.GONE);
        }

        // Run last, so the receiver exists before the first onResume registers it.
        this.registerGcmReceiver();
    }

    /**
     * Foreground dispatch is turned off under the same product and NFC checks that turned it on in
     * onResume.
     */
    @Override
    protected void onPause() {
        if (!app.getApplicationType().equals(ProductType.CELULAR)) {
            if (AppConfig.getInstance().isNfcDisponivel()) {
                NfcAdapter.getDefaultAdapter(this).disableForegroundDispatch(this);
            }
        }
        LocalBroadcastManager.getInstance(Inicializacao.this).unregisterReceiver(gcmReceiver);
        super.onPause();
    }

    @Override
    protected void onResume() {
        // The PendingIntent targets this same activity with SINGLE_TOP, so tags reach the running
        // instance. Null filters and tech lists send all tags to it while it is in the foreground.
        super.onResume();
        if (!app.getApplicationType().equals(ProductType.CELULAR)) {
            if (AppConfig.getInstance().isNfcDisponivel()) {
                final NfcAdapter adapter = NfcAdapter.getDefaultAdapter(this);
                final Intent intent = new Intent(this, this.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                final PendingIntent pendingIntent =
                        PendingIntent.getActivity(this, 0, intent, 0);
                adapter.enableForegroundDispatch(this, pendingIntent, null,
                        null);
            }
        }
        LocalBroadcastManager.getInstance(Inicializacao.this).registerReceiver(gcmReceiver, new IntentFilter("sentTokenToServer"));
    }

    public Callback<SptransCadastroResponse> createSptransCadastroCallback() {
        return new SptransCadastroCallback(this);
    }

    /**
     * "S", "N" and "D" map to the matching status; any other string leaves statusAvaliacao unset.
     * idTerminal is sent as codigoTerminal, and the reply goes to AvaliacaoCallback.
     */
    public void enviarAvaliacao(final String statusAvaliacao, final long idTerminal) {
        final AvaliacaoRequest request = new AvaliacaoRequest();
        request.codigoTerminal = idTerminal;
        request.idAplicacao = app.getApplicationType().getProductId();

        if (statusAvaliacao.equals("S")) {
            request.statusAvaliacao = AvaliacaoResponseStatus.S;
        } else if (statusAvaliacao.equals("N")) {
            request.statusAvaliacao = AvaliacaoResponseStatus.N;
        } else if (statusAvaliacao.equals("D")) {
            request.statusAvaliacao = AvaliacaoResponseStatus.D;
        }

        app.getServiceClient().sendRequest(Periodicity.INFRA_ESTRUTURA, "/config/avaliacao", request, AvaliacaoResponse.class, createAvaliacaoCallback());
    }
}
