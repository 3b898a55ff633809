// Stand-in for AppsFlyer's SDK, an attribution service that no registry here serves. It has no
// attribution server: startTracking reports a conversion failure to the listener, and trackEvent
// writes each event to the Android log.
package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.Map;

public class AppsFlyerLib {

    public static final String TAG = "AppsFlyer";
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    private String devKey;
    private AppsFlyerConversionListener listener;

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public void init(String devKey, AppsFlyerConversionListener listener, Context context) {
        this.devKey = devKey;
        this.listener = listener;
    }

    public void startTracking(Application application) {
        Log.d(TAG, "startTracking " + application.getPackageName() + " with key " + devKey);
        if (listener != null) {
            listener.onInstallConversionFailure("no attribution server in this stand-in");
        }
    }

    /** Logs the event's name and its values as JSON, so an Integer shows as a number. */
    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.d(TAG, eventName + " " + (eventValues == null ? "{}" : new JSONObject(eventValues)));
    }
}
