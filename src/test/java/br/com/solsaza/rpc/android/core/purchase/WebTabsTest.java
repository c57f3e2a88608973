/*
 * Before each test, setUp starts the app with its user registered, opens the home and gives a
 * location. Each test opens a web tab or menu page, and web() finds the WebNavigatorFragment by
 * tag and returns its WebView. It checks the URL and headers loaded, fetches the page with
 * AppHarness.page, and runs the page's callback with h.callback to see what the app opens next.
 * home is reassigned after each sign-in, because signIn returns the home that follows it.
 */
package br.com.solsaza.rpc.android.core.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.util.Map;

import br.com.solsaza.rpc.android.core.AppHarness;
import br.com.solsaza.rpc.android.core.util.AppConfig;
import br.com.solsaza.rpc.android.nosso.R;
import br.com.solsaza.rpc.security.SecurityRPC;

/**
 * The web tabs: portal pages of the stub server opened with the app's headers (the WebView is
 * played by the test: it fetches the page the app loaded and runs the page's callback.* call).
 */
@RunWith(RobolectricTestRunner.class)
public class WebTabsTest
{
    private AppHarness h;
    private Activity home;

    @Before
    public void setUp() throws Exception
    {
        h = AppHarness.start();
        h.addUser();
        home = h.startToHome();
        // The given location is what the app sends as the location_app header, latitude and
        // longitude joined by ";".
        h.locate(true);
    }

    @After
    public void tearDown()
    {
        h.stop();
    }

    @Test
    public void ordersTabShowsThePortalToTheSignedInUser() throws Exception
    {
        h.tab(home, 2);
        WebView web = web();
        // The orders URL is the one AppConfig builds from the link resource.
        assertEquals(AppConfig.getInstance().getUrlWeb(h.app, R.string.link_meus_pedidos), shadowOf(web).getLastLoadedUrl());
        Map<String, String> headers = shadowOf(web).getLastAdditionalHttpHeaders();
        assertEquals(String.valueOf(SecurityRPC.gTC()), headers.get("id_terminal"));
        assertEquals("-23.55;-46.63", headers.get("location_app"));
        // Signed out, the page offers the sign-in, which the app opens.
        String pagina = AppHarness.page(web);
        assertTrue(pagina, pagina.contains("Entre na sua conta"));
        // Signed out, running the page's callback starts the sign-in, which follow and signIn go
        // through.
        h.callback(web, pagina);
        home = h.signIn(h.follow(home));

        h.tab(home, 2);
        // web() is called again because the tab is rebuilt in the new home.
        pagina = AppHarness.page(web());
        assertTrue(pagina, pagina.contains("<h1>Meus pedidos</h1><ul>"));
        // My account: the menu's user header opens the portal's registration page of that user.
        h.tab(home, 4);
        assertEquals("Maria Souza", ((TextView) home.findViewById(R.id.tv_nome_usuario)).getText().toString());
        home.findViewById(R.id.lay_usuario).performClick();
        h.idle();
        assertTrue(AppHarness.page(web()).contains(AppHarness.EMAIL));
    }

    @Test
    public void onlineChatFromTheAttendantAfterSigningIn() throws Exception
    {
        home.findViewById(R.id.iv_home_atendimento).performClick();
        h.idle();
        // The attendant's answers show up asynchronously, so until waits for the list before item
        // 3 is picked.
        assertTrue(h.until(() -> home.findViewById(R.id.lst_response).isShown()));
        shadowOf((ListView) home.findViewById(R.id.lst_response)).performItemClick(3);
        home.findViewById(R.id.bt_send_message).performClick();
        h.idle();
        // Signed out: the chat link goes through the sign-in and opens once signed in.
        assertTrue(h.until(() -> shadowOf(home).peekNextStartedActivity() != null));
        home = h.signIn(h.follow(home));
        WebView web = web();
        assertEquals(AppConfig.getInstance().getUrlWeb(h.app, R.string.link_chat_online_inicia), shadowOf(web).getLastLoadedUrl());
        assertTrue(AppHarness.page(web).contains("Maria Souza, um atendente vai falar com voce."));

        // Leaving asks first; "no" keeps the chat.
        home.onBackPressed();
        AppHarness.click(AppHarness.dialog(), "Não");
        assertNotNull(fragment("WebNavigatorFragment"));
        home.onBackPressed();
        AppHarness.click(AppHarness.dialog(), "Sim");
        h.idle();
        // Confirming loads the chat's end URL, and its callback closes the web fragment and brings
        // back the bottom bar.
        assertEquals(AppConfig.getInstance().getUrlWeb(h.app, R.string.link_chat_online_finaliza), shadowOf(web).getLastLoadedUrl());
        h.callback(web, AppHarness.page(web));
        assertNull(fragment("WebNavigatorFragment"));
        assertTrue(home.findViewById(R.id.bottom_navigation_bar).isShown());
    }

    @Test
    public void menuPagesCallTheAppAndFailuresShowTheLocalPage() throws Exception
    {
        h.tab(home, 4);
        h.menu(home, h.app.getString(R.string.titulo_como_funciona));
        WebView web = web();
        String comoFunciona = shadowOf(web).getLastLoadedUrl();
        assertEquals("file:///android_asset/comofunciona/comoFuncionaComNFC.html", comoFunciona);
        assertAsset(comoFunciona);
        // The bottom bar is hidden while a menu page is shown.
        assertTrue(!home.findViewById(R.id.bottom_navigation_bar).isShown());
        // A page that can't be loaded is replaced by the app's own error page.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "net::ERR_NAME_NOT_RESOLVED", comoFunciona);
        assertEquals("file:///android_asset/comofunciona/erro.html", shadowOf(web).getLastLoadedUrl());
        assertAsset(shadowOf(web).getLastLoadedUrl());
        // Back closes the page and brings back the bottom bar.
        home.onBackPressed();
        h.idle();
        assertTrue(home.findViewById(R.id.bottom_navigation_bar).isShown());

        h.tab(home, 4);
        h.menu(home, h.app.getString(R.string.titulo_duvidas));
        web = web();
        assertEquals(AppConfig.getInstance().getUrlWeb(h.app, R.string.link_duvidas), shadowOf(web).getLastLoadedUrl());
        // The FAQ page's button opens the customer-service chat.
        h.callback(web, AppHarness.page(web));
        // The FAQ page's callback opens the customer-service fragment.
        assertNotNull(fragment("AtendimentoFragment"));
    }

    private void assertAsset(String url) throws Exception
    {
        // Strips the asset prefix to get the asset's path. Opening throws if the asset is missing,
        // and reading one byte shows it is not empty.
        try (InputStream in = h.app.getAssets().open(url.substring("file:///android_asset/".length())))
        {
            assertTrue(in.read() >= 0);
        }
    }

    private Object fragment(String tag)
    {
        // Returns null when no fragment has the tag, which the chat test uses to see that the page
        // has closed.
        return ((FragmentActivity) home).getSupportFragmentManager().findFragmentByTag(tag);
    }

    private WebView web()
    {
        // Throws if no web fragment is showing, so it must only be called while one is open.
        View view = ((WebNavigatorFragment) fragment("WebNavigatorFragment")).getView();
        return view.findViewById(R.id.wv_web_browser);
    }
}
