package com.google.ads.consent;

/** Stand-in for the consent library's listener, see ConsentInformation. */
public interface ConsentInfoUpdateListener {
	void onConsentInfoUpdated(ConsentStatus consentStatus);
	void onFailedToUpdateConsentInfo(String reason);
}
