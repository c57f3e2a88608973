package br.com.solsaza.rpc.android.core;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import backend.BackendServer;
import br.com.solsaza.rpc.android.core.app.RecargaNFCApplication;
import br.com.solsaza.rpc.android.core.service.RpcClient;
import br.com.solsaza.rpc.android.nosso.R;

/** Test host: the backend stand-in on a free port, the app pointed at it, and the main looper. */
public final class AppHarness
{
    public final BackendServer server;
    public final RecargaNFCApplication app;

    private AppHarness() throws IOException
    {
        server = new BackendServer(0).start();
        app = (RecargaNFCApplication) RuntimeEnvironment.getApplication();
        app.getAppPreferences().putBooleanPreference(app.getString(R.string.const_is_emu_server), true);
        app.getAppPreferences().putStringPreference(app.getString(R.string.const_dominio_web_selected), server.getUrl());
    }

    public static AppHarness start() throws IOException
    {
        return new AppHarness();
    }

    public void stop()
    {
        server.stop();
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
            try
            {
                Thread.sleep(5);
            } catch (InterruptedException e)
            {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public <T extends Activity> T launch(Class<T> type, Intent intent)
    {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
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
