/*
 * Runs DuSplashActivity under Robolectric with a test MainActivity as the page it hands over to.
 * It checks the theme and orientation layouts, the show report, the countdown on the main looper,
 * pausing across stop, and the showType 0 shortcut. Time moves only when a test advances the main
 * looper, so each wait is exact.
 */
package com.du.splashscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.dianxinos.common.toolbox.R;
import com.du.splashscreen.DuScreenSetting.Theme;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DuSplashActivityTest {

    /**
     * The white theme's logo colour, checked at the logo's top-left pixel.
     */
    private static final int BLUE = 0xFF1E5AC8;

    /** The game's main page, declared in its manifest. */
    public static class MainActivity extends Activity {
    }

    /**
     * Registers MainActivity so the hand-over intent resolves, and resets showType because it is
     * static and one test sets it to 0.
     */
    @Before
    public void declareMainPage() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityInfo info = new ActivityInfo();
        info.packageName = app.getPackageName();
        info.name = MainActivity.class.getName();
        shadowOf(app.getPackageManager()).addOrUpdateActivity(info);
        DuScreenSetting.showType = 1;
    }

    /**
     * Assumes the logo is shown as a BitmapDrawable; any other drawable fails the cast.
     */
    private static Bitmap logo(Activity splash) {
        ImageView logo = splash.findViewById(R.id.dulogo);
        return ((BitmapDrawable) logo.getDrawable()).getBitmap();
    }

    private static void assertHandedOver(Activity splash) {
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The flags must equal SINGLE_TOP exactly, so any added flag fails.
        assertEquals(Intent.FLAG_ACTIVITY_SINGLE_TOP, next.getFlags());
    }

    @Test
    public void showsThemedLogoThenStartsMainPage() {
        DuSplashActivity.setMainPage(Theme.WHITE, MainActivity.class);
        Activity splash = Robolectric.buildActivity(DuSplashActivity.class).setup().get();

        View container = splash.findViewById(R.id.container);
        assertEquals(Color.WHITE, ((ColorDrawable) container.getBackground()).getColor());
        Bitmap logo = logo(splash);
        assertEquals(BLUE, logo.getPixel(0, 0));
        // Taller than wide marks the portrait logo; the landscape test expects the opposite.
        assertTrue(logo.getHeight() > logo.getWidth());
        // The show report is the first StatsReporter log line.
        assertEquals("show", ShadowLog.getLogsForTag("StatsReporter").get(0).msg);

        // With showTime 3, the splash is still up after 2 seconds and hands over in the third.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(DuScreenSetting.showTime - 1));
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertHandedOver(splash);
    }

    @Test
    public void setMainPageRefusesNullAndForeignClasses() {
        // Both a null class and a class that is not an Activity are refused with
        // NullPointerException.
        assertThrows(NullPointerException.class, () -> DuSplashActivity.setMainPage(Theme.WHITE, null));
        assertThrows(NullPointerException.class, () -> DuSplashActivity.setMainPage(Theme.WHITE, String.class));
    }

    @Test
    public void showTypeZeroHandsOverAtOnce() {
        DuScreenSetting.showType = 0;
        DuSplashActivity.setMainPage(Theme.WHITE, MainActivity.class);
        Activity splash = Robolectric.buildActivity(DuSplashActivity.class).setup().get();
        // idle runs the tasks already due without moving the clock, so with showType 0 the
        // hand-over needs no delay.
        shadowOf(Looper.getMainLooper()).idle();
        assertHandedOver(splash);
    }

    @Test
    public void stopPausesCountdownAndResumeRestartsIt() {
        DuSplashActivity.setMainPage(Theme.WHITE, MainActivity.class);
        ActivityController<DuSplashActivity> controller = Robolectric.buildActivity(DuSplashActivity.class).setup();
        // Stopped before the countdown ends; even showTime plus one seconds later it has not
        // finished.
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(DuScreenSetting.showTime + 1));
        assertFalse(controller.get().isFinishing());
        controller.restart().start().resume();
        // After resuming, a full showTime is waited again before the hand-over.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(DuScreenSetting.showTime));
        assertHandedOver(controller.get());
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeWithoutThemeShowsWhiteLandLogoOnBlack() {
        // A null theme uses the black layout, and under the land qualifier the logo is wider than
        // tall.
        DuSplashActivity.setMainPage(null, MainActivity.class);
        Activity splash = Robolectric.buildActivity(DuSplashActivity.class).setup().get();

        View container = splash.findViewById(R.id.container);
        assertEquals(Color.BLACK, ((ColorDrawable) container.getBackground()).getColor());
        Bitmap logo = logo(splash);
        assertEquals(Color.WHITE, logo.getPixel(0, 0));
        assertTrue(logo.getWidth() > logo.getHeight());
    }
}
