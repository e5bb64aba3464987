package com.google.android.gms.ads;

import android.content.Context;

/** Stand-in for AdMob's interstitial, see MobileAds. */
public class InterstitialAd {
	public static int shown;
	AdListener listener;
	boolean loaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
		listener = adListener;
	}

	/**
	 * Calls onAdLoaded synchronously here, unlike AdMob, which loads asynchronously.
	 */
	public void loadAd(AdRequest request) {
		loaded = true;
		listener.onAdLoaded();
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		loaded = false;
		shown++;
		listener.onAdClosed();
	}
}
