/*
 * vl reports whether the object, cast to a MIFARE Classic tag, is connected. A null tag or an
 * exception from isConnected gives false.
 */
package br.com.solsaza.rpc.android.core.util;

import android.nfc.tech.MifareClassic;

public class RTC
{
    public static boolean vl(Object tag)
    {

        MifareClassic mTag = (MifareClassic) tag;

        if (mTag != null)
        {
            try
            {
                return mTag.isConnected();
            } catch (Exception e)
            {

            }
        }

        return false;
    }
}
