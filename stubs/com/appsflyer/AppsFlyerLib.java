// Stand-in for the AppsFlyer attribution SDK: init and startTracking note themselves in the local log. No
// attribution service exists here, so the listener is never called back.
package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.util.Log;

public class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        Log.d("AppsFlyer", "init");
        return this;
    }

    public void startTracking(Application application) {
        Log.d("AppsFlyer", "tracking started for " + application.getPackageName());
    }
}
