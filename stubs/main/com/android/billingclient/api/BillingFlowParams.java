package com.android.billingclient.api;

/** Stand-in for a purchase flow's parameters, see BillingClient; it is its own builder. */
public class BillingFlowParams {
	String sku;

	public static BillingFlowParams newBuilder() {
		return new BillingFlowParams();
	}

	public BillingFlowParams setSku(String productId) {
		sku = productId;
		return this;
	}

	public BillingFlowParams build() {
		return this;
	}
}
