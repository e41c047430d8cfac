/*
 * Runs reward, interstitial and banner ads through the Xiaomi mediation SDK for the game
 * framework. onCreate creates the ad lists and starts SDK init. Until the init listener reports
 * success, play and remove requests wait as bundles in mTodoArray; initAllAD then starts a
 * one-second timer and replays them. Each placement id gets at most one ad object, created on its
 * first play and reused after, and the load checks look it up through the placement found for the
 * game's key. The timer feeds elapsed time to every ad object on its own thread.
 */
package com.xiaomi.ad;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;

import com.ok.unitycore.core.OKSDK;
import com.ok.unitysdk.BannerPlacementItem;
import com.ok.unitysdk.BasePlacementItem;
import com.ok.unitysdk.GameADSDK;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

public class XiaomiAD extends GameADSDK {

	private List<Bundle> mTodoArray;
	public String appid;
    public String appname;
	/**
	 * Turns true only in initAllAD; it decides whether requests run at once or are queued.
	 */
	private boolean isInitSDK = false;
	/**
	 * Time of the last timer tick from elapsedRealtime, so the measured gap is not affected by
	 * wall-clock changes.
	 */
	private long mLastTime;
	
	@Override
	public void onCreate(Bundle info, Activity activity) {
		super.onCreate(info, activity);
		setNativeInfo("NativeParamBannerHeightDP", "81");
		mTodoArray = new ArrayList<Bundle>();
		// Until onCreate runs these lists are null, which the is...Loaded methods treat as not
		// loaded.
		mRewardArray = new CopyOnWriteArrayList<XiaomiRewardAD>();
		mInterstitialArray = new CopyOnWriteArrayList<XiaomiInterstitialAD>();
		mBannerArray = new CopyOnWriteArrayList<XiaomiBannerAD>();
		// Both the debug and staging flags follow OKSDK.isDebug(). No ad is played until the
		// listener's onSuccess calls initAllAD.
		MiMoNewSdk.init(activity, appid, appname, new MIMOAdSdkConfig.Builder()
				.setDebug(OKSDK.isDebug())
				.setStaging(OKSDK.isDebug())
				.build(), new IMediationConfigInitListener() {
					
					@Override
					public void onSuccess() {
						OKSDK.log("mediation config init success");
						initAllAD();
					}
					
					@Override
					public void onFailed(int code) {
						OKSDK.log("mediation config init failed");
						// The queued plays will not run: finish each, as a play not ready is.
						for(Bundle todo : mTodoArray) {
							String op = todo.getString("operate", "");
							// Only queued reward and interstitial plays map to a type; queued
							// banner and remove requests are dropped by the clear below without an
							// event.
							ADType type = op.equals("playRewardAd") ? ADType.Reward : op.equals("playInterstitialAd") ? ADType.Interstitial : null;
							if(type != null) {
								notifyGameADEvent(type, ADEvent.CallFinish, "max", getPlacement(todo.getString("ParamVideoName", ""), type).placementId, "not ready");
							}
						}
						mTodoArray.clear();
					}
			    });
	}

	private List<XiaomiRewardAD> mRewardArray;
	private List<XiaomiInterstitialAD> mInterstitialArray;
	private List<XiaomiBannerAD> mBannerArray;
	
	private void initAllAD() {
		// A repeated onSuccess skips the timer setup, so only one timer exists, but it still
		// replays the queue.
		if (!isInitSDK) {
			// Set before the timer and doTodoTask, so the replayed requests see isInitSDK true and
			// run instead of being added back to mTodoArray while it is iterated, which would
			// throw ConcurrentModificationException.
			isInitSDK = true;
			mLastTime = SystemClock.elapsedRealtime();
			// tick every second and pass the elapsed milliseconds to all ads
			new Timer().schedule(new TimerTask() {
				
				@Override
				public void run() {
					long time = SystemClock.elapsedRealtime();
					// Example: a tick 1003 ms after the last one passes 1003; the first run, at
					// delay 0, passes about 0.
					int diff = (int)(time - mLastTime);
					// Runs on the timer thread while the play methods may add to these lists on
					// another thread; each loop walks a snapshot of its list.
					for(XiaomiRewardAD ad : mRewardArray) {
						ad.onElpaseTime(diff);
					}
					for(XiaomiInterstitialAD ad : mInterstitialArray) {
						ad.onElpaseTime(diff);
					}
					for(XiaomiBannerAD ad : mBannerArray) {
						ad.onElpaseTime(diff);
					}
					mLastTime = time;
				}
			}, 0, 1000);
		}
		doTodoTask();
	}
	
	/**
	 * Returns true only when an ad object for the key's placement exists and reports loaded; an
	 * unknown key, or a placement never requested through playRewardAd, gives false.
	 */
	public boolean isRewardAdLoaded(String key)
	{
		if(mRewardArray == null)
			return false;
		BasePlacementItem item = getPlacement(key, ADType.Reward);
		if(item == null)
			return false;
		for(XiaomiRewardAD ad : mRewardArray)
		{
			if(ad.getPlacementId().equals(item.placementId))
			{
				return ad.isLoaded();
			}
		}
		return false;
	}
	
	protected void playRewardAd(Bundle paramInfo) {
		String videoName = paramInfo.getString("ParamVideoName", "");
		String videoInit = paramInfo.getString("ParamVideoInit", "");
		BasePlacementItem item = getPlacement(videoName, ADType.Reward);
		if(item == null)
		{
			OKSDK.log("can not find ad, key = %s", videoName);
			// An unknown key is reported at once as finished with "not found" and placement
			// "null".
			notifyGameADEvent(ADType.Reward, ADEvent.CallFinish, "max", "null", "not found");
			return;
		}
		// Only the exact text "true", ignoring case, counts: it loads without playing; anything
		// else plays.
		boolean preload = videoInit.equalsIgnoreCase("true");
		if(isInitSDK)
		{
			XiaomiRewardAD ad = null;
			// Linear search for the single ad object of this placement; a new one is added only
			// when none matches.
			for(XiaomiRewardAD tmp : mRewardArray)
			{
				if(tmp.getPlacementId().equals(item.placementId))
				{
					ad = tmp;
					break;
				}
			}
			if(ad == null)
			{
				ad = new XiaomiRewardAD(item.placementId, this);
				mRewardArray.add(ad);
			}
			ad.play(preload);
		}
		else
		{
			// Before init, only preload requests are queued; the rest are reported at once as
			// not ready.
			if(preload)
			{
				Bundle todo = new Bundle();
				todo.putString("operate", "playRewardAd");
				todo.putString("ParamVideoName", paramInfo.getString("ParamVideoName", ""));
				todo.putString("ParamVideoInit", paramInfo.getString("ParamVideoInit", ""));
				mTodoArray.add(todo);
			}
			else
			{
				notifyGameADEvent(ADType.Reward, ADEvent.CallFinish, "max", item.placementId, "not ready");
			}
		}
	}
	/**
	 * Same lookup as isRewardAdLoaded, over the interstitial list.
	 */
	public boolean isInterstitialAdLoaded(String key)
	{
		if(mInterstitialArray == null)
			return false;
		BasePlacementItem item = getPlacement(key, ADType.Interstitial);
		if(item == null)
			return false;
		for(XiaomiInterstitialAD ad : mInterstitialArray)
		{
			if(ad.getPlacementId().equals(item.placementId))
			{
				return ad.isLoaded();
			}
		}
		return false;
	}
	/**
	 * Mirrors playRewardAd for interstitials: an unknown key gives "not found", before init only
	 * preload requests are queued, and after init the placement's ad object is found or created
	 * and played.
	 */
	protected void playInterstitialAd(Bundle paramInfo) {
		String videoName = paramInfo.getString("ParamVideoName", "");
		String videoInit = paramInfo.getString("ParamVideoInit", "");
		BasePlacementItem item = getPlacement(videoName, ADType.Interstitial);
		if(item == null)
		{
			OKSDK.log("can not find ad, key = %s", videoName);
			notifyGameADEvent(ADType.Interstitial, ADEvent.CallFinish, "max", "null", "not found");
			return;
		}
		boolean preload = videoInit.equalsIgnoreCase("true");
		if(isInitSDK)
		{
			XiaomiInterstitialAD ad = null;
			for(XiaomiInterstitialAD tmp : mInterstitialArray)
			{
				if(tmp.getPlacementId().equals(item.placementId))
				{
					ad = tmp;
					break;
				}
			}
			if(ad == null)
			{
				ad = new XiaomiInterstitialAD(item.placementId, this);
				mInterstitialArray.add(ad);
			}
			ad.play(preload);
		}
		else
		{
			if(preload)
			{
				Bundle todo = new Bundle();
				todo.putString("operate", "playInterstitialAd");
				todo.putString("ParamVideoName", paramInfo.getString("ParamVideoName", ""));
				todo.putString("ParamVideoInit", paramInfo.getString("ParamVideoInit", ""));
				mTodoArray.add(todo);
			}
			else
			{
				notifyGameADEvent(ADType.Interstitial, ADEvent.CallFinish, "max", item.placementId, "not ready");
			}
		}
	}
	public boolean isBannerAdLoaded(String key)
	{
		if(mBannerArray == null)
			return false;
		BasePlacementItem item = getPlacement(key, ADType.Banner);
		if(item == null)
			return false;
		for(XiaomiBannerAD ad : mBannerArray)
		{
			if(ad.getPlacementId().equals(item.placementId))
			{
				return ad.isLoaded();
			}
		}
		return false;
	}
	/**
	 * Unlike the reward and interstitial paths, every banner request is queued before init, and
	 * the placement lookup waits until the replay.
	 */
	protected void playBannerAd(Bundle paramInfo) {
		if(isInitSDK)
		{
			String videoName = paramInfo.getString("ParamVideoName", "");
			
			// Banner placements are read as BannerPlacementItem for the width and height passed to
			// play.
			BannerPlacementItem item = (BannerPlacementItem) getPlacement(videoName, ADType.Banner);
			if(item == null)
			{
				OKSDK.log("can not find ad, key = %s", videoName);
				return;
			}
			
			XiaomiBannerAD ad = null;
			for(XiaomiBannerAD tmp : mBannerArray)
			{
				if(tmp.getPlacementId().equals(item.placementId))
				{
					ad = tmp;
					break;
				}
			}
			if(ad == null)
			{
				ad = new XiaomiBannerAD(item.placementId, this);
				mBannerArray.add(ad);
			}
			// ParamBannerDir must name an ADBannerDir constant, else Enum.valueOf throws
			// IllegalArgumentException; it defaults to Bottom when absent, which is also the case
			// for replayed requests because the queued bundle does not copy it.
			ad.play(item.width, item.height, ADBannerDir.valueOf(paramInfo.getString("ParamBannerDir", "Bottom")), paramInfo.getString("ParamVideoInit", "").equalsIgnoreCase("true"));
		}
		else
		{
			Bundle todo = new Bundle();
			todo.putString("operate", "playBannerAd");
			todo.putString("ParamVideoName", paramInfo.getString("ParamVideoName", ""));
			todo.putString("ParamVideoInit", paramInfo.getString("ParamVideoInit", ""));
			mTodoArray.add(todo);
		}
	}
	
	protected void removeBanner(Bundle info) {
		if(isInitSDK)
		{
			String videoName = info.getString("ParamVideoName", "");
			
			BannerPlacementItem item = (BannerPlacementItem) getPlacement(videoName, ADType.Banner);
			if(item == null)
			{
				OKSDK.log("can not find ad, key = %s", videoName);
				return;
			}
			
			for(XiaomiBannerAD tmp : mBannerArray)
			{
				if(tmp.getPlacementId().equals(item.placementId))
				{
					// Destroys only when ParamBannerDestroy is exactly "true", case-sensitive
					// unlike ParamVideoInit; if no ad object matches, nothing happens.
					tmp.removeBanner(info.getString("ParamBannerDestroy", "").equals("true"));
					break;
				}
			}
		}
		else
		{
			// Queued removes keep their order relative to queued plays, so a play followed by a
			// remove before init replays in that same order.
			Bundle todo = new Bundle();
			todo.putString("operate", "removeBanner");
			todo.putString("ParamVideoName", info.getString("ParamVideoName", ""));
			todo.putString("ParamBannerDestroy", info.getString("ParamBannerDestroy", ""));
			mTodoArray.add(todo);
		}
	}
	
	// replay the requests queued before the SDK finished initializing
	private void doTodoTask() {
		for(Bundle bundle : mTodoArray) {
			String op = bundle.getString("operate", "");
			if(op.equalsIgnoreCase("playRewardAd")) {
				playRewardAd(bundle);
			}
			else if(op.equalsIgnoreCase("playInterstitialAd")) {
				playInterstitialAd(bundle);
			}
			else if(op.equalsIgnoreCase("playBannerAd")) {
				playBannerAd(bundle);
			}
			else if(op.equalsIgnoreCase("removeBanner")) {
				removeBanner(bundle);
			}
		}
		// Cleared only after the whole loop, since removing inside a for-each over an ArrayList
		// would throw.
		mTodoArray.clear();
	}

}
