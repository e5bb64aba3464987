package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for Google's consent library, which no registry serves: the player counts as in the EEA or
 * unknown, and the status given is kept.
 */
public class ConsentInformation {
	final SharedPreferences prefs;

	ConsentInformation(Context context) {
		prefs = context.getSharedPreferences("consent", Context.MODE_PRIVATE);
	}

	public static ConsentInformation getInstance(Context context) {
		return new ConsentInformation(context);
	}

	public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
		listener.onConsentInfoUpdated(ConsentStatus.valueOf(prefs.getString("status", "UNKNOWN")));
	}

	public boolean isRequestLocationInEeaOrUnknown() {
		return true;
	}

	public void setConsentStatus(ConsentStatus status) {
		prefs.edit().putString("status", status.name()).apply();
	}
}
