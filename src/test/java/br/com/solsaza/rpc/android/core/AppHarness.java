package br.com.solsaza.rpc.android.core;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNfcAdapter;

import com.google.android.gms.common.GoogleApiAvailability;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.Permission;

import backend.BackendServer;
import br.com.solsaza.rpc.android.core.app.RecargaNFCApplication;
import br.com.solsaza.rpc.android.core.service.RpcClient;
import br.com.solsaza.rpc.android.nosso.R;

/**
 * Test host: the backend stand-in on a free port, the app pointed at it (environment "LOCAL"), the
 * main looper, and a phone as the start expects it: Google Play services installed, NFC present and
 * on (nfc(false) before the start: a phone without NFC). The app's exit paths (System.exit) throw
 * SecurityException instead of ending the JVM, and exitRequested() tells that one was taken.
 */
public final class AppHarness
{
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
        app.getAppPreferences().putStringPreference(app.getString(R.string.const_dominio_web_selected), server.getUrl());
        app.getAppPreferences().putStringPreference(app.getString(R.string.const_ambiente), "LOCAL");
        playServices();
        nfc(true);
        guardExit();
    }

    public static AppHarness start() throws IOException
    {
        return new AppHarness();
    }

    public void stop()
    {
        server.stop();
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
    @SuppressWarnings("unchecked")
    public Activity startApp(Intent intent) throws ClassNotFoundException
    {
        if (intent.getComponent() == null)
        {
            intent.setClassName(app, app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        }
        Activity start = launch((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent);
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
            for (int i = 0; i < 1000 && !shadowOf(service.get()).isStoppedBySelf(); i++)
            {
                sleep(5);
            }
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
    @SuppressWarnings("unchecked")
    public Activity toHome(Activity start) throws ClassNotFoundException
    {
        Intent next;
        Intent home = null;
        while ((next = shadowOf(start).getNextStartedActivity()) != null) // the latest first
        {
            home = home == null && next.getComponent() != null ? next : home;
        }
        if (home == null)
        {
            Dialog d = dialog();
            throw new AssertionError("the start stopped at:\n" + screen(start) + (d == null ? "" : "dialog:\n" + screen(d)));
        }
        return launch((Class<? extends Activity>) Class.forName(home.getComponent().getClassName()), home);
    }

    /** Clicks the visible view (a button) of the dialog that shows the given text, and idles. */
    public static void click(Dialog dialog, String text)
    {
        View view = find(dialog.getWindow().getDecorView(), text);
        if (view == null)
        {
            throw new AssertionError("no \"" + text + "\" in:\n" + screen(dialog));
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the visible view (a button) of the screen that shows the given text, and idles. */
    public static void click(View screen, String text)
    {
        View view = find(screen, text);
        if (view == null)
        {
            throw new AssertionError("no \"" + text + "\" in:\n" + screen(screen));
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View view, String text)
    {
        if (view.getVisibility() != View.VISIBLE)
        {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()))
        {
            return view;
        }
        if (view instanceof ViewGroup)
        {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
            {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null)
                {
                    return found;
                }
            }
        }
        return null;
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

    /** Starts the activity that the given one asked for, or returns null when it asked for none. */
    @SuppressWarnings("unchecked")
    public Activity follow(Activity from) throws ClassNotFoundException
    {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || next.getComponent() == null)
        {
            return null;
        }
        return launch((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next);
    }

    public static Dialog dialog()
    {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The texts the screen shows, one visible TextView (or Button, EditText) per line. */
    public static String screen(Activity activity)
    {
        StringBuilder out = new StringBuilder();
        texts(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    /** The texts a part of the screen (a fragment's view) shows, one per line. */
    public static String screen(View view)
    {
        StringBuilder out = new StringBuilder();
        texts(view, out);
        return out.toString();
    }

    public static String screen(Dialog dialog)
    {
        StringBuilder out = new StringBuilder();
        texts(dialog.getWindow().getDecorView(), out);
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
        if (view instanceof ViewGroup)
        {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
            {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
