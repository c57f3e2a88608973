/*
 * Drives the app's start from launch to a home screen through AppHarness, which setUp creates for
 * each test and tearDown stops. It checks the branches these tests reach: campaign link, first run
 * without NFC, rating prompt, optional and mandatory update, blocked terminal, unmet parameters,
 * authentication failure and no server. Each test sets up the harness's server before startApp,
 * then reads dialogs, screen text and started intents. ultimaTela empties the activity's queue of
 * started intents, so each call sees only what was started after the previous call.
 */
package br.com.solsaza.rpc.android.core.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import br.com.solsaza.rpc.android.core.AppHarness;
import br.com.solsaza.rpc.android.core.activities.prodata.HomeProData;
import br.com.solsaza.rpc.android.core.activities.prodata.HomeSemNFCProdata;
import br.com.solsaza.rpc.android.core.enums.ProductType;
import br.com.solsaza.rpc.android.nosso.R;
import br.com.solsaza.rpc.security.SecurityRPC;

/** The start: launcher -> Inicializacao -> init, rating, update, registration, sign-on -> home. */
@RunWith(RobolectricTestRunner.class)
public class InicializacaoTest
{
    private AppHarness h;

    @Before
    public void setUp() throws Exception
    {
        // A new harness is started before every test and stopped after it, so every test begins
        // from its own instance.
        h = AppHarness.start();
    }

    @After
    public void tearDown()
    {
        h.stop();
    }

    @Test
    public void linkDeCampanhaChegaAHomeComNfcEBarraDeNavegacao() throws Exception
    {
        Activity home = h.toHome(h.startApp(new Intent(Intent.ACTION_VIEW, Uri.parse("nosso://rpccampanha/verao"))));

        assertTrue(home instanceof HomeProData);
        assertEquals("verao", h.app.getCampaign());
        String tela = AppHarness.screen(home);
        // The gTC() != 0 check keeps the contains test from passing on an unset value; the line
        // must read "Terminal.: " followed by gTC() and " - LOCAL".
        assertTrue(tela, SecurityRPC.gTC() != 0 && tela.contains("Terminal.: " + SecurityRPC.gTC() + " - LOCAL"));
        for (String aba : new String[] { "Início", "Compra", "Pedidos", "Saldo", "Mais" })
        {
            // Matching each label with its trailing newline ties the check to a whole label; for
            // example "Compra\n" does not match inside "Comprar\n".
            assertTrue(tela, tela.contains(aba + "\n"));
        }
        assertTrue(h.app.isSignedOn());
        assertEquals(2, h.app.getProdataTables().size());
    }

    @Test
    public void primeiraExecucaoETerminalNovoFazemCadastroSemNfcAbreHomeSemNfc() throws Exception
    {
        // With NFC off, the start must pick the home without NFC. The flag is read before the
        // start to show that registration was not yet requested.
        h.nfc(false);
        assertFalse(h.app.getAppPreferences().getBooleanPreference("CADASTRO_SOLICITADO"));

        Activity semNfc = h.startToHome();
        assertTrue(semNfc instanceof HomeSemNFCProdata);
        assertTrue(AppHarness.screen(semNfc).contains("Comprar créditos"));
        // No dialog is left open, so registration ran without a prompt, and the flag and saved
        // value checked next were written by it.
        assertNull(AppHarness.dialog());
        assertTrue(h.app.getAppPreferences().getBooleanPreference("CADASTRO_SOLICITADO"));
        assertEquals(String.valueOf(SecurityRPC.gTC()), h.app.getAppPreferences().getStringPreference("TERMINAL_SALVO"));

        // a terminal other than the one registered: registered again
        h.app.getAppPreferences().putStringPreference("TERMINAL_SALVO", "1");
        assertTrue(h.startToHome() instanceof HomeSemNFCProdata);
        // The second start writes gTC() back over the "1" stored above, so a saved value that
        // differs triggers registration again.
        assertEquals(String.valueOf(SecurityRPC.gTC()), h.app.getAppPreferences().getStringPreference("TERMINAL_SALVO"));
    }

    @Test
    public void avaliacaoMaisTardeSegueParaAHome() throws Exception
    {
        // With the server asking for a rating, the start stops at the rating dialog, and no screen
        // has been started yet (ultimaTela returns null).
        h.server.setPedirAvaliacao(true);
        Activity inicio = h.startApp();
        Dialog avaliacao = AppHarness.dialog();
        assertNotNull(avaliacao);
        assertNull(ultimaTela(inicio));

        AppHarness.click(avaliacao, "Mais tarde");
        // Idling lets the choice's follow-up work run before the dialog state and the started home
        // are checked.
        h.idle();
        assertFalse(avaliacao.isShowing());
        // ultimaTela already emptied the queue before the click, so only what was started after
        // "Mais tarde" is seen here.
        assertEquals(HomeProData.class.getName(), ultimaTela(inicio).getComponent().getClassName());
    }

    @Test
    public void avaliarAbreALojaENaoPerguntaDeNovo() throws Exception
    {
        h.server.setPedirAvaliacao(true);
        Activity inicio = h.startApp();
        AppHarness.click(AppHarness.dialog(), "Avaliar agora");
        h.idle();
        Intent loja = ultimaTela(inicio);
        // "Avaliar agora" opens the store page for this package through the market: scheme.
        assertEquals("market://details?id=br.com.solsaza.rpc.android.nosso", loja.getDataString());

        // A second start goes straight to the home and shows no dialog, so the answer was
        // remembered.
        assertTrue(h.startToHome() instanceof HomeProData);
        assertNull(AppHarness.dialog());
    }

    @Test
    public void atualizacaoOpcionalObrigatoriaETerminalBloqueado() throws Exception
    {
        // The message expected in all three cases below, built from the same resources the app
        // formats (msg_versao_desatualizada with the cartao string).
        String desatualizada = h.app.getString(R.string.msg_versao_desatualizada, h.app.getString(R.string.cartao));

        // Current version 1.1 with no minimum makes the update optional: the dialog holds the
        // start until one of its buttons is pressed.
        h.server.setVersaoAtual("1.1");
        Activity inicio = h.startApp();
        Dialog opcional = AppHarness.dialog();
        assertTrue(AppHarness.screen(opcional).contains(desatualizada));
        assertNull(ultimaTela(inicio));
        AppHarness.click(opcional, h.app.getString(R.string.atualizar));
        assertEquals("market://details?id=br.com.solsaza.rpc.android.nosso", ultimaTela(inicio).getDataString());

        // "Continuar": one sign-on, one home
        inicio = h.startApp();
        AppHarness.click(AppHarness.dialog(desatualizada), h.app.getString(R.string.continuar));
        h.idle();
        // Empties the queue and counts only intents whose component is HomeProData; intents
        // without a component, such as a store link, fall out through the null check.
        int homes = 0;
        for (Intent next; (next = shadowOf(inicio).getNextStartedActivity()) != null; )
        {
            homes += next.getComponent() != null && next.getComponent().getClassName().equals(HomeProData.class.getName()) ? 1 : 0;
        }
        assertEquals(1, homes);

        // A minimum of 1.1 makes the update mandatory. OK is expected to throw SecurityException,
        // after which the harness reports an exit request and the store page has still been
        // started.
        h.server.setVersaoMinima("1.1");
        inicio = h.startApp();
        Dialog obrigatoria = AppHarness.dialog();
        assertTrue(AppHarness.screen(obrigatoria).contains(desatualizada));
        assertNull(ultimaTela(inicio));
        assertThrows(SecurityException.class, () -> AppHarness.click(obrigatoria, h.app.getString(R.string.ok)));
        assertTrue(AppHarness.exitRequested());
        assertEquals("market://details?id=br.com.solsaza.rpc.android.nosso", ultimaTela(inicio).getDataString());

        // Empty version strings clear both update conditions, so only the terminal blocked by
        // gUI() stops this start. It shows the same outdated message and leaves app.active false.
        h.server.setVersaoMinima("");
        h.server.setVersaoAtual("");
        h.server.bloquearTerminal(SecurityRPC.gUI());
        inicio = h.startApp();
        assertTrue(AppHarness.screen(AppHarness.dialog()).contains(desatualizada));
        assertNull(ultimaTela(inicio));
        assertFalse(h.app.active);
    }

    @Test
    public void parametrosNaoAtendidos99EFalhaDeAutenticacaoEncerram() throws Exception
    {
        // With the NOSSO product suspended, the start shows the parameters error, and OK on it is
        // expected to throw SecurityException.
        h.server.suspenderAplicacao(ProductType.NOSSO.getProductId());
        h.startApp();
        Dialog erro = AppHarness.dialog(h.app.getString(R.string.msg_nao_foi_possivel_recuperar_parametros_da_aplicacao));
        assertThrows(SecurityException.class, () -> AppHarness.click(erro, h.app.getString(R.string.ok)));

        // the device can't keep the terminal the server gave (its security state can't be written)
        File estado = new File(h.app.getApplicationInfo().dataDir, "rpc_terminal.properties");
        // delete returns true only if the first start wrote the file. mkdir then puts a directory
        // at that path, so the next start cannot write it as a file.
        assertTrue(estado.delete() && estado.mkdir());
        h.startApp();
        Dialog falha = AppHarness.dialog(h.app.getString(R.string.falha_d_autenticacao));
        assertThrows(SecurityException.class, () -> AppHarness.click(falha, h.app.getString(R.string.nao)));
    }

    @Test
    public void servidorForaDoArMostraOErroEEncerra() throws Exception
    {
        // Stopping the harness before startApp leaves no server to answer; until polls for the
        // exit request, and the activity must be finishing with the last toast reading "SERVICO
        // NAO DISPONIVEL".
        h.stop();
        Activity inicio = h.startApp();
        assertTrue(h.until(AppHarness::exitRequested));
        assertEquals("SERVICO NAO DISPONIVEL", ShadowToast.getTextOfLatestToast());
        assertTrue(inicio.isFinishing());
    }

    /** The screen the activity asked for last (a permission request aside), or null. */
    private static Intent ultimaTela(Activity activity)
    {
        Intent next;
        Intent last = null;
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) // the latest first
        {
            // Only the first match is kept, which is the newest start, because later matches are
            // older. Intents with neither a component nor data are skipped. The loop runs until
            // the queue is empty so the next call starts clean.
            last = last == null && (next.getComponent() != null || next.getData() != null) ? next : last;
        }
        return last;
    }
}
