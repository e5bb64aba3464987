package com.android.billingclient.api;

/** Stand-in for Play billing's PurchasesUpdatedListener, see BillingClient. */
public interface PurchasesUpdatedListener {
	void onPurchasesUpdated(int responseCode, java.util.List<Purchase> purchases);
}
