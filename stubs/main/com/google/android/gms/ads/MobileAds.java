package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for AdMob, which no registry serves. Its ads are always there: a banner loads at
 * once, an interstitial is loaded as soon as it is asked for and closes as soon as it is shown.
 */
public class MobileAds {
	public static void initialize(Context context, String applicationCode) {
	}
}
