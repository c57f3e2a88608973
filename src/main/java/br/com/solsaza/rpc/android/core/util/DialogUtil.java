/*
 * Static helpers that pass a dialog to MessageType.show only while the context's Activity is not
 * finishing. Otherwise they only log a message to Firebase Crash reporting.
 */
package br.com.solsaza.rpc.android.core.util;

import android.app.Activity;
import android.content.Context;

import com.google.firebase.crash.FirebaseCrash;

public final class DialogUtil
{
    /**
     * Throws so that even a reflective call cannot create an instance.
     */
    private DialogUtil()
    {
        throw new Error("Can not instance this class!");
    }

    public static void showDialogWithTitle(Context context, String title, String message,
                                           MessageType type, DialogCallback task)
    {

        // The context must be an Activity, since any other Context makes this cast throw
        // ClassCastException.
        if (!((Activity) context).isFinishing())
        {
            type.show(context, title, message, task);
        }
        else
        {
            FirebaseCrash.log("[DialogUtil.showDialog(context, title, message, type, task)] Falha na leitura do objeto Activity [Activity is Finishing]");
        }
    }

    public static void showMessageDialog(Context context, String message, MessageType type, DialogCallback task)
    {
        if (!((Activity) context).isFinishing())
        {
            type.show(context, null, message, task);
        }
        else
        {
            FirebaseCrash.log("[DialogUtil.showDialog(context, message, type, task)] Falha na leitura do objeto Activity [Activity is Finishing]");
        }
    }

    public static void showSimpleDialog(Context context, String message, MessageType type)
    {
        if (!((Activity) context).isFinishing())
        {
            // A NoOpDialogCallback is passed so show receives a callback whose methods do nothing.
            type.show(context, null, message, new NoOpDialogCallback());
        }
        else
        {
            FirebaseCrash.log("[DialogUtil.showDialog(context, message, type)] Falha na leitura do objeto Activity [Activity is Finishing]");
        }
    }

}
