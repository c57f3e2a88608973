package br.com.solsaza.rpc.android.core.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.location.LocationManager;
import android.support.v7.app.AlertDialog;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import backend.Dados;
import br.com.solsaza.rpc.android.core.AppHarness;
import br.com.solsaza.rpc.android.core.enums.ProductType;
import br.com.solsaza.rpc.android.nosso.R;
import br.com.solsaza.rpc.recharge.device.VirtualMifareCard;

/**
 * Buying transit credit as a user does it: the purchase steps, the payment groups against the
 * billing stand-in (unpaid unless the test pays), the SMS link, the pending order, the quick repeat,
 * nearby sales points and the e-mailed receipt.
 */
@RunWith(RobolectricTestRunner.class)
public class TransitPurchaseTest extends PurchaseFlow
{
    @Test
    public void nossoCreditByCardIsConfirmedFromTheSmsLinkThenRepeatedWithTheSavedCard() throws Exception
    {
        user("52998224725", "11", "987654321");
        openPurchase();
        type(R.id.numero_bilhete, "12.34.56789012-5");
        next();
        assertTrue(dialog(), dialog().contains(h.app.getString(R.string.bilhete_error, h.app.getString(R.string.cartao))));
        closeDialog();
        type(R.id.numero_bilhete, NOSSO_CARD);
        next();
        tile(R.id.gv_valor_recarga, 1);
        tile(R.id.gv_forma_pagamento, 0);
        closeDialog();
        tile(R.id.gv_bandeira_cartao, 0);
        typeCreditCard();
        assertTrue(screen(), screen().contains("**** **** **** 1111\n" + h.app.getString(R.string.tv_resumo_cartao_titulo, h.app.getString(R.string.cartao)) + "\n" + NOSSO_CARD));
        next();
        type(R.id.et_codigo_cartao, "123");
        next();
        assertTrue(dialog(), dialog().contains("Confirmação por SMS"));
        String token = lastSmsToken();

        // The app is closed before the SMS came: its next start resumes the order waiting for it.
        closeDialog();
        home = h.startToHome();
        f = purchase(home);
        assertTrue(screen(), screen().contains("Pedido 1 registrado em"));
        assertTrue(screen(), screen().contains("Aguardando a confirmação do pagamento."));
        assertEquals("", dialog());

        // Paid meanwhile, the order is confirmed from the link and its credit waits for the card.
        h.server.setOrderPaid(1);
        f = purchase(openSmsLink(token));
        assertTrue(screen(), screen().contains("Pedido nº 1\n"));
        assertTrue(screen(), screen().contains("Credito disponivel\nCartão\n" + NOSSO_CARD + "\nForma de pagamento\nCrédito\n"));
        assertEquals("", dialog());
        assertEquals(3000, h.server.getCardBank().pending(NOSSO_CARD));

        // Where to validate it: sales points near the phone's location.
        AppHarness.click(f.rootView, "Encontrar pontos de validação");
        h.idle();
        assertTrue(screen(), screen().contains(h.app.getString(R.string.msg_pontos_proximos_recarga) + "\nEstacao Norte\n"));

        // Next time the home offers the last purchase again, with the card saved the first time
        // (no SMS): this time the card is refused.
        home = h.startToHome();
        home.findViewById(R.id.fl_home_recarga_monetaria).performClick();
        h.idle();
        f = purchase(home);
        closeDialog();
        assertTrue(screen(), screen().contains("************1111"));
        next();
        assertTrue(dialog(), dialog().contains(h.app.getString(R.string.dialog_confimar_compra_rapida, "Comum", h.app.getString(R.string.cartao), NOSSO_CARD)));
        AppHarness.click(AppHarness.dialog(), "SIM");
        type(R.id.et_codigo_cartao, "321");
        next();
        assertTrue(dialog(), dialog().contains("Pagamento nao autorizado"));
        assertEquals(1, h.server.getEnvios().stream().filter(e -> e.tipo.equals("SMS")).count());
        assertEquals(3, h.server.getPedidos().get(1).status);
    }

    @Test
    public void nossoCreditByDebitEndsOnTheBankPage() throws Exception
    {
        user("52998224725", null, null);
        openPurchase();
        type(R.id.numero_bilhete, NOSSO_CARD);
        next();
        tile(R.id.gv_valor_recarga, 1);
        tile(R.id.gv_forma_pagamento, 3);
        closeDialog();
        tile(R.id.gv_bandeira_cartao, 1);
        type(R.id.et_nome_cartao, "MARIA SOUZA");
        type(R.id.et_numero_cartao, "5555666677778884");
        type(R.id.et_dt_validade_cartao, VALIDADE);
        next();
        next();
        type(R.id.et_codigo_cartao, "123");
        next();

        // A user without a phone gives one first.
        Dialog phone = AppHarness.dialog();
        assertTrue(dialog(), dialog().contains(h.app.getString(R.string.titulo_dialog_digite_celular)));
        ((EditText) phone.findViewById(R.id.et_numero_telefone)).setText("11912345678");
        ((AlertDialog) phone).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        h.idle();

        WebView page = (WebView) f.rootView.findViewById(R.id.wv_pagamento_debito_web);
        assertEquals(h.server.getUrl() + "/pagamento/debito/1", shadowOf(page).getLastLoadedUrl());
        // The bank's page ends by calling its bridge (from the page's script thread).
        Object bridge = shadowOf(page).getJavascriptInterface("callback");
        bridge.getClass().getMethod("debitoFinalizado", String.class).invoke(bridge, "0");
        h.idle();
        assertTrue(dialog(), dialog().contains("Pagamento nao autorizado"));
        assertEquals("912345678", h.server.getUsuario(EMAIL).celular);
    }

    @Test
    public void nossoCreditByTransferTakesTheBanksMasks() throws Exception
    {
        user(null, "11", "987654321");
        openPurchase();
        type(R.id.numero_bilhete, NOSSO_CARD);
        next();
        f.rootView.findViewById(R.id.bt_valor_recarga).performClick();
        type(R.id.valor_recarga, "500");
        next();
        tile(R.id.gv_forma_pagamento, 2);
        assertTrue(dialog(), dialog().contains("O valor mínimo para pagamento com"));
        AppHarness.click(AppHarness.dialog(), "Alterar valor");
        type(R.id.valor_recarga, "3000");
        next();
        tile(R.id.gv_forma_pagamento, 2);
        closeDialog();
        tile(R.id.gv_sel_banco, 4);
        closeDialog();
        type(R.id.et_pagamento_transferencia_nome_titular, "MARIA SOUZA");
        type(R.id.et_pagamento_transferencia_agencia, "4567");
        type(R.id.et_pagamento_transferencia_conta, "130045678");
        type(R.id.et_pagamento_transferencia_cpf, "11111111111");
        next();
        assertTrue(dialog(), dialog().contains(h.app.getString(R.string.msg_cpf_invalido)));
        closeDialog();
        type(R.id.et_pagamento_transferencia_cpf, "52998224725");
        next();

        // A user without a CPF gives one first.
        Dialog cpf = AppHarness.dialog();
        assertTrue(dialog(), dialog().contains(h.app.getString(R.string.titulo_dialog_digite_cpf)));
        ((EditText) cpf.findViewById(R.id.et_numero_cpf)).setText("52998224725");
        ((AlertDialog) cpf).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        h.idle();
        Dados.Pedido pedido = h.server.getPedidos().get(0);
        assertTrue(dialog(), dialog().contains("Santander"));
        closeDialog();
        assertTrue(screen(), screen().contains("033 - BANCO SANTANDER S.A.\n4567\n13004567-8\n"));
        assertEquals("52998224725", pedido.cpfFavorecido);
        assertTrue(screen(), screen().contains("Aguardando Pagamento"));
        assertEquals("4567", pedido.agencia);
        assertEquals("130045678", pedido.conta);
        assertEquals(3000, pedido.valor);
    }

    @Test
    public void ticketQuotasAreBoughtAsBuAndPaidByBoleto() throws Exception
    {
        startAs(ProductType.BU);
        h.nfc(false);
        h.server.setCardProducts("12345673", 1, 440, 2, 220);
        user("52998224725", "11", "987654321");
        openPurchase();
        type(R.id.numero_bilhete, "12345679");
        next();
        assertTrue(dialog(), dialog().contains(h.app.getString(R.string.bilhete_error, h.app.getString(R.string.cartao))));
        closeDialog();
        type(R.id.numero_bilhete, "12345673");
        next();
        tile(R.id.gv_sel_carteira, 1);   // common user (after student)
        tile(R.id.gv_sel_periodo, 2);    // daily (after common and monthly)
        tile(R.id.gv_sel_utilizacao, 1); // rail
        next();
        tile(R.id.gv_forma_pagamento, 1);
        assertTrue(dialog(), dialog().contains("O valor mínimo para pagamento com Boleto bancario é R$"));
        AppHarness.click(AppHarness.dialog(), "Alterar valor");
        f.rootView.findViewById(R.id.bt_increment_valor_cota).performClick();
        f.rootView.findViewById(R.id.bt_increment_valor_cota).performClick();
        assertTrue(screen(), screen().contains("-\n3\n+\nR$ 51,00\n"));
        next();
        tile(R.id.gv_forma_pagamento, 1);
        Dados.Pedido pedido = h.server.getPedidos().get(0);
        assertEquals(122, pedido.idProduto);
        assertEquals(3, pedido.quantidade);
        assertTrue(screen(), screen().contains(pedido.linhaDigitavel + "\nCopiar código\n"));

        AppHarness.click(f.rootView, "Copiar código");
        assertEquals(pedido.linhaDigitavel, ((ClipboardManager) h.app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
        assertEquals("Número copiado", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ticketCreditIsConfirmedFromTheSmsLink() throws Exception
    {
        startAs(ProductType.BU);
        h.nfc(false);
        h.server.setCardProducts("12345673", 1, 440);
        user("52998224725", "11", "987654321");
        openPurchase();
        type(R.id.numero_bilhete, "12345673");
        next();
        tile(R.id.gv_sel_periodo, 1);    // monthly (after common)
        tile(R.id.gv_sel_utilizacao, 0); // bus: one monthly quota, no count to choose
        tile(R.id.gv_forma_pagamento, 0);
        closeDialog();
        tile(R.id.gv_bandeira_cartao, 0);
        typeCreditCard();
        next();
        type(R.id.et_codigo_cartao, "123");
        next();
        AppHarness.click(AppHarness.dialog(), "OK");
        assertTrue(screen(), screen().contains("**** **** **** 1111\n12345673\n"));

        h.server.setOrderPaid(1);
        f = purchase(openSmsLink(lastSmsToken()));
        assertTrue(screen(), screen().contains("Pedido nº 1\n" + h.app.getString(R.string.mensagem_recarga_disponivel_sptrans_nfc)));
        assertTrue(screen(), screen().contains("Credito disponivel\nCartão\n12345673\nForma de pagamento\nCrédito\n"));
        assertEquals(141, h.server.getPedidos().get(0).idProduto);
    }

    void tap(VirtualMifareCard card)
    {
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(home, card.tapIntent());
        h.idle();
    }

    /** The card is taken away: the "remove your card" dialog gives way to the next screen. */
    void remove(VirtualMifareCard card) throws Exception
    {
        card.remove();
        h.app.getMifareCard().close();
        for (int i = 0; i < 200 && ((FragmentActivity) home).getSupportFragmentManager().findFragmentByTag("dialog") != null; i++)
        {
            Thread.sleep(10);
            h.idle();
        }
    }

    @Test
    public void receiptOfARechargeIsSentByEmail() throws Exception
    {
        VirtualMifareCard card = VirtualMifareCard.prodata(0x11223344, 5550001L, 500, 900);
        home = h.startToHome();
        tap(card);
        remove(card);
        h.server.getCardBank().addPending("00.00.05550001-4", 1250);
        AppHarness.click(home.getWindow().getDecorView(), "Validar créditos");
        tap(card);
        remove(card);
        AppHarness.click(home.getWindow().getDecorView(), "Ver recibo");
        assertTrue(AppHarness.screen(home), AppHarness.screen(home).contains("Valor carregado: R$ 12,50"));

        home.findViewById(R.id.bt_recibo_email).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        AlertDialog ask = (AlertDialog) AppHarness.dialog();
        ((EditText) ask.findViewById(R.id.edt_solicita_email_email)).setText("maria@exemplo");
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(dialog(), dialog().contains("Email inválido."));
        closeDialog();
        ((EditText) ask.findViewById(R.id.edt_solicita_email_email)).setText(EMAIL);
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        h.idle();
        assertTrue(dialog(), dialog().contains(h.app.getString(R.string.email_enviado_com_sucesso)));
        Dados.Envio mail = h.server.getEnvios().get(h.server.getEnvios().size() - 1);
        assertEquals(EMAIL, mail.destino);
        assertEquals("Recibo de recarga", mail.assunto);
    }

    @Test
    public void purchaseNeedsTheLocation() throws Exception
    {
        shadowOf((LocationManager) h.app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        user("52998224725", "11", "987654321");
        openPurchase();
        assertTrue(dialog(), dialog().contains(h.app.getString(R.string.gps_error_message)));
        AppHarness.click(AppHarness.dialog(), "OK");
        h.idle();
        assertNull(purchase(home));
        assertNotNull(home.findViewById(R.id.iv_home_comprar_credito));
    }
}
