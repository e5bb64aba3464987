package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** Stand-in for AdMob's banner, see MobileAds. */
public class AdView extends View {
	public boolean loaded, paused, destroyed;

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	/**
	 * Only sets a flag here; AdMob loads asynchronously.
	 */
	public void loadAd(AdRequest request) {
		loaded = true;
	}

	public void resume() {
		paused = false;
	}

	public void pause() {
		paused = true;
	}

	public void destroy() {
		destroyed = true;
	}
}
