/*
 * Initialises DuAppsFlyerLog on the Robolectric application, records two events, and reads the
 * Android log. It checks that its listener got the conversion failure AppsFlyerLib reports and
 * that each event was passed to trackEvent.
 */
package com.brinoto;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DuAppsFlyerLogTest {

    private static List<String> messages(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void initListensAndEventsAreTracked() {
        Application app = RuntimeEnvironment.getApplication();
        DuAppsFlyerLog.getInstance().init("dev-key", app);
        DuAppsFlyerLog.getInstance().levelAchieved(app, 7);
        DuAppsFlyerLog.getInstance().userShare(app);

        assertEquals(List.of("onInstallConversionFailure"), messages(DuAppsFlyerLog.TAG));
        List<String> tracked = messages("AppsFlyer");
        // Only the last two AppsFlyer lines are compared because startTracking logs first.
        // af_level is 7 without quotes since trackEvent writes values as JSON.
        assertEquals(List.of("af_level_achieved {\"af_level\":7}", "af_share {}"),
                tracked.subList(tracked.size() - 2, tracked.size()));
    }
}
