/*
 * Runs the SPTrans card on the BU product's home, which setUp starts fresh for every test. A tap
 * needs a signed-in user. It then reads the card against the harness server and loads any amount
 * pending at the card bank into the wallet or the monthly quota, logging a transaction type.
 * signIn follows the real sign-in path from the home and returns to the first tab with a new home
 * activity, so tests reassign home through it. The error cases cover a card of the other system,
 * an unreachable server and a refusal. The last test shows a phone whose NFC was verified using a
 * tap to pick the card to buy for.
 */
package br.com.solsaza.rpc.android.core.activities.sptrans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.ByteBuffer;

import br.com.solsaza.rpc.android.core.AppHarness;
import br.com.solsaza.rpc.android.core.domain.Parametros;
import br.com.solsaza.rpc.android.core.enums.ProductType;
import br.com.solsaza.rpc.android.core.purchase.TicketPurchaseFragment;
import br.com.solsaza.rpc.android.nosso.R;
import br.com.solsaza.rpc.recharge.device.VirtualMifareCard;
import br.com.solsaza.rpc.security.SecurityRPC;

/** The SPTrans card on the BU home: keys (164), recharge (167), monthly quota (153), errors. */
@RunWith(RobolectricTestRunner.class)
public class SptransCardTest
{
    /**
     * The monthly-quota test builds a second card of this kind with another number and 1 as the
     * last argument.
     */
    private final VirtualMifareCard card = VirtualMifareCard.sptrans(0x55667788, 424242, 2, 0);
    private AppHarness h;
    private Activity home;

    @Before
    public void setUp() throws Exception
    {
        h = AppHarness.start(ProductType.BU);
        // Assigned here and replaced by signIn and startToHome, so helpers always act on the
        // current home.
        home = h.startToHome();
    }

    @After
    public void tearDown()
    {
        h.stop();
    }

    /** Signs in from the home as a user does ("Comprar créditos", e-mail), then back to the home tab. */
    private void signIn() throws Exception
    {
        h.addUser();
        home.findViewById(R.id.iv_home_comprar_credito).performClick();
        h.idle();
        // follow takes the sign-in screen the home started, and signIn returns the home shown
        // afterwards. Without the reassignment, later findViewById calls would hit the old
        // activity.
        home = h.signIn(h.follow(home));
        h.tab(home, 0);
    }

    private void confirm(int message)
    {
        AppHarness.click(AppHarness.dialog(h.app.getString(message)), "OK");
        h.idle();
    }

    private Parametros lastLog()
    {
        // The same lookup as the Prodata test: the record stored under gTC() and the current
        // "sequencial" preference.
        return h.app.getTransactionStore().findAttendance(SecurityRPC.gTC(), h.app.getAppPreferences().getIntPreference("sequencial"));
    }

    @Test
    public void paidValueIsLoadedIntoTheWalletWithReceipt() throws Exception
    {
        assertEquals(HomeSpTrans.class, home.getClass());

        // Not signed in yet: the card isn't read.
        int toasts = ShadowToast.shownToastCount();
        h.tap(home, card);
        // Exactly one new toast is shown for the tap, and its text is msg_nfc_logar.
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(h.app.getString(R.string.msg_nfc_logar), ShadowToast.getTextOfLatestToast());

        signIn();
        h.server.getCardBank().addPending("424242", 800);
        h.tap(home, card);
        h.remove(home, card);
        String screen = AppHarness.screen(home);
        // The 800 cents pending appear as R$ 8.00 under "Vale transporte / escolar", followed by
        // "Recarga realizada".
        assertTrue(screen, screen.contains("Cartão nº 424242\nVale comum\nR$    0.00\nVale transporte / escolar\nR$    8.00\nRecarga realizada\n"));
        assertEquals(0, h.server.getCardBank().pending("424242"));
        // Block 8 holds the wallet value as a big-endian int at byte offset 0: 800 there is the R$
        // 8.00 shown; the log type is 167 with limit 0.
        assertEquals(800, ByteBuffer.wrap(card.block(8)).getInt(0));
        assertEquals(Integer.valueOf(167), lastLog().getTipo());
        assertEquals(Integer.valueOf(0), lastLog().getLimite());

        home.findViewById(R.id.btn_recibo).performClick();
        h.idle();
        // The receipt names the wallet ("Carteira: 1") and writes the value with a comma.
        assertTrue(AppHarness.screen(home), AppHarness.screen(home).contains("Cartao: 424242\nCarteira: 1\nValor carregado: R$ 8,00"));
    }

    @Test
    public void monthlyQuotaIsLoaded() throws Exception
    {
        VirtualMifareCard mensal = VirtualMifareCard.sptrans(0x55667789, 424243, 2, 1);
        signIn();
        h.server.getCardBank().addPending("424243", 4400);
        h.tap(home, mensal);
        h.remove(home, mensal);
        String screen = AppHarness.screen(home);
        assertTrue(screen, screen.contains("Cartão nº 424243\n") && screen.contains("1 cota sem uso\nRecarga realizada\n"));
        // The 4400 pending lands in block 9 at byte offset 2 and shows as "1 cota sem uso"; the
        // log type is 153.
        assertEquals(4400, ByteBuffer.wrap(mensal.block(9)).getInt(2));
        assertEquals(0, h.server.getCardBank().pending("424243"));
        assertEquals(Integer.valueOf(153), lastLog().getTipo());
    }

    @Test
    public void cardErrorsShowAMessageAndTheBalanceStaysAtHand() throws Exception
    {
        signIn();

        // A Prodata card is not an SPTrans one.
        h.tap(home, VirtualMifareCard.prodata(0x11223344, 5550001L, 500, 900));
        // The Prodata card from the other test file is rejected on this home with the
        // not-recognised message.
        confirm(R.string.msg_cartao_nao_reconhecido_tente_novamente);

        // No server answers the key query.
        h.pointAt("http://localhost:1");
        h.tap(home, card);
        confirm(R.string.msg_servico_indisponivel_tente_novamente);
        h.pointAt(h.server.getUrl());

        // Nothing paid: the card's balance shows, with no receipt.
        h.tap(home, card);
        h.remove(home, card);
        String screen = AppHarness.screen(home);
        // With nothing pending, the card number still shows but "Recarga realizada" does not.
        assertTrue(screen, screen.contains("Cartão nº 424242") && !screen.contains("Recarga realizada"));

        // Asked again from the balance screen ("Validar créditos"): the server's refusal is told.
        home.findViewById(R.id.bt_saldo_validar_creditos).performClick();
        h.idle();
        h.tap(home, card);
        // From the balance screen, the refusal comes as a dialog; after the card is removed, the
        // balance screen is still shown.
        confirm(R.string.msg_cartao_nao_possui_valor_para_recarga);
        h.remove(home, card);
        assertTrue(AppHarness.screen(home), AppHarness.screen(home).contains("Cartão nº 424242"));
    }

    @Test
    public void onAVerifiedPhoneATapPicksTheCardToBuyFor() throws Exception
    {
        // A first card read marks the phone's NFC as working (server), which the next start sees.
        signIn();
        h.tap(home, card);
        h.remove(home, card);
        ((FragmentActivity) home).getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        home = h.startToHome();

        home.findViewById(R.id.iv_home_comprar_credito).performClick();
        h.idle();
        // After the restart, the buy tile opens a dialog offering a tap or typing the number.
        assertTrue(AppHarness.screen(AppHarness.dialog()).contains("Encoste seu cartão atrás do celular.\nou\nDigitar o número do cartão\n"));
        h.tap(home, VirtualMifareCard.prodata(0x11223344, 5550001L, 500, 900));
        confirm(R.string.msg_cartao_nao_reconhecido_tente_novamente);

        home.findViewById(R.id.iv_home_comprar_credito).performClick();
        h.idle();
        h.tap(home, card);
        h.remove(home, card);
        Fragment compra = ((FragmentActivity) home).getSupportFragmentManager().findFragmentById(R.id.layout_content);
        assertEquals(TicketPurchaseFragment.class, compra.getClass());
        // The tapped card's number reaches the purchase fragment as its NUMERO_BILHETE argument.
        assertEquals("424242", compra.getArguments().getString("NUMERO_BILHETE"));
    }
}
