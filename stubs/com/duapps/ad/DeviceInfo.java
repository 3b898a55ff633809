// Stand-in for the maker's ad SDK device helper. Every value is text or a number, never null.
package com.duapps.ad;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import java.util.Locale;

public class DeviceInfo {

    public static String getPhoneBrand(Context ctx) {
        return Build.MANUFACTURER;
    }

    public static String getApiLevel(Context ctx) {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    public static String getPackageName(Context ctx) {
        return ctx.getPackageName();
    }

    public static String getLanguage(Context ctx) {
        return Locale.getDefault().getLanguage();
    }

    /** The active network's type name, such as WIFI or MOBILE; "" when there is none. */
    public static String getNetType(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        String type = info != null ? info.getTypeName() : null;
        return type != null ? type : "";
    }

    public static int getVersionCode(Context ctx) {
        try {
            return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
