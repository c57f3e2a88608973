package br.com.solsaza.rpc.android.core.activities.prodata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.nfc.NfcAdapter;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.ByteBuffer;
import java.util.List;

import br.com.solsaza.rpc.android.core.AppHarness;
import br.com.solsaza.rpc.android.core.activities.NfcBaseActivity;
import br.com.solsaza.rpc.android.core.domain.Parametros;
import br.com.solsaza.rpc.android.nosso.R;
import br.com.solsaza.rpc.recharge.RechargeMobile;
import br.com.solsaza.rpc.recharge.device.VirtualMifareCard;
import br.com.solsaza.rpc.security.SecurityRPC;

/** The Prodata card on the NOSSO home: read, balance per application, recharge, errors. */
@RunWith(RobolectricTestRunner.class)
public class ProdataCardTest
{
    private AppHarness h;
    private NfcBaseActivity home;
    /** Card 5550001 as its number is printed (and typed in a purchase): the server reads it so. */
    private static final String NUMERO = "00.00.05550001-4";

    private final VirtualMifareCard card = VirtualMifareCard.prodata(0x11223344, 5550001L, 500, 900);

    @Before
    public void setUp() throws Exception
    {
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

    private void click(String text)
    {
        View button = null;
        for (View v : home.getWindow().getDecorView().getTouchables())
        {
            if (v instanceof TextView && text.contentEquals(((TextView) v).getText()))
            {
                button = v;
            }
        }
        assertNotNull(text, button);
        button.performClick();
        h.idle();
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
        confirm(h.app.getString(message));
    }

    private void confirm(String message)
    {
        Dialog dialog = showing();
        assertNotNull("no dialog", dialog);
        assertTrue(AppHarness.screen(dialog), AppHarness.screen(dialog).contains(message));
        AppHarness.click(dialog, "OK");
        h.idle();
    }

    @Test
    public void tapShowsTheBalanceOfEachApplication() throws Exception
    {
        home = (NfcBaseActivity) h.startToHome();
        assertEquals(HomeProData.class, home.getClass());

        tap(VirtualMifareCard.sptrans(0x55667788, 424242, 2, 0));
        confirm(R.string.msg_cartao_nao_reconhecido_tente_novamente);

        tap(card);
        assertTrue(AppHarness.screen(showing()).contains("Retire o cartão."));
        remove(card);
        String screen = AppHarness.screen(home);
        assertTrue(screen, screen.contains("Cartão nº " + NUMERO + "\nCartão Comum\nR$    0.00\nCartão Estudante\nR$    0.00\n"));
        assertTrue(screen, !screen.contains("Recarga realizada"));
    }

    @Test
    public void paidValueIsWrittenToTheCardWithReceiptAndLog() throws Exception
    {
        home = (NfcBaseActivity) h.startToHome();
        tap(card);
        remove(card);

        // Nothing paid yet: "Validar créditos" asks for the card, which has nothing to load.
        click("Validar créditos");
        assertTrue(AppHarness.screen(showing()).contains("Encoste seu cartão atrás do celular."));
        tap(card);
        remove(card);
        confirm(R.string.msg_cartao_nao_possui_valor_para_recarga);
        remove(card);

        h.server.getCardBank().addPending(NUMERO, 1250);
        click("Validar créditos");
        tap(card);
        remove(card);
        String screen = AppHarness.screen(home);
        assertTrue(screen, screen.contains("Cartão Comum\nR$   12.50\nCartão Estudante\nR$    0.00\nRecarga realizada\n"));
        assertEquals(1250, ByteBuffer.wrap(card.block(8)).getInt(2));
        assertEquals(0, h.server.getCardBank().pending(NUMERO));

        int seq = h.app.getAppPreferences().getIntPreference("sequencial");
        Parametros log = h.app.getTransactionStore().findAttendance(SecurityRPC.gTC(), seq);
        assertEquals(Integer.valueOf(112), log.getTipo());
        assertEquals(Integer.valueOf(0), log.getLimite());
        assertEquals(RechargeMobile.getC(), log.getDescricao());

        click("Ver recibo");
        assertTrue(AppHarness.screen(home), AppHarness.screen(home).contains("Cartao: " + NUMERO + "\nAplicacao: 500\nValor carregado: R$ 12,50"));
    }

    @Test
    public void readFailuresShowAMessageAndTheNextTapReadsAgain() throws Exception
    {
        home = (NfcBaseActivity) h.startToHome();

        // Blocked card (111 status 75).
        h.server.getCardBank().setBlocked(NUMERO, true);
        tap(card);
        confirm(R.string.msg_cartao_bloqueado);
        h.server.getCardBank().setBlocked(NUMERO, false);

        // The card leaves before its applications are read (after 110 went out).
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(home, card.tapIntent());
        card.remove();
        h.idle();
        confirm(R.string.msg_nao_foi_possivel_ler_o_cartao_tente_novamente);

        // No server answers.
        String dominio = h.app.getString(R.string.const_dominio_web_selected);
        h.app.getAppPreferences().putStringPreference(dominio, "http://localhost:1");
        tap(card);
        confirm(R.string.msg_servico_indisponivel_tente_novamente);
        h.app.getAppPreferences().putStringPreference(dominio, h.server.getUrl());

        tap(card);
        remove(card);
        assertTrue(AppHarness.screen(home), AppHarness.screen(home).contains("Cartão nº " + NUMERO + ""));
    }

    @Test
    public void nfcOffAsksToTurnItOn() throws Exception
    {
        shadowOf(NfcAdapter.getDefaultAdapter(h.app)).setEnabled(false);
        home = (NfcBaseActivity) h.startToHome();
        confirm(h.app.getString(R.string.msg_por_favor_ative_o_servico_nfc_para_utilizar_o_aplicativo, h.app.getString(R.string.cartao)));
        assertEquals("android.settings.NFC_SETTINGS", shadowOf(home).getNextStartedActivity().getAction());
    }

    @Test
    public void withoutNfcTheHomeReadsNoCard() throws Exception
    {
        h.nfc(false);
        Activity semNfc = h.startToHome();
        assertEquals(HomeSemNFCProdata.class, semNfc.getClass());
        assertTrue(AppHarness.screen(semNfc).contains("Comprar créditos"));
        assertNull(showing());
    }
}
