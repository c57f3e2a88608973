/*
 * Each test starts the app as one product with its user registered on the test server, signs in
 * through a home tab, and then works the add, rename and delete screens through saveCard,
 * savePhone, row and operator. The results are read back from the server's user record through
 * cards() and phones(), and from toasts and dialogs. Session faults are made by logging this
 * terminal out on the server (signedOutOnServer) or by pointing the app at a second server
 * (sessionLost); tearDown stops both servers. After each click the helpers run the main looper for
 * a second so that posted UI work finishes before the next lookup.
 */
package br.com.solsaza.rpc.android.core.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import backend.BackendServer;
import br.com.solsaza.ecommerce.dto.CartaoTransporteDTO;
import br.com.solsaza.ecommerce.dto.UsuarioCelularDTO;
import br.com.solsaza.rpc.android.core.AppHarness;
import br.com.solsaza.rpc.android.core.activities.EntrarActivity;
import br.com.solsaza.rpc.android.core.activities.Inicializacao;
import br.com.solsaza.rpc.android.core.activities.NfcBaseActivity;
import br.com.solsaza.rpc.android.core.enums.ProductType;
import br.com.solsaza.rpc.android.nosso.R;
import br.com.solsaza.rpc.security.SecurityRPC;

/**
 * Saved transport cards (the Prodata cards of NOSSO, the SPTrans cards of the BU product) and saved
 * phones, reached through the homes' tabs and the "Mais" menu with a sign-in, against the stub
 * server; with the mistakes the screens check and the session statuses they handle (10: sign in
 * again, 24: restart).
 */
@RunWith(RobolectricTestRunner.class)
public class SavedCardsAndPhonesTest
{
    /**
     * Set by start(), which each test calls before any other helper.
     */
    private AppHarness h;
    /**
     * Only sessionLost sets this, which is why tearDown checks it for null.
     */
    private BackendServer outro;

    @After
    public void tearDown()
    {
        h.stop();
        if (outro != null)
        {
            outro.stop();
        }
    }

    @Test
    public void prodataCardsAddShowBalanceRenameDelete() throws Exception
    {
        start(ProductType.NOSSO);
        NfcBaseActivity home = signedIn(3);

        // A one-character nickname is refused before anything reaches the server.
        saveCard(home, "1234567890124", "M");
        AppHarness.dialog(home.getString(R.string.erro_apelido)).dismiss();
        assertTrue(cards().isEmpty());

        saveCard(home, "1234567890124", "Meu NOSSO");
        assertEquals("Cartão adicionado", ShadowToast.getTextOfLatestToast());
        // The server keeps the number with separators: "1234567890124" is saved as
        // "12.34.56789012-4".
        assertEquals("12.34.56789012-4", cards().get(0).numeroCartao);

        // A pending 1500 is shown as "R$ 15,00", since values are in cents.
        h.server.getCardBank().addPending("12.34.56789012-4", 1500);
        row(home, R.id.lv_meus_cartoes_principal_lista, 0).findViewById(R.id.bt_ver_saldo).performClick();
        h.idle();
        // Non-breaking spaces in the formatted amount are turned into plain spaces so that the
        // contains check matches.
        String saldo = AppHarness.screen(AppHarness.dialog()).replace('\u00a0', ' ');
        assertTrue(saldo, saldo.contains("Meu NOSSO") && saldo.contains("R$ 15,00"));
        AppHarness.click(AppHarness.dialog(), "Fechar");

        // Renaming reuses the add screen's nickname field and next button, then updates the
        // server's record.
        row(home, R.id.lv_meus_cartoes_principal_lista, 0).findViewById(R.id.bt_meus_cartoes_alterar).performClick();
        ((EditText) home.findViewById(R.id.et_cartoes_alterar_excluir_apelido)).setText("Trabalho");
        home.findViewById(R.id.bt_meus_cartoes_proximo).performClick();
        h.idle();
        assertEquals("Trabalho", cards().get(0).apelido);
        assertTrue(AppHarness.screen(home).contains("Trabalho"));

        // Deleting asks for confirmation first, and "SIM" goes ahead.
        row(home, R.id.lv_meus_cartoes_principal_lista, 0).findViewById(R.id.bt_meus_cartoes_apagar).performClick();
        AppHarness.click(AppHarness.dialog(), "SIM");
        h.idle();
        assertEquals("Cartão removido", ShadowToast.getTextOfLatestToast());
        assertTrue(cards().isEmpty());
        assertFalse(AppHarness.screen(home).contains("Trabalho"));
    }

    @Test
    public void prodataCardSessionStatusesSignInAgainOrRestart() throws Exception
    {
        start(ProductType.NOSSO);
        CartaoTransporteDTO salvo = new CartaoTransporteDTO();
        salvo.numeroCartao = "12.34.56789012-4";
        salvo.apelido = "Meu NOSSO";
        // The card is saved straight into the server's user record, so the list has a row without
        // going through the add screen.
        h.server.getUsuario(AppHarness.EMAIL).cartoes.add(salvo);
        NfcBaseActivity home = signedIn(start ->
        {
            h.tab(start, 4);
            // The card list is opened from the "Mais" tab's balance entry instead of the
            // bottom-bar tab.
            h.menu(start, "Saldo " + start.getString(R.string.cartao));
        });

        signedOutOnServer();
        // After the terminal is logged out, the balance request sends the user to the sign-in
        // activity.
        row(home, R.id.lv_meus_cartoes_principal_lista, 0).findViewById(R.id.bt_ver_saldo).performClick();
        h.idle();
        assertEquals(EntrarActivity.class.getName(), startedName(home));

        // The home's balance screen is reopened so the add button can be reached again before the
        // session is lost.
        home.findViewById(R.id.iv_home_consultar_saldo).performClick();
        h.idle();
        sessionLost();
        saveCard(home, "9876543210988", "Outro");
        AppHarness.click(AppHarness.dialog(home.getString(R.string.msg_precisamos_reiniciar)), "OK");
        assertEquals(Inicializacao.class.getName(), startedName(home));
    }

    @Test
    public void spTransCardNumberRulesRenameDeleteBuy() throws Exception
    {
        start(ProductType.BU);
        NfcBaseActivity home = signedIn(3);

        // "1234" fails as too short (the empty message), while "123456784" has the right length
        // but fails the number check.
        saveCard(home, "1234", "Curto");
        AppHarness.dialog(home.getString(R.string.bilhete_empty, home.getString(R.string.cartao))).dismiss();
        saveCard(home, "123456784", "Errado");
        AppHarness.dialog(home.getString(R.string.bilhete_error, home.getString(R.string.cartao))).dismiss();
        assertTrue(cards().isEmpty());

        // A known type prefix (2 digits, or 100/110) is taken off the number and kept as its type.
        saveCard(home, "5212345673", "Estudante");
        saveCard(home, "11076543214", "Vale");
        saveCard(home, "123456785", "Comum");
        assertEquals("Cartão adicionado", ShadowToast.getTextOfLatestToast());
        List<CartaoTransporteDTO> cards = cards();
        assertEquals(3, cards.size());
        // Cards come back in the order they were added. "5212345673" becomes 12345673 with type
        // 52, "11076543214" becomes 76543214 with type 110, and "123456785" is kept whole with
        // type 0.
        assertEquals("12345673/52", cards.get(0).numeroCartao + "/" + cards.get(0).idTipoCartao);
        assertEquals("76543214/110", cards.get(1).numeroCartao + "/" + cards.get(1).idTipoCartao);
        assertEquals("123456785/0", cards.get(2).numeroCartao + "/" + cards.get(2).idTipoCartao);

        row(home, R.id.lv_meus_cartoes_principal_lista, 0).findViewById(R.id.bt_meus_cartoes_alterar).performClick();
        ((EditText) home.findViewById(R.id.et_cartoes_alterar_excluir_apelido)).setText("Escola");
        home.findViewById(R.id.bt_meus_cartoes_proximo).performClick();
        h.idle();
        assertEquals("Escola", cards().get(0).apelido);

        // Row 1 is the card with type 110, nicknamed "Vale".
        row(home, R.id.lv_meus_cartoes_principal_lista, 1).findViewById(R.id.bt_meus_cartoes_apagar).performClick();
        AppHarness.click(AppHarness.dialog(), "SIM");
        h.idle();
        assertEquals(2, cards().size());
        assertFalse(AppHarness.screen(home).contains("Vale"));

        // The purchase needs a location, so one is given before the buy button is pressed.
        h.locate(true);
        row(home, R.id.lv_meus_cartoes_principal_lista, 0).findViewById(R.id.bt_meus_cartoes_comprar).performClick();
        h.idle();
        // The buy button replaces the content with the purchase fragment, whose arguments carry
        // row 0's number and type (12345673 and 52).
        Fragment compra = home.getSupportFragmentManager().findFragmentById(R.id.layout_content);
        assertTrue(compra instanceof TicketPurchaseFragment);
        assertEquals("12345673", compra.getArguments().getString("NUMERO_BILHETE"));
        assertEquals(52, compra.getArguments().getInt("TIPO_BILHETE"));

        // Signed out on the server: the next change sends the user to sign in again.
        h.tab(home, 3);
        // The list tab is reopened before the logout, so the next save is the request that finds
        // the session gone.
        signedOutOnServer();
        saveCard(home, "123456785", "Comum");
        assertEquals(EntrarActivity.class.getName(), startedName(home));
    }

    @Test
    public void phonesWithOperatorAlreadyRegisteredEditDelete() throws Exception
    {
        start(ProductType.CELULAR);
        NfcBaseActivity home = signedIn(3);

        // A one-character nickname is refused, and so is a ten-digit number.
        savePhone(home, "11987654321", "M");
        AppHarness.dialog(home.getString(R.string.erro_apelido)).dismiss();
        savePhone(home, "1198765432", "Mae");
        AppHarness.dialog(home.getString(R.string.celular_error)).dismiss();

        savePhone(home, "11987654321", "Mae");
        // A valid phone is saved only once an operator is picked. Position 0 is stored as
        // idOperadora 1, and position 1 later as 2.
        operator(home, 0);
        assertEquals("Telefone adicionado", ShadowToast.getTextOfLatestToast());
        // The same number with another nickname and operator is refused, leaving the first entry
        // unchanged.
        savePhone(home, "11987654321", "Outra");
        operator(home, 3);
        assertEquals("Telefone já cadastrado!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, phones().size());
        assertEquals("Mae/1", phones().get(0).apelido + "/" + phones().get(0).idOperadora);

        // Editing also goes through the operator grid, and the new pick is stored with the new
        // nickname.
        row(home, R.id.lv_meus_telefones_principal_lista, 0).findViewById(R.id.bt_meus_telefones_alterar).performClick();
        ((EditText) home.findViewById(R.id.et_telefones_alterar_excluir_apelido)).setText("Mamae");
        home.findViewById(R.id.bt_meus_telefones_proximo).performClick();
        operator(home, 1);
        assertEquals("Telefone alterado", ShadowToast.getTextOfLatestToast());
        assertEquals("Mamae/2", phones().get(0).apelido + "/" + phones().get(0).idOperadora);

        row(home, R.id.lv_meus_telefones_principal_lista, 0).findViewById(R.id.bt_meus_telefones_apagar).performClick();
        AppHarness.click(AppHarness.dialog(), "SIM");
        h.idle();
        assertEquals("Telefone removido", ShadowToast.getTextOfLatestToast());
        assertTrue(phones().isEmpty());

        // The server no longer knows the session: the app offers a restart.
        sessionLost();
        savePhone(home, "21998765432", "Ana");
        // The request made after the operator pick reaches the new server, and the app answers
        // with the restart dialog.
        operator(home, 0);
        AppHarness.click(AppHarness.dialog(home.getString(R.string.msg_precisamos_reiniciar)), "OK");
        assertEquals(Inicializacao.class.getName(), startedName(home));
    }

    /** The app started as that product (as its own build would), its user known to the server. */
    private void start(ProductType product) throws Exception
    {
        h = AppHarness.start(product);
        h.addUser();
    }

    /** Taps the home's bottom-bar tab, which asks for a sign-in, and signs in by e-mail: the home it returns to, showing the tab's screen. */
    private NfcBaseActivity signedIn(int tab) throws Exception
    {
        // Wraps the tab number in an action so that both overloads share one sign-in path.
        return signedIn(home -> h.tab(home, tab));
    }

    /** As signedIn(tab), with the screen opened by the given action on the home. */
    private NfcBaseActivity signedIn(Consumer<Activity> open) throws Exception
    {
        // follow gives the activity the action started (the sign-in screen), and signIn returns
        // the home shown after signing in. The cast assumes that home is an NfcBaseActivity.
        Activity home = h.startToHome();
        open.accept(home);
        return (NfcBaseActivity) h.signIn(h.follow(home));
    }

    /**
     * Returns null when nothing was started, so the assertEquals fails on the value instead of
     * throwing.
     */
    private static String startedName(Activity from)
    {
        Intent intent = AppHarness.started(from);
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /**
     * Runs the looper first so the list's rows are laid out. getChildAt counts only the rows on
     * screen, so position must be a visible row.
     */
    private View row(Activity home, int list, int position)
    {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return ((ListView) home.findViewById(list)).getChildAt(position);
    }

    /**
     * Checks nothing itself: callers look for the dialog, toast or server change the save led to.
     */
    private void saveCard(Activity home, String number, String nickname)
    {
        home.findViewById(R.id.bt_meus_cartoes_principal_adicionar).performClick();
        ((EditText) home.findViewById(R.id.et_cartoes_alterar_excluir_numero)).setText(number);
        ((EditText) home.findViewById(R.id.et_cartoes_alterar_excluir_apelido)).setText(nickname);
        home.findViewById(R.id.bt_meus_cartoes_proximo).performClick();
        // h.idle lets the server request finish, and the looper run then shows its toast or
        // dialog.
        h.idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * No h.idle here, because the request is only sent after operator() picks from the grid.
     */
    private void savePhone(Activity home, String number, String nickname)
    {
        home.findViewById(R.id.bt_meus_telefones_principal_adicionar).performClick();
        ((EditText) home.findViewById(R.id.et_telefones_alterar_excluir_numero)).setText(number);
        ((EditText) home.findViewById(R.id.et_telefones_alterar_excluir_apelido)).setText(nickname);
        home.findViewById(R.id.bt_meus_telefones_proximo).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private void operator(Activity home, int position)
    {
        GridView grid = (GridView) home.findViewById(R.id.gv_sel_operadora);
        // Passes the position as both position and id, as the grid's click listener receives them.
        grid.performItemClick(grid.getChildAt(position), position, position);
        h.idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Reads the server's record at each call, so it must be called again after each step.
     */
    private List<CartaoTransporteDTO> cards()
    {
        return h.server.getUsuario(AppHarness.EMAIL).cartoes;
    }

    private List<UsuarioCelularDTO> phones()
    {
        return h.server.getUsuario(AppHarness.EMAIL).celulares;
    }

    /** The user signs out on the web portal: the server no longer has the user on this terminal. */
    private void signedOutOnServer() throws IOException
    {
        // Logs out the terminal whose id the app sends as id_terminal, so the server no longer
        // knows the user on this terminal.
        AppHarness.get(h.server.getUrl() + "/loja/logout", Map.of("id_terminal", String.valueOf(SecurityRPC.gTC())));
    }

    /** The server lost the app's session (as after its restart): the app now talks to a new one. */
    private void sessionLost() throws IOException
    {
        // The new server is kept in outro so tearDown stops it, and the app's requests now go to
        // its URL.
        outro = new BackendServer(0).start();
        h.pointAt(outro.getUrl());
    }
}
