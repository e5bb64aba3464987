package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for Play billing, which no registry serves, and its own builder: it connects at once and
 * every purchase flow ends cancelled; launched keeps its product. Only a test hands in a purchase.
 */
public class BillingClient {
	public interface BillingResponse {
		int OK = 0;
		int USER_CANCELED = 1;
	}

	public static String launched;
	PurchasesUpdatedListener listener;

	public static BillingClient newBuilder(Context context) {
		return new BillingClient();
	}

	public BillingClient setListener(PurchasesUpdatedListener purchasesUpdatedListener) {
		listener = purchasesUpdatedListener;
		return this;
	}

	public BillingClient build() {
		return this;
	}

	public void startConnection(BillingClientStateListener stateListener) {
		stateListener.onBillingSetupFinished(BillingResponse.OK);
	}

	public int launchBillingFlow(Activity activity, BillingFlowParams params) {
		launched = params.sku;
		listener.onPurchasesUpdated(BillingResponse.USER_CANCELED, null);
		return BillingResponse.OK;
	}

	public void consumeAsync(String purchaseToken, ConsumeResponseListener consumeListener) {
		consumeListener.onConsumeResponse(BillingResponse.OK, purchaseToken);
	}
}
