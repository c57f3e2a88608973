/*
 * Each test builds on PurchaseFlow's shared harness h, home activity home and purchase fragment f,
 * drives a purchase to its payment step, and then checks the server's orders, sent messages and
 * card bank. An order stays unpaid until the test calls setOrderPaid. openSmsLink then reopens the
 * app as the SMS link would, showing the order's result. home and f are reassigned whenever the
 * app is restarted or reopened.
 */
package br.com.solsaza.rpc.android.core.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Dados;
import br.com.solsaza.rpc.android.core.AppHarness;
import br.com.solsaza.rpc.android.core.enums.ProductType;
import br.com.solsaza.rpc.android.nosso.R;

/**
 * Buying transit credit as a user does it: the purchase steps, the payment groups against the
 * billing stand-in (unpaid unless the test pays), the SMS link, the pending order, the quick repeat
 * and nearby sales points.
 */
@RunWith(RobolectricTestRunner.class)
public class TransitPurchaseTest extends PurchaseFlow
{
    @Test
    public void nossoCreditByCardIsConfirmedFromTheSmsLinkThenRepeatedWithTheSavedCard() throws Exception
    {
        h.addUser();
        openPurchase();
        type(R.id.numero_bilhete, "12.34.56789012-5");
        next();
        // A number that fails the card check shows bilhete_error, and the dialog is closed before
        // the payment step.
        dialog(h.app.getString(R.string.bilhete_error, h.app.getString(R.string.cartao)));
        closeDialog();
        toPayment(0);
        tile(R.id.gv_bandeira_cartao, 0);
        typeCreditCard();
        // The summary lists the masked card, the ticket-card title and the ticket number on
        // separate lines.
        assertTrue(screen(), screen().contains("**** **** **** 1111\n" + h.app.getString(R.string.tv_resumo_cartao_titulo, h.app.getString(R.string.cartao)) + "\n" + NOSSO_CARD));
        next();
        type(R.id.et_codigo_cartao, "123");
        next();
        // After the security code the order is sent and waits for SMS confirmation.
        dialog("Confirmação por SMS");

        // The app is closed before the SMS came: its next start resumes the order waiting for it.
        closeDialog();
        // A fresh start returns to the home, and the purchase fragment reopens on the pending
        // order with no dialog.
        home = h.startToHome();
        f = purchase(home);
        assertTrue(screen(), screen().contains("Pedido 1 registrado em"));
        assertTrue(screen(), screen().contains("Aguardando a confirmação do pagamento."));
        assertNull(AppHarness.dialog());

        // Paid meanwhile, the order is confirmed from the link and its credit waits for the card.
        h.server.setOrderPaid(1);
        f = openSmsLink();
        assertTrue(screen(), screen().contains("Pedido nº 1\n"));
        assertTrue(screen(), screen().contains("Credito disponivel\nCartão\n" + NOSSO_CARD + "\nForma de pagamento\nCrédito\n"));
        assertNull(AppHarness.dialog());
        // The confirmed credit of 3000 now waits in the card bank for this card.
        assertEquals(3000, h.server.getCardBank().pending(NOSSO_CARD));

        // Where to validate it: sales points near the phone's location.
        AppHarness.click(f.rootView, "Encontrar pontos de validação");
        h.idle();
        assertTrue(screen(), screen().contains(h.app.getString(R.string.msg_pontos_proximos_recarga) + "\nPonto de Recarga Terminal Central\n"));

        // Next time the home offers the last purchase again, with the card saved the first time
        // (no SMS): this time the card is refused.
        home = h.startToHome();
        // The home's quick-repeat button starts from the last purchase, and the saved card is
        // masked as "************1111".
        home.findViewById(R.id.fl_home_recarga_monetaria).performClick();
        h.idle();
        f = purchase(home);
        closeDialog();
        assertTrue(screen(), screen().contains("************1111"));
        next();
        // The quick purchase asks for confirmation naming the product, the word for card and the
        // card number.
        AppHarness.click(dialog(h.app.getString(R.string.dialog_confimar_compra_rapida, "Comum", h.app.getString(R.string.cartao), NOSSO_CARD)), "SIM");
        type(R.id.et_codigo_cartao, "321");
        next();
        dialog("Pagamento nao autorizado");
        // Only the first order sent an SMS, and the refused second order (index 1) ends with
        // status 3.
        assertEquals(1, h.server.getEnvios().stream().filter(e -> e.tipo.equals("SMS")).count());
        assertEquals(3, h.server.getPedidos().get(1).status);
    }

    @Test
    public void nossoCreditByDebitEndsOnTheBankPage() throws Exception
    {
        // The user has a CPF but no phone, so the phone dialog comes up at the end.
        h.addUser("52998224725", null, null);
        openPurchase();
        toPayment(3);
        tile(R.id.gv_bandeira_cartao, 1);
        type(R.id.et_nome_cartao, "MARIA SOUZA");
        type(R.id.et_numero_cartao, "5555666677778884");
        type(R.id.et_dt_validade_cartao, VALIDADE);
        next();
        // The first next leaves the card form and the second passes the summary.
        next();
        type(R.id.et_codigo_cartao, "123");
        next();

        // A user without a phone gives one first.
        Dialog phone = dialog(h.app.getString(R.string.titulo_dialog_digite_celular));
        ((EditText) phone.findViewById(R.id.et_numero_telefone)).setText("11912345678");
        ((AlertDialog) phone).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        h.idle();

        WebView page = (WebView) f.rootView.findViewById(R.id.wv_pagamento_debito_web);
        // The debit page loaded is the server's page for order 1.
        assertEquals(h.server.getUrl() + "/pagamento/debito/1", shadowOf(page).getLastLoadedUrl());
        // The bank's page ends by calling its bridge (from the page's script thread).
        Object bridge = shadowOf(page).getJavascriptInterface("callback");
        // The bridge object is reached by reflection and called as the page's script would call
        // it. The "0" it passes leads the app to the refusal dialog.
        bridge.getClass().getMethod("debitoFinalizado", String.class).invoke(bridge, "0");
        h.idle();
        dialog("Pagamento nao autorizado");
        // The phone typed as "11912345678" is stored without its first two digits, as "912345678".
        assertEquals("912345678", h.server.getUsuario(AppHarness.EMAIL).celular);
    }

    @Test
    public void nossoCreditByTransferTakesTheBanksMasks() throws Exception
    {
        // The user has a phone but no CPF, so the CPF dialog comes up once the transfer is sent.
        h.addUser(null, "11", "987654321");
        openPurchase();
        type(R.id.numero_bilhete, NOSSO_CARD);
        next();
        f.rootView.findViewById(R.id.bt_valor_recarga).performClick();
        type(R.id.valor_recarga, "500");
        next();
        tile(R.id.gv_forma_pagamento, 2);
        // A value of 500 is below the transfer minimum. "Alterar valor" goes back to the value
        // field, where 3000 passes.
        AppHarness.click(dialog("O valor mínimo para pagamento com"), "Alterar valor");
        type(R.id.valor_recarga, "3000");
        next();
        tile(R.id.gv_forma_pagamento, 2);
        closeDialog();
        tile(R.id.gv_sel_banco, 4);
        closeDialog();
        type(R.id.et_pagamento_transferencia_nome_titular, "MARIA SOUZA");
        type(R.id.et_pagamento_transferencia_agencia, "4567");
        type(R.id.et_pagamento_transferencia_conta, "130045678");
        // A CPF of repeated digits fails validation, and a valid one is typed next.
        type(R.id.et_pagamento_transferencia_cpf, "11111111111");
        next();
        dialog(h.app.getString(R.string.msg_cpf_invalido));
        closeDialog();
        type(R.id.et_pagamento_transferencia_cpf, "52998224725");
        next();

        // A user without a CPF gives one first.
        Dialog cpf = dialog(h.app.getString(R.string.titulo_dialog_digite_cpf));
        ((EditText) cpf.findViewById(R.id.et_numero_cpf)).setText("52998224725");
        ((AlertDialog) cpf).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        h.idle();
        // The order exists on the server once the CPF is given, before the bank's dialog is
        // closed.
        Dados.Pedido pedido = h.server.getPedidos().get(0);
        dialog("Santander");
        closeDialog();
        // The screen shows the account with a mask, "130045678" as "13004567-8", while the order
        // keeps the digits unmasked.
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
        h.server.setCardProducts("12345673", 1, 440, 2, 220);
        h.addUser();
        openPurchase();
        type(R.id.numero_bilhete, "12345679");
        next();
        dialog(h.app.getString(R.string.bilhete_error, h.app.getString(R.string.cartao)));
        closeDialog();
        // The dotted form is accepted and ordered as "12345673".
        type(R.id.numero_bilhete, "12.345.673"); // as printed on the card
        next();
        tile(R.id.gv_sel_carteira, 1);   // common user (after student)
        tile(R.id.gv_sel_periodo, 2);    // daily (after common and monthly)
        tile(R.id.gv_sel_utilizacao, 1); // rail
        next();
        tile(R.id.gv_forma_pagamento, 1);
        // Below the boleto minimum, "Alterar valor" goes back to the quota count. Two increments
        // raise it to 3, for a total of R$ 51,00, which is 17,00 each.
        AppHarness.click(dialog("O valor mínimo para pagamento com Boleto bancario é R$"), "Alterar valor");
        f.rootView.findViewById(R.id.bt_increment_valor_cota).performClick();
        f.rootView.findViewById(R.id.bt_increment_valor_cota).performClick();
        assertTrue(screen(), screen().contains("-\n3\n+\nR$ 51,00\n"));
        next();
        tile(R.id.gv_forma_pagamento, 1);
        Dados.Pedido pedido = h.server.getPedidos().get(0);
        assertEquals(122, pedido.idProduto);
        assertEquals("12345673", pedido.numeroCartao);
        assertEquals(3, pedido.quantidade);
        // The boleto's digit line is shown above a copy button that puts it on the clipboard and
        // confirms with a toast.
        assertTrue(screen(), screen().contains(pedido.linhaDigitavel + "\nCopiar código\n"));

        AppHarness.click(f.rootView, "Copiar código");
        assertEquals(pedido.linhaDigitavel, ((ClipboardManager) h.app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
        assertEquals("Número copiado", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ticketCreditIsConfirmedFromTheSmsLink() throws Exception
    {
        startAs(ProductType.BU);
        h.server.setCardProducts("12345673", 1, 440);
        h.addUser();
        openPurchase();
        type(R.id.numero_bilhete, "12345673");
        next();
        tile(R.id.gv_sel_periodo, 1);    // monthly (after common)
        // A bus monthly has no count to choose, so the payment tiles follow without another next.
        tile(R.id.gv_sel_utilizacao, 0); // bus: one monthly quota, no count to choose
        tile(R.id.gv_forma_pagamento, 0);
        closeDialog();
        tile(R.id.gv_bandeira_cartao, 0);
        typeCreditCard();
        next();
        type(R.id.et_codigo_cartao, "123");
        next();
        // Unlike the card-credit flow, this one ends on a dialog closed with "OK".
        AppHarness.click(AppHarness.dialog(), "OK");
        assertTrue(screen(), screen().contains("**** **** **** 1111\n12345673\n"));

        h.server.setOrderPaid(1);
        f = openSmsLink();
        assertTrue(screen(), screen().contains("Pedido nº 1\n" + h.app.getString(R.string.mensagem_recarga_disponivel_sptrans_nfc)));
        assertTrue(screen(), screen().contains("Credito disponivel\nCartão\n12345673\nForma de pagamento\nCrédito\n"));
        assertEquals(141, h.server.getPedidos().get(0).idProduto);
    }

    @Test
    public void purchaseNeedsTheLocation() throws Exception
    {
        h.locate(false);
        h.addUser();
        openPurchase();
        AppHarness.click(dialog(h.app.getString(R.string.gps_error_message)), "OK");
        h.idle();
        // With no location, the purchase never opens and the home stays on screen.
        assertNull(purchase(home));
        assertNotNull(home.findViewById(R.id.iv_home_comprar_credito));
    }
}
