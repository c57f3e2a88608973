package br.com.solsaza.rpc.android.core.util;

import android.content.Context;

/**
 * Kinds of message dialog. Each kind builds its dialog through the class that owns its button
 * listeners, and reports the user's answer to the DialogCallback it is given.
 */
public enum MessageType
{
    /** One OK button; reports onConfirm. */
    ERROR
    {
        @Override
        public void show(Context context, String title, String message, DialogCallback callback)
        {
            new ConfirmOkDialog().show(context, title, message, callback);
        }
    },

    /** One OK button; reports onConfirm. */
    INFO
    {
        @Override
        public void show(Context context, String title, String message, DialogCallback callback)
        {
            new YesOkDialog().show(context, title, message, callback);
        }
    },

    /** Yes and no; reports onConfirmWithResult(true/false). */
    CONFIRM
    {
        @Override
        public void show(Context context, String title, String message, DialogCallback callback)
        {
            new ConfirmDialog().show(context, title, message, callback);
        }
    },

    /** Yes and no for opening the location settings; reports onConfirmWithResult(true/false). */
    HABILITAR_GPS
    {
        @Override
        public void show(Context context, String title, String message, DialogCallback callback)
        {
            new YesNoDialog().show(context, title, message, callback);
        }
    },

    /**
     * Optional update: reports onConfirmWithResult(false) for updating now and
     * onConfirmWithResult(true) for going on with the installed version.
     */
    ATUALIZA_OPCIONAL
    {
        @Override
        public void show(Context context, String title, String message, DialogCallback callback)
        {
            new AltDialog().show(context, title, message, callback);
        }
    },

    /** Confirm or cancel opening the chat; reports onConfirmWithResult(true/false). */
    CHAT_OPEN
    {
        @Override
        public void show(Context context, String title, String message, DialogCallback callback)
        {
            new ChoiceDialog().show(context, title, message, callback);
        }
    };

    public abstract void show(Context context, String title, String message, DialogCallback callback);
}
