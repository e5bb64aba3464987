package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for a Play purchase, see BillingClient. */
public class Purchase {
	final String json, signature;
	final JSONObject data;

	public Purchase(String json, String signature) throws JSONException {
		this.json = json;
		this.signature = signature;
		data = new JSONObject(json);
	}

	public String getOriginalJson() {
		return json;
	}

	public String getSignature() {
		return signature;
	}

	public String getSku() {
		return data.optString("productId");
	}

	public String getPurchaseToken() {
		return data.optString("purchaseToken");
	}
}
