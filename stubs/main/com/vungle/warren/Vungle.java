package com.vungle.warren;

import android.content.Context;

/**
 * Stand-in for the Vungle SDK, which no registry serves: once initialized it has an ad and plays
 * it to its end at once; a test may clear hasAd or set playError to fail the next play.
 */
public class Vungle {
	public static boolean hasAd;
	public static Throwable playError;

	public static void init(String appId, Context context, InitCallback callback) {
		hasAd = true;
		callback.onSuccess();
	}

	public static boolean canPlayAd(String placementId) {
		return hasAd;
	}

	public static void playAd(String placementId, Object adConfig, PlayAdCallback callback) {
		Throwable error = playError;
		playError = null;
		if (error != null) {
			callback.onError(placementId, error);
			return;
		}
		callback.onAdStart(placementId);
		callback.onAdEnd(placementId, true, false);
	}
}
