package com.android.billingclient.api;

/** Stand-in for Play billing's BillingClientStateListener, see BillingClient. */
public interface BillingClientStateListener {
	void onBillingSetupFinished(int responseCode);
	void onBillingServiceDisconnected();
}
