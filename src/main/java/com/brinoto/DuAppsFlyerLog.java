/*
 * Wraps the AppsFlyer SDK as a lazily created singleton that starts tracking and sends fixed-name
 * in-app events. init hands the key and this object, as conversion listener, to AppsFlyerLib and
 * then starts tracking, so it belongs before any event is sent. The four listener callbacks only
 * write their own name to the debug log and drop the data they receive. Every event method except
 * levelAchieved sends a null value map.
 */
package com.brinoto;

import android.app.Application;
import android.content.Context;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.duapps.ad.base.LogHelper;

import java.util.HashMap;
import java.util.Map;

public class DuAppsFlyerLog implements AppsFlyerConversionListener {

	public static String TAG = "DuAppsFlyerLog";
	private static DuAppsFlyerLog duAppsFlyerLog;

    private DuAppsFlyerLog() {
    }
    
    /**
     * synchronized makes the null check and creation atomic, so concurrent first calls still share
     * one instance.
     */
    public static synchronized DuAppsFlyerLog getInstance() {
        if (duAppsFlyerLog == null) {
        	duAppsFlyerLog = new DuAppsFlyerLog();
        }

        return duAppsFlyerLog;
    }

	/**
	 * init comes before startTracking because it registers this object under the given key for the
	 * attribution callbacks below.
	 */
	public void init(String af_key, Application ctx) {
		AppsFlyerLib.getInstance().init(af_key ,this, ctx);
		AppsFlyerLib.getInstance().startTracking(ctx);
	}

	/**
	 * Conversion and attribution data arrive here but are neither kept nor forwarded; only the
	 * callback name is logged.
	 */
	@Override
	public void onInstallConversionDataLoaded(Map<String, String> conversionData) {
		LogHelper.d(DuAppsFlyerLog.TAG, "onInstallConversionDataLoaded");
	}

	@Override
	public void onInstallConversionFailure(String errorMessage) {
		LogHelper.d(DuAppsFlyerLog.TAG, "onInstallConversionFailure");	
	}
	
	@Override
	public void onAppOpenAttribution(Map<String, String> attributionData) {
		LogHelper.d(DuAppsFlyerLog.TAG, "onAppOpenAttribution");	
	}
	
	@Override	
    public void onAttributionFailure(String errorMessage) {
        LogHelper.d(DuAppsFlyerLog.TAG, "onAttributionFailure");	
    }
	
	//进入游戏
	public void startPlayGame(Context ctx){		
		// No values are attached, so null is passed as the value map, as in the other plain events
		// below.
		AppsFlyerLib.getInstance().trackEvent(ctx, "af_start_play_game", null);	
	}
	
	//升级
	public void levelAchieved(Context ctx,int level){		
		// The level is boxed as an Integer under af_level; this is the only event here that
		// carries values.
		Map<String, Object> eventValue = new HashMap<String, Object>();
		eventValue.put("af_level", level);
		AppsFlyerLib.getInstance().trackEvent(ctx, "af_level_achieved", eventValue);
	}
	
	//分享
	public void userShare(Context ctx){		
		AppsFlyerLib.getInstance().trackEvent(ctx, "af_share", null);		
	}
	
	//评分
	public void goToGP(Context ctx){		
		AppsFlyerLib.getInstance().trackEvent(ctx, "af_rate", null);			
	}

    //游戏有版本更新
    public void gameUpdate(Context ctx){
        AppsFlyerLib.getInstance().trackEvent(ctx, "af_update", null);
    }


    //打开通知推送内容
    public void clickNotificationBar(Context ctx){
        AppsFlyerLib.getInstance().trackEvent(ctx, "af_click_botification_bar", null);
    }


    //奖励视频与插屏广告 clickRewardVideo()点击奖励视频广告 , clickInnterstitialAd()点击插屏广告 , showRewardVideo()展示奖励视频广告, showInterstitialAd()展示插屏广告
    public void clickRewardVideo(Context ctx){
        AppsFlyerLib.getInstance().trackEvent(ctx, "af_click_rewardvideo", null);
    }


    public void clickInnterstitialAd(Context ctx){
        AppsFlyerLib.getInstance().trackEvent(ctx, "af_click_interstitial_ad", null);
    }


    public void showRewardVideo(Context ctx){
        AppsFlyerLib.getInstance().trackEvent(ctx, "af_show_rewardvideo", null);
    }


    public void showInterstitialAd(Context ctx){
        AppsFlyerLib.getInstance().trackEvent(ctx, "af_show_interstitial_ad", null);
    }


    public void rebornByWatchVideo(Context ctx){
        AppsFlyerLib.getInstance().trackEvent(ctx, "af_reborn_video", null);
    }
	
	public void rebornByVirtualCurrency(Context ctx){
		AppsFlyerLib.getInstance().trackEvent(ctx, "af_reborn_currency", null);
	}
}
