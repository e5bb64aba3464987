/*
 * Android base activity that adds Google sign-in and Play billing to a libGDX application. Sign-in
 * runs as an activity for result under RC_SIGN_IN, and on return the subclass is told success or
 * failure from whether a last signed-in account exists. Billing starts with initIAP, which stores
 * the product list and the public key and then connects. After that, startPurchase launches a
 * flow, and onPurchasesUpdated consumes each returned purchase whose product is listed and whose
 * signature verifies. The result listener hears of a purchase only once it has been consumed.
 * Alerts are built on the UI thread.
 */
package com.googleplay.util;

import android.app.AlertDialog;
import android.content.Intent;
import android.util.Base64;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.List;

public abstract class BaseGameActivity extends AndroidApplication implements PurchasesUpdatedListener, BillingClientStateListener {
	/**
	 * Lets onActivityResult pick the sign-in result out from other activity results.
	 */
	static final int RC_SIGN_IN = 9001;

	public interface IAPResultListener {
		void onFinish(String productId);
	}

	BillingClient billingClient;
	String base64Key;
	List<String> productIds;
	IAPResultListener resultListener;

	public abstract void onSignInSucceeded();

	public abstract void onSignInFailed();

	public void beginUserInitiatedSignIn() {
		startActivityForResult(GoogleSignIn.getClient(this, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).getSignInIntent(), RC_SIGN_IN);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == RC_SIGN_IN) {
			// Success is judged by the stored account, not by resultCode, so a cancelled flow
			// still counts as signed in if an account already exists.
			if (isSignedIn())
				onSignInSucceeded();
			else
				onSignInFailed();
		}
	}

	public boolean isSignedIn() {
		return GoogleSignIn.getLastSignedInAccount(this) != null;
	}

	public void showAlert(String msg) {
		alert(null, msg);
	}

	public void alert(final String title, final String msg) {
		// runOnUiThread lets any thread ask for the dialog, because Android views must be built on
		// the UI thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(BaseGameActivity.this).setTitle(title).setMessage(msg)
						.setPositiveButton(android.R.string.ok, null).show();
			}
		});
	}

	/**
	 * startPurchase and onPurchasesUpdated use the client, the key and the product list set here,
	 * so this must run first.
	 */
	public void initIAP(String base64Key, List<String> productIds) {
		this.base64Key = base64Key;
		this.productIds = productIds;
		billingClient = BillingClient.newBuilder(this).setListener(this).build();
		billingClient.startConnection(this);
	}

	@Override
	public void onBillingSetupFinished(int responseCode) {
	}

	@Override
	public void onBillingServiceDisconnected() {
	}

	public void setResultListener(IAPResultListener listener) {
		resultListener = listener;
	}

	public void startPurchase(String productId) {
		billingClient.launchBillingFlow(this, BillingFlowParams.newBuilder().setSku(productId).build());
	}

	@Override
	public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
		// A response other than OK, such as a user cancel, or a null list delivers nothing.
		if (responseCode != BillingClient.BillingResponse.OK || purchases == null)
			return;
		for (final Purchase purchase : purchases) {
			// A purchase is consumed only if its product was given to initIAP and its signature
			// checks against base64Key; consuming is what lets the same product be bought again.
			if (productIds.contains(purchase.getSku()) && verify(purchase.getOriginalJson(), purchase.getSignature()))
				billingClient.consumeAsync(purchase.getPurchaseToken(), new ConsumeResponseListener() {
					@Override
					public void onConsumeResponse(int code, String purchaseToken) {
						// The reward is reported only after a successful consume, so
						// resultListener must be set by then; it receives the product id, not the
						// token.
						if (code == BillingClient.BillingResponse.OK)
							resultListener.onFinish(purchase.getSku());
					}
				});
		}
	}

	/**
	 * Checks an SHA1-with-RSA signature over the purchase JSON, using the public key decoded from
	 * base64Key. Any exception, such as a bad key, malformed Base64 or a null argument, gives
	 * false instead of being thrown.
	 */
	boolean verify(String signedData, String signature) {
		try {
			Signature sig = Signature.getInstance("SHA1withRSA");
			sig.initVerify(KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(base64Key, Base64.DEFAULT))));
			// getBytes uses the platform default charset, which is UTF-8 on Android.
			sig.update(signedData.getBytes());
			return sig.verify(Base64.decode(signature, Base64.DEFAULT));
		} catch (Exception e) {
			return false;
		}
	}
}
