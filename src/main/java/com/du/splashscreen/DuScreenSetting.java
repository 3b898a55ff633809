/*
 * Keeps the splash screen's settings in public static fields, so one value is shared by the whole
 * process and any caller may change it at any time.
 */
package com.du.splashscreen;

/**
 * How DuSplashActivity shows: showType 0 hands over to the main page at once, 1 shows the splash
 * for showTime seconds and reports each show.
 */
public class DuScreenSetting {

    public static int showType = 1;
    public static int showTime = 3;

    /**
     * WHITE shows the white layout with the blue logo; BLACK (and a null theme) the black layout
     * with the white logo.
     */
    public enum Theme {
        WHITE, BLACK
    }
}
