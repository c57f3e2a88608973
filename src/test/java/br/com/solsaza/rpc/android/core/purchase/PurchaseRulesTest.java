/*
 * Drives the purchase screen through the inherited PurchaseFlow steps (openPurchase, type, tile,
 * toPayment, next) and breaks one rule at a time: each bad value must bring up the dialog with its
 * message, which rejected dismisses before the value is corrected and the next rule is tried. Two
 * tests end by checking that the server holds no order. The third calls the fragment's
 * validateBilhete directly to see how a typed number is split into card number and card type.
 */
package br.com.solsaza.rpc.android.core.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import br.com.solsaza.rpc.android.core.AppHarness;
import br.com.solsaza.rpc.android.core.enums.ProductType;
import br.com.solsaza.rpc.android.nosso.R;

/**
 * The checks each purchase step makes before it lets the user on: card numbers, the payment card's
 * data, the transfer form and the value limits. A rejected step shows why and sends nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseRulesTest extends PurchaseFlow
{
    /**
     * Formats the expected message with its arguments, so it matches the text the app shows. For
     * example, bilhete_error with the word for card fills the message's placeholder. It then waits
     * for that dialog and dismisses it so the next step can be tried.
     */
    void rejected(int message, Object... args)
    {
        dialog(h.app.getString(message, args)).dismiss();
    }

    @Test
    public void nossoCardNumberAndPaymentCardDataAreChecked() throws Exception
    {
        h.addUser();
        openPurchase();
        next();
        // Pressing next with no number typed is the first rule checked.
        rejected(R.string.erro_bihete_unico_vazio, h.app.getString(R.string.cartao));
        type(R.id.numero_bilhete, "12.34.5678");
        next();
        rejected(R.string.bilhete_error, h.app.getString(R.string.cartao));
        toPayment(0);
        tile(R.id.gv_bandeira_cartao, 0);

        type(R.id.et_nome_cartao, "MARIA");
        type(R.id.et_numero_cartao, "4111111111111111");
        type(R.id.et_dt_validade_cartao, VALIDADE);
        next();
        rejected(R.string.erro_form_cartao_nome);
        type(R.id.et_nome_cartao, "MARIA SOUZA");
        // Twelve digits with spaces fail the card-number check.
        type(R.id.et_numero_cartao, "4111 1111 1111");
        next();
        rejected(R.string.erro_form_cartao_numero);
        type(R.id.et_numero_cartao, "4111111111111111");
        // Any expiry other than VALIDADE is expected to fail the date check.
        type(R.id.et_dt_validade_cartao, "01/20");
        next();
        rejected(R.string.erro_form_cartao_data);
        type(R.id.et_dt_validade_cartao, VALIDADE);
        next();
        // Once the form passes, the summary masks all but the last four digits.
        assertTrue(screen(), screen().contains("**** **** **** 1111"));
        next();
        // A two-digit security code is refused.
        type(R.id.et_codigo_cartao, "12");
        next();
        rejected(R.string.erro_codigo_cartao);
        // None of the rejected steps may have sent an order.
        assertTrue(h.server.getPedidos().isEmpty());
    }

    @Test
    public void transferFormFollowsTheBank() throws Exception
    {
        h.addUser();
        openPurchase();
        toPayment(2);
        // Picking a bank opens a dialog, and it must be closed before the form's fields can be
        // reached.
        tile(R.id.gv_sel_banco, 4);
        closeDialog();

        type(R.id.et_pagamento_transferencia_nome_titular, "MARIA");
        type(R.id.et_pagamento_transferencia_agencia, "4567");
        type(R.id.et_pagamento_transferencia_conta, "130045678");
        next();
        rejected(R.string.erro_form_cartao_nome);
        type(R.id.et_pagamento_transferencia_nome_titular, "MARIA SOUZA");
        // The agency needs four digits here: "456" is refused and "4567" passes.
        type(R.id.et_pagamento_transferencia_agencia, "456");
        next();
        rejected(R.string.erro_pagamento_transferencia_agencia);
        type(R.id.et_pagamento_transferencia_agencia, "4567");
        type(R.id.et_pagamento_transferencia_conta, "1");
        next();
        rejected(R.string.erro_pagamento_transferencia_conta);
        type(R.id.et_pagamento_transferencia_conta, "130045678");
        // This switches the document field from CPF to CNPJ, and a CNPJ of repeated digits is
        // refused.
        f.rootView.findViewById(R.id.bt_cnpj).performClick();
        type(R.id.et_pagamento_transferencia_cnpj, "11111111111111");
        next();
        rejected(R.string.msg_cnpj_invalido);
        assertTrue(h.server.getPedidos().isEmpty());
    }

    @Test
    public void ticketNumberPrefixesAndValueLimits() throws Exception
    {
        startAs(ProductType.BU);
        // The 440 registered here comes back in the minimum dialog as "4,40", so card values are
        // in cents.
        h.server.setCardProducts("12345673", 1, 440);
        h.addUser();
        openPurchase();

        // The leading digits of a typed ticket number tell its card type.
        String[][] numeros = { { "12345673", "0" }, { "5212345673", "52" }, { "11012345673", "110" } };
        // Each pair is a typed number and its expected type. "5212345673" gives card "12345673"
        // with type 52, "11012345673" gives type 110, and a number with no prefix keeps type 0.
        for (String[] n : numeros)
        {
            f.campoNumeroBilhete.setText(n[0]);
            assertTrue(n[0], f.validateBilhete());
            assertEquals("12345673", f.requestCompra.numeroCartao);
            assertEquals(Integer.valueOf(n[1]), f.requestCompra.idTipoCartao);
        }
        // Four digits fail validation, and the app shows the empty-number message for that
        // product.
        f.campoNumeroBilhete.setText("1234");
        assertFalse(f.validateBilhete());
        rejected(R.string.bilhete_empty, "Bilhete Único");

        type(R.id.numero_bilhete, "12345673");
        next();
        tile(R.id.gv_sel_periodo, 0); // common credit, a typed value
        f.rootView.findViewById(R.id.bt_valor_recarga).performClick();
        // 300 is below the 440 minimum, 30000 is above the maximum, and 5000 is accepted and
        // stored as 5000 in requestCompra.valor.
        type(R.id.valor_recarga, "300");
        next();
        assertTrue(AppHarness.screen(dialog("O valor mínimo da recarga é R$")).contains("4,40"));
        closeDialog();
        type(R.id.valor_recarga, "30000");
        next();
        dialog("O valor máximo da recarga é R$").dismiss();
        type(R.id.valor_recarga, "5000");
        next();
        assertEquals(Integer.valueOf(5000), f.requestCompra.valor);
        assertTrue(screen(), screen().contains("Forma de pagamento"));
    }
}
