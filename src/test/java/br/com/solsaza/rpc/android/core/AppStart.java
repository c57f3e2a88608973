package br.com.solsaza.rpc.android.core;

import android.app.Activity;
import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The README's start (not a test: its name doesn't end in Test, so only -Dtest=AppStart runs it):
 * the backend stand-in on this machine, then the app from its launcher (Inicializacao) through the
 * start to its home screen, printing what each screen, dialog and message shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart
{
    private final List<Dialog> dialogs = new ArrayList<>();
    private int toasts;

    @Test
    public void start() throws Exception
    {
        AppHarness h = AppHarness.start();
        System.out.println("== Servidor (stand-in, stubs/backend): " + h.server.getUrl());

        Activity start = h.launch(h.app.getPackageManager().getLaunchIntentForPackage(h.app.getPackageName()));
        print("Tela " + start.getClass().getSimpleName(), AppHarness.screen(start));
        h.runServices();
        shown();
        Activity home = h.toHome(start);
        print("Tela " + home.getClass().getSimpleName(), AppHarness.screen(home));
        shown();
        h.stop();
    }

    /** The messages (toasts) and dialogs shown since the last call. */
    private void shown()
    {
        for (; toasts < ShadowToast.shownToastCount(); toasts = ShadowToast.shownToastCount())
        {
            print("Mensagem", ShadowToast.getTextOfLatestToast());
        }
        for (Dialog dialog : ShadowDialog.getShownDialogs())
        {
            if (dialog.isShowing() && !dialogs.contains(dialog))
            {
                dialogs.add(dialog);
                print("Dialogo", AppHarness.screen(dialog));
            }
        }
    }

    private static void print(String what, String text)
    {
        System.out.println("== " + what + ":\n   " + text.trim().replace("\n", "\n   "));
    }
}
