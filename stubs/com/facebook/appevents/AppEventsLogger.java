// Stands in for the Facebook SDK's AppEventsLogger: app activations go to the log.
package com.facebook.appevents;

import android.app.Application;
import android.util.Log;

public final class AppEventsLogger {

    private AppEventsLogger() {
    }

    public static void activateApp(Application application) {
        Log.i("AppEventsLogger", "activateApp " + application.getPackageName());
    }
}
