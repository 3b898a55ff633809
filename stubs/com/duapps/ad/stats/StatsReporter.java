// Stand-in for the maker's ad stats service: writes each event to the Android log.
package com.duapps.ad.stats;

import android.content.Context;
import android.util.Log;

public class StatsReporter {

    public static final String TAG = "StatsReporter";

    public static void report(Context ctx, String event) {
        Log.i(TAG, event);
    }
}
