package br.com.solsaza.rpc.android.core.util;

import android.content.Intent;

import java.io.PrintWriter;
import java.io.StringWriter;

import br.com.solsaza.rpc.android.core.activities.FalhaLogActivity;
import br.com.solsaza.rpc.android.core.app.RecargaNFCApplication;
import br.com.solsaza.rpc.android.nosso.R;

/**
 * Installs the application's handler for uncaught exceptions. The stack trace is saved under the
 * crash_save preference, which FalhaLogActivity shows and can send by e-mail, and that activity is
 * started before the handler that was installed before this one ends the process.
 */
public class AppInitializer implements Thread.UncaughtExceptionHandler
{
    private final RecargaNFCApplication app;
    private final Thread.UncaughtExceptionHandler previous;

    public AppInitializer(RecargaNFCApplication app)
    {
        this.app = app;
        this.previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable)
    {
        try
        {
            StringWriter trace = new StringWriter();
            throwable.printStackTrace(new PrintWriter(trace));
            app.getAppPreferences().putStringPreference(app.getString(R.string.crash_save), trace.toString());

            Intent intent = new Intent(app, FalhaLogActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            app.startActivity(intent);
        } catch (Throwable t)
        {
            t.printStackTrace();
        }

        if (previous != null)
        {
            previous.uncaughtException(thread, throwable);
        }
        else
        {
            throwable.printStackTrace();
        }
    }
}
