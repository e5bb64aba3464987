package com.google.android.gms.ads;

import android.content.Context;

/** Stand-in for AdMob, which no registry serves: ads load at once, an interstitial closes once shown. */
public class MobileAds {
	public static void initialize(Context context, String applicationCode) {
	}
}
