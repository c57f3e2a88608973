package br.com.solsaza.rpc.android.core.purchase;

import static br.com.solsaza.rpc.android.core.AppHarness.EMAIL;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import br.com.solsaza.ecommerce.dto.UsuarioCartaoDTO;
import br.com.solsaza.ecommerce.dto.UsuarioCelularDTO;
import br.com.solsaza.rpc.android.core.AppHarness;
import br.com.solsaza.rpc.android.core.adapter.ItemAdapterImageSelectGridView;
import br.com.solsaza.rpc.android.core.adapter.ItemTextoValorAdapter;
import br.com.solsaza.rpc.android.core.enums.ProductType;
import br.com.solsaza.rpc.android.core.util.Contact;
import br.com.solsaza.rpc.android.nosso.R;

/**
 * Phone credit purchases (CompraCelularFragment) in the CELULAR product, from the places its home
 * opens them, against the backend stand-in: the billing stand-in leaves every order unpaid unless
 * the test pays it (status 6 = paid phone credit; unpaid card and debit captures are refused).
 */
@RunWith(RobolectricTestRunner.class)
public class PhonePurchaseTest
{
    private AppHarness h;

    @Before
    public void setUp() throws Exception
    {
        h = AppHarness.start(ProductType.CELULAR);
        h.addUser();
        h.locate(true);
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
        Activity home = h.startToHome();
        h.tab(home, 1);
        Activity a = h.signIn(h.follow(home));
        phone(a, "11987654321");
        pick(a, R.id.gv_valor_recarga, "30");
        pick(a, R.id.gv_forma_pagamento, 6);
        pick(a, R.id.gv_bandeira_cartao, 10);
        cardData(a, "Ana Souza", "1230");
        assertTrue(AppHarness.screen(a), AppHarness.screen(a).contains("**** **** **** 1111"));
        next(a);
        ((EditText) a.findViewById(R.id.et_codigo_cartao)).setText("123");
        next(a);

        AppHarness.click(AppHarness.dialog("Confirmação por SMS"), "OK");
        h.idle();
        assertTrue(AppHarness.screen(a), a.findViewById(R.id.status_credito_debito).isShown() && AppHarness.screen(a).contains("Pedido nº 1"));

        h.server.setOrderPaid(1);
        Activity after = h.follow(h.open(h.sent("SMS").texto));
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
        home = h.signIn(h.follow(home));
        phone(home, "21987654321");
        pick(home, R.id.gv_valor_recarga, "20");
        pick(home, R.id.gv_forma_pagamento, 6);
        ((ViewGroup) home.findViewById(R.id.ll_cartao_credito_cadastrado)).getChildAt(0).performClick();
        h.idle();
        assertTrue(AppHarness.screen(home), AppHarness.screen(home).contains("************4242"));
        next(home);
        ((EditText) home.findViewById(R.id.et_codigo_cartao)).setText("321");
        next(home);

        AppHarness.dialog("Pagamento nao autorizado");
        assertEquals("", h.app.getAppPreferences().getStringPreference("STATUS_ACK_COMPRA_HASH"));
    }

    /** Mais -> Comprar -> debit: the bank page in the WebView calls callback.debitoFinalizado; paid order. */
    @Test
    public void debitThroughBankPage() throws Exception
    {
        Activity a = loggedIn();
        h.tab(a, 4);
        h.menu(a, a.getString(R.string.titulo_comprar, a.getString(R.string.cartao)));
        WebView bank = debitToBankPage(a);
        assertEquals(h.server.getUrl() + "/pagamento/debito/1", shadowOf(bank).getLastLoadedUrl());

        h.server.setOrderPaid(1);
        ((DebitoJsBridge) shadowOf(bank).getJavascriptInterface("callback")).debitoFinalizado("1");
        h.idle();
        assertEquals("Pago", ((TextView) a.findViewById(R.id.tv_resumo_pagamento_status)).getText().toString());
    }

    /**
     * "Escolher dos contatos": the picker lists the mobiles by name (the landline left out); the
     * contact picked, its operator, boleto: order with the typed line, copied by the button.
     */
    @Test
    public void boletoForContact() throws Exception
    {
        h.contacts();
        Activity a = loggedIn();
        h.tab(a, 1);
        a.findViewById(R.id.bt_agenda_contatos).performClick();
        h.idle();
        String agenda = AppHarness.screen(a);
        assertTrue(agenda, agenda.indexOf("Ana\n(21) 998765432") < agenda.indexOf("Zeca\n(11) 987654321"));
        assertFalse(agenda.contains("Padaria"));
        ListView contacts = a.findViewById(android.R.id.list);
        assertEquals("Zeca", ((Contact) contacts.getItemAtPosition(1)).name);
        contacts.getAdapter().getView(1, null, contacts).findViewById(R.id.ll_contato_selecionado).performClick();
        h.idle();
        CompraCelularFragment compra = (CompraCelularFragment) ((FragmentActivity) a).getSupportFragmentManager().findFragmentById(R.id.layout_content);
        assertEquals("11/987654321/Zeca", compra.request.ddd + "/" + compra.request.celular + "/" + compra.request.apelidoCelular);
        pick(a, R.id.gv_sel_operadora, 4);
        pick(a, R.id.gv_valor_recarga, "25");
        pick(a, R.id.gv_forma_pagamento, 3);

        String line = ((TextView) a.findViewById(R.id.tv_resumo_boleto_numero)).getText().toString();
        assertTrue(AppHarness.screen(a), line.matches("\\d{47}") && AppHarness.screen(a).contains("11987654321"));
        a.findViewById(R.id.bt_resumo_boleto_copiar).performClick();
        ClipboardManager clip = (ClipboardManager) h.app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(line, clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** Favoritos -> a saved phone -> Comprar -> transfer at Bradesco: the order waits for the transfer. */
    @Test
    public void transferForSavedPhone() throws Exception
    {
        savePhone();
        Activity a = loggedIn();
        h.tab(a, 3);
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

        assertTrue(AppHarness.screen(a), AppHarness.screen(a).contains("Aguardando Pagamento") && AppHarness.screen(a).contains("237 - BANCO BRADESCO S.A."));
        assertEquals("11955554444", h.server.getPedidos().get(0).ddd + h.server.getPedidos().get(0).celular);
    }

    /** A debit left on the bank page stays pending (saved hash); opening the purchase again shows its outcome. */
    @Test
    public void pendingOrderResumesWhenPurchaseOpens() throws Exception
    {
        Activity a = loggedIn();
        h.tab(a, 1);
        debitToBankPage(a);
        h.tab(a, 0);
        assertTrue(!h.app.getAppPreferences().getStringPreference("STATUS_ACK_COMPRA_HASH").isEmpty());

        h.server.setOrderPaid(1);
        h.tab(a, 1);
        assertTrue(AppHarness.screen(a), AppHarness.screen(a).contains("Pedido 1 concluído"));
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
        savePhone();
        Activity a = loggedIn();
        h.tab(a, 1);
        a.findViewById(R.id.bt_celular_cadastrado_outro).performClick();
        h.idle();
        type(a, R.id.numero_celular, "1198765432");
        next(a);
        AppHarness.dialog(a.getString(R.string.celular_error)).dismiss();
        ((EditText) a.findViewById(R.id.numero_celular)).setText("");
        type(a, R.id.numero_celular, "11887654321");
        next(a);
        AppHarness.dialog(a.getString(R.string.celular_error)).dismiss();
        ((EditText) a.findViewById(R.id.numero_celular)).setText("");
        type(a, R.id.numero_celular, "10987654321");
        next(a);
        next(a);
        AppHarness.dialog(a.getString(R.string.erro_apelido)).dismiss();
        type(a, R.id.et_info_apelido_celular_apelido, "Trabalho");
        next(a);
        pick(a, R.id.gv_sel_operadora, 1);
        AppHarness.dialog(a.getString(R.string.msg_erro_celular));
        assertEquals(0, h.server.getPedidos().size());
    }

    /** A user without CPF is asked for it before a boleto; an invalid CPF is refused and asked again. */
    @Test
    public void boletoAsksCpfOfUserWithoutOne() throws Exception
    {
        h.server.getUsuario(EMAIL).cpf = null;
        Activity a = loggedIn();
        h.tab(a, 1);
        phone(a, "11987654321");
        pick(a, R.id.gv_valor_recarga, "20");
        pick(a, R.id.gv_forma_pagamento, 3);
        Dialog cpf = AppHarness.dialog(a.getString(R.string.titulo_dialog_digite_cpf));
        ((EditText) cpf.findViewById(R.id.et_numero_cpf)).setText("111.111.111-11");
        AppHarness.click(cpf, a.getString(R.string.continuar));
        h.idle();
        AppHarness.click(AppHarness.dialog(a.getString(R.string.msg_cpf_invalido)), "OK");
        h.idle();
        cpf = AppHarness.dialog(a.getString(R.string.titulo_dialog_digite_cpf));
        ((EditText) cpf.findViewById(R.id.et_numero_cpf)).setText("529.982.247-25");
        AppHarness.click(cpf, a.getString(R.string.continuar));
        h.idle();

        assertTrue(AppHarness.screen(a), ((TextView) a.findViewById(R.id.tv_resumo_boleto_numero)).getText().toString().matches("\\d{47}"));
        assertEquals("52998224725", h.server.getUsuario(EMAIL).cpf);
    }

    /** Card holder name, expiry and security code are checked before anything is sent. */
    @Test
    public void cardDataMistakes() throws Exception
    {
        Activity a = loggedIn();
        h.tab(a, 1);
        phone(a, "11987654321");
        pick(a, R.id.gv_valor_recarga, "20");
        pick(a, R.id.gv_forma_pagamento, 6);
        pick(a, R.id.gv_bandeira_cartao, 9);
        cardData(a, "Ana", "1230");
        AppHarness.dialog(a.getString(R.string.erro_form_cartao_nome)).dismiss();
        ((EditText) a.findViewById(R.id.et_dt_validade_cartao)).setText("");
        cardData(a, "Ana Souza", "0120");
        AppHarness.dialog(a.getString(R.string.erro_form_cartao_data)).dismiss();
        ((EditText) a.findViewById(R.id.et_dt_validade_cartao)).setText("");
        cardData(a, "Ana Souza", "1230");
        next(a);
        ((EditText) a.findViewById(R.id.et_codigo_cartao)).setText("12");
        next(a);
        AppHarness.dialog(a.getString(R.string.erro_codigo_cartao));
        assertEquals(0, h.server.getPedidos().size());
    }

    /** Without a location the purchase screen stops at the GPS message and sends nothing. */
    @Test
    public void noLocationStopsPurchase() throws Exception
    {
        h.locate(false);
        Activity a = loggedIn();
        h.tab(a, 1);
        AppHarness.dialog(a.getString(R.string.gps_error_message));
    }

    // ---- helpers

    /** Launcher to home, then the user signs in from Mais (the account area) and lands on home again. */
    private Activity loggedIn() throws Exception
    {
        return h.signIn(h.entrar(h.startToHome()));
    }

    /** The user's saved phone on the server: "Mae", a Claro number. */
    private void savePhone()
    {
        UsuarioCelularDTO saved = new UsuarioCelularDTO();
        saved.apelido = "Mae";
        saved.numeroCelular = "11955554444";
        saved.idOperadora = 2;
        h.server.getUsuario(EMAIL).celulares.add(saved);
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
        throw new AssertionError("no " + item + " in the grid:\n" + AppHarness.screen(a));
    }

    private static void type(Activity a, int field, String text)
    {
        for (char c : text.toCharArray())
        {
            ((EditText) a.findViewById(field)).append(String.valueOf(c));
        }
    }
}
