package com.android.billingclient.api;

/** Stand-in for Play billing's ConsumeResponseListener, see BillingClient. */
public interface ConsumeResponseListener {
	void onConsumeResponse(int responseCode, String purchaseToken);
}
