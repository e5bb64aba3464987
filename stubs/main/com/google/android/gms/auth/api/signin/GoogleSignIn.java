package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for Google sign-in, which no registry serves, and its own client: the player is signed
 * out until a test sets account.
 */
public class GoogleSignIn {
	public static GoogleSignInAccount account;

	public static GoogleSignInAccount getLastSignedInAccount(Context context) {
		return account;
	}

	public static GoogleSignIn getClient(Activity activity, GoogleSignInOptions options) {
		return new GoogleSignIn();
	}

	public Intent getSignInIntent() {
		return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
	}
}
