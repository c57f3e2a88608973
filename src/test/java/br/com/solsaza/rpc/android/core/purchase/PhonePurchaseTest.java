package br.com.solsaza.rpc.android.core.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import br.com.solsaza.ecommerce.dto.UsuarioCartaoDTO;
import br.com.solsaza.ecommerce.dto.UsuarioCelularDTO;
import br.com.solsaza.rpc.android.core.AppHarness;
import br.com.solsaza.rpc.android.core.activities.NfcBaseActivity;
import br.com.solsaza.rpc.android.core.adapter.ItemAdapterImageSelectGridView;
import br.com.solsaza.rpc.android.core.adapter.ItemMenuAdapter;
import br.com.solsaza.rpc.android.core.adapter.ItemTextoValorAdapter;
import br.com.solsaza.rpc.android.core.app.RecargaNFCApplication;
import br.com.solsaza.rpc.android.core.enums.ProductType;
import br.com.solsaza.rpc.android.nosso.R;
import br.com.solsaza.rpc.recharge.RechargeMobile;

/**
 * Phone credit purchases (CompraCelularFragment) in the CELULAR product, from the places its home
 * opens them, against the backend stand-in: the billing stand-in leaves every order unpaid unless
 * the test pays it (status 6 = paid phone credit; unpaid card and debit captures are refused).
 */
@RunWith(RobolectricTestRunner.class)
public class PhonePurchaseTest
{
    private static final String EMAIL = "ana@exemplo.com";
    private static final String SENHA = "segredo1";

    private AppHarness h;

    @Before
    public void setUp() throws Exception
    {
        ((RecargaNFCApplication) RuntimeEnvironment.getApplication()).initializeApplication(ProductType.CELULAR);
        h = AppHarness.start();
        byte[] senha = SENHA.getBytes();
        h.server.addUser("Ana Souza", EMAIL, "52998224725", RechargeMobile.ck(senha, senha.length), "11", "912345678");
        location(true);
    }

    @After
    public void tearDown()
    {
        h.stop();
    }

    // ---- jobs

    /** Comprar tab (logged out) -> login -> typed number, Vivo, R$ 30, typed credit card -> SMS link confirms. */
    @Test
    public void typedCardConfirmedBySmsLink() throws Exception
    {
        NfcBaseActivity home = (NfcBaseActivity) h.startToHome();
        home.bottomNavigationBar.selectTab(1);
        h.idle();
        NfcBaseActivity a = (NfcBaseActivity) login(h.follow(home));
        phone(a, "11987654321");
        pick(a, R.id.gv_valor_recarga, "30");
        pick(a, R.id.gv_forma_pagamento, 6);
        pick(a, R.id.gv_bandeira_cartao, 10);
        cardData(a, "Ana Souza", "1230");
        assertTrue(screen(a), screen(a).contains("**** **** **** 1111"));
        next(a);
        ((EditText) a.findViewById(R.id.et_codigo_cartao)).setText("123");
        next(a);

        Dialog sms = AppHarness.dialog();
        assertTrue(AppHarness.screen(sms), AppHarness.screen(sms).contains("Confirmação por SMS"));
        AppHarness.click(sms, "OK");
        h.idle();
        assertTrue(screen(a), a.findViewById(R.id.status_credito_debito).isShown() && screen(a).contains("Pedido nº 1"));

        h.server.setOrderPaid(1);
        Activity link = openLink(h.server.getEnvios().get(0).texto);
        Activity after = h.follow(link);
        assertEquals("Pago", ((TextView) after.findViewById(R.id.tv_resumo_pagamento_status)).getText().toString());
    }

    /** Home tile "Comprar créditos" (logged out) -> login -> saved credit card: captured at once, refused. */
    @Test
    public void savedCardFromHomeTileIsRefused() throws Exception
    {
        UsuarioCartaoDTO card = new UsuarioCartaoDTO();
        card.numeroCartao = "************4242";
        card.idFormaPagamento = 9;
        card.tokenId = 4242L;
        h.server.getUsuario(EMAIL).cartoesCredito.add(card);
        Activity home = h.startToHome();
        home.findViewById(R.id.iv_home_comprar_credito).performClick();
        h.idle();
        home = login(h.follow(home));
        phone(home, "21987654321");
        pick(home, R.id.gv_valor_recarga, "20");
        pick(home, R.id.gv_forma_pagamento, 6);
        ((ViewGroup) home.findViewById(R.id.ll_cartao_credito_cadastrado)).getChildAt(0).performClick();
        h.idle();
        assertTrue(screen(home), screen(home).contains("************4242"));
        next(home);
        ((EditText) home.findViewById(R.id.et_codigo_cartao)).setText("321");
        next(home);

        showing("Pagamento nao autorizado");
        assertEquals("", h.app.getAppPreferences().getStringPreference("STATUS_ACK_COMPRA_HASH"));
    }

    /** Mais -> Comprar -> debit: the bank page in the WebView calls callback.debitoFinalizado; paid order. */
    @Test
    public void debitThroughBankPage() throws Exception
    {
        NfcBaseActivity a = loggedIn();
        a.bottomNavigationBar.selectTab(4);
        h.idle();
        MenuMaisFragment menu = (MenuMaisFragment) a.getSupportFragmentManager().findFragmentByTag(MenuMaisFragment.class.getSimpleName());
        AdapterView<?> list = a.findViewById(R.id.lst_menu_zona_azul);
        for (int i = 0; i < list.getAdapter().getCount(); i++)
        {
            if (((ItemMenuAdapter) list.getAdapter().getItem(i)).getTitulo() == menu.comprarTitle)
            {
                list.performItemClick(null, i, i);
            }
        }
        h.idle();
        WebView bank = debitToBankPage(a);
        assertEquals(h.server.getUrl() + "/pagamento/debito/1", shadowOf(bank).getLastLoadedUrl());

        h.server.setOrderPaid(1);
        ((DebitoJsBridge) shadowOf(bank).getJavascriptInterface("callback")).debitoFinalizado("1");
        h.idle();
        assertEquals("Pago", ((TextView) a.findViewById(R.id.tv_resumo_pagamento_status)).getText().toString());
    }

    /** "Escolher dos contatos" -> a contact -> operator -> boleto: order with the typed line, copied by the button. */
    @Test
    public void boletoForContact() throws Exception
    {
        shadowOf(h.app).grantPermissions(Manifest.permission.READ_CONTACTS);
        Robolectric.setupContentProvider(Contatos.class, ContactsContract.AUTHORITY);
        NfcBaseActivity a = loggedIn();
        a.bottomNavigationBar.selectTab(1);
        h.idle();
        a.findViewById(R.id.bt_agenda_contatos).performClick();
        h.idle();
        AdapterView<?> contacts = a.findViewById(android.R.id.list);
        View row = contacts.getAdapter().getView(0, null, (ViewGroup) contacts);
        assertEquals("(31) 998877665", ((TextView) row.findViewById(R.id.tel_contato)).getText().toString());
        row.findViewById(R.id.ll_contato_selecionado).performClick();
        h.idle();
        pick(a, R.id.gv_sel_operadora, 4);
        pick(a, R.id.gv_valor_recarga, "25");
        pick(a, R.id.gv_forma_pagamento, 3);

        String line = ((TextView) a.findViewById(R.id.tv_resumo_boleto_numero)).getText().toString();
        assertTrue(screen(a), line.matches("\\d{47}") && screen(a).contains("31998877665"));
        a.findViewById(R.id.bt_resumo_boleto_copiar).performClick();
        ClipboardManager clip = (ClipboardManager) h.app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(line, clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** Favoritos -> a saved phone -> Comprar -> transfer at Bradesco: the order waits for the transfer. */
    @Test
    public void transferForSavedPhone() throws Exception
    {
        UsuarioCelularDTO saved = new UsuarioCelularDTO();
        saved.apelido = "Mae";
        saved.numeroCelular = "11955554444";
        saved.idOperadora = 2;
        h.server.getUsuario(EMAIL).celulares.add(saved);
        NfcBaseActivity a = loggedIn();
        a.bottomNavigationBar.selectTab(3);
        h.idle();
        AdapterView<?> phones = a.findViewById(R.id.lv_meus_telefones_principal_lista);
        phones.getAdapter().getView(0, null, (ViewGroup) phones).findViewById(R.id.bt_meus_telefones_comprar).performClick();
        h.idle();
        pick(a, R.id.gv_valor_recarga, "40");
        pick(a, R.id.gv_forma_pagamento, 5);
        pick(a, R.id.gv_sel_banco, 3);
        type(a, R.id.et_pagamento_transferencia_nome_titular, "Ana Souza");
        type(a, R.id.et_pagamento_transferencia_agencia, "2345");
        type(a, R.id.et_pagamento_transferencia_conta, "1234567");
        next(a);

        assertTrue(screen(a), screen(a).contains("Aguardando Pagamento") && screen(a).contains("237 - BANCO BRADESCO S.A."));
        assertEquals("11955554444", h.server.getPedidos().get(0).ddd + h.server.getPedidos().get(0).celular);
    }

    /** A debit left on the bank page stays pending (saved hash); opening the purchase again shows its outcome. */
    @Test
    public void pendingOrderResumesWhenPurchaseOpens() throws Exception
    {
        NfcBaseActivity a = loggedIn();
        a.bottomNavigationBar.selectTab(1);
        h.idle();
        debitToBankPage(a);
        a.bottomNavigationBar.selectTab(0);
        h.idle();
        assertTrue(!h.app.getAppPreferences().getStringPreference("STATUS_ACK_COMPRA_HASH").isEmpty());

        h.server.setOrderPaid(1);
        a.bottomNavigationBar.selectTab(1);
        h.idle();
        assertTrue(screen(a), screen(a).contains("Pedido 1 concluído"));
        assertEquals("", h.app.getAppPreferences().getStringPreference("STATUS_ACK_COMPRA_HASH"));
    }

    // ---- rules and mistakes the purchase checks

    /**
     * "Outro celular" beside the saved phones: the number must have 11 digits with a 9 after the
     * area code, a nickname is asked, and the operator must serve the area code.
     */
    @Test
    public void otherPhoneMistakes() throws Exception
    {
        UsuarioCelularDTO saved = new UsuarioCelularDTO();
        saved.apelido = "Mae";
        saved.numeroCelular = "11955554444";
        saved.idOperadora = 2;
        h.server.getUsuario(EMAIL).celulares.add(saved);
        NfcBaseActivity a = loggedIn();
        a.bottomNavigationBar.selectTab(1);
        h.idle();
        a.findViewById(R.id.bt_celular_cadastrado_outro).performClick();
        h.idle();
        type(a, R.id.numero_celular, "1198765432");
        next(a);
        showing(a.getString(R.string.celular_error)).dismiss();
        ((EditText) a.findViewById(R.id.numero_celular)).setText("");
        type(a, R.id.numero_celular, "11887654321");
        next(a);
        showing(a.getString(R.string.celular_error)).dismiss();
        ((EditText) a.findViewById(R.id.numero_celular)).setText("");
        type(a, R.id.numero_celular, "10987654321");
        next(a);
        next(a);
        showing(a.getString(R.string.erro_apelido)).dismiss();
        type(a, R.id.et_info_apelido_celular_apelido, "Trabalho");
        next(a);
        pick(a, R.id.gv_sel_operadora, 1);
        showing(a.getString(R.string.msg_erro_celular));
        assertEquals(0, h.server.getPedidos().size());
    }

    /** A user without CPF is asked for it before a boleto; an invalid CPF is refused and asked again. */
    @Test
    public void boletoAsksCpfOfUserWithoutOne() throws Exception
    {
        h.server.getUsuario(EMAIL).cpf = null;
        NfcBaseActivity a = loggedIn();
        a.bottomNavigationBar.selectTab(1);
        h.idle();
        phone(a, "11987654321");
        pick(a, R.id.gv_valor_recarga, "20");
        pick(a, R.id.gv_forma_pagamento, 3);
        Dialog cpf = showing(a.getString(R.string.titulo_dialog_digite_cpf));
        ((EditText) cpf.findViewById(R.id.et_numero_cpf)).setText("111.111.111-11");
        AppHarness.click(cpf, a.getString(R.string.continuar));
        h.idle();
        AppHarness.click(showing(a.getString(R.string.msg_cpf_invalido)), "OK");
        h.idle();
        cpf = showing(a.getString(R.string.titulo_dialog_digite_cpf));
        ((EditText) cpf.findViewById(R.id.et_numero_cpf)).setText("529.982.247-25");
        AppHarness.click(cpf, a.getString(R.string.continuar));
        h.idle();

        assertTrue(screen(a), ((TextView) a.findViewById(R.id.tv_resumo_boleto_numero)).getText().toString().matches("\\d{47}"));
        assertEquals("52998224725", h.server.getUsuario(EMAIL).cpf);
    }

    /** Card holder name, expiry and security code are checked before anything is sent. */
    @Test
    public void cardDataMistakes() throws Exception
    {
        NfcBaseActivity a = loggedIn();
        a.bottomNavigationBar.selectTab(1);
        h.idle();
        phone(a, "11987654321");
        pick(a, R.id.gv_valor_recarga, "20");
        pick(a, R.id.gv_forma_pagamento, 6);
        pick(a, R.id.gv_bandeira_cartao, 9);
        cardData(a, "Ana", "1230");
        showing(a.getString(R.string.erro_form_cartao_nome)).dismiss();
        ((EditText) a.findViewById(R.id.et_dt_validade_cartao)).setText("");
        cardData(a, "Ana Souza", "0120");
        showing(a.getString(R.string.erro_form_cartao_data)).dismiss();
        ((EditText) a.findViewById(R.id.et_dt_validade_cartao)).setText("");
        cardData(a, "Ana Souza", "1230");
        next(a);
        ((EditText) a.findViewById(R.id.et_codigo_cartao)).setText("12");
        next(a);
        showing(a.getString(R.string.erro_codigo_cartao));
        assertEquals(0, h.server.getPedidos().size());
    }

    /** Without a location the purchase screen stops at the GPS message and sends nothing. */
    @Test
    public void noLocationStopsPurchase() throws Exception
    {
        location(false);
        NfcBaseActivity a = loggedIn();
        a.bottomNavigationBar.selectTab(1);
        h.idle();
        showing(a.getString(R.string.gps_error_message));
    }

    // ---- helpers

    /** Launcher to home, then the user signs in from Mais (the account area) and lands on home again. */
    private NfcBaseActivity loggedIn() throws Exception
    {
        NfcBaseActivity home = (NfcBaseActivity) h.startToHome();
        home.bottomNavigationBar.selectTab(4);
        h.idle();
        home.findViewById(R.id.lay_usuario).performClick();
        h.idle();
        return (NfcBaseActivity) login(h.follow(home));
    }

    /** EntrarActivity -> "Entrar com e-mail" -> LoginActivity; returns the home the login opens. */
    private Activity login(Activity entrar) throws Exception
    {
        click(entrar, "Entrar com e-mail");
        Activity login = h.follow(entrar);
        ((EditText) login.findViewById(R.id.login_email_field)).setText(EMAIL);
        ((EditText) login.findViewById(R.id.login_password_field)).setText(SENHA);
        click(login, "Entrar");
        h.idle();
        return h.follow(login);
    }

    /** Types the number, Próximo, and picks Vivo. */
    private void phone(Activity a, String number)
    {
        type(a, R.id.numero_celular, number);
        next(a);
        pick(a, R.id.gv_sel_operadora, 1);
    }

    private WebView debitToBankPage(Activity a)
    {
        phone(a, "11987654321");
        pick(a, R.id.gv_valor_recarga, "30");
        pick(a, R.id.gv_forma_pagamento, 4);
        pick(a, R.id.gv_bandeira_cartao, 5);
        cardData(a, "Ana Souza", "1230");
        next(a);
        ((EditText) a.findViewById(R.id.et_codigo_cartao)).setText("123");
        next(a);
        return a.findViewById(R.id.wv_pagamento_debito_web);
    }

    private void cardData(Activity a, String name, String expiry)
    {
        ((EditText) a.findViewById(R.id.et_nome_cartao)).setText(name);
        ((EditText) a.findViewById(R.id.et_numero_cartao)).setText("4111111111111111");
        type(a, R.id.et_dt_validade_cartao, expiry);
        next(a);
    }

    private void next(Activity a)
    {
        a.findViewById(R.id.register_next_bt).performClick();
        h.idle();
    }

    /** Taps the grid item whose id (operator, form group, brand, bank) or shown value is the one given. */
    private void pick(Activity a, int grid, Object item)
    {
        AdapterView<?> g = a.findViewById(grid);
        for (int i = 0; i < g.getAdapter().getCount(); i++)
        {
            Object it = g.getAdapter().getItem(i);
            Object key = it instanceof ItemAdapterImageSelectGridView ? (Object) ((ItemAdapterImageSelectGridView) it).getIdItem()
                    : ((ItemTextoValorAdapter) it).getValor();
            if (key.equals(item))
            {
                g.performItemClick(g.getAdapter().getView(i, null, (ViewGroup) g), i, i);
                h.idle();
                return;
            }
        }
        throw new AssertionError("no " + item + " in the grid:\n" + screen(a));
    }

    private static void type(Activity a, int field, String text)
    {
        for (char c : text.toCharArray())
        {
            ((EditText) a.findViewById(field)).append(String.valueOf(c));
        }
    }

    private void location(boolean on)
    {
        LocationManager lm = (LocationManager) h.app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(h.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(-23.55);
        l.setLongitude(-46.63);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, on ? l : null);
    }

    /** Opens the page the SMS links to and follows its "open in the app" link, as the phone does. */
    private Activity openLink(String sms) throws Exception
    {
        Matcher url = Pattern.compile("http://\\S+").matcher(sms);
        assertTrue(sms, url.find());
        String html;
        try (InputStream in = new URL(url.group()).openStream())
        {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Matcher href = Pattern.compile("href=\"([^\"]+)\"").matcher(html);
        assertTrue(html, href.find());
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(href.group(1)));
        String activity = h.app.getPackageManager().resolveActivity(view, 0).activityInfo.name;
        view.setClassName(h.app, activity);
        return h.launch(Class.forName(activity).asSubclass(Activity.class), view);
    }

    /** The showing dialog (a wait dialog may sit above it) whose texts include the given one. */
    private static Dialog showing(String text)
    {
        StringBuilder seen = new StringBuilder();
        for (Dialog d : ShadowDialog.getShownDialogs())
        {
            if (d.isShowing() && AppHarness.screen(d).contains(text))
            {
                return d;
            }
            seen.append(d.isShowing() ? AppHarness.screen(d) : "");
        }
        throw new AssertionError("no dialog shows \"" + text + "\"; showing:\n" + seen);
    }

    private static String screen(Activity a)
    {
        return AppHarness.screen(a);
    }

    private static void click(Activity a, String text)
    {
        View v = find(a.getWindow().getDecorView(), text);
        if (v == null)
        {
            throw new AssertionError("no " + text + " in\n" + screen(a));
        }
        v.performClick();
    }

    private static View find(View view, String text)
    {
        if (view.getVisibility() != View.VISIBLE)
        {
            return null;
        }
        if (view instanceof TextView && view.isClickable() && text.contentEquals(((TextView) view).getText()))
        {
            return view;
        }
        if (view instanceof ViewGroup)
        {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
            {
                View f = find(((ViewGroup) view).getChildAt(i), text);
                if (f != null)
                {
                    return f;
                }
            }
        }
        return null;
    }

    /** The phone's address book: one contact with a mobile number, one with a landline. */
    public static class Contatos extends ContentProvider
    {
        @Override
        public boolean onCreate()
        {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort)
        {
            MatrixCursor c = new MatrixCursor(projection);
            if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString()))
            {
                c.addRow(new Object[] { "(31) 99887-7665", 2, "1" });
                c.addRow(new Object[] { "(31) 3322-1100", 1, "2" });
            }
            else
            {
                c.addRow(new Object[] { "1", "Bruno" });
                c.addRow(new Object[] { "2", "Casa" });
            }
            return c;
        }

        @Override
        public String getType(Uri uri)
        {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values)
        {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args)
        {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args)
        {
            return 0;
        }
    }
}
