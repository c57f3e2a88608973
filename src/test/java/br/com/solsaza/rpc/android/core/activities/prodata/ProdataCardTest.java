/*
 * Exercises the Prodata card on the NOSSO home with a VirtualMifareCard and the harness server's
 * card bank. A tap reads the card and lists a balance per application. "Validar créditos" loads
 * the amount pending at the bank onto the card and logs the recharge, and the receipt can then be
 * shown and e-mailed. Each test starts a fresh harness and reaches the home either from the
 * launcher or from a card tap intent. click and confirm idle the looper after each action so that
 * dialogs and screens are settled before they are read. Further tests cover large balances, read
 * failures and NFC turned off.
 */
package br.com.solsaza.rpc.android.core.activities.prodata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.nfc.NfcAdapter;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.nio.ByteBuffer;
import java.util.concurrent.TimeUnit;

import backend.Dados;
import br.com.solsaza.rpc.android.core.AppHarness;
import br.com.solsaza.rpc.android.core.domain.Parametros;
import br.com.solsaza.rpc.android.nosso.R;
import br.com.solsaza.rpc.recharge.RechargeMobile;
import br.com.solsaza.rpc.recharge.device.VirtualMifareCard;
import br.com.solsaza.rpc.security.SecurityRPC;

/** The Prodata card on the NOSSO home: read, balance per application, recharge and its receipt, errors. */
@RunWith(RobolectricTestRunner.class)
public class ProdataCardTest
{
    /** Card 5550001 as its number is printed (and typed in a purchase): the server reads it so. */
    private static final String NUMERO = "00.00.05550001-4";

    /**
     * The card used in every test; 5550001 is the number printed as NUMERO, and 500 reappears on
     * the receipt as "Aplicacao: 500".
     */
    private final VirtualMifareCard card = VirtualMifareCard.prodata(0x11223344, 5550001L, 500, 900);
    private AppHarness h;
    /**
     * Set by each test before click is used, since click presses a view on it.
     */
    private Activity home;

    @Before
    public void setUp() throws Exception
    {
        h = AppHarness.start();
    }

    @After
    public void tearDown()
    {
        h.stop();
    }

    private void click(String text)
    {
        AppHarness.click(home, text);
        h.idle();
    }

    private void confirm(int message)
    {
        // Turns the resource id into its text, finds the dialog with that message and presses its
        // OK.
        confirm(h.app.getString(message));
    }

    private void confirm(String message)
    {
        AppHarness.click(AppHarness.dialog(message), "OK");
        h.idle();
    }

    @Test
    public void tapShowsTheBalanceThenPaidValueIsWrittenWithReceiptAndLog() throws Exception
    {
        home = h.startToHome();
        assertEquals(HomeProData.class, home.getClass());
        h.tap(home, card);
        // The tap first shows a "Retire o cartão." prompt; the balances are read from the screen
        // once remove is called.
        assertTrue(AppHarness.screen(AppHarness.dialog()).contains("Retire o cartão."));
        h.remove(home, card);
        String screen = AppHarness.screen(home);
        // Amounts are padded after "R$": 0 shows as "R$    0.00" and 1250 as "R$   12.50".
        assertTrue(screen, screen.contains("Cartão nº " + NUMERO + "\nCartão Comum\nR$    0.00\nCartão Estudante\nR$    0.00\n"));
        assertTrue(screen, !screen.contains("Recarga realizada"));

        // Nothing paid yet: "Validar créditos" asks for the card, which has nothing to load.
        click("Validar créditos");
        assertTrue(AppHarness.screen(AppHarness.dialog()).contains("Encoste seu cartão atrás do celular."));
        h.tap(home, card);
        h.remove(home, card);
        // With nothing pending for NUMERO, the refusal arrives as the
        // msg_cartao_nao_possui_valor_para_recarga dialog.
        confirm(R.string.msg_cartao_nao_possui_valor_para_recarga);
        h.remove(home, card);

        // 1250 is in cents; it shows as R$ 12.50 and then as "Recarga realizada".
        h.server.getCardBank().addPending(NUMERO, 1250);
        click("Validar créditos");
        h.tap(home, card);
        h.remove(home, card);
        screen = AppHarness.screen(home);
        assertTrue(screen, screen.contains("Cartão Comum\nR$   12.50\nCartão Estudante\nR$    0.00\nRecarga realizada\n"));
        // Block 8 holds the loaded value as a big-endian int at byte offset 2: 1250 there matches
        // the R$ 12.50 shown, and the bank's pending amount drops to 0.
        assertEquals(1250, ByteBuffer.wrap(card.block(8)).getInt(2));
        assertEquals(0, h.server.getCardBank().pending(NUMERO));

        // The "sequencial" preference together with gTC() finds the attendance record written for
        // this recharge: type 112, limit 0, and a description equal to RechargeMobile.getC().
        int seq = h.app.getAppPreferences().getIntPreference("sequencial");
        Parametros log = h.app.getTransactionStore().findAttendance(SecurityRPC.gTC(), seq);
        assertEquals(Integer.valueOf(112), log.getTipo());
        assertEquals(Integer.valueOf(0), log.getLimite());
        assertEquals(RechargeMobile.getC(), log.getDescricao());

        click("Ver recibo");
        // The receipt writes the value with a comma ("R$ 12,50"), while the balance screen uses a
        // dot.
        assertTrue(AppHarness.screen(home), AppHarness.screen(home).contains("Cartao: " + NUMERO + "\nAplicacao: 500\nValor carregado: R$ 12,50"));

        // The receipt by e-mail, to a valid address.
        home.findViewById(R.id.bt_recibo_email).performClick();
        // Advancing the main looper by one second runs tasks posted with a delay; the e-mail
        // dialog is read only after that.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        AlertDialog ask = (AlertDialog) AppHarness.dialog();
        ((EditText) ask.findViewById(R.id.edt_solicita_email_email)).setText("maria@exemplo");
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        h.idle();
        // The rejection comes as a separate dialog and the e-mail dialog stays open, so its field
        // and button are reused for the valid address.
        AppHarness.dialog("Email inválido.").dismiss();
        ((EditText) ask.findViewById(R.id.edt_solicita_email_email)).setText(AppHarness.EMAIL);
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        h.idle();
        AppHarness.dialog(h.app.getString(R.string.email_enviado_com_sucesso));
        // h.sent("EMAIL") gives the message the server recorded; its destination and subject are
        // checked.
        Dados.Envio mail = h.sent("EMAIL");
        assertEquals(AppHarness.EMAIL, mail.destino);
        assertEquals("Recibo de recarga", mail.assunto);
    }

    @Test
    public void aBalanceOfAThousandReaisShowsWhole() throws Exception
    {
        home = h.startToHome();
        h.tap(home, card);
        h.remove(home, card);
        // 123456 cents is R$ 1234.56, shown with a grouping comma and a dot as "R$ 1,234.56".
        h.server.getCardBank().addPending(NUMERO, 123456);
        click("Validar créditos");
        h.tap(home, card);
        h.remove(home, card);
        assertTrue(AppHarness.screen(home), AppHarness.screen(home).contains("Cartão Comum\nR$ 1,234.56\n"));
    }

    @Test
    public void cardTappedWhileTheAppIsClosedStartsItAndIsRead() throws Exception
    {
        // The app starts from the card's tap intent instead of the launcher, and the card is read
        // during the start; afterwards the app holds no intent.
        home = h.toHome(h.startApp(card.tapIntent()));
        h.remove(home, card);
        String screen = AppHarness.screen(home);
        assertTrue(screen, screen.contains("Cartão nº " + NUMERO + "\nCartão Comum\nR$    0.00\nCartão Estudante\nR$    0.00\n"));
        assertEquals(null, h.app.getIntent());
    }

    @Test
    public void readFailuresShowAMessageAndTheNextTapReadsAgain() throws Exception
    {
        home = h.startToHome();

        // A card of another system (SPTrans) is not read.
        h.tap(home, VirtualMifareCard.sptrans(0x55667788, 424242, 2, 0));
        confirm(R.string.msg_cartao_nao_reconhecido_tente_novamente);

        // Blocked card (111 status 75).
        h.server.getCardBank().setBlocked(NUMERO, true);
        h.tap(home, card);
        confirm(R.string.msg_cartao_bloqueado);
        h.server.getCardBank().setBlocked(NUMERO, false);

        // The card leaves before its applications are read (after 110 went out).
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(home, card.tapIntent());
        card.remove();
        h.idle();
        confirm(R.string.msg_nao_foi_possivel_ler_o_cartao_tente_novamente);

        // No server answers.
        h.pointAt("http://localhost:1");
        h.tap(home, card);
        confirm(R.string.msg_servico_indisponivel_tente_novamente);
        h.pointAt(h.server.getUrl());

        h.tap(home, card);
        h.remove(home, card);
        // After all these failures, one more tap still reads the card.
        assertTrue(AppHarness.screen(home), AppHarness.screen(home).contains("Cartão nº " + NUMERO));
    }

    @Test
    public void nfcOffAsksToTurnItOn() throws Exception
    {
        // NFC is disabled before the start; the home asks for it, and pressing OK starts the NFC
        // settings screen.
        shadowOf(NfcAdapter.getDefaultAdapter(h.app)).setEnabled(false);
        home = h.startToHome();
        confirm(h.app.getString(R.string.msg_por_favor_ative_o_servico_nfc_para_utilizar_o_aplicativo, h.app.getString(R.string.cartao)));
        assertEquals("android.settings.NFC_SETTINGS", shadowOf(home).getNextStartedActivity().getAction());
    }
}
