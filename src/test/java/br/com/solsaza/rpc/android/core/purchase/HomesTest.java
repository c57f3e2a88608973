package br.com.solsaza.rpc.android.core.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import br.com.solsaza.rpc.android.core.AppHarness;
import br.com.solsaza.rpc.android.core.activities.EntrarActivity;
import br.com.solsaza.rpc.android.core.activities.celular.HomeCelular;
import br.com.solsaza.rpc.android.core.activities.sptrans.HomeSemNFCSpTrans;
import br.com.solsaza.rpc.android.core.activities.sptrans.HomeSpTrans;
import br.com.solsaza.rpc.android.core.adapter.ItemMenuAdapter;
import br.com.solsaza.rpc.android.core.app.RecargaNFCApplication;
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
        ((RecargaNFCApplication) RuntimeEnvironment.getApplication()).initializeApplication(produto);
        h = AppHarness.start();
        h.nfc(nfc);
        WebTabsTest.addUser(h);
        home = h.startToHome();
        WebTabsTest.locate(h);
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
        tab(4);
        assertEquals("Entrar", ((TextView) home.findViewById(R.id.tv_nome_usuario)).getText().toString());
        menu(h.app.getString(R.string.titulo_pedidos));
        assertEquals(AppConfig.getInstance().getUrlWeb(h.app, R.string.link_meus_pedidos), web().getNickname());
        tab(4);
        menu(h.app.getString(R.string.titulo_como_funciona));
        assertEquals("file:///android_asset/comofunciona/comoFuncionaComNFC.html", web().getNickname());
        home.onBackPressed();
        h.idle();
        tab(4);
        menu(h.app.getString(R.string.titulo_atendimento));
        assertTrue(top() instanceof AtendimentoFragment);
        tab(4);
        menu(h.app.getString(R.string.titulo_inicio));
        assertTrue(top() instanceof HomeFragment);

        // Signed out, the balance item asks for the sign-in; once signed in the cards screen opens.
        tab(4);
        menu("Saldo " + h.app.getString(R.string.cartao));
        assertEquals(MeusCartoesFragment.class.getSimpleName(), signInAsked().getStringExtra("PREVIEW_FRAGMENT"));
        menu(h.app.getString(R.string.titulo_comprar, h.app.getString(R.string.cartao)));
        home = WebTabsTest.signIn(h, h.follow(home));
        assertTrue(top() instanceof CompraProdataFragment);
        tab(4);
        assertEquals("Maria Souza", ((TextView) home.findViewById(R.id.tv_nome_usuario)).getText().toString());
        menu("Saldo " + h.app.getString(R.string.cartao));
        assertTrue(top() instanceof MyCardsFragment);
    }

    @Test
    public void phoneHome() throws Exception
    {
        start(ProductType.CELULAR, true);
        assertEquals(HomeCelular.class, home.getClass());
        assertEquals("Início|Comprar|Pedidos|Favoritos|Mais|", tabs());
        assertShown(R.id.iv_home_favoritos, R.id.iv_home_comprar_credito, R.id.iv_home_atendimento, R.id.iv_home_pedidos);

        home.findViewById(R.id.iv_home_pedidos).performClick();
        h.idle();
        assertEquals(AppConfig.getInstance().getUrlWeb(h.app, R.string.link_meus_pedidos), web().getNickname());
        tab(0);
        assertNull(web());

        // Signed out, the tiles and tabs ask for the sign-in and name the screen to open after it.
        tab(3);
        assertEquals(PhoneManagementFragment.class.getSimpleName(), signInAsked().getStringExtra("PREVIEW_FRAGMENT"));
        home.findViewById(R.id.iv_home_comprar_credito).performClick();
        h.idle();
        home = WebTabsTest.signIn(h, h.follow(home));
        assertEquals(HomeCelular.class, home.getClass());
        assertTrue(top() instanceof BaseCelularPurchaseFragment);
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
        assertEquals("file:///android_asset/comofunciona/comoFuncionaSemNFC.html", web().getNickname());
        assertTrue(!home.findViewById(R.id.bottom_navigation_bar).isShown());
        home.onBackPressed();
        h.idle();
        assertNull(web());
        assertTrue(home.findViewById(R.id.bottom_navigation_bar).isShown());

        tab(3);
        home = WebTabsTest.signIn(h, h.follow(home));
        assertEquals(HomeSpTrans.class, home.getClass());
        assertTrue(top() instanceof MeusCartoesFragment);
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
        tab(2);
        assertEquals(AppConfig.getInstance().getUrlWeb(h.app, R.string.link_meus_pedidos), web().getNickname());

        tab(1);
        home = WebTabsTest.signIn(h, h.follow(home));
        assertEquals(HomeSemNFCSpTrans.class, home.getClass());
        assertTrue(top() instanceof TicketPurchaseFragment);
    }

    private void menu(String titulo)
    {
        ListView menu = home.findViewById(R.id.lst_menu_zona_azul);
        for (int i = 0; i < menu.getCount(); i++)
        {
            if (titulo.equals(((ItemMenuAdapter) menu.getItemAtPosition(i)).getTitulo()))
            {
                shadowOf(menu).performItemClick(i);
                h.idle();
                return;
            }
        }
        throw new AssertionError("no menu item " + titulo);
    }

    private void assertShown(int... ids)
    {
        for (int id : ids)
        {
            assertTrue(home.getResources().getResourceEntryName(id), home.findViewById(id).isShown());
        }
    }

    /** The sign-in screen the home asked for (taken off the started activities). */
    private Intent signInAsked()
    {
        Intent next;
        while ((next = shadowOf(home).getNextStartedActivity()) != null)
        {
            if (next.getComponent() != null)
            {
                assertEquals(EntrarActivity.class.getName(), next.getComponent().getClassName());
                return next;
            }
        }
        throw new AssertionError("no sign-in asked");
    }

    private String tabs()
    {
        ViewGroup abas = home.findViewById(com.ashokvarma.bottomnavigation.R.id.bottom_navigation_bar_item_container);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < abas.getChildCount(); i++)
        {
            TextView rotulo = abas.getChildAt(i).findViewById(com.ashokvarma.bottomnavigation.R.id.fixed_bottom_navigation_title);
            sb.append(rotulo.getText()).append('|');
        }
        return sb.toString();
    }

    private void tab(int position)
    {
        ViewGroup abas = home.findViewById(com.ashokvarma.bottomnavigation.R.id.bottom_navigation_bar_item_container);
        abas.getChildAt(position).performClick();
        h.idle();
    }

    /** The web screen on top, or null. */
    private WebNavigatorFragment web()
    {
        return top() instanceof WebNavigatorFragment ? (WebNavigatorFragment) top() : null;
    }

    /** The screen shown last in the home's content area. */
    private Fragment top()
    {
        Fragment topo = null;
        for (Fragment f : ((FragmentActivity) home).getSupportFragmentManager().getFragments())
        {
            if (f.getId() == R.id.layout_content)
            {
                topo = f;
            }
        }
        return topo;
    }
}
