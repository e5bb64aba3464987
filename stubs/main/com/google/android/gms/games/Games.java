package com.google.android.gms.games;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.OnSuccessListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Play games, which no registry serves: its own leaderboards client and
 * intent task, which needs an account like the real one and keeps the scores it is sent.
 */
public class Games {
	public static final List<Long> scores = new ArrayList<>();

	public static Games getLeaderboardsClient(Activity activity, GoogleSignInAccount account) {
		if (account == null)
			throw new NullPointerException();
		return new Games();
	}

	public void submitScore(String leaderboardId, long score) {
		scores.add(score);
	}

	public Games getLeaderboardIntent(String leaderboardId) {
		return this;
	}

	public void addOnSuccessListener(OnSuccessListener<Intent> listener) {
		listener.onSuccess(new Intent("com.google.android.gms.games.VIEW_LEADERBOARD"));
	}
}
