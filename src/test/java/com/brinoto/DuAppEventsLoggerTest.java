/*
 * Runs DuAppEventsLogger under Robolectric and checks what reaches the Facebook SDK. With
 * app-event logging on, the SDK writes each created event to the log, and createdEvents parses
 * those lines back into JSON. The tests compare each event's name, its parameters and the device
 * fields every event must carry. Setup runs before each test, so the SDK is always initialised
 * before a logger is built.
 */
package com.brinoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.provider.Settings;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DuAppEventsLoggerTest {

    /**
     * Keys every event must have besides its own parameters; only some of their values are checked
     * below.
     */
    private static final String[] DEVICE_FIELDS = {"PhoneBrand", "APILevel", "PKG", "GoogleID",
            "Language", "NetType", "AndroidID", "GameVersion", "ts"};

    private Context ctx;

    @Before
    public void initFacebookSdk() {
        ctx = RuntimeEnvironment.getApplication();
        FacebookSdk.setApplicationId("1234567890");
        FacebookSdk.sdkInitialize(ctx);
        FacebookSdk.setIsDebugEnabled(true);
        // Debug mode and this behaviour make the SDK log each created event, which createdEvents
        // depends on.
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
    }

    /** The events that the Facebook SDK reports as created, in order. */
    private static List<JSONObject> createdEvents() throws Exception {
        String prefix = "Created app event '";
        List<JSONObject> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FacebookSDK.AppEvents")) {
            if (item.msg.startsWith(prefix)) {
                // Cuts the prefix and the closing quote, leaving the JSON between them; log lines
                // without the prefix are skipped.
                events.add(new JSONObject(item.msg.substring(prefix.length(), item.msg.length() - 1)));
            }
        }
        return events;
    }

    @Test
    public void eachLogCallCreatesItsEventWithDeviceFields() throws Exception {
        // Gives the secure setting a known value so AndroidID can be compared; without it the
        // field holds the text null, as the second test shows.
        Settings.Secure.putString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        // Taken before any event is logged, so every ts must be at least this.
        long before = System.currentTimeMillis();
        DuAppEventsLogger logger = new DuAppEventsLogger(ctx);
        logger.logBasicEvent();
        logger.logAchievedLevelEvent(5);
        logger.logGameCoinEvent(true, 10, 110, "shop");
        logger.logGameSingleOpenDurationEvent(0, 60000);
        logger.logGameStartTimeEvent(42L);
        logger.logInGamePurchaseEvent(2, true, "pack");
        logger.logLevelCompletedEvent(3, 2, 1);
        logger.logLevelEntryEvent(4);
        logger.logPageClickEvent("menu", "play");
        logger.logPageShowEvent("shop", "menu");
        logger.logPageStayEvent("menu", "shop", 0, 120000);
        logger.logUserHighestScoreEvent(12);

        // Each row is the event name followed by key and value pairs. Values are compared as
        // strings, so the arguments 0 and 60000 give Duration 1, 0 and 120000 give StayTime 2, and
        // the score 12 shows as 12.0.
        String[][] expected = {
                {"BasicEvent"},
                {"fb_mobile_level_achieved", "fb_level", "5"},
                {"GameCoin", "CirculationType", "Get", "CirculationNum", "10", "CurrentCoins", "110",
                        "CirculationChannel", "shop"},
                {"GameSingleOpenDuration", "Duration", "1"},
                {"GameStartTime", "app_start_time", "42", "_valueToSum", "1"},
                {"InGamePurchase", "InPurchaseTier", "2", "InPurchaseResult", "true", "DetailInfo", "pack"},
                {"LevelCompleted", "GameLevel", "3", "Stars", "2", "Reborns", "1"},
                {"LevelEntry", "GameLevel", "4"},
                {"PageClick", "Page", "menu", "Element", "play", "_valueToSum", "1"},
                {"PageShow", "PageName", "shop", "ComeFrom", "menu", "_valueToSum", "1"},
                {"PageStay", "Page", "menu", "JumpTo", "shop", "StayTime", "2"},
                {"UserHighestScore", "Score", "12.0"},
        };
        List<JSONObject> events = createdEvents();
        // Counts are compared first, so an extra or missing event fails before any field is
        // checked.
        assertEquals(expected.length, events.size());
        for (int i = 0; i < expected.length; i++) {
            JSONObject event = events.get(i);
            assertEquals(expected[i][0], event.getString("_eventName"));
            for (int k = 1; k < expected[i].length; k += 2) {
                // The event name is the failure message, so a mismatch shows which event broke.
                assertEquals(expected[i][0], expected[i][k + 1], event.getString(expected[i][k]));
            }
            for (String field : DEVICE_FIELDS) {
                assertTrue(expected[i][0] + " lacks " + field, event.has(field));
            }
            // These values come from the test environment: its device maker, a simulated API level
            // of 35, and the app's own package.
            assertEquals("robolectric", event.getString("PhoneBrand"));
            assertEquals("35", event.getString("APILevel"));
            assertEquals(ctx.getPackageName(), event.getString("PKG"));
            assertEquals("a1b2c3", event.getString("AndroidID"));
            assertTrue(Long.parseLong(event.getString("ts")) >= before);
        }
    }

    @Test
    public void spendWholeMinutesAndMissingAndroidId() throws Exception {
        DuAppEventsLogger logger = new DuAppEventsLogger(ctx);
        logger.logGameCoinEvent(false, 10, 100, "shop");
        logger.logGameSingleOpenDurationEvent(0, 150000);

        List<JSONObject> events = createdEvents();
        // Passing false to logGameCoinEvent gives Spend.
        assertEquals("Spend", events.get(0).getString("CirculationType"));
        // 150000 ms is 2.5 minutes and gives 2, so the duration is cut to whole minutes.
        assertEquals("2", events.get(1).getString("Duration"));
        // With no ANDROID_ID set, the field carries the string null rather than being left out.
        assertEquals("null", events.get(0).getString("AndroidID"));
    }
}
