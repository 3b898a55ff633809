// Stand-in for the maker's ad SDK helper: reads the Google advertising id through Play services.
package com.duapps.ad.base;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

public class AdIdHelper {

    /** Blocks, so call it off the main thread. Returns "" where no id can be read, never null. */
    public static String getGoogleAdId(Context ctx) {
        try {
            String id = AdvertisingIdClient.getAdvertisingIdInfo(ctx).getId();
            return id != null ? id : "";
        } catch (Exception e) {
            LogHelper.d("AdIdHelper", "no Google ad id: " + e);
            return "";
        }
    }
}
