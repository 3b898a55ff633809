/*
 * Sends custom analytics events through the Facebook AppEventsLogger, each one carrying the same
 * block of device and app details. The constructor reads those details once into static fields and
 * starts a background lookup of the Google advertising id. Every later instance and call then
 * shares that one snapshot until another instance is built. Each public log method turns its
 * arguments into strings, adds the shared fields and the current wall-clock time, and passes them
 * to a private send method. That method packs a Bundle under fixed keys and logs one named event.
 * The shared fields are filled by the constructor, not at class load, so they stay null until the
 * first instance exists.
 */
package com.brinoto;

import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;

import com.duapps.ad.base.AdIdHelper;
import com.duapps.ad.base.TaskExecutor;
import com.duapps.ad.DeviceInfo;
import com.facebook.appevents.AppEventsLogger;

public class DuAppEventsLogger {

    /**
     * The device fields are static, so each new instance overwrites them for all instances; an
     * event carries whatever the latest constructor, or the advertising-id task, stored last.
     */
    private static String phoneBrand; // 手机厂商
    private static String apiLevel; //  系统版本 API Level
    private static String packageName;
    private static String googleId;
    private static String language;
    private static String netType;
    private static String androidId;
    private static String gameVersion;
    /**
     * Per-instance Facebook logger, created in the constructor; every send method posts through
     * it.
     */
    private AppEventsLogger appEventsLogger;

    /**
     * Fills the shared fields in order, and only googleId is filled late, by the background task.
     * A googleId left by an earlier instance's finished lookup is kept, because the ternary below
     * only replaces null.
     */
    public DuAppEventsLogger(Context ctx) {
        appEventsLogger = AppEventsLogger.newLogger(ctx);

        phoneBrand = DeviceInfo.getPhoneBrand(ctx);
        apiLevel = DeviceInfo.getApiLevel(ctx);
        packageName = DeviceInfo.getPackageName(ctx);
        // The text "null" stands in until the ad-id lookup, which runs on a TaskExecutor thread
        // and is not awaited, overwrites googleId; only events logged after that carry the real id.
        googleId = googleId != null ? googleId : "null";
        fetchGoogleId(ctx);
        language = DeviceInfo.getLanguage(ctx);
        netType = DeviceInfo.getNetType(ctx);
        // Settings.Secure.getString returns null when no ANDROID_ID is stored, and the next line
        // swaps that for the text "null" so the AndroidID key is never given a null by this field.
        androidId = readAndroidId(ctx);
        androidId = androidId != null ? androidId : "null";
        gameVersion =  String.valueOf(DeviceInfo.getVersionCode(ctx));
    }

    /**
     * Whole minutes from a to b, both in milliseconds; integer division truncates toward zero, so
     * a=0, b=150000 gives 2 (not 2.5), any span under 60000 gives 0, and b earlier than a gives a
     * negative count.
     */
    private static long minutesBetween(long a, long b) {
        return (b - a) / (1000*60);
    }

    /**
     * Queues the advertising-id lookup on the TaskExecutor instance and returns at once. The
     * result is written straight into the static googleId, so it also reaches events sent by other
     * instances. Whatever the lookup returns replaces the placeholder, null included.
     */
    private void fetchGoogleId(final Context ctx) {
        TaskExecutor.getInstance().execute(new Runnable() {
            public void run() {
                googleId = AdIdHelper.getGoogleAdId(ctx);
            }
        });
    }

    /**
     * Each log method stamps ts with System.currentTimeMillis at the moment of the call, in
     * milliseconds, as a decimal string; the level itself is sent under fb_level.
     */
    public void logAchievedLevelEvent(int level) {
        sendFbLevelAchievedEvent(String.valueOf(level), phoneBrand, apiLevel, packageName, googleId, language, netType, androidId, gameVersion, String.valueOf(System.currentTimeMillis()));
    }

    /**
     * Sends only the shared device fields plus ts, with no event-specific values.
     */
    public void logBasicEvent() {
        sendBasicEvent(phoneBrand, apiLevel, packageName, googleId, language, netType, androidId, gameVersion, String.valueOf(System.currentTimeMillis()));
    }

    /**
     * gotCoins picks the CirculationType text: true sends "Get", false sends "Spend". coinNum (the
     * amount moved) and currentCoinsNum (the balance) go as decimal strings, and coinChannel
     * passes through unchanged.
     */
    public void logGameCoinEvent(boolean gotCoins, int coinNum, int currentCoinsNum, String coinChannel) {
        if (gotCoins) {
            sendGameCoinEvent("Get", String.valueOf(coinNum), String.valueOf(currentCoinsNum), coinChannel, phoneBrand, apiLevel, packageName, googleId, language, netType, androidId, gameVersion, String.valueOf(System.currentTimeMillis()));
        } else {
            sendGameCoinEvent("Spend", String.valueOf(coinNum), String.valueOf(currentCoinsNum), coinChannel, phoneBrand, apiLevel, packageName, googleId, language, netType, androidId, gameVersion, String.valueOf(System.currentTimeMillis()));
        }
    }

    /**
     * Duration is whole minutes from minutesBetween, so a session of 59 seconds reports "0".
     */
    public void logGameSingleOpenDurationEvent(long startTime, long endTime) {
        sendGameSingleOpenDurationEvent(String.valueOf(minutesBetween(startTime, endTime)), phoneBrand, apiLevel, packageName, googleId, language, netType, androidId, gameVersion, String.valueOf(System.currentTimeMillis()));
    }

    /**
     * startTime is sent as given, as a decimal string, not converted to minutes. This event, like
     * page click and page show, is logged with a valueToSum of 1, so each occurrence adds one to
     * the event's summed value.
     */
    public void logGameStartTimeEvent(long startTime) {
        sendGameStartTimeEvent(String.valueOf(startTime), phoneBrand, apiLevel, packageName, googleId, language, netType, androidId, gameVersion, String.valueOf(System.currentTimeMillis()), 1);
    }

    /**
     * isSuccess becomes "true" or "false" under InPurchaseResult, and infoDetail is passed through
     * as is.
     */
    public void logInGamePurchaseEvent(int purchaseTier, boolean isSuccess, String infoDetail) {
        sendInGamePurchaseEvent(String.valueOf(purchaseTier), String.valueOf(isSuccess), infoDetail, phoneBrand, apiLevel, packageName, googleId, language, netType, androidId, gameVersion, String.valueOf(System.currentTimeMillis()));
    }

    /**
     * Level, star count and rebirth count are each sent as decimal strings under GameLevel, Stars
     * and Reborns.
     */
    public void logLevelCompletedEvent(int level, int starNum, int rebornNum) {
        sendLevelCompletedEvent(String.valueOf(level), String.valueOf(starNum), String.valueOf(rebornNum), phoneBrand, apiLevel, packageName, googleId, language, netType, androidId, gameVersion, String.valueOf(System.currentTimeMillis()));
    }

    public void logLevelEntryEvent(int level) {
        sendLevelEntryEvent(String.valueOf(level), phoneBrand, apiLevel, packageName, googleId, language, netType, androidId, gameVersion, String.valueOf(System.currentTimeMillis()));
    }

    /**
     * button is sent under the key Element, and page under Page.
     */
    public void logPageClickEvent(String page, String button) {
        sendPageClickEvent(page, button, phoneBrand, apiLevel , packageName , googleId, language, netType, androidId, gameVersion, String.valueOf(System.currentTimeMillis()), 1);
    }

    /**
     * toPage goes under PageName and fromPage under ComeFrom.
     */
    public void logPageShowEvent(String toPage, String fromPage) {
        sendPageShowEvent(toPage, fromPage, phoneBrand, apiLevel, packageName, googleId, language, netType, androidId, gameVersion, String.valueOf(System.currentTimeMillis()), 1);
    }

    /**
     * StayTime is the truncated minute count between startTime and endTime, e.g. 1000 and 181000
     * give (181000 - 1000) / 60000 = "3".
     */
    public void logPageStayEvent(String currentPage, String targetPage, long startTime, long endTime) {
        sendPageStayEvent(currentPage, targetPage, String.valueOf(minutesBetween(startTime, endTime)), phoneBrand,
                apiLevel, packageName, googleId, language, netType, androidId, gameVersion, String.valueOf(System.currentTimeMillis()));
    }
    /**
     * String.valueOf on a float always shows a decimal part, so a score of 12 is sent as "12.0",
     * and scores of 10^7 or more use exponent form such as "1.0E7".
     */
    public void logUserHighestScoreEvent(float score) {
        sendUserHighestScoreEvent(String.valueOf(score), phoneBrand, apiLevel, packageName, googleId, language, netType, androidId, gameVersion, String.valueOf(System.currentTimeMillis()));
    }

    /**
     * Every send method follows this pattern: build a fresh Bundle, put each argument as a string
     * under a fixed key, then log one event by name. The parameters shadow the static fields, so
     * the values sent are the ones the caller passed in.
     */
    private void sendBasicEvent(String phoneBrand, String APILevel, String PKG, String GoogleID, String Language, String NetType, String AndroidID, String GameVersion, String ts) {
        Bundle params = new Bundle();
        params.putString("PhoneBrand",          phoneBrand);
        params.putString("APILevel",            APILevel);
        params.putString("PKG",                 PKG);
        params.putString("GoogleID",            GoogleID);
        params.putString("Language",            Language);
        params.putString("NetType",             NetType);
        params.putString("AndroidID",           AndroidID);
        params.putString("GameVersion",         GameVersion);
        params.putString("ts",                        ts);
        // The two-argument logEvent records the name and parameters only, with no value to sum.
        appEventsLogger.logEvent("BasicEvent", params);
    }

    private void sendGameCoinEvent(String CirculationType, String CirculationNum, String CurrentCoins, String CirculationChannel, String PhoneBrand, String APILevel, String PKG, String GoogleID, String Language, String NetType, String AndroidID, String GameVersion, String ts) {
        Bundle params = new Bundle();
        params.putString("CirculationType", CirculationType);
        params.putString("CirculationNum", CirculationNum);
        params.putString("CurrentCoins", CurrentCoins);
        params.putString("CirculationChannel", CirculationChannel);
        params.putString("PhoneBrand", PhoneBrand);
        params.putString("APILevel", APILevel);
        params.putString("PKG", PKG);
        params.putString("GoogleID", GoogleID);
        params.putString("Language", Language);
        params.putString("NetType", NetType);
        params.putString("AndroidID", AndroidID);
        params.putString("GameVersion", GameVersion);
        params.putString("ts", ts);
        appEventsLogger.logEvent("GameCoin", params);
    }

    private void sendGameSingleOpenDurationEvent(String Duration, String PhoneBrand, String APILevel, String PKG, String GoogleID, String Language, String NetType, String AndroidID, String GameVersion, String ts) {
        Bundle params = new Bundle();
        params.putString("Duration", Duration);
        params.putString("PhoneBrand", PhoneBrand);
        params.putString("APILevel", APILevel);
        params.putString("PKG", PKG);
        params.putString("GoogleID", GoogleID);
        params.putString("Language", Language);
        params.putString("NetType", NetType);
        params.putString("AndroidID", AndroidID);
        params.putString("GameVersion", GameVersion);
        params.putString("ts", ts);
        appEventsLogger.logEvent("GameSingleOpenDuration", params);
    }

    /**
     * Takes an extra valueToSum that goes to the three-argument logEvent overload; its only caller
     * passes 1.
     */
    private void sendGameStartTimeEvent(String app_start_time, String PhoneBrand, String APILevel, String PKG, String GoogleID, String Language, String NetType, String AndroidID, String GameVersion, String ts, double valueToSum) {
        Bundle params = new Bundle();
        params.putString("app_start_time", app_start_time);
        params.putString("PhoneBrand", PhoneBrand);
        params.putString("APILevel", APILevel);
        params.putString("PKG", PKG);
        params.putString("GoogleID", GoogleID);
        params.putString("Language", Language);
        params.putString("NetType", NetType);
        params.putString("AndroidID", AndroidID);
        params.putString("GameVersion", GameVersion);
        params.putString("ts", ts);
        appEventsLogger.logEvent("GameStartTime", valueToSum,  params);
    }

    private void sendInGamePurchaseEvent(String InPurchaseTier, String InPurchaseResult, String DetailInfo, String PhoneBrand, String APILevel, String PKG, String GoogleID, String Language, String NetType, String AndroidID, String GameVersion, String ts) {
        Bundle params = new Bundle();
        params.putString("InPurchaseTier", InPurchaseTier);
        params.putString("InPurchaseResult", InPurchaseResult);
        params.putString("DetailInfo", DetailInfo);
        params.putString("PhoneBrand", PhoneBrand);
        params.putString("APILevel", APILevel);
        params.putString("PKG", PKG);
        params.putString("GoogleID", GoogleID);
        params.putString("Language", Language);
        params.putString("NetType", NetType);
        params.putString("AndroidID", AndroidID);
        params.putString("GameVersion", GameVersion);
        params.putString("ts", ts);
        appEventsLogger.logEvent("InGamePurchase", params);
    }

    private void sendLevelCompletedEvent(String GameLevel, String Stars, String Reborns, String PhoneBrand, String APILevel, String PKG, String GoogleID, String Language, String NetType, String AndroidID, String GameVersion, String ts ) {
        Bundle params = new Bundle();
        params.putString("GameLevel", GameLevel);
        params.putString("Stars", Stars);
        params.putString("Reborns", Reborns);
        params.putString("PhoneBrand", PhoneBrand);
        params.putString("APILevel", APILevel);
        params.putString("PKG", PKG);
        params.putString("GoogleID", GoogleID);
        params.putString("Language", Language);
        params.putString("NetType", NetType);
        params.putString("AndroidID", AndroidID);
        params.putString("GameVersion", GameVersion);
        params.putString("ts", ts);
        appEventsLogger.logEvent("LevelCompleted",params);
    }

    private void sendLevelEntryEvent( String GameLevel, String PhoneBrand, String APILevel, String PKG, String GoogleID, String Language, String NetType, String AndroidID, String GameVersion, String ts) {
        Bundle params = new Bundle();
        params.putString("GameLevel", GameLevel);
        params.putString("PhoneBrand", PhoneBrand);
        params.putString("APILevel", APILevel);
        params.putString("PKG", PKG);
        params.putString("GoogleID", GoogleID);
        params.putString("Language", Language);
        params.putString("NetType", NetType);
        params.putString("AndroidID", AndroidID);
        params.putString("GameVersion", GameVersion);
        params.putString("ts", ts);

        appEventsLogger.logEvent("LevelEntry", params);
    }

    /**
     * Element holds the button name from logPageClickEvent, and valueToSum goes to the summing
     * logEvent overload as in the game-start event.
     */
    private void sendPageClickEvent(String Page, String Element, String PhoneBrand, String APILevel, String PKG, String GoogleID, String Language, String NetType,  String AndroidID, String GameVersion, String ts, double valueToSum) {
        Bundle params = new Bundle();
        params.putString("Page", Page);
        params.putString("Element", Element);
        params.putString("PhoneBrand", PhoneBrand);
        params.putString("APILevel", APILevel);
        params.putString("PKG", PKG);
        params.putString("GoogleID", GoogleID);
        params.putString("Language", Language);
        params.putString("NetType", NetType);
        params.putString("AndroidID", AndroidID);
        params.putString("GameVersion", GameVersion);
        params.putString("ts", ts);
        appEventsLogger.logEvent("PageClick", valueToSum, params);
    }

    private void sendPageShowEvent(String PageName, String ComeFrom, String PhoneBrand, String APILevel, String PKG, String GoogleID, String Language, String NetType, String AndroidID, String GameVersion, String ts, double valueToSum) {
        Bundle params = new Bundle();
        params.putString("PageName", PageName);
        params.putString("ComeFrom", ComeFrom);
        params.putString("PhoneBrand", PhoneBrand);
        params.putString("APILevel", APILevel);
        params.putString("PKG", PKG);
        params.putString("GoogleID", GoogleID);
        params.putString("Language", Language);
        params.putString("NetType", NetType);
        params.putString("AndroidID", AndroidID);
        params.putString("GameVersion", GameVersion);
        params.putString("ts", ts);
        appEventsLogger.logEvent("PageShow", valueToSum, params);
    }

    /**
     * StayTime arrives already converted to whole minutes by the caller.
     */
    private void sendPageStayEvent(String Page, String JumpTo, String StayTime, String PhoneBrand, String APILevel, String PKG, String GoogleID, String Language, String NetType, String AndroidID, String GameVersion, String ts) {
        Bundle params = new Bundle();
        params.putString("Page", Page);
        params.putString("JumpTo", JumpTo);
        params.putString("StayTime", StayTime);
        params.putString("PhoneBrand", PhoneBrand);
        params.putString("APILevel", APILevel);
        params.putString("PKG", PKG);
        params.putString("GoogleID", GoogleID);
        params.putString("Language", Language);
        params.putString("NetType", NetType);
        params.putString("AndroidID", AndroidID);
        params.putString("GameVersion", GameVersion);
        params.putString("ts", ts);
        appEventsLogger.logEvent("PageStay", params);
    }

    /**
     * Reads the device's ANDROID_ID secure setting through the content resolver; the result can be
     * null, which the constructor replaces.
     */
    private String readAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    private void sendUserHighestScoreEvent(String Score, String PhoneBrand, String APILevel, String PKG, String GoogleID, String Language, String NetType, String AndroidID, String GameVersion, String ts) {
        Bundle params = new Bundle();
        params.putString("Score", Score);
        params.putString("PhoneBrand", PhoneBrand);
        params.putString("APILevel", APILevel);
        params.putString("PKG", PKG);
        params.putString("GoogleID", GoogleID);
        params.putString("Language", Language);
        params.putString("NetType", NetType);
        params.putString("AndroidID", AndroidID);
        params.putString("GameVersion", GameVersion);
        params.putString("ts", ts);
        appEventsLogger.logEvent("UserHighestScore", params);
    }

    /**
     * fb_level and fb_mobile_level_achieved are the parameter and event names the Facebook SDK
     * uses for its standard level-achieved event; the other keys are custom additions to it.
     */
    private void sendFbLevelAchievedEvent( String fb_level, String PhoneBrand, String APILevel, String PKG, String GoogleID, String Language, String NetType, String AndroidID, String GameVersion, String ts ) {
        Bundle params = new Bundle();
        params.putString("fb_level", fb_level);
        params.putString("PhoneBrand",PhoneBrand);
        params.putString("APILevel",APILevel);
        params.putString("PKG",PKG);
        params.putString("GoogleID",GoogleID);
        params.putString("Language",Language);
        params.putString("NetType", NetType);
        params.putString("AndroidID", AndroidID);
        params.putString("GameVersion", GameVersion);
        params.putString("ts", ts);
        appEventsLogger.logEvent("fb_mobile_level_achieved", params);
    }

}
