// Stand-in for the maker's ad SDK display helpers.
package com.duapps.ad.base;

import android.app.ActivityThread;
import android.content.Context;

public class DisplayUtils {

    /** The running application's context; Android sets it up before any component starts. */
    public static Context getContext() {
        return ActivityThread.currentApplication();
    }

    public static int dipToPx(Context ctx, float dp) {
        return (int) (dp * ctx.getResources().getDisplayMetrics().density + 0.5f);
    }
}
