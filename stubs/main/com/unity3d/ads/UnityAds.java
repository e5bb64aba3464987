package com.unity3d.ads;

import android.app.Activity;

/**
 * Stand-in for Unity Ads, which no registry serves: once initialized it has an ad and
 * plays it to its end at once; a test may clear hasAd.
 */
public class UnityAds {
	public enum FinishState { SKIPPED, COMPLETED }
	public enum UnityAdsError { INTERNAL_ERROR }

	public static boolean hasAd;
	static IUnityAdsListener listener;

	public static void initialize(Activity activity, String gameId, IUnityAdsListener unityAdsListener) {
		listener = unityAdsListener;
		hasAd = true;
	}

	public static String getVersion() {
		return "stand-in";
	}

	public static boolean isReady(String placementId) {
		return hasAd;
	}

	public static void show(Activity activity, String placementId) {
		listener.onUnityAdsStart(placementId);
		listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
	}
}
