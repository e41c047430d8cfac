/*
 * Adapts one Xiaomi mediation banner placement to the framework's GameBannerAD lifecycle. A load
 * trigger builds the SDK banner and config once and requests a load; the load callback keeps the
 * first returned banner, which the play trigger shows and the destroy trigger releases, so a play
 * after a destroy needs a new successful load. SDK callbacks are turned into framework ad events.
 */
package com.xiaomi.ad;

import android.app.Activity;
import android.view.ViewGroup;

import com.ok.unitycore.core.OKSDK;
import com.ok.unitysdk.GameADSDK;
import com.ok.unitysdk.GameBannerAD;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;

import java.util.List;

public class XiaomiBannerAD extends GameBannerAD implements MMAdBanner.BannerAdListener, MMBannerAd.AdBannerActionListener{

	public XiaomiBannerAD(String placement, XiaomiAD listener) {
		super(placement, listener, "xiaomi");
		setSpaceTime(30);
	}

	private MMAdBanner mAdBanner;
	private MMAdConfig mAdConfig;
	private MMBannerAd mPlayingBanner;
	@Override
	protected void onTriggerSDKLoadAD() {
		// Created lazily on the first load and reused; the config is too, so its container and
		// activity are those current at the first load.
		if(mAdBanner == null) {
			Activity activity = mListener.getGameActivity();
			mAdBanner = new MMAdBanner(activity.getApplication(), mPlacementId);
			mAdBanner.onCreate();
		}
		if(mAdConfig == null) {
			mAdConfig = new MMAdConfig();
			mAdConfig.supportDeeplink = true;
			mAdConfig.imageWidth = 640;
			mAdConfig.imageHeight = 320;
			mAdConfig.viewWidth = 600;
			mAdConfig.viewHeight = 90;
			mAdConfig.setBannerContainer(mBannerContainer);
			mAdConfig.setBannerActivity(mListener.getGameActivity());
		}
		mAdBanner.load(mAdConfig, this);
	}

	@Override
	protected void onTriggerSDKPlayAD() {
		mIsShowing = true;
		// mIsShowing turns true when show is requested, before the SDK's onAdShow confirms it;
		// mPlayingBanner must have been set by a prior onBannerAdLoaded.
		mPlayingBanner.show(this);
	}

	@Override
	protected void onTriggerSDKDestroyAD() {
		mIsShowing = false;
		mPlayingBanner.destroy();
		mPlayingBanner = null;
	}

	@Override
	protected void onTriggerSDKHideAD() {
		removeBanner(true);
	}

	@Override
	protected int getBannerHeight(int bannerWidth) {
		// wrap content
		return ViewGroup.LayoutParams.WRAP_CONTENT;
	}
	
	private boolean mIsShowing;
	@Override
	public boolean isShowing() {
		return mIsShowing;
	}
	
	@Override
	public void onBannerAdLoaded(List<MMBannerAd> ads) {
		// A null or empty list sends no event, so the base class hears neither success nor
		// failure.
		if(ads != null && ads.size() > 0) {
			OKSDK.log("success:%d", ads.size());
			mPlayingBanner = ads.get(0);
			notifyGameADEvent(GameADSDK.ADEvent.LoadedSuccess, null);
			onSDKADLoadSuccess();
		}
	}

	@Override
	public void onBannerAdLoadError(MMAdError error) {
		OKSDK.log("code:%d,msg:%s", error.errorCode, error.errorMessage);
		notifyGameADEvent(GameADSDK.ADEvent.LoadedFail, error.errorMessage);
		onSDKADLoadFail(error.errorMessage);
	}
	
	@Override
	public void onAdShow() {
		OKSDK.log("success");
		notifyGameADEvent(GameADSDK.ADEvent.PlayStart, null);
	}

	@Override
	public void onAdClicked() {
		OKSDK.log("success");
		notifyGameADEvent(GameADSDK.ADEvent.Click, null);
	}

	@Override
	public void onAdDismissed() {
		OKSDK.log("success");
		// A dismissed banner is closed through the base class rather than reported as an ad event.
		onCloseBanner();
	}

	@Override
	public void onAdRenderFail(int errorCode, String errorMsg) {
		OKSDK.log("%s",errorMsg);
		notifyGameADEvent(GameADSDK.ADEvent.PlayFail, errorMsg);
	}

}
