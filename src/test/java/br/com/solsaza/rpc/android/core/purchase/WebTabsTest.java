package br.com.solsaza.rpc.android.core.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import br.com.solsaza.rpc.android.core.AppHarness;
import br.com.solsaza.rpc.android.core.activities.EntrarActivity;
import br.com.solsaza.rpc.android.core.adapter.ItemMenuAdapter;
import br.com.solsaza.rpc.android.core.util.AppConfig;
import br.com.solsaza.rpc.android.nosso.R;
import br.com.solsaza.rpc.recharge.RechargeMobile;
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
        addUser(h);
        home = h.startToHome();
        locate(h);
    }

    /** The phone knows where it is (the portal pages' headers carry the location). */
    static void locate(AppHarness h)
    {
        shadowOf(h.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager gps = (LocationManager) h.app.getSystemService(Context.LOCATION_SERVICE);
        Location aqui = new Location(LocationManager.NETWORK_PROVIDER);
        aqui.setLatitude(-23.55);
        aqui.setLongitude(-46.63);
        shadowOf(gps).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(gps).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, aqui);
    }

    @After
    public void tearDown()
    {
        h.stop();
    }

    @Test
    public void ordersTabShowsThePortalToTheSignedInUser() throws Exception
    {
        tab(2);
        WebView web = web();
        assertEquals(AppConfig.getInstance().getUrlWeb(h.app, R.string.link_meus_pedidos), shadowOf(web).getLastLoadedUrl());
        Map<String, String> headers = shadowOf(web).getLastAdditionalHttpHeaders();
        assertEquals(String.valueOf(SecurityRPC.gTC()), headers.get("id_terminal"));
        assertEquals("-23.55;-46.63", headers.get("location_app"));
        // Signed out, the page offers the sign-in, which the app opens.
        String pagina = page(web);
        assertTrue(pagina, pagina.contains("Entre na sua conta"));
        runCallback(pagina);
        home = signIn(h, h.follow(home));

        tab(2);
        pagina = page(web());
        assertTrue(pagina, pagina.contains("<h1>Meus pedidos</h1><ul>"));
        // My account: the menu's user header opens the portal's registration page of that user.
        tab(4);
        assertEquals("Maria Souza", ((android.widget.TextView) home.findViewById(R.id.tv_nome_usuario)).getText().toString());
        home.findViewById(R.id.lay_usuario).performClick();
        h.idle();
        assertTrue(page(web()).contains("maria@example.com"));
    }

    @Test
    public void onlineChatFromTheAttendantAfterSigningIn() throws Exception
    {
        home.findViewById(R.id.iv_home_atendimento).performClick();
        h.idle();
        waitForChatOptions();
        shadowOf((ListView) home.findViewById(R.id.lst_response)).performItemClick(3);
        home.findViewById(R.id.bt_send_message).performClick();
        h.idle();
        // Signed out: the chat link goes through the sign-in and opens once signed in.
        for (int i = 0; i < 100 && shadowOf(home).peekNextStartedActivity() == null; i++)
        {
            Thread.sleep(50);
            h.idle();
        }
        home = signIn(h, h.follow(home));
        WebView web = web();
        assertEquals(AppConfig.getInstance().getUrlWeb(h.app, R.string.link_chat_online_inicia), shadowOf(web).getLastLoadedUrl());
        assertTrue(page(web).contains("Maria Souza, um atendente vai falar com voce."));

        // Leaving asks first; "no" keeps the chat.
        home.onBackPressed();
        AppHarness.click(AppHarness.dialog(), "Não");
        assertNotNull(fragment("WebNavigatorFragment"));
        home.onBackPressed();
        AppHarness.click(AppHarness.dialog(), "Sim");
        h.idle();
        assertEquals(AppConfig.getInstance().getUrlWeb(h.app, R.string.link_chat_online_finaliza), shadowOf(web).getLastLoadedUrl());
        runCallback(page(web));
        assertNull(fragment("WebNavigatorFragment"));
        assertTrue(home.findViewById(R.id.bottom_navigation_bar).isShown());
    }

    @Test
    public void menuPagesCallTheAppAndFailuresShowTheLocalPage() throws Exception
    {
        tab(4);
        menu(h.app.getString(R.string.titulo_como_funciona));
        WebView web = web();
        String comoFunciona = shadowOf(web).getLastLoadedUrl();
        assertEquals("file:///android_asset/comofunciona/comoFuncionaComNFC.html", comoFunciona);
        assertAsset(comoFunciona);
        assertTrue(!home.findViewById(R.id.bottom_navigation_bar).isShown());
        // A page that can't be loaded is replaced by the app's own error page.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "net::ERR_NAME_NOT_RESOLVED", comoFunciona);
        assertEquals("file:///android_asset/comofunciona/erro.html", shadowOf(web).getLastLoadedUrl());
        assertAsset(shadowOf(web).getLastLoadedUrl());
        home.onBackPressed();
        h.idle();
        assertTrue(home.findViewById(R.id.bottom_navigation_bar).isShown());

        tab(4);
        menu(h.app.getString(R.string.titulo_duvidas));
        web = web();
        assertEquals(AppConfig.getInstance().getUrlWeb(h.app, R.string.link_duvidas), shadowOf(web).getLastLoadedUrl());
        // The FAQ page's button opens the customer-service chat.
        runCallback(page(web));
        assertNotNull(fragment("AtendimentoFragment"));
    }

    private void assertAsset(String url) throws Exception
    {
        try (InputStream in = h.app.getAssets().open(url.substring("file:///android_asset/".length())))
        {
            assertTrue(in.read() >= 0);
        }
    }

    private void waitForChatOptions() throws InterruptedException
    {
        ListView opcoes = home.findViewById(R.id.lst_response);
        for (int i = 0; i < 100 && !opcoes.isShown(); i++)
        {
            Thread.sleep(50);
            h.idle();
        }
        assertTrue(opcoes.isShown());
    }

    /** From the sign-in choice: e-mail sign-in as the user types it, then the home it opens. */
    static Activity signIn(AppHarness h, Activity entrar) throws Exception
    {
        assertEquals(EntrarActivity.class, entrar.getClass());
        entrar.findViewById(R.id.btn_entrar).performClick();
        Activity login = h.follow(entrar);
        ((EditText) login.findViewById(R.id.login_email_field)).setText("maria@example.com");
        ((EditText) login.findViewById(R.id.login_password_field)).setText("segredo1");
        for (View v : login.getWindow().getDecorView().getTouchables())
        {
            if (v instanceof Button && "Entrar".contentEquals(((Button) v).getText()))
            {
                v.performClick();
            }
        }
        h.idle();
        return h.follow(login);
    }

    /** The user signIn types, known to the server. */
    static void addUser(AppHarness h)
    {
        h.server.addUser("Maria Souza", "maria@example.com", "52998224725", RechargeMobile.ck("segredo1".getBytes(), 8), "11", "987654321");
    }

    private void tab(int position)
    {
        ViewGroup abas = home.findViewById(com.ashokvarma.bottomnavigation.R.id.bottom_navigation_bar_item_container);
        abas.getChildAt(position).performClick();
        h.idle();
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

    private Object fragment(String tag)
    {
        return ((FragmentActivity) home).getSupportFragmentManager().findFragmentByTag(tag);
    }

    private WebView web()
    {
        View view = ((WebNavigatorFragment) fragment("WebNavigatorFragment")).getView();
        return view.findViewById(R.id.wv_web_browser);
    }

    /** What the WebView gets for the URL it last loaded, with the headers the app gave it. */
    private String page(WebView web) throws Exception
    {
        HttpURLConnection c = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
        Map<String, String> headers = shadowOf(web).getLastAdditionalHttpHeaders();
        if (headers != null)
        {
            for (Map.Entry<String, String> e : headers.entrySet())
            {
                if (e.getValue() != null)
                {
                    c.setRequestProperty(e.getKey(), e.getValue());
                }
            }
        }
        try (InputStream in = c.getInputStream())
        {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The page's first callback.name('arg') call, made as the WebView does: on its own thread. */
    private void runCallback(String pagina) throws Exception
    {
        Matcher m = Pattern.compile("callback\\.(\\w+)\\((?:'([^']*)')?\\)").matcher(pagina);
        assertTrue(pagina, m.find());
        Object bridge = shadowOf(web()).getJavascriptInterface("callback");
        for (Method metodo : bridge.getClass().getMethods())
        {
            if (metodo.getName().equals(m.group(1)) && metodo.isAnnotationPresent(JavascriptInterface.class))
            {
                Object[] args = m.group(2) == null ? new Object[0] : new Object[] { m.group(2) };
                Thread js = new Thread(() -> {
                    try
                    {
                        metodo.invoke(bridge, args);
                    } catch (ReflectiveOperationException e)
                    {
                        throw new IllegalStateException(e);
                    }
                });
                js.start();
                js.join();
                h.idle();
                return;
            }
        }
        throw new AssertionError("the app has no callback." + m.group(1));
    }
}
