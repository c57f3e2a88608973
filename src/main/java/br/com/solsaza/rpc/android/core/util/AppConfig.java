/*
 * Holds one shared instance of app-wide helpers for a card top-up app that reads and writes MIFARE
 * Classic cards over NFC. readCard checks and strips the sequence suffix of a server response,
 * decodes its hex, and has RechargeMobile read the card into an InfoCartao. getSaldoCotas and
 * buildValidade turn that InfoCartao's per-quota fields into a Contato summary, using the tariff
 * table and day counts from the base year 2000. writeCard repeats the sequence check, connects the
 * tag and hands keys and payload to RechargeMobile. initialize must run before any method that
 * reads the application's preferences, strings or system services.
 */
package br.com.solsaza.rpc.android.core.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.nfc.NfcAdapter;
import android.nfc.tech.MifareClassic;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.Base64;
import android.util.Log;
import android.view.View;

import br.com.solsaza.android.util.StringUtils;
import br.com.solsaza.rpc.android.core.app.RecargaNFCApplication;
import br.com.solsaza.rpc.android.core.domain.Contato;
import br.com.solsaza.rpc.android.core.domain.InfoCartao;
import br.com.solsaza.rpc.android.core.dto.NfcResponse;
import br.com.solsaza.rpc.android.core.enums.FieldType;
import br.com.solsaza.rpc.android.core.enums.ProductType;
import br.com.solsaza.rpc.android.nosso.R;
import br.com.solsaza.rpc.recharge.RechargeMobile;
import br.com.solsaza.rpc.security.HashUtil;
import br.com.solsaza.rpc.security.SecurityRPC;

import com.google.firebase.crash.FirebaseCrash;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppConfig {

    /**
     * Null until initialize runs. Every method that reads it fails before then.
     */
    private RecargaNFCApplication application;
    /**
     * Created eagerly when the class loads, so every getInstance call returns this same object.
     */
    private static final AppConfig instance = new AppConfig();

    /**
     * The position in this list is the benefit type code read from the card, and each item gives a
     * display name and a validity length in days. Several names repeat at different positions, so
     * lookups are by position only.
     */
    private final List<TarifaItem> tarifas = new ArrayList<>();
    private final DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
    private NumberFormat currencyFormat = new DecimalFormat("#,###,###,##0.00");

    /**
     * Maps one- or two-letter field codes to FieldType. The map is public and mutable, so any
     * caller can add or replace entries.
     */
    public HashMap<String, FieldType> tiposCampo = new HashMap<>();

    public static AppConfig getInstance() {
        return instance;
    }

    /**
     * Fills both lookup tables once. Order matters for tarifas, because buildValidade indexes it
     * directly by the card's benefit type.
     */
    private AppConfig() {
        tiposCampo.put("A", FieldType.ANEXO);
        tiposCampo.put("B", FieldType.COMBO_BOX);
        tiposCampo.put("C", FieldType.CLASSIFICACAO);
        tiposCampo.put("D", FieldType.DIGITAR);
        tiposCampo.put("I", FieldType.IMAGEM);
        tiposCampo.put("L", FieldType.LOCALIZACAO);
        tiposCampo.put("LI", FieldType.LINK);
        tiposCampo.put("M", FieldType.MULTIPLA_ESCOLHA);
        tiposCampo.put("N", FieldType.NULO);
        tiposCampo.put("S", FieldType.STRING);
        tiposCampo.put("IM", FieldType.IMAGEM_MULTIPLA);
        tiposCampo.put("SM", FieldType.STRING_MULTIPLA);
        tiposCampo.put("P", FieldType.PROCESSO);
        tiposCampo.put("DI", FieldType.DIGITAR_IMAGEM);

        // Index 0 is a one-day entry with an empty name.
        this.tarifas.add(new TarifaItem("", 1));
        this.tarifas.add(new TarifaItem("VT Diário Ônibus", 1));
        this.tarifas.add(new TarifaItem("VT Semanal Ônibus", 7));
        this.tarifas.add(new TarifaItem("VT Mensal Ônibus", 31));
        this.tarifas.add(new TarifaItem("VC Diário Ônibus", 1));
        this.tarifas.add(new TarifaItem("VC Semanal Ônibus", 7));
        this.tarifas.add(new TarifaItem("VC Mensal Ônibus", 31));
        this.tarifas.add(new TarifaItem("VE Diário Ônibus", 1));
        this.tarifas.add(new TarifaItem("VE Semanal Ônibus", 7));
        this.tarifas.add(new TarifaItem("VE Mensal Ônibus", 31));
        this.tarifas.add(new TarifaItem("VC Diário Ônibus", 1));
        this.tarifas.add(new TarifaItem("VC Semanal Ônibus", 7));
        this.tarifas.add(new TarifaItem("Passe Livre Ônibus", 1));
        this.tarifas.add(new TarifaItem("Passe Livre", 1));
        this.tarifas.add(new TarifaItem("V. Desempregado Diário", 1));
        this.tarifas.add(new TarifaItem("VT Diário Metrô/CPTM", 1));
        this.tarifas.add(new TarifaItem("VT Semanal Metrô/CPTM", 7));
        this.tarifas.add(new TarifaItem("VT Mensal Metrô/CPTM", 31));
        this.tarifas.add(new TarifaItem("VC Diário Metrô/CPTM", 1));
        this.tarifas.add(new TarifaItem("VC Semanal Metrô/CPTM", 7));
        this.tarifas.add(new TarifaItem("VC Mensal Metrô/CPTM", 31));
        this.tarifas.add(new TarifaItem("VE Diário Metrô/CPTM", 1));
        this.tarifas.add(new TarifaItem("VE Semanal Metrô/CPTM", 7));
        this.tarifas.add(new TarifaItem("VE Mensal Metrô/CPTM", 31));
        this.tarifas.add(new TarifaItem("VC Diário Metrô/CPTM", 1));
        this.tarifas.add(new TarifaItem("VC Semanal Metrô/CPTM", 7));
        this.tarifas.add(new TarifaItem("Passe Livre Metrô/CPTM", 1));
        this.tarifas.add(new TarifaItem("Passe Livre", 1));
        this.tarifas.add(new TarifaItem("V. Desempregado Diário", 1));
        this.tarifas.add(new TarifaItem("VT Diário Integrado", 1));
        this.tarifas.add(new TarifaItem("VT Semanal Integrado", 7));
        this.tarifas.add(new TarifaItem("VT Mensal Integrado", 31));
        this.tarifas.add(new TarifaItem("VC Diário Integrado", 1));
        this.tarifas.add(new TarifaItem("VC Semanal Integrado", 7));
        this.tarifas.add(new TarifaItem("VC Mensal Integrado", 31));
        this.tarifas.add(new TarifaItem("VE Diário Integrado", 1));
        this.tarifas.add(new TarifaItem("VE Semanal Integrado", 7));
        this.tarifas.add(new TarifaItem("VE Mensal Integrado", 31));
        this.tarifas.add(new TarifaItem("VC Diário Integrado", 1));
        this.tarifas.add(new TarifaItem("VC Semanal Integrado", 7));
        this.tarifas.add(new TarifaItem("Passe Livre Integrado", 1));
        this.tarifas.add(new TarifaItem("Passe Livre", 1));
        this.tarifas.add(new TarifaItem("V. Desempregado Diário", 1));
    }

    /**
     * Uppercases only the first character and leaves the rest unchanged, so "acme x1" becomes
     * "Acme x1". Null or empty input gives "".
     */
    private String capitalize(String texto) {
        if (texto == null || texto.length() == 0) {
            return "";
        }
        char primeiro = texto.charAt(0);
        if (Character.isUpperCase(primeiro)) {
            return texto;
        } else {
            return Character.toUpperCase(primeiro) + texto.substring(1);
        }
    }

    /**
     * Returns midnight on January 1 of the given year, moved forward by dias days. For example,
     * ano 2000 and dias 130 gives 10 May 2000, because 2000 has 29 days in February.
     */
    public Date calcularDataValidade(int ano, int dias)
    {
        GregorianCalendar gc = new GregorianCalendar();

        // Day is set before month and year so the final date is not shifted by the current day of
        // the month. All time fields are cleared so only the date part remains.
        gc.set(Calendar.DAY_OF_MONTH, 1);
        gc.set(Calendar.MONTH, 0);
        gc.set(Calendar.YEAR, ano);
        gc.set(Calendar.HOUR, 0);
        gc.set(Calendar.HOUR_OF_DAY, 0);
        gc.set(Calendar.MINUTE, 0);
        gc.set(Calendar.SECOND, 0);
        gc.set(Calendar.MILLISECOND, 0);

        gc.add(Calendar.DAY_OF_MONTH, dias);

        return gc.getTime();
    }

    // Day number of the given date, counted from the start of the base year.
    public int diasDesde(int ano, Date dataValidade)
    {
        // Two-digit years are read as 20xx, so 1 becomes 2001. The result is 1-based: January 1 of
        // the base year gives 1. For example, ano 2000 and 15 March 2001 gives 365 + 59 (January
        // and February) + 15 = 439.
        if (ano < 100) {
            ano += 2000;
        }

        int dia;
        int mes;

        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(dataValidade);

        dia = gc.get(Calendar.DAY_OF_MONTH);
        mes = gc.get(Calendar.MONTH) + 1;
        int anoFinal = gc.get(Calendar.YEAR);

        int qtdeDias = ((anoFinal - ano) * 365);

        // Leap days are added only for years strictly between the base year and the final year.
        // The base year's own leap day is not added here.
        for (int i = ano + 1; i < anoFinal; i++)
        {
            if (i%4 == 0 && i%100 != 0)
            {
                qtdeDias++;
            }
            else
            {
                if (i%400 == 0)
                {
                    qtdeDias++;
                }
            }

        }

        // Index 0 is padding so that diasMes[j] is month j. February is always 28 here, and a leap
        // day is added separately below.
        int[] diasMes = { 0, 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };

        int j;
        for (j = 1; j < mes; j++)
        {
            qtdeDias += diasMes[j];
        }

        // The final year's leap day is counted only under the divisible-by-4, not-by-100 test, and
        // only when the month is after February.
        if (anoFinal%4 == 0 && anoFinal%100 != 0)
        {
            if (mes > 2)
            {
                qtdeDias++;
            }
        }

        qtdeDias += dia;

        return qtdeDias;
    }

    /**
     * Builds a Contato describing a quota's validity. dataCadastro holds the expiry date, nome
     * holds the tariff name, email holds the "valid until" text, and ativo is true once the quota
     * has expired.
     */
    private Contato buildValidade(InfoCartao infoCartao, int cota)
    {
        int tipoBeneficioObtido = cota == 1 ? infoCartao.tipoBeneficioT1 : infoCartao.tipoBeneficioT2;
        int dataValidadeObtida = cota == 1 ? infoCartao.dataPrimeiraViagemT1 : infoCartao.dataPrimeiraViagemT2;
        int diasTotais = 0;

        // The benefit type must be a valid index into tarifas, since get throws for an index
        // outside the list.
        TarifaItem tarifa = this.tarifas.get(tipoBeneficioObtido);
        if (tarifa == null)
        {
            return null;
        }

        // The first-travel day is 1-based from the start of 2000, so one is subtracted before
        // adding the tariff's days. For example, a 31-day tariff with first-travel day 100 gives
        // 130, which is 10 May 2000.
        diasTotais = tarifa.dias + (dataValidadeObtida - 1);

        Contato validadeCota = new Contato();
        validadeCota.dataCadastro = calcularDataValidade(2000, diasTotais);

        validadeCota.nome = tarifa.nome;

        Date dataAtual = new Date();
        int diasAtuais = diasDesde(2000, dataAtual);

        // When the quota is still valid, the text is set only if a first-travel day exists. A zero
        // first-travel day leaves email null, and getSaldoCotas then uses the plain quota wording.
        if (diasTotais >= diasAtuais)
        {
            if (dataValidadeObtida > 0)
            {
                validadeCota.email = "Válido até: " + dateFormat.format(validadeCota.dataCadastro);
            }
        }
        else
        {
            // An expired quota is flagged here. getSaldoCotas uses this flag to drop expired
            // quotas that have nothing left.
            validadeCota.ativo = true;
        }

        return validadeCota;
    }

    /**
     * Returns " - " followed by the stored environment name when the emulator-server preference is
     * on. It returns "" otherwise, and also when the activity is finishing, in which case a
     * Firebase Crash log entry is written.
     */
    public static String getAmbiente(Activity activityTarget) {
        String ambiente = "";
        if (!activityTarget.isFinishing()) {
            RecargaNFCApplication RecargaApplication = (RecargaNFCApplication) activityTarget.getApplication();
            if (RecargaApplication.getAppPreferences().getBooleanPreference(activityTarget.getString(R.string.const_is_emu_server))) {
                ambiente = " - " + RecargaApplication.getAppPreferences().getStringPreference(activityTarget.getString(R.string.const_ambiente));
            }
        } else {
            FirebaseCrash.log("[RecardaNFCUtils.getAmbiente] Falha na leitura do objeto Activity [Activity is Finishing]");
        }
        return ambiente;
    }

    // The last 16 characters carry the Base64-encoded sequence number.
    public static boolean checkSequencial(String retorno, int sequencial) {
        // The other 15 characters before the last 16 are not used. The last 16 characters are
        // Base64-decoded and parsed as an integer; if the decoded text is "42", it matches only
        // when sequencial is 42. Input shorter than 16 characters, bad Base64 or non-numeric text
        // all end in the catch and give false.
        if (retorno == null)
            return false;

        try {
            byte[] bytes = Base64.decode(retorno.substring(retorno.length() - 16, retorno.length()), Base64.DEFAULT);
            String decoded = new String(bytes);
            int sequencialBase64 = Integer.parseInt(decoded);
            return sequencialBase64 == sequencial;
        }
        catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Drops the trailing 16-character sequence block that checkSequencial verifies. The string
     * must be at least 16 characters long, or substring throws.
     */
    public static String removeChecksum(String str) {
        if (str == null)
            return null;

        return str.substring(0, str.length() - 16);
    }

    /**
     * Picks a benefit name by card type and benefit code. Card type 228 returns the name without
     * the "Cartão " prefix, and any unlisted combination falls back to "Cartão " plus defaultName.
     */
    public String getNomeCartao(String defaultName, int cardType, int codigoBeneficio) {
        String nomeBeneficio = null;

        switch (cardType) {
            case 1:
                switch (codigoBeneficio) {
                    case 500: nomeBeneficio = "BOM Comum"; break;
                    case 900: nomeBeneficio = "BOM Escolar"; break;
                } break;

            case 11:
                switch (codigoBeneficio) {
                    case 400: nomeBeneficio = "NOSSO VT"; break;
                    case 500: nomeBeneficio = "Cidadão"; break;
                    case 501: nomeBeneficio = "Unitário"; break;
                    case 520: nomeBeneficio = "Expresso"; break;
                    case 900: nomeBeneficio = "Estudante"; break;
                } break;

            case 228:
                switch (codigoBeneficio) {
                    case 400: nomeBeneficio = "BEM LEGAL Vale Transporte"; break;
                    case 500: nomeBeneficio = "BEM LEGAL Cidadão"; break;
                    case 900: nomeBeneficio = "BEM LEGAL Escolar"; break;
                } break;

            case 200:
                switch (codigoBeneficio) {
                    case 500: nomeBeneficio = "Comum Cuiabá"; break;
                    case 505: nomeBeneficio = "MULTI PTR Cuiabá"; break;
                    case 901: nomeBeneficio = "Estudante"; break;
                } break;

            case 203:
                switch (codigoBeneficio) {
                    case 500: nomeBeneficio = "VEM Comum"; break;
                    case 900: nomeBeneficio = "VEM Estudante"; break;
                } break;
                
        }

        if (nomeBeneficio != null) {
            if (cardType == 228)
                return nomeBeneficio; 

            return "Cartão " + nomeBeneficio;
        }

        return "Cartão " + defaultName;
    }

    public String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // Avoids repeating the maker when the model string already starts with it. For example,
        // maker "acme" and model "acme X1" give "Acme X1", while model "X1" gives "Acme X1" as
        // well.
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    public String getOperadora() {
        // Needs initialize to have run, since the system service is looked up through the stored
        // application.
        TelephonyManager manager = (TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE);
        return manager.getNetworkOperatorName();
    }

    /**
     * Writes the bitmap as pictureId.png into the app-private "ImagemAtendimento" directory, where
     * loadImage reads it back. Write failures are only printed, and the directory path is returned
     * either way.
     */
    public String saveImage(Bitmap bitmapImage, String pictureId, Context context) {
        ContextWrapper cw = new ContextWrapper(context);
        File directory = cw.getDir("ImagemAtendimento", Context.MODE_PRIVATE);
        File mypath = new File(directory, pictureId + ".png");
        try {
            FileOutputStream fos = new FileOutputStream(mypath);
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return directory.getAbsolutePath();
    }

    /**
     * With FLAG_ACTIVITY_CLEAR_TOP, an instance of the target already in the task has the
     * activities above it finished instead of a new one being stacked. The bundle is attached only
     * when it is non-null.
     */
    public void startActivityNewTask(Context target, Class<?> activityClass, Bundle bundle) {
        Intent intent = new Intent(target, activityClass);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

        if (bundle != null) {
            intent.putExtras(bundle);
        }

        target.startActivity(intent);
    }

    /**
     * Must be called once with the running application before any method that reads preferences,
     * strings, services or the product type through it.
     */
    public void initialize(RecargaNFCApplication application) {
        this.application = application;
    }

    /**
     * Returns null when the quota has no acquired units, or when it has none left and has expired.
     * Otherwise it returns buildValidade's result, with telefone describing the unused units.
     */
    public Contato getSaldoCotas(InfoCartao infoCartao, int cota)
    {
        Contato validadeCota = null;

        int cotasObtidas = cota == 1 ? infoCartao.qtdeCotaAdquiridaT1 : infoCartao.qtdeCotaAdquiridaT2;
        int cotasUtilizadas = cota == 1 ? infoCartao.qtdeCotaUtilizadaT1 : infoCartao.qtdeCotaUtilizadaT2;

        if (cotasObtidas > 0) {
            // For example, 5 acquired and 3 used gives 2. With no validity text this reads "2
            // cota(s) sem uso", and with validity text it reads " + 2 cota(s) sem uso". A negative
            // count matches neither branch, and the Contato is returned without telefone.
            int cotasDisponiveis = cotasObtidas - cotasUtilizadas;

            validadeCota = buildValidade(infoCartao, cota);

            if (validadeCota != null && cotasDisponiveis >= 1) {
                if (validadeCota.email == null) {
                    validadeCota.telefone = Integer.toString(cotasDisponiveis) + ((cotasDisponiveis > 1) ? " cota(s)" : " cota") + " sem uso";
                }
                else {
                    validadeCota.telefone = " + " + Integer.toString(cotasDisponiveis) + " cota(s) sem uso";
                }
            }
            else if (validadeCota != null && cotasDisponiveis == 0 && validadeCota.ativo)
            {
                return null;
            }
        }

        return validadeCota;
    }

    /**
     * idRes must be a format string resource with one argument. The argument is the selected
     * domain when the emulator-server preference is on, and the fixed default domain otherwise.
     */
    public String getUrlWeb(Context context, int idRes) {
        return (application.getAppPreferences().getBooleanPreference(application.getApplicationContext().getString(R.string.const_is_emu_server)))
                ? context.getResources().getString(idRes, application.getAppPreferences().getStringPreference(application.getApplicationContext().getString(R.string.const_dominio_web_selected)))
                : context.getResources().getString(idRes, "https://store.example");
    }

    public void bindTouchListener(View v) {
        v.setOnTouchListener(new TouchTintListener(this));
    }

    /**
     * Returns the dialog without showing it, so the caller must call show. It is indeterminate and
     * cannot be dismissed by back or outside taps, so the caller must also dismiss it.
     */
    public ProgressDialog createProgressDialog(Context context, String titulo, String mensagem) {
        ProgressDialog pg = new ProgressDialog(context);
        pg.setTitle(titulo);

        SpannableString ss1 = new SpannableString(mensagem);
        // Enlarges the whole message to 1.3 times the normal text size.
        ss1.setSpan(new RelativeSizeSpan(1.3f), 0, ss1.length(), 0);

        pg.setMessage(ss1);
        pg.setIndeterminate(true);
        pg.setCancelable(false);
        return pg;
    }


    /**
     * Tests are tried in order and the first match wins. contains is case-sensitive and finds the
     * text anywhere, while equalsIgnoreCase adds a case-insensitive match on the whole message. A
     * null or unmatched message gives the generic card-query text.
     */
    public String getMensagemErro(String message) {
        if (message == null)
            return application.getString(R.string.msg_nao_foi_possivel_consultar_o_cartao_tente_novamente);


        if (message.contains("CARTAO NAO POSSUI VALOR PARA RECARGA (SPTRANS00002)") || message.equalsIgnoreCase("CARTAO NAO POSSUI VALOR PARA RECARGA (SPTRANS00002)")) {
            return application.getString(R.string.msg_cartao_nao_possui_valor_para_recarga);
        }
        else if (message.contains("SERVICO NAO DISPONIVEL") || message.equalsIgnoreCase("SERVICO NAO DISPONIVEL")) {
            return application.getString(R.string.msg_servico_indisponivel_tente_novamente);
        }
        else if (message.contains("ERRO NA TRANSACAO (RPC00099 )") || message.equalsIgnoreCase("ERRO NA TRANSACAO (RPC00099 )")) {
            // Some branches append the first 10 characters of the raw message in brackets. Each
            // matched text is at least that long, so substring cannot go out of range here.
            return application.getString(R.string.msg_nao_foi_possivel_consultar_o_cartao_tente_novamente)+"["+ message.substring(0, 10)+"...]";
        }
        else if (message.contains("Ja ha um cliente no Bankinho com o CPF") || message.equalsIgnoreCase("Ja ha um cliente no Bankinho com o CPF")) {
            return "Já existe um cadastro para os dados informados.";
        }
        else if (message.contains("Falha interna de cadastro no sistema.") || message.equalsIgnoreCase("Falha interna de cadastro no sistema.")) {
            return application.getString(R.string.msg_nao_foi_possivel_efetuar_o_cadastro_tente_novamente)+"["+ message.substring(0, 10)+"...]";
        }
        else if (message.contains("Cartao Bloqueado") || message.equalsIgnoreCase("Cartao Bloqueado")) {
            return application.getString(R.string.msg_cartao_bloqueado);
        }
        else if (message.contains("Tag was lost") || message.equalsIgnoreCase("Tag was lost")) {
            return application.getString(R.string.msg_nao_foi_possivel_consultar_o_cartao_tente_novamente)+"["+ message.substring(0, 10)+"...]";
        }
        else if (message.contains("Tag is lost") || message.equalsIgnoreCase("Tag is lost")) {
            return application.getString(R.string.msg_nao_foi_possivel_consultar_o_cartao_tente_novamente)+"["+ message.substring(0, 10)+"...]";
        }
        else if (message.contains("Transceive failed") || message.equalsIgnoreCase("Transceive failed")) {
            return application.getString(R.string.msg_nao_foi_possivel_consultar_o_cartao_tente_novamente)+"["+ message.substring(0, 10)+"...]";
        }
        else {
            return application.getString(R.string.msg_nao_foi_possivel_consultar_o_cartao_tente_novamente);
        }
    }

    public boolean isNfcDisponivel() {
        NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(application);
        return (nfcAdapter != null);
    }

    /**
     * These two checks apply only to the BU product and differ only in the retry limit they
     * require: 1 here, 0 in isBuRecargaDisponivel. Any other product gives false.
     */
    public boolean isBuVerificado() {
        if (application.getApplicationType().equals(ProductType.BU)) {
            return (application.isNfcAvailable() && application.getRetryLimit() == 1);
        }

        return false;
    }

    public boolean isBuRecargaDisponivel() {
        if (application.getApplicationType().equals(ProductType.BU)) {
            return (application.isNfcAvailable() && application.getRetryLimit() == 0);
        }
        return false;
    }

    /**
     * Builds the request parameters from application state. values are prefixed with "" so that
     * nulls become the text "null", except IDUSUARIO, which is stored as returned and may be null
     * in the HashMap.
     */
    public Map<String, String> getParams(String loc, Context context) {
        Map<String, String> params = new HashMap<>();

        int idMts = SecurityRPC.gTC();

        params.put("nfc_app", "" + AppConfig.getInstance().isBuVerificado());
        params.put("id_terminal", "" + idMts);
        params.put("tipo_aplicacao", "" + application.getApplicationType().getProductId());
        params.put("tipo_os", "Android");
        params.put("versao_os", "" + application.getAppPreferences().getAndroidVersion());
        // Strips the snapshot suffix, so "2.1.0-SNAPSHOT" is sent as "2.1.0".
        params.put("versao_app", "" + application.getAppVersion().replace("-SNAPSHOT", ""));
        params.put("codigo_insumo", "" + application.getInstallment());
        params.put("valor_recarga", "" + application.getInstallCount());
        params.put("cd_bilhete", "" + application.getLastError());
        params.put("identity_app", "" + RechargeMobile.gh());
        params.put("location_app", "" + loc);
        // The hash covers the terminal id and the location joined by ";". For example, id 123 and
        // location "x" hash "123;x", so the server can tie the two values together.
        params.put("location_hash", "" + HashUtil.hash(idMts + ";" + loc));
        params.put("cd_tipo_bilhete", "" + application.getCardType());
        params.put("login_nativo", "" + ((application.getApplicationType() == ProductType.BU) ? "true" : "false"));
        params.put("valida_hash", "true");
        params.put("show_header", "false");
        params.put("IDUSUARIO", application.getPreference("IDUSUARIO"));
        return params;
    }

    /**
     * Prefixes the path with the selected domain when the emulator-server preference is on, and
     * with the fixed default domain otherwise. url should therefore start with the path separator
     * expected after the domain.
     */
    public String getUrlCompleta(String url) {
        return (application.getAppPreferences().getBooleanPreference(application.getApplicationContext().getString(R.string.const_is_emu_server)))
                ? application.getAppPreferences().getStringPreference(application.getApplicationContext().getString(R.string.const_dominio_web_selected)) + url
                : "https://store.example" + url;
    }

    /**
     * Maps each listed product type to its app id string. Any other type gives "0".
     */
    public String getCodigoTipo(ProductType tipo) {
        String codigoTipo;
        switch (tipo) {
            case VEM:
                codigoTipo = "VEM_APP_ID_PLACEHOLDER";
                break;
            case TEM:
                codigoTipo = "TEM_APP_ID_PLACEHOLDER";
                break;
            case BEM_LEGAL:
                codigoTipo = "BEM_LEGAL_APP_ID_PLACEHOLDER";
                break;
            case NOSSO:
                codigoTipo = "NOSSO_APP_ID_PLACEHOLDER";
                break;
            case BU:
                codigoTipo = "BU_APP_ID_PLACEHOLDER";
                break;
            case BOM:
                codigoTipo = "BOM_APP_ID_PLACEHOLDER";
                break;
            case CELULAR:
                codigoTipo = "CELULAR_APP_ID_PLACEHOLDER";
                break;
            case LOJA_VIRTUAL_BU:
                codigoTipo = "LOJA_VIRTUAL_BU_APP_ID_PLACEHOLDER";
                break;
            default:
                codigoTipo = "0";
                break;
        }
        return codigoTipo;
    }

    /**
     * Uses the system display density and truncates toward zero, so 10 dp at density 2.75 gives 27
     * px.
     */
    public int dpToPx(int dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        int px = (int) (dp * density);
        return px;
    }

    /**
     * Same as getParams with an empty location, so location_hash is computed from the terminal id
     * followed by ";".
     */
    public Map<String, String> getDefaultParams(Context context) {
        return getParams("", context);
    }

    public boolean isNfcAtivo() {
        NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(application);
        return (nfcAdapter != null) && nfcAdapter.isEnabled();
    }

    public boolean isInternetDisponivel(Context context) {
        return isUrlAcessivel(context, "http://www.google.com.br");
    }

    /**
     * Needs an active, connected network before any request is made. Success means HTTP 200 or a
     * 3xx code from 300 to 307 other than 304 and 306. Bad URLs, timeouts after 10 s and other I/O
     * errors give false, and the finally block disconnects in every case.
     */
    public boolean isUrlAcessivel(Context context, String url) {
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connManager.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnected()) {
            HttpURLConnection urlc = null;
            try {
                urlc = (HttpURLConnection) new URL(url).openConnection();
                urlc.setInstanceFollowRedirects(true);
                urlc.setConnectTimeout(10000);
                urlc.connect();

                int code = urlc.getResponseCode();
                if (code == HttpURLConnection.HTTP_OK
                        || code >= 300 && code <= 307 && code != 306 && code != HttpURLConnection.HTTP_NOT_MODIFIED) {
                    urlc.disconnect();
                    return true;
                }
                return false;
            } catch (MalformedURLException e) {
                return false;
            }
            catch (IOException e) {
                return false;
            }
            finally {
                if (urlc != null) {
                    urlc.disconnect();
                }
            }
        }
        return false;
    }

    /**
     * Reports true when either the Wi-Fi or the mobile network is connected or connecting. This
     * only checks link state, unlike isUrlAcessivel, which makes a real request.
     */
    public Boolean isConectado(Context context) {
        ConnectivityManager connec = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobile = connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (connec != null) {
            if ((mobile != null && mobile.isConnectedOrConnecting()) || (wifi != null && wifi.isConnectedOrConnecting())) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }


    /**
     * Reads the file written by saveImage under the same name. It returns null when the file is
     * missing or cannot be decoded as an image.
     */
    public Bitmap loadImage(String pictureId, Context context) {
        Bitmap imageLoad = null;
        try {
            ContextWrapper cw = new ContextWrapper(context);
            File directory = cw.getDir("ImagemAtendimento", Context.MODE_PRIVATE);
            File f = new File(directory, pictureId + ".png");
            FileInputStream fis = new FileInputStream(f);
            try {
                imageLoad = BitmapFactory.decodeStream(fis);
            } finally {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return imageLoad;
    }

    /**
     * Reads the first four UID bytes as a little-endian int, so bytes 01 02 03 04 give 0x04030201,
     * which is 67305985. Longer UIDs use only their first four bytes, and fewer than four bytes
     * make getInt throw.
     */
    public int getTagId(MifareClassic mifare) {
        byte[] id = mifare.getTag().getId();
        if (id != null) {
            ByteBuffer buffer = ByteBuffer.wrap(id);
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            return buffer.getInt();
        }
        return -1;
    }

    /**
     * Compares each entry with the exact MifareClassic class name, in the form found in a tag's
     * tech list.
     */
    public boolean containsMifare(String[] techs) {
        for (String tech : techs) {
            if (tech.equals(MifareClassic.class.getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * process must have at least one element, and its first element receives whether the read
     * succeeded. The response's sequence block is stripped only when it verifies; otherwise the
     * whole retorno is decoded as hex.
     */
    public InfoCartao readCard(MifareClassic mfcTag, NfcResponse nfcResponse, boolean[] process, String idCarddNavio, int sequencialNavio) {
        byte header[] = null;
        if (AppConfig.checkSequencial(nfcResponse.retorno, nfcResponse.sequencial)) {
            nfcResponse.retorno = AppConfig.removeChecksum(nfcResponse.retorno);
        }

        header = StringUtils.getInstance().hexToBytes(nfcResponse.retorno);
        int idMifare = getTagId(mfcTag);

        // A null card id means the id and sequence from this response are used, overriding the
        // sequencialNavio argument.
        if (idCarddNavio == null) {
            idCarddNavio = nfcResponse.id;
            sequencialNavio = nfcResponse.sequencial;
        }

        InfoCartao infoCartao = RechargeMobile.gCI(mfcTag, idMifare, SecurityRPC.gTC(), header, true, StringUtils.getInstance().hexToBytes(idCarddNavio), StringUtils.getInstance().hexToBytes(idCarddNavio).length, sequencialNavio);

        process[0] = infoCartao.statusError == 0;
        // Status codes 1 to 4 each log a distinct failure, and any other value is returned without
        // a log entry.
        switch (infoCartao.statusError) {
            case 0:
                Log.d(AppConfig.class.getSimpleName(), "Sucesso!");
                break;

            case 1:
                Log.d(AppConfig.class.getSimpleName(), "Erro de assinatura MSG");
                break;

            case 2:
                Log.d(AppConfig.class.getSimpleName(), "Erro chaves vagas");
                break;

            case 3:
                Log.d(AppConfig.class.getSimpleName(), "Erro de NFC/Leitora");
                break;

            case 4:
                Log.d(AppConfig.class.getSimpleName(), "Excecao na leitura");
                break;
        }

        return infoCartao;
    }

    /**
     * Returns 999 without touching the tag when the sequence block does not verify. Otherwise it
     * returns RechargeMobile's status for the write.
     */
    public int writeCard(MifareClassic tag, String cardIdNfc, NfcResponse nfcResponse) throws IOException {

        if (!AppConfig.checkSequencial(nfcResponse.retorno, nfcResponse.sequencial)) {
            return 999;
        }

        // Stripping happens after the check, so the hex payload below no longer carries the
        // sequence block.
        nfcResponse.retorno = AppConfig.removeChecksum(nfcResponse.retorno);
        try {
            if (!AppConfig.getInstance().connectTag(tag)) {
                throw new IOException(application.getString(R.string.msg_nao_foi_possivel_conectar_com_o_mifare));
            }

            byte[] bRetorno;

            // The key buffer is the card id bytes followed directly by the B key bytes, both
            // decoded from hex.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            baos.write(StringUtils.getInstance().hexToBytes(cardIdNfc));
            baos.write(StringUtils.getInstance().hexToBytes(nfcResponse.chaveB));
            byte[] chaves = baos.toByteArray();
            bRetorno = StringUtils.getInstance().hexToBytes(nfcResponse.retorno);

            byte[] nIdent = StringUtils.getInstance().hexToBytes(nfcResponse.id);
            int iStatus = RechargeMobile.sI(tag, chaves, bRetorno, nIdent, nIdent.length, nfcResponse.sequencial);
            return iStatus;
        } catch (IOException e) {
            throw e;
        }
    }

    /**
     * An IOException means the connection failed. An IllegalStateException is counted as success,
     * so writeCard goes ahead with the write.
     */
    public boolean connectTag(MifareClassic mfcTag) {
        boolean result = true;
        try {
            mfcTag.connect();
        } catch (IOException e) {
            result = false;
        } catch (IllegalStateException e) {
            result = true;
        }
        return result;
    }

}
