package br.com.solsaza.rpc.android.core.activities.sptrans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.EditText;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.ByteBuffer;
import java.util.List;

import br.com.solsaza.rpc.android.core.AppHarness;
import br.com.solsaza.rpc.android.core.activities.LoginActivity;
import br.com.solsaza.rpc.android.core.activities.NfcBaseActivity;
import br.com.solsaza.rpc.android.core.app.RecargaNFCApplication;
import br.com.solsaza.rpc.android.core.domain.Parametros;
import br.com.solsaza.rpc.android.core.enums.ProductType;
import br.com.solsaza.rpc.android.core.purchase.TicketPurchaseFragment;
import br.com.solsaza.rpc.android.nosso.R;
import br.com.solsaza.rpc.recharge.RechargeMobile;
import br.com.solsaza.rpc.recharge.device.VirtualMifareCard;
import br.com.solsaza.rpc.security.SecurityRPC;

/** The SPTrans card on the BU home: keys (164), recharge (167), monthly quota (153), errors. */
@RunWith(RobolectricTestRunner.class)
public class SptransCardTest
{
    private AppHarness h;
    private NfcBaseActivity home;
    private final VirtualMifareCard card = VirtualMifareCard.sptrans(0x55667788, 424242, 2, 0);

    @Before
    public void setUp() throws Exception
    {
        ((RecargaNFCApplication) RuntimeEnvironment.getApplication()).initializeApplication(ProductType.BU);
        h = AppHarness.start();
    }

    @After
    public void tearDown()
    {
        // Closes the card screens, whose timeout threads run while they are on the back stack.
        if (home != null)
        {
            home.getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        h.stop();
    }

    /** Signs in from the home as a user does ("Comprar créditos", e-mail), then back to the home. */
    private void signIn() throws Exception
    {
        h.server.addUser("Ana Souza", "ana@exemplo.com", "52998224725", RechargeMobile.ck("segredo1".getBytes(), 8), "11", "999990000");
        home.findViewById(R.id.iv_home_comprar_credito).performClick();
        h.idle();
        Activity entrar = h.follow(home);
        entrar.findViewById(R.id.btn_entrar).performClick();
        h.idle();
        Activity login = h.follow(entrar);
        ((EditText) login.findViewById(R.id.login_email_field)).setText("ana@exemplo.com");
        ((EditText) login.findViewById(R.id.login_password_field)).setText("segredo1");
        ((LoginActivity) login).nextHandler(null);
        h.idle();
        home = (NfcBaseActivity) h.follow(login);
        home.bottomNavigationBar.selectTab(0);
        h.idle();
    }

    private void tap(VirtualMifareCard c)
    {
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(home, c.tapIntent());
        h.idle();
    }

    /** Takes the card away: the "remove your card" dialog then gives way to the next screen. */
    private void remove(VirtualMifareCard c) throws Exception
    {
        c.remove();
        h.app.getMifareCard().close();
        for (int i = 0; i < 200 && home.getSupportFragmentManager().findFragmentByTag("dialog") != null; i++)
        {
            Thread.sleep(10);
            h.idle();
        }
    }

    /** The dialog on top: the last one shown that still shows. */
    private static Dialog showing()
    {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--)
        {
            if (shown.get(i).isShowing())
            {
                return shown.get(i);
            }
        }
        return null;
    }

    private void confirm(int message)
    {
        Dialog dialog = showing();
        assertNotNull("no dialog", dialog);
        assertTrue(AppHarness.screen(dialog), AppHarness.screen(dialog).contains(h.app.getString(message)));
        AppHarness.click(dialog, "OK");
        h.idle();
    }

    private Parametros lastLog()
    {
        return h.app.getTransactionStore().findAttendance(SecurityRPC.gTC(), h.app.getAppPreferences().getIntPreference("sequencial"));
    }

    @Test
    public void paidValueIsLoadedIntoTheWalletWithReceipt() throws Exception
    {
        home = (NfcBaseActivity) h.startToHome();
        assertEquals(HomeSpTrans.class, home.getClass());

        // Not signed in yet: the card isn't read.
        int toasts = ShadowToast.shownToastCount();
        tap(card);
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(h.app.getString(R.string.msg_nfc_logar), ShadowToast.getTextOfLatestToast());

        signIn();
        h.server.getCardBank().addPending("424242", 800);
        tap(card);
        remove(card);
        String screen = AppHarness.screen(home);
        assertTrue(screen, screen.contains("Cartão nº 424242\nVale comum\nR$    0.00\nVale transporte / escolar\nR$    8.00\nRecarga realizada\n"));
        assertEquals(0, h.server.getCardBank().pending("424242"));
        assertEquals(800, ByteBuffer.wrap(card.block(8)).getInt(0));
        assertEquals(Integer.valueOf(167), lastLog().getTipo());
        assertEquals(Integer.valueOf(0), lastLog().getLimite());

        home.findViewById(R.id.btn_recibo).performClick();
        h.idle();
        assertTrue(AppHarness.screen(home), AppHarness.screen(home).contains("Cartao: 424242\nCarteira: 1\nValor carregado: R$ 8,00"));
    }

    @Test
    public void monthlyQuotaIsLoaded() throws Exception
    {
        VirtualMifareCard mensal = VirtualMifareCard.sptrans(0x55667789, 424243, 2, 1);
        home = (NfcBaseActivity) h.startToHome();
        signIn();
        h.server.getCardBank().addPending("424243", 4400);
        tap(mensal);
        remove(mensal);
        String screen = AppHarness.screen(home);
        assertTrue(screen, screen.contains("Cartão nº 424243\n") && screen.contains("1 cota sem uso\nRecarga realizada\n"));
        assertEquals(4400, ByteBuffer.wrap(mensal.block(9)).getInt(2));
        assertEquals(0, h.server.getCardBank().pending("424243"));
        assertEquals(Integer.valueOf(153), lastLog().getTipo());
    }

    @Test
    public void cardErrorsShowAMessageAndTheBalanceStaysAtHand() throws Exception
    {
        home = (NfcBaseActivity) h.startToHome();
        signIn();

        // A Prodata card is not an SPTrans one.
        tap(VirtualMifareCard.prodata(0x11223344, 5550001L, 500, 900));
        confirm(R.string.msg_cartao_nao_reconhecido_tente_novamente);

        // No server answers the key query.
        String dominio = h.app.getString(R.string.const_dominio_web_selected);
        h.app.getAppPreferences().putStringPreference(dominio, "http://localhost:1");
        tap(card);
        confirm(R.string.msg_servico_indisponivel_tente_novamente);
        h.app.getAppPreferences().putStringPreference(dominio, h.server.getUrl());

        // Nothing paid: the card's balance shows, with no receipt.
        tap(card);
        remove(card);
        String screen = AppHarness.screen(home);
        assertTrue(screen, screen.contains("Cartão nº 424242") && !screen.contains("Recarga realizada"));

        // Asked again from the balance screen ("Validar créditos"): the server's refusal is told.
        home.findViewById(R.id.bt_saldo_validar_creditos).performClick();
        h.idle();
        tap(card);
        confirm(R.string.msg_cartao_nao_possui_valor_para_recarga);
        remove(card);
        assertTrue(AppHarness.screen(home), AppHarness.screen(home).contains("Cartão nº 424242"));
    }

    @Test
    public void onAVerifiedPhoneATapPicksTheCardToBuyFor() throws Exception
    {
        // A first card read marks the phone's NFC as working (server), which the next start sees.
        home = (NfcBaseActivity) h.startToHome();
        signIn();
        tap(card);
        remove(card);
        home.getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        home = (NfcBaseActivity) h.startToHome();

        home.findViewById(R.id.iv_home_comprar_credito).performClick();
        h.idle();
        assertTrue(AppHarness.screen(showing()), AppHarness.screen(showing()).contains("Encoste seu cartão atrás do celular.\nou\nDigitar o número do cartão\n"));
        tap(VirtualMifareCard.prodata(0x11223344, 5550001L, 500, 900));
        confirm(R.string.msg_cartao_nao_reconhecido_tente_novamente);

        home.findViewById(R.id.iv_home_comprar_credito).performClick();
        h.idle();
        tap(card);
        remove(card);
        Fragment compra = home.getSupportFragmentManager().findFragmentById(R.id.layout_content);
        assertEquals(TicketPurchaseFragment.class, compra.getClass());
        assertEquals("424242", compra.getArguments().getString("NUMERO_BILHETE"));
    }

    @Test
    public void withoutNfcTheBuHomeReadsNoCard() throws Exception
    {
        h.nfc(false);
        Activity semNfc = h.startToHome();
        assertEquals(HomeSemNFCSpTrans.class, semNfc.getClass());
        assertTrue(AppHarness.screen(semNfc).contains("Comprar créditos"));
    }
}
