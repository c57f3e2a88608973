package br.com.solsaza.rpc.android.core.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.List;
import java.util.function.Consumer;

import backend.BackendServer;
import br.com.solsaza.ecommerce.dto.CartaoTransporteDTO;
import br.com.solsaza.ecommerce.dto.UsuarioCelularDTO;
import br.com.solsaza.rpc.android.core.AppHarness;
import br.com.solsaza.rpc.android.core.activities.EntrarActivity;
import br.com.solsaza.rpc.android.core.activities.Inicializacao;
import br.com.solsaza.rpc.android.core.activities.LoginActivity;
import br.com.solsaza.rpc.android.core.activities.NfcBaseActivity;
import br.com.solsaza.rpc.android.core.adapter.ItemMenuAdapter;
import br.com.solsaza.rpc.android.core.enums.ProductType;
import br.com.solsaza.rpc.android.core.util.Contact;
import br.com.solsaza.rpc.android.nosso.R;
import br.com.solsaza.rpc.recharge.RechargeMobile;
import br.com.solsaza.rpc.security.SecurityRPC;

/**
 * Saved transport cards (the Prodata cards of NOSSO, the SPTrans cards of the BU product), saved
 * phones and the contacts picker, reached through the homes' tabs, the "Mais" menu and the home
 * tile with a sign-in, against the stub server; with the mistakes the screens check and the
 * session statuses they handle (10: sign in again, 24: restart).
 */
@RunWith(RobolectricTestRunner.class)
public class SavedCardsAndPhonesTest
{
    private static final String EMAIL = "maria@example.com";
    private static final String SENHA = "segredo1";

    private AppHarness h;
    private BackendServer outro;

    @Before
    public void setUp() throws Exception
    {
        h = AppHarness.start();
        byte[] senha = SENHA.getBytes();
        h.server.addUser("Maria Souza", EMAIL, "52998224725", RechargeMobile.ck(senha, senha.length), "11", "987654321");
    }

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
        NfcBaseActivity home = signedIn(ProductType.NOSSO, 3);

        saveCard(home, "1234567890124", "M");
        assertTrue(dialogText().contains(home.getString(R.string.erro_apelido)));
        AppHarness.dialog().dismiss();
        assertTrue(cards().isEmpty());

        saveCard(home, "1234567890124", "Meu NOSSO");
        assertEquals("Cartão adicionado", ShadowToast.getTextOfLatestToast());
        assertEquals("12.34.56789012-4", cards().get(0).numeroCartao);

        h.server.getCardBank().addPending("12.34.56789012-4", 1500);
        row(home, R.id.lv_meus_cartoes_principal_lista, 0).findViewById(R.id.bt_ver_saldo).performClick();
        h.idle();
        String saldo = dialogText().replace('\u00a0', ' ');
        assertTrue(saldo, saldo.contains("Meu NOSSO") && saldo.contains("R$ 15,00"));
        AppHarness.click(AppHarness.dialog(), "Fechar");

        row(home, R.id.lv_meus_cartoes_principal_lista, 0).findViewById(R.id.bt_meus_cartoes_alterar).performClick();
        ((EditText) home.findViewById(R.id.et_cartoes_alterar_excluir_apelido)).setText("Trabalho");
        home.findViewById(R.id.bt_meus_cartoes_proximo).performClick();
        h.idle();
        assertEquals("Trabalho", cards().get(0).apelido);
        assertTrue(AppHarness.screen(home).contains("Trabalho"));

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
        CartaoTransporteDTO salvo = new CartaoTransporteDTO();
        salvo.numeroCartao = "12.34.56789012-4";
        salvo.apelido = "Meu NOSSO";
        h.server.getUsuario(EMAIL).cartoes.add(salvo);
        NfcBaseActivity home = signedIn(ProductType.NOSSO, start ->
        {
            tab(start, 4);
            ListView menu = (ListView) row(start, R.id.lst_menu_zona_azul, 0).getParent();
            for (int i = 0; i < menu.getCount(); i++)
            {
                if (("Saldo " + start.getString(R.string.cartao)).equals(((ItemMenuAdapter) menu.getItemAtPosition(i)).getTitulo()))
                {
                    menu.performItemClick(menu.getChildAt(i), i, i);
                }
            }
        });

        signedOutOnServer();
        row(home, R.id.lv_meus_cartoes_principal_lista, 0).findViewById(R.id.bt_ver_saldo).performClick();
        h.idle();
        assertEquals(EntrarActivity.class.getName(), startedName(home));

        home.findViewById(R.id.iv_home_consultar_saldo).performClick();
        h.idle();
        sessionLost();
        saveCard(home, "9876543210988", "Outro");
        assertTrue(dialogText().contains(home.getString(R.string.msg_precisamos_reiniciar)));
        AppHarness.click(AppHarness.dialog(), "OK");
        assertEquals(Inicializacao.class.getName(), startedName(home));
    }

    @Test
    public void spTransCardNumberRulesRenameDeleteBuy() throws Exception
    {
        NfcBaseActivity home = signedIn(ProductType.BU, 3);

        saveCard(home, "1234", "Curto");
        assertTrue(dialogText().contains(home.getString(R.string.bilhete_empty, home.getString(R.string.cartao))));
        AppHarness.dialog().dismiss();
        saveCard(home, "123456784", "Errado");
        assertTrue(dialogText().contains(home.getString(R.string.bilhete_error, home.getString(R.string.cartao))));
        AppHarness.dialog().dismiss();
        assertTrue(cards().isEmpty());

        // A known type prefix (2 digits, or 100/110) is taken off the number and kept as its type.
        saveCard(home, "5212345673", "Estudante");
        saveCard(home, "11076543214", "Vale");
        saveCard(home, "123456785", "Comum");
        assertEquals("Cartão adicionado", ShadowToast.getTextOfLatestToast());
        List<CartaoTransporteDTO> cards = cards();
        assertEquals(3, cards.size());
        assertEquals("12345673/52", cards.get(0).numeroCartao + "/" + cards.get(0).idTipoCartao);
        assertEquals("76543214/110", cards.get(1).numeroCartao + "/" + cards.get(1).idTipoCartao);
        assertEquals("123456785/0", cards.get(2).numeroCartao + "/" + cards.get(2).idTipoCartao);

        row(home, R.id.lv_meus_cartoes_principal_lista, 0).findViewById(R.id.bt_meus_cartoes_alterar).performClick();
        ((EditText) home.findViewById(R.id.et_cartoes_alterar_excluir_apelido)).setText("Escola");
        home.findViewById(R.id.bt_meus_cartoes_proximo).performClick();
        h.idle();
        assertEquals("Escola", cards().get(0).apelido);

        row(home, R.id.lv_meus_cartoes_principal_lista, 1).findViewById(R.id.bt_meus_cartoes_apagar).performClick();
        AppHarness.click(AppHarness.dialog(), "SIM");
        h.idle();
        assertEquals(2, cards().size());
        assertFalse(AppHarness.screen(home).contains("Vale"));

        location();
        row(home, R.id.lv_meus_cartoes_principal_lista, 0).findViewById(R.id.bt_meus_cartoes_comprar).performClick();
        h.idle();
        Fragment compra = home.getSupportFragmentManager().findFragmentById(R.id.layout_content);
        assertTrue(compra instanceof TicketPurchaseFragment);
        assertEquals("12345673", compra.getArguments().getString("NUMERO_BILHETE"));
        assertEquals(52, compra.getArguments().getInt("TIPO_BILHETE"));

        // Signed out on the server: the next change sends the user to sign in again.
        tab(home, 3);
        signedOutOnServer();
        saveCard(home, "123456785", "Comum");
        assertEquals(EntrarActivity.class.getName(), startedName(home));
    }

    @Test
    public void phonesWithOperatorAlreadyRegisteredEditDelete() throws Exception
    {
        NfcBaseActivity home = signedIn(ProductType.CELULAR, 3);

        savePhone(home, "11987654321", "M");
        assertTrue(dialogText().contains(home.getString(R.string.erro_apelido)));
        AppHarness.dialog().dismiss();
        savePhone(home, "1198765432", "Mae");
        assertTrue(dialogText().contains(home.getString(R.string.celular_error)));
        AppHarness.dialog().dismiss();

        savePhone(home, "11987654321", "Mae");
        operator(home, 0);
        assertEquals("Telefone adicionado", ShadowToast.getTextOfLatestToast());
        savePhone(home, "11987654321", "Outra");
        operator(home, 3);
        assertEquals("Telefone já cadastrado!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, phones().size());
        assertEquals("Mae/1", phones().get(0).apelido + "/" + phones().get(0).idOperadora);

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
        operator(home, 0);
        assertTrue(dialogText().contains(home.getString(R.string.msg_precisamos_reiniciar)));
        AppHarness.click(AppHarness.dialog(), "OK");
        assertEquals(Inicializacao.class.getName(), startedName(home));
    }

    @Test
    public void contactPickedForPhoneCredit() throws Exception
    {
        Robolectric.setupContentProvider(Agenda.class, ContactsContract.AUTHORITY);
        shadowOf(h.app).grantPermissions(Manifest.permission.READ_CONTACTS);
        location();
        NfcBaseActivity home = signedIn(ProductType.CELULAR, 1);

        home.findViewById(R.id.bt_agenda_contatos).performClick();
        h.idle();
        String agenda = AppHarness.screen(home);
        assertTrue(agenda, agenda.indexOf("Ana\n(21) 998765432") < agenda.indexOf("Zeca\n(11) 987654321"));
        assertFalse(agenda.contains("Padaria"));

        ListView contatos = (ListView) row(home, android.R.id.list, 1).getParent();
        assertEquals("Zeca", ((Contact) contatos.getItemAtPosition(1)).name);
        contatos.getChildAt(1).findViewById(R.id.ll_contato_selecionado).performClick();
        h.idle();
        CompraCelularFragment compra = (CompraCelularFragment) home.getSupportFragmentManager().findFragmentById(R.id.layout_content);
        assertEquals("11/987654321/Zeca", compra.request.ddd + "/" + compra.request.celular + "/" + compra.request.apelidoCelular);
        assertTrue(AppHarness.screen(home).contains("Operadora"));
    }

    /** The phone's contacts: two mobiles and a landline (which the picker leaves out). */
    public static class Agenda extends ContentProvider
    {
        private static final String[][] PESSOAS = { { "1", "Zeca" }, { "2", "Ana" }, { "3", "Padaria" } };
        private static final String[][] FONES = { { "(11) 98765-4321", "1" }, { "(21) 99876-5432", "2" }, { "(11) 3456-7890", "3" } };

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort)
        {
            boolean fones = uri.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String[] linha : fones ? FONES : PESSOAS)
            {
                Object[] valores = new Object[projection.length];
                for (int i = 0; i < projection.length; i++)
                {
                    String coluna = projection[i];
                    valores[i] = coluna.equals(ContactsContract.CommonDataKinds.Phone.TYPE) ? (Object) ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE
                            : coluna.equals(ContactsContract.Contacts.DISPLAY_NAME) || coluna.equals(ContactsContract.CommonDataKinds.Phone.NUMBER) ? linha[fones ? 0 : 1]
                            : linha[fones ? 1 : 0];
                }
                cursor.addRow(valores);
            }
            return cursor;
        }

        @Override
        public boolean onCreate()
        {
            return true;
        }

        @Override
        public String getType(Uri uri)
        {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values)
        {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args)
        {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args)
        {
            return 0;
        }
    }

    /**
     * Starts the app as the given product (as its own build would), taps the home's bottom-bar tab,
     * which asks for a sign-in, and signs in by e-mail: the home the sign-in returns to, showing the
     * tab's screen.
     */
    private NfcBaseActivity signedIn(ProductType product, int tab) throws Exception
    {
        return signedIn(product, home -> tab(home, tab));
    }

    /** As signedIn(product, tab), with the screen opened by the given action on the home. */
    private NfcBaseActivity signedIn(ProductType product, Consumer<NfcBaseActivity> open) throws Exception
    {
        if (product != ProductType.NOSSO)
        {
            h.app.initializeApplication(product);
            h.app.getAppPreferences().putBooleanPreference(h.app.getString(R.string.const_is_emu_server), true);
            h.app.getAppPreferences().putStringPreference(h.app.getString(R.string.const_dominio_web_selected), h.server.getUrl());
        }
        NfcBaseActivity home = (NfcBaseActivity) h.toHome(h.startApp());
        open.accept(home);
        Activity entrar = next(home);
        entrar.findViewById(R.id.btn_entrar).performClick();
        LoginActivity login = (LoginActivity) next(entrar);
        ((EditText) login.findViewById(R.id.login_email_field)).setText(EMAIL);
        ((EditText) login.findViewById(R.id.login_password_field)).setText(SENHA);
        login.nextHandler(null);
        h.idle();
        return (NfcBaseActivity) next(login);
    }

    /** Launches the screen the activity started (skipping permission requests, which have no component). */
    private Activity next(Activity from) throws ClassNotFoundException
    {
        Intent intent = started(from);
        return h.launch(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    /** The last activity the given one started. */
    private static Intent started(Activity from)
    {
        Intent intent;
        Intent last = null;
        while ((intent = shadowOf(from).getNextStartedActivity()) != null)
        {
            last = last == null && intent.getComponent() != null ? intent : last;
        }
        return last;
    }

    private static String startedName(Activity from)
    {
        Intent intent = started(from);
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** Taps the bottom bar's tab at the given position. */
    private void tab(NfcBaseActivity home, int position)
    {
        View bar = home.bottomNavigationBar;
        while (((ViewGroup) bar).getChildCount() < 5)
        {
            bar = ((ViewGroup) bar).getChildAt(((ViewGroup) bar).getChildCount() - 1);
        }
        ((ViewGroup) bar).getChildAt(position).performClick();
        h.idle();
    }

    private View row(Activity home, int list, int position)
    {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return ((ListView) home.findViewById(list)).getChildAt(position);
    }

    private void saveCard(Activity home, String number, String nickname)
    {
        home.findViewById(R.id.bt_meus_cartoes_principal_adicionar).performClick();
        ((EditText) home.findViewById(R.id.et_cartoes_alterar_excluir_numero)).setText(number);
        ((EditText) home.findViewById(R.id.et_cartoes_alterar_excluir_apelido)).setText(nickname);
        home.findViewById(R.id.bt_meus_cartoes_proximo).performClick();
        h.idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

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
        grid.performItemClick(grid.getChildAt(position), position, position);
        h.idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private List<CartaoTransporteDTO> cards()
    {
        return h.server.getUsuario(EMAIL).cartoes;
    }

    private List<UsuarioCelularDTO> phones()
    {
        return h.server.getUsuario(EMAIL).celulares;
    }

    private static String dialogText()
    {
        return AppHarness.dialog() == null ? "" : AppHarness.screen(AppHarness.dialog());
    }

    /** The user signs out on the web portal: the server no longer has the user on this terminal. */
    private void signedOutOnServer() throws IOException
    {
        HttpURLConnection page = (HttpURLConnection) new URL(h.server.getUrl() + "/loja/logout").openConnection();
        page.setRequestProperty("id_terminal", String.valueOf(SecurityRPC.gTC()));
        assertEquals(200, page.getResponseCode());
        page.disconnect();
    }

    /** The server lost the app's session (as after its restart): the app now talks to a new one. */
    private void sessionLost() throws IOException
    {
        outro = new BackendServer(0).start();
        h.app.getAppPreferences().putStringPreference(h.app.getString(R.string.const_dominio_web_selected), outro.getUrl());
    }

    /** Location on and known (the purchase screens ask for it). */
    private void location()
    {
        shadowOf(h.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) h.app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(-23.55);
        here.setLongitude(-46.63);
        here.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(here);
    }
}
