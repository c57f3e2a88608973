package br.com.solsaza.rpc.android.core;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNfcAdapter;

import com.google.android.gms.common.GoogleApiAvailability;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.Permission;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.BackendServer;
import backend.Dados;
import br.com.solsaza.rpc.android.core.adapter.ItemMenuAdapter;
import br.com.solsaza.rpc.android.core.app.RecargaNFCApplication;
import br.com.solsaza.rpc.android.core.enums.ProductType;
import br.com.solsaza.rpc.android.core.service.RpcClient;
import br.com.solsaza.rpc.android.nosso.R;
import br.com.solsaza.rpc.recharge.RechargeMobile;
import br.com.solsaza.rpc.recharge.device.VirtualMifareCard;

/**
 * Test host: the backend stand-in on a free port, the app pointed at it (environment "LOCAL"), the
 * main looper, and a phone as the start expects it: Google Play services installed, NFC present and
 * on (nfc(false) before the start: a phone without NFC). The app's exit paths (System.exit) throw
 * SecurityException instead of ending the JVM, and exitRequested() tells that one was taken.
 * Then what a user does on it (start, sign in, tabs, menu, card taps, links) and what the screens
 * and dialogs show; the WebView has no engine here, so page() and callback() play the browser.
 */
public final class AppHarness
{
    /** The user addUser() puts on the server, as signIn() types it. */
    public static final String EMAIL = "maria@exemplo.com";
    public static final String SENHA = "segredo1";

    public final BackendServer server;
    public final RecargaNFCApplication app;
    /** A system property, so the guard installed by one Robolectric sandbox reports to all. */
    private static final String EXIT_REQUESTED = "apphost.exitRequested";
    private ActivityController<?> front;

    /** Singletons a previous test's app left in static fields (each test is a new app process). */
    private static final String[][] SINGLETONS = {
            { "android.support.v4.content.LocalBroadcastManager", "mInstance" },
            { "br.com.solsaza.rpc.android.core.database.AttendanceStore", "instance" },
            { "br.com.solsaza.rpc.android.core.database.NotificationDao", "instance" },
            { "br.com.solsaza.rpc.android.core.database.SqliteTransactionDao", "instance" },
            { "com.google.firebase.auth.FirebaseAuth", "instance" },
            { "com.facebook.login.LoginManager", "instance" } };

    private AppHarness() throws IOException
    {
        for (String[] singleton : SINGLETONS)
        {
            try
            {
                Field field = Class.forName(singleton[0]).getDeclaredField(singleton[1]);
                field.setAccessible(true);
                field.set(null, null);
            } catch (ReflectiveOperationException e)
            {
                throw new IllegalStateException(e);
            }
        }
        server = new BackendServer(0).start();
        app = (RecargaNFCApplication) RuntimeEnvironment.getApplication();
        app.getAppPreferences().putBooleanPreference(app.getString(R.string.const_is_emu_server), true);
        pointAt(server.getUrl());
        app.getAppPreferences().putStringPreference(app.getString(R.string.const_ambiente), "LOCAL");
        playServices();
        nfc(true);
        guardExit();
    }

    public static AppHarness start() throws IOException
    {
        return new AppHarness();
    }

    /** The app as another product (as its own build starts it), then start(). */
    public static AppHarness start(ProductType product) throws IOException
    {
        ((RecargaNFCApplication) RuntimeEnvironment.getApplication()).initializeApplication(product);
        return start();
    }

    /** Closes the front screen's fragments (a card screen's timeout thread runs while it is on the back stack), stops the server. */
    public void stop()
    {
        if (front != null && front.get() instanceof FragmentActivity && !((FragmentActivity) front.get()).getSupportFragmentManager().isStateSaved())
        {
            ((FragmentActivity) front.get()).getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        server.stop();
    }

    /** Points the app at that server (another stand-in, or an address where none answers). */
    public void pointAt(String url)
    {
        app.getAppPreferences().putStringPreference(app.getString(R.string.const_dominio_web_selected), url);
    }

    /** NFC hardware present and switched on, or no NFC at all. */
    public void nfc(boolean present)
    {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, present);
        ShadowNfcAdapter.setNfcHardwareExists(present);
        if (present)
        {
            shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(true);
        }
    }

    /**
     * Google Play services and the Play Store as a phone has them (signed with Google's certificate),
     * the store opening market:// links.
     */
    private void playServices()
    {
        try
        {
            Field certs = Class.forName("com.google.android.gms.common.zzh").getDeclaredField("zzx");
            certs.setAccessible(true);
            Method bytes = Class.forName("com.google.android.gms.common.zzg").getDeclaredMethod("getBytes");
            bytes.setAccessible(true);
            Signature google = new Signature((byte[]) bytes.invoke(((Object[]) certs.get(null))[0]));
            for (String name : new String[] { "com.google.android.gms", "com.android.vending" })
            {
                PackageInfo info = new PackageInfo();
                info.packageName = name;
                info.versionCode = GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE;
                info.signatures = new Signature[] { google };
                info.applicationInfo = new ApplicationInfo();
                info.applicationInfo.packageName = name;
                info.applicationInfo.enabled = true;
                shadowOf(app.getPackageManager()).installPackage(info);
            }
            ComponentName loja = new ComponentName("com.android.vending", "com.android.vending.AssetBrowserActivity");
            IntentFilter market = new IntentFilter(Intent.ACTION_VIEW);
            market.addCategory(Intent.CATEGORY_DEFAULT);
            market.addDataScheme("market");
            shadowOf(app.getPackageManager()).addActivityIfNotPresent(loja);
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(loja, market);
        } catch (ReflectiveOperationException e)
        {
            throw new IllegalStateException(e);
        }
    }

    private static synchronized void guardExit()
    {
        System.clearProperty(EXIT_REQUESTED);
        if (System.getSecurityManager() != null)
        {
            return;
        }
        System.setSecurityManager(new SecurityManager()
        {
            @Override
            public void checkPermission(Permission perm)
            {
            }

            @Override
            public void checkPermission(Permission perm, Object context)
            {
            }

            @Override
            public void checkExit(int status)
            {
                for (StackTraceElement e : Thread.currentThread().getStackTrace())
                {
                    if (e.getClassName().startsWith("br.com.solsaza.rpc.android.core.")
                            && !e.getClassName().startsWith(AppHarness.class.getName()))
                    {
                        System.setProperty(EXIT_REQUESTED, "true");
                        throw new SecurityException("System.exit(" + status + ")");
                    }
                }
            }
        });
    }

    /** True once the app called System.exit (which the harness turned into a SecurityException). */
    public static boolean exitRequested()
    {
        return Boolean.getBoolean(EXIT_REQUESTED);
    }

    /**
     * Starts the app as the launcher does (the manifest's MAIN/LAUNCHER activity, Inicializacao),
     * runs the service it starts (push registration) and idles until its requests are answered.
     */
    public Activity startApp() throws ClassNotFoundException
    {
        return startApp(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** As startApp(), with another intent (a campaign link, a tapped card), resolved by the manifest. */
    public Activity startApp(Intent intent) throws ClassNotFoundException
    {
        Activity start = launch(intent);
        runServices();
        return start;
    }

    /** Runs each service the app has started, waiting (up to 5 s) until it stops itself. */
    @SuppressWarnings("unchecked")
    public void runServices() throws ClassNotFoundException
    {
        Intent intent;
        int id = 0;
        while ((intent = shadowOf(app).getNextStartedService()) != null)
        {
            ServiceController<?> service = Robolectric.buildService(
                    (Class<? extends android.app.Service>) Class.forName(intent.getComponent().getClassName()), intent)
                    .create().startCommand(0, ++id);
            until(() -> shadowOf(service.get()).isStoppedBySelf());
            idle();
        }
    }

    /**
     * The whole start, launcher to home: returns the home activity the start opened last (a first
     * run opens it twice: the registration answer runs the start again). Fails with what the start
     * screen and its dialog show when the start opened no screen.
     */
    public Activity startToHome() throws ClassNotFoundException
    {
        return toHome(startApp());
    }

    /** The home the start (Inicializacao, already run) opened last, launched; see startToHome(). */
    public Activity toHome(Activity start) throws ClassNotFoundException
    {
        Activity home = follow(start);
        if (home == null)
        {
            Dialog d = dialog();
            throw new AssertionError("the start stopped at:\n" + screen(start) + (d == null ? "" : "dialog:\n" + screen(d)));
        }
        return home;
    }

    /** The user signIn() types, on the server: Maria Souza, with a CPF and a phone. */
    public int addUser()
    {
        return addUser("52998224725", "11", "912345678");
    }

    /** As addUser(), with that CPF and phone (null: none); the user's id. */
    public int addUser(String cpf, String ddd, String celular)
    {
        byte[] senha = SENHA.getBytes();
        return server.addUser("Maria Souza", EMAIL, cpf, RechargeMobile.ck(senha, senha.length), ddd, celular);
    }

    /** The sign-in choice (EntrarActivity), as the "Mais" tab's user header opens it for a signed-out user. */
    public Activity entrar(Activity home) throws ClassNotFoundException
    {
        tab(home, 4);
        home.findViewById(R.id.lay_usuario).performClick();
        return follow(home);
    }

    /** From the sign-in choice: "Entrar com e-mail", the e-mail and password typed, "Entrar"; the sign-in screen. */
    public Activity login(Activity entrar, String email, String senha) throws ClassNotFoundException
    {
        click(entrar, "Entrar com e-mail");
        Activity login = follow(entrar);
        ((EditText) login.findViewById(R.id.login_email_field)).setText(email);
        ((EditText) login.findViewById(R.id.login_password_field)).setText(senha);
        click(login, "Entrar");
        idle();
        return login;
    }

    /** login() as the user addUser() made; the home the sign-in opens. */
    public Activity signIn(Activity entrar) throws ClassNotFoundException
    {
        return follow(login(entrar, EMAIL, SENHA));
    }

    /** Taps the home's bottom-bar tab at that position. */
    public void tab(Activity home, int position)
    {
        ViewGroup abas = home.findViewById(com.ashokvarma.bottomnavigation.R.id.bottom_navigation_bar_item_container);
        abas.getChildAt(position).performClick();
        idle();
    }

    /** Picks the item with that title in the "Mais" tab's menu. */
    public void menu(Activity home, String title)
    {
        ListView menu = home.findViewById(R.id.lst_menu_zona_azul);
        for (int i = 0; i < menu.getCount(); i++)
        {
            if (title.equals(((ItemMenuAdapter) menu.getItemAtPosition(i)).getTitulo()))
            {
                shadowOf(menu).performItemClick(i);
                idle();
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    /** Location permission granted and the GPS on, with a known position (on) or none yet. */
    public void locate(boolean on)
    {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager gps = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location aqui = new Location(LocationManager.GPS_PROVIDER);
        aqui.setLatitude(-23.55);
        aqui.setLongitude(-46.63);
        aqui.setTime(System.currentTimeMillis());
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(gps).setLastKnownLocation(LocationManager.GPS_PROVIDER, on ? aqui : null);
    }

    /** The phone's address book, readable: two mobiles and a landline (the picker leaves it out). */
    public void contacts()
    {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        Robolectric.setupContentProvider(Agenda.class, ContactsContract.AUTHORITY);
    }

    /** The contacts provider, answering the columns the app asks (id, name; number, type, contact id). */
    public static class Agenda extends ContentProvider
    {
        private static final String[][] PESSOAS = { { "1", "Zeca" }, { "2", "Ana" }, { "3", "Padaria" } };
        private static final String[][] FONES = { { "(11) 98765-4321", "2", "1" }, { "(21) 99876-5432", "2", "2" }, { "(11) 3456-7890", "1", "3" } };

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort)
        {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String[] linha : uri.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI) ? FONES : PESSOAS)
            {
                cursor.addRow(linha);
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

    /** The card held to the phone (the screen in front reads it). */
    public void tap(Activity home, VirtualMifareCard card)
    {
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(home, card.tapIntent());
        idle();
    }

    /** The card taken away: the "remove your card" dialog gives way to the next screen. */
    public void remove(Activity home, VirtualMifareCard card) throws IOException
    {
        card.remove();
        app.getMifareCard().close();
        until(() -> ((FragmentActivity) home).getSupportFragmentManager().findFragmentByTag("dialog") == null);
    }

    /** Idles (up to 5 s) until the condition holds, for work on other threads; whether it holds. */
    public boolean until(BooleanSupplier done)
    {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++)
        {
            sleep(10);
            idle();
        }
        return done.getAsBoolean();
    }

    // The WebView has no engine here: these play the browser (fetch a page, run its script's call, follow its links).

    /** What the server answers for the URL, sent with those headers (null values left out). */
    public static String get(String url, Map<String, String> headers) throws IOException
    {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (headers != null)
        {
            headers.forEach((name, value) -> {
                if (value != null)
                {
                    c.setRequestProperty(name, value);
                }
            });
        }
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream())
        {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The page the WebView last loaded, fetched with the headers the app gave it. */
    public static String page(WebView web) throws IOException
    {
        return get(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastAdditionalHttpHeaders());
    }

    /** The page's first callback.name('arg') call, made on the WebView's "callback" bridge from a thread of its own, as a script does. */
    public void callback(WebView web, String html) throws Exception
    {
        Matcher m = Pattern.compile("callback\\.(\\w+)\\((?:'([^']*)')?\\)").matcher(html);
        if (!m.find())
        {
            throw new AssertionError("no callback in:\n" + html);
        }
        Object bridge = shadowOf(web).getJavascriptInterface("callback");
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
                idle();
                return;
            }
        }
        throw new AssertionError("the app has no callback." + m.group(1));
    }

    /** The last message of that kind (EMAIL, SMS) the server sent. */
    public Dados.Envio sent(String tipo)
    {
        Dados.Envio last = null;
        for (Dados.Envio e : server.getEnvios())
        {
            last = e.tipo.equals(tipo) ? e : last;
        }
        return last;
    }

    /**
     * Follows the app link (nosso://...) in the text, or in the page behind the text's http link
     * (an e-mail's, an SMS's), as the phone does: the activity the manifest's filter names.
     */
    public Activity open(String text) throws Exception
    {
        Matcher web = Pattern.compile("http://\\S+").matcher(text);
        String html = web.find() ? get(web.group(), null) : text;
        Matcher link = Pattern.compile("nosso://[^\"\\s]+").matcher(html);
        if (!link.find())
        {
            throw new AssertionError("no app link in:\n" + html);
        }
        return launch(new Intent(Intent.ACTION_VIEW, Uri.parse(link.group())));
    }

    /** Runs the main looper until every request sent to the server has had its callbacks. */
    public void idle()
    {
        RpcClient client = RpcClient.getInstance(app);
        for (int i = 0; i < 3000; i++)
        {
            shadowOf(Looper.getMainLooper()).idle();
            if (client.getPendentes() == 0)
            {
                break;
            }
            sleep(5);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void sleep(long ms)
    {
        try
        {
            Thread.sleep(ms);
        } catch (InterruptedException e)
        {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the activity in front; the one that was in front is paused and stopped, as Android does. */
    public <T extends Activity> T launch(Class<T> type, Intent intent)
    {
        if (front != null && !front.get().isDestroyed())
        {
            front.pause().stop();
        }
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        front = controller;
        idle();
        return controller.get();
    }

    /** As launch(type, intent), the activity the intent names (without a component: the one the manifest resolves). */
    public Activity launch(Intent intent) throws ClassNotFoundException
    {
        if (intent.getComponent() == null)
        {
            intent.setClassName(app, app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        }
        return launch(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    /** Starts the screen the activity asked for last (see started()), or returns null when it asked for none. */
    public Activity follow(Activity from) throws ClassNotFoundException
    {
        Intent next = started(from);
        return next == null ? null : launch(next);
    }

    /**
     * The screen the activity asked for last, taken off the started activities with all before it
     * (permission requests, which name no screen, aside); null when none.
     */
    public static Intent started(Activity from)
    {
        Intent next;
        Intent last = null;
        while ((next = shadowOf(from).getNextStartedActivity()) != null) // the latest first
        {
            last = last == null && next.getComponent() != null ? next : last;
        }
        return last;
    }

    /** The dialog on top: the last one shown that still shows, or null. */
    public static Dialog dialog()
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

    /** The showing dialog (a wait dialog may stand over it) whose texts include the given one. */
    public static Dialog dialog(String text)
    {
        StringBuilder seen = new StringBuilder();
        for (Dialog d : ShadowDialog.getShownDialogs())
        {
            if (d.isShowing() && screen(d).contains(text))
            {
                return d;
            }
            seen.append(d.isShowing() ? screen(d) : "");
        }
        throw new AssertionError("no dialog shows \"" + text + "\"; showing:\n" + seen);
    }

    /** Clicks the dialog's visible button showing that text, and idles the main looper. */
    public static void click(Dialog dialog, String text)
    {
        click(dialog.getWindow().getDecorView(), text);
    }

    /** Clicks the screen's visible button showing that text, and idles the main looper. */
    public static void click(Activity activity, String text)
    {
        click(activity.getWindow().getDecorView(), text);
    }

    /** Clicks the visible button (the last, on top, of those) showing that text in a part of the screen, and idles. */
    public static void click(View screen, String text)
    {
        View view = find(screen, text, null);
        if (view == null)
        {
            throw new AssertionError("no \"" + text + "\" in:\n" + screen(screen));
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View view, String text, View found)
    {
        if (view.getVisibility() != View.VISIBLE)
        {
            return found;
        }
        if (view instanceof TextView && view.isClickable() && text.contentEquals(((TextView) view).getText()))
        {
            found = view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
        {
            found = find(((ViewGroup) view).getChildAt(i), text, found);
        }
        return found;
    }

    /** The texts the screen shows, one visible TextView (or Button, EditText) per line. */
    public static String screen(Activity activity)
    {
        return screen(activity.getWindow().getDecorView());
    }

    public static String screen(Dialog dialog)
    {
        return screen(dialog.getWindow().getDecorView());
    }

    /** The texts a part of the screen (a fragment's view) shows, one per line. */
    public static String screen(View view)
    {
        StringBuilder out = new StringBuilder();
        texts(view, out);
        return out.toString();
    }

    private static void texts(View view, StringBuilder out)
    {
        if (view.getVisibility() != View.VISIBLE)
        {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
        {
            out.append(((TextView) view).getText()).append('\n');
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
        {
            texts(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
