/*
 * Checks the home screens of several products: the NOSSO home's "Mais" menu, the phone (CELULAR)
 * home, and the bus (BU) home with and without NFC. start builds each test's harness for one
 * product, sets NFC, adds the user, opens the home and then calls locate(true). Because it runs
 * inside each test rather than in a @Before, each test calls it first and tearDown stops the
 * harness. Helpers read the bottom tab labels, find the last fragment in the home's content area,
 * and take the web fragment or the sign-in intent the home started. Assertions can then compare
 * screens by class, URL or label.
 */
package br.com.solsaza.rpc.android.core.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Dados;
import br.com.solsaza.rpc.android.core.AppHarness;
import br.com.solsaza.rpc.android.core.activities.EntrarActivity;
import br.com.solsaza.rpc.android.core.activities.celular.HomeCelular;
import br.com.solsaza.rpc.android.core.activities.sptrans.HomeSemNFCSpTrans;
import br.com.solsaza.rpc.android.core.activities.sptrans.HomeSpTrans;
import br.com.solsaza.rpc.android.core.enums.ProductType;
import br.com.solsaza.rpc.android.core.util.AppConfig;
import br.com.solsaza.rpc.android.nosso.R;

/** The homes (NOSSO's "Mais" menu, then the other products the code serves, started as that product): tiles and tabs. */
@RunWith(RobolectricTestRunner.class)
public class HomesTest
{
    private AppHarness h;
    private Activity home;

    private void start(ProductType produto, boolean nfc) throws Exception
    {
        // h is assigned here, so tearDown's h.stop() depends on each test calling start.
        h = AppHarness.start(produto);
        h.nfc(nfc);
        h.addUser();
        home = h.startToHome();
        h.locate(true);
    }

    @After
    public void tearDown()
    {
        h.stop();
    }

    @Test
    public void moreMenuOfTheNossoHome() throws Exception
    {
        start(ProductType.NOSSO, true);
        h.tab(home, 4);
        // Signed out, the menu header reads "Entrar"; after sign-in it shows the user's name.
        assertEquals("Entrar", ((TextView) home.findViewById(R.id.tv_nome_usuario)).getText().toString());
        h.menu(home, h.app.getString(R.string.titulo_pedidos));
        // The web fragment's nickname holds the URL it opened, compared with the orders link from
        // AppConfig.
        assertEquals(AppConfig.getInstance().getUrlWeb(h.app, R.string.link_meus_pedidos), web().getNickname());
        // Each menu choice replaces the content area, so the "Mais" tab is opened again before the
        // next choice.
        h.tab(home, 4);
        h.menu(home, h.app.getString(R.string.titulo_atendimento));
        assertTrue(top() instanceof AtendimentoFragment);
        h.tab(home, 4);
        h.menu(home, h.app.getString(R.string.titulo_inicio));
        assertTrue(top() instanceof HomeFragment);

        // Signed out, "Comprar" asks for the sign-in, then opens; signed in, "Saldo" opens the cards screen.
        h.tab(home, 4);
        h.menu(home, h.app.getString(R.string.titulo_comprar, h.app.getString(R.string.cartao)));
        // follow takes the sign-in screen the home started, and signIn returns the home shown
        // after it, which then shows the purchase screen.
        home = h.signIn(h.follow(home));
        assertTrue(top() instanceof CompraProdataFragment);
        h.tab(home, 4);
        assertEquals("Maria Souza", ((TextView) home.findViewById(R.id.tv_nome_usuario)).getText().toString());
        h.menu(home, "Saldo " + h.app.getString(R.string.cartao));
        assertTrue(top() instanceof MyCardsFragment);
    }

    @Test
    public void phoneHome() throws Exception
    {
        start(ProductType.CELULAR, true);
        assertEquals(HomeCelular.class, home.getClass());
        // tabs() puts "|" after every label, the last one included.
        assertEquals("Início|Comprar|Pedidos|Favoritos|Mais|", tabs());
        assertShown(R.id.iv_home_favoritos, R.id.iv_home_comprar_credito, R.id.iv_home_atendimento, R.id.iv_home_pedidos);

        home.findViewById(R.id.iv_home_pedidos).performClick();
        h.idle();
        assertEquals(AppConfig.getInstance().getUrlWeb(h.app, R.string.link_meus_pedidos), web().getNickname());
        h.tab(home, 0);
        // Going back to the first tab takes the web fragment off the top.
        assertNull(web());

        // Signed out, the Favoritos tab asks for the sign-in and names the screen to open after it.
        h.tab(home, 3);
        // The sign-in intent's PREVIEW_FRAGMENT extra names, by simple class name, the screen to
        // open after signing in.
        assertEquals(PhoneManagementFragment.class.getSimpleName(), signInAsked().getStringExtra("PREVIEW_FRAGMENT"));
    }

    @Test
    public void busHomeWithNfc() throws Exception
    {
        start(ProductType.BU, true);
        assertEquals(HomeSpTrans.class, home.getClass());
        assertEquals("Início|Comprar|Pedidos|Bilhetes|Mais|", tabs());
        assertShown(R.id.iv_home_consultar_saldo, R.id.iv_home_comprar_credito, R.id.iv_home_atendimento, R.id.iv_home_como_funciona);

        home.findViewById(R.id.iv_home_como_funciona).performClick();
        h.idle();
        // "Como funciona" opens a local asset page and hides the navigation bar; back removes the
        // page and shows the bar again.
        assertEquals("file:///android_asset/comofunciona/comoFuncionaSemNFC.html", web().getNickname());
        assertTrue(!home.findViewById(R.id.bottom_navigation_bar).isShown());
        home.onBackPressed();
        h.idle();
        assertNull(web());
        assertTrue(home.findViewById(R.id.bottom_navigation_bar).isShown());
    }

    @Test
    public void busHomeShowsALastRechargeUnderOneReal() throws Exception
    {
        start(ProductType.BU, true);
        // A last order of 5 cents for BU; after sign-in, the recharge highlight splits it into the
        // integer "0" and the decimals ",05".
        Dados.Pedido ultimo = new Dados.Pedido();
        ultimo.idAplicacao = ProductType.BU.getProductId();
        ultimo.idProduto = 110;
        ultimo.numeroCartao = "12345673";
        ultimo.valor = 5;
        h.server.getUsuario(AppHarness.EMAIL).ultimoPedido = ultimo;
        // Tab 1 (Comprar) asks a signed-out user to sign in.
        h.tab(home, 1);
        home = h.signIn(h.follow(home));
        assertEquals("0", ((TextView) home.findViewById(R.id.tv_home_recarga_monetario)).getText().toString());
        assertEquals(",05", ((TextView) home.findViewById(R.id.tv_home_recarga_monetario_casas_dec)).getText().toString());
    }

    @Test
    public void busHomeWithoutNfc() throws Exception
    {
        start(ProductType.BU, false);
        assertEquals(HomeSemNFCSpTrans.class, home.getClass());
        assertEquals("Início|Comprar|Pedidos|Bilhetes|Mais|", tabs());
        assertShown(R.id.iv_home_consultar_saldo, R.id.iv_home_comprar_credito, R.id.iv_home_atendimento, R.id.iv_home_como_funciona);

        // A user with no recharge profile: the highlight frame explains how it works.
        home.findViewById(R.id.fl_home_recarga_monetaria).performClick();
        h.idle();
        assertEquals("file:///android_asset/comofunciona/comoFuncionaSemNFC.html", web().getNickname());
        // Tab 2 (Pedidos) opens the same orders link as the NOSSO menu.
        h.tab(home, 2);
        assertEquals(AppConfig.getInstance().getUrlWeb(h.app, R.string.link_meus_pedidos), web().getNickname());

        h.tab(home, 1);
        home = h.signIn(h.follow(home));
        assertEquals(HomeSemNFCSpTrans.class, home.getClass());
        // Signed in from Comprar, the home without NFC stays in place and opens
        // TicketPurchaseFragment.
        assertTrue(top() instanceof TicketPurchaseFragment);
    }

    private void assertShown(int... ids)
    {
        for (int id : ids)
        {
            // The resource entry name is the failure message, so a hidden tile is named in the
            // report.
            assertTrue(home.getResources().getResourceEntryName(id), home.findViewById(id).isShown());
        }
    }

    /** The sign-in screen the home asked for (taken off the started activities). */
    private Intent signInAsked()
    {
        // AppHarness.started gives the intent the home started, which must target EntrarActivity.
        Intent next = AppHarness.started(home);
        assertEquals(EntrarActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    private String tabs()
    {
        // The tab views come from the bottom-navigation library, so its own ids find the container
        // and each title.
        ViewGroup abas = home.findViewById(com.ashokvarma.bottomnavigation.R.id.bottom_navigation_bar_item_container);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < abas.getChildCount(); i++)
        {
            TextView rotulo = abas.getChildAt(i).findViewById(com.ashokvarma.bottomnavigation.R.id.fixed_bottom_navigation_title);
            sb.append(rotulo.getText()).append('|');
        }
        return sb.toString();
    }

    /** The web screen on top, or null. */
    private WebNavigatorFragment web()
    {
        // top() is called twice; both calls see the same fragments, since nothing runs in between.
        return top() instanceof WebNavigatorFragment ? (WebNavigatorFragment) top() : null;
    }

    /** The screen shown last in the home's content area. */
    private Fragment top()
    {
        Fragment topo = null;
        for (Fragment f : ((FragmentActivity) home).getSupportFragmentManager().getFragments())
        {
            // Only fragments in the layout_content container count. The last one in getFragments
            // order wins, and the result is null when there are none.
            if (f.getId() == R.id.layout_content)
            {
                topo = f;
            }
        }
        return topo;
    }
}
