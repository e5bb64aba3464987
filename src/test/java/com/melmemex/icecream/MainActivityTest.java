/*
 * Robolectric tests that launch MainActivity and check its behaviour end to end: ads and consent
 * at launch, video rewards and providers, interstitial pacing, purchases, leaderboard sign-in,
 * rating, sharing and exit. Each test gets a fresh activity from launch, and forget clears the
 * saved counts, the signed-in account and the submitted scores. InterstitialAd.shown is not reset
 * between tests, so tests read it first and compare differences. Helpers idle the main looper so
 * that work posted to the UI thread has run before toasts and dialogs are read.
 */
package com.melmemex.icecream;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.widget.RelativeLayout;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.born.burger.MyGame;
import com.born.burger.PopWindows;
import com.born.burger.Settings;
import com.game.theflash.TImage;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.Games;
import com.googleplay.util.BaseGameActivity;
import com.unity3d.ads.UnityAds;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	MainActivity a;

	@Before
	public void launch() {
		// setup takes the activity through create, start and resume, so the screen, ads and
		// consent check have all run before each test body.
		a = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@After
	public void forget() {
		// Clearing the preferences returns gold, diamonds and has_buy to their defaults for the
		// next test.
		Settings.prefs.clear();
		Settings.prefs.flush();
		GoogleSignIn.account = null;
		Games.scores.clear();
	}

	static String toast() {
		// Idling runs posted work such as toasts, dialogs and started activities before the latest
		// toast is read.
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowToast.getTextOfLatestToast();
	}

	static void click(int button) {
		// Presses a button of the most recent dialog, then runs whatever that press posts.
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		toast();
	}

	static String alert() {
		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		// Joins title and message with a colon, so an untitled dialog reads as a leading colon and
		// the message, as leaderboardAsksToSignInWhenSignedOut expects.
		return dialog.getTitle() + ": " + dialog.getMessage();
	}

	String counts() {
		// Label texts change only in updateLabel, so a test calls that first when it changes prefs
		// behind the screen's back; has_buy defaults to false.
		return a.levelScreen.gold.getText() + ", " + a.levelScreen.diamond.getText() + ", has_buy " + Settings.prefs.getBoolean("has_buy", false);
	}

	@Test
	public void launchShowsGameAdsConsentAndStoredCounts() {
		AdView banner = (AdView) a.layout.getChildAt(0);
		int[] rules = ((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRules();
		// A nonzero rule entry means requestAd added that RelativeLayout rule for CENTER_BOTTOM.
		assertTrue(banner.loaded && rules[RelativeLayout.ALIGN_PARENT_BOTTOM] != 0 && rules[RelativeLayout.CENTER_HORIZONTAL] != 0);
		// A first launch has no stored consent, so the consent dialog is open.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		// Reads by reflection the product list that initIAP received, which holds lower-case ids.
		assertTrue(((List<?>) ReflectionHelpers.getField(a, "productIds")).contains("diamond_30"));
		int shown = InterstitialAd.shown;
		// Counts saved before a launch must show on the new screen: 120 gold and 7 diamonds give
		// the text checked below.
		Settings.prefs.putInteger("gold", 120).putInteger("diamond", 7).flush();
		a = Robolectric.buildActivity(MainActivity.class).setup().get();
		// A relaunch shows exactly one launch interstitial; once has_buy is true, the next launch
		// shows none, so the total stays at shown + 1.
		assertEquals(shown + 1, InterstitialAd.shown);
		// MyGame.mGame points to the latest game, whose screen must be the new activity's
		// levelScreen.
		assertSame(a.levelScreen, MyGame.mGame.getScreen());
		assertEquals("Gold: 120, Diamonds: 7, has_buy false", counts());
		Settings.prefs.putBoolean("has_buy", true).flush();
		Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals(shown + 1, InterstitialAd.shown);
	}

	@Test
	public void consentAnswerIsKeptForLaterLaunches() {
		// Yes stores PERSONALIZED, so the relaunch reads a known status and asks nothing, yet
		// still allows personalized ads.
		click(BUTTON_POSITIVE);
		assertTrue(a.sdk.showPersonalized);
		// Forgetting the first dialog lets a null latest dialog prove that the relaunch opened
		// none.
		ShadowAlertDialog.reset();
		a = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(a.sdk.showPersonalized);
	}

	@Test
	public void videosGiveGoldOrADiamond() {
		// Type 0 pays BUY_GOLDS[0] = 300 coins and type 1 pays BUY_DIAMONDS[0] = 1 diamond; the
		// labels are refreshed after each reward, so counts shows both.
		a.playVideoAd(0);
		assertEquals("You got 300 coins!", toast());
		a.playVideoAd(1);
		assertEquals("You got 1 diamond!", toast());
		assertEquals("Gold: 300, Diamonds: 1, has_buy false", counts());
	}

	@Test
	public void finishWindowVideoDisablesItsButton() {
		TImage button = new TImage(), tip = new TImage();
		// A video started from a window's button pays the 300 gold and then leaves that button
		// untouchable and greyed, with its tip hidden.
		a.playVideoAd(3, button, tip);
		assertEquals(300, Settings.prefs.getInteger("gold"));
		assertEquals(Touchable.disabled, button.getTouchable());
		assertSame(PopWindows.getRegion("btn_video_disable"), ((TextureRegionDrawable) button.getDrawable()).getRegion());
		assertFalse(tip.isVisible());
	}

	@Test
	public void videoComesFromUnityFirstThenVungleOnlyWithPersonalizedAds() {
		// Three plays, of which the first two pay: first from Unity while it has an ad, then from
		// Vungle once UnityAds.hasAd is false. With personalized ads off no provider is ready, so
		// the toast reports it and gold stays at 2 × 300 = 600.
		a.sdk.showPersonalized = true;
		Vungle.playError = new RuntimeException("not Vungle");
		assertTrue(a.isVideoAvaiable());
		a.playVideoAd(0);
		assertNotNull(Vungle.playError);
		Vungle.playError = null;
		UnityAds.hasAd = false;
		assertTrue(a.isVideoAvaiable());
		a.playVideoAd(0);
		a.sdk.showPersonalized = false;
		assertFalse(a.isVideoAvaiable());
		a.playVideoAd(0);
		assertEquals("Video is not ready!", toast());
		assertEquals("Gold: 600, Diamonds: 0, has_buy false", counts());
	}

	@Test
	public void unityAndVungleRewardOnlyACompletedVideo() {
		// A one-element array, because a lambda may only capture effectively final locals. Of
		// Unity's three finishes only the completed rewardedVideo counts, and of Vungle's two ends
		// only the one with true as its second argument counts, so the total is 2.
		int[] ends = {0};
		a.unitySdk.setVideoAction(() -> ends[0]++);
		a.unitySdk.onUnityAdsFinish("rewardedVideo", UnityAds.FinishState.SKIPPED);
		a.unitySdk.onUnityAdsFinish("video", UnityAds.FinishState.COMPLETED);
		a.unitySdk.onUnityAdsFinish("rewardedVideo", UnityAds.FinishState.COMPLETED);
		a.vungleSdk.setVideoAction(() -> ends[0]++);
		// Read by reflection: the callback that Vungle calls when an ad ends.
		PlayAdCallback end = ReflectionHelpers.getField(a.vungleSdk, "vungleListener");
		end.onAdEnd("video", false, false);
		end.onAdEnd("video", true, false);
		assertEquals(2, ends[0]);
	}

	static long vungleInits() {
		// Counts VungleSDK log lines containing init success, so a difference shows how many
		// re-initialisations ran.
		return ShadowLog.getLogsForTag("VungleSDK").stream().filter(log -> log.msg.contains("init success")).count();
	}

	@Test
	public void vungleInitsAgainOnlyOnErrorCode9() {
		long inits = vungleInits();
		// Of these three play failures only VungleException code 9 re-initialises; code 4 and a
		// non-Vungle error do not, so the count rises by one.
		for (Throwable error : new Throwable[]{new VungleException(4), new IllegalStateException(), new VungleException(9)}) {
			Vungle.playError = error;
			a.vungleSdk.playAd();
		}
		assertEquals(inits + 1, vungleInits());
		a.vungleSdk.showToast("from Vungle");
		assertEquals("from Vungle", toast());
	}

	@Test
	public void interstitialOnSecondPauseEveryPassSecondFailAndNoneAfterPurchase() {
		UnityAds.hasAd = false;
		// These counters are static and outlive each activity, so the pacing is zeroed here before
		// counting.
		MainActivity.pause_count = MainActivity.fail_count = 0;
		int shown = InterstitialAd.shown;
		// Compared as a difference because earlier launches in the run have already raised shown.
		for (int action : new int[]{1, 4, 1, 4, 2})
			a.gamePause(action, 1);
		assertEquals(shown + 3, InterstitialAd.shown);
		Settings.prefs.putBoolean("has_buy", true).flush();
		a.gamePause(2, 1);
		assertEquals(shown + 3, InterstitialAd.shown);
	}

	@Test
	public void overlayShowsAndHidesButStaysHiddenAfterPurchase() {
		// toast() idles the main looper so that any visibility change posted to the UI thread
		// lands before each check.
		a.hideAds();
		a.showAds();
		toast();
		assertEquals(View.VISIBLE, a.layout.getVisibility());
		a.hideAds();
		Settings.prefs.putBoolean("has_buy", true).flush();
		a.showAds();
		toast();
		assertEquals(View.GONE, a.layout.getVisibility());
	}

	@Test
	public void exitAsksBeforeEndingTheProcess() {
		// No must leave the process alive; only Yes kills it, which ShadowProcess records.
		a.exit();
		click(BUTTON_NEGATIVE);
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		a.exit();
		click(BUTTON_POSITIVE);
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void lifecycleReachesTheBanner() {
		// A controller of its own lets the test drive pause, resume and destroy and watch each one
		// reach the banner's flags.
		var controller = Robolectric.buildActivity(MainActivity.class).setup();
		AdView banner = (AdView) controller.get().layout.getChildAt(0);
		controller.pause();
		assertTrue(banner.paused);
		controller.resume();
		assertFalse(banner.paused);
		controller.pause().stop().destroy();
		assertTrue(banner.destroyed);
	}

	@Test
	public void purchaseRemovesTheActorAndACancelledOrUnsignedOneDeliversNothing() throws Exception {
		Actor actor = new Actor();
		new Group().addActor(actor);
		// Buying removes the tapped actor from its group at once and launches billing with the
		// lower-case id gold_1000, which is then cancelled.
		a.purchase("Gold_1000", actor);
		assertNull(actor.getParent());
		toast();
		assertEquals("gold_1000", BillingClient.launched);
		// This signature does not verify, so nothing is consumed and gold stays 0 even after the
		// labels refresh.
		a.onPurchasesUpdated(BillingClient.BillingResponse.OK, Collections.singletonList(
				new Purchase("{\"productId\":\"gold_1000\",\"purchaseToken\":\"t\"}", "c2lnbmF0dXJl")));
		toast();
		a.levelScreen.updateLabel();
		assertEquals("Gold: 0, Diamonds: 0, has_buy false", counts());
	}

	@Test
	public void deliveredPacksGiveTheirRewards() {
		// The listener MainActivity registered is fetched by reflection and called directly, which
		// skips billing and signature checks.
		BaseGameActivity.IAPResultListener delivery = ReflectionHelpers.getField(a, "resultListener");
		// gold_3000 adds 3000 coins and shows an alert, then diamond_30 adds 30 diamonds; a
		// delivery also sets has_buy.
		delivery.onFinish("gold_3000");
		toast();
		assertEquals("Purchased successfully: You got coins x3000", alert());
		delivery.onFinish("diamond_30");
		toast();
		assertEquals("Gold: 3000, Diamonds: 30, has_buy true", counts());
	}

	@Test
	public void onlyAHigherScoreIsKeptAndSentWhenSignedIn() {
		// Signed out, 50 is not sent and an error is logged, but it is kept locally. A later
		// signed-in 30 therefore sends the kept 50, and the next launch restores 50 into mOutbox.
		a.submitScore(50, "0");
		assertTrue(ShadowLog.getLogsForTag(a.TAG).stream().anyMatch(log -> log.msg.startsWith("error message=")));
		GoogleSignIn.account = new GoogleSignInAccount();
		a.submitScore(30, "0");
		assertEquals(Collections.singletonList(50L), Games.scores);
		a = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(50, a.mOutbox.getScore());
	}

	@Test
	public void signInResubmitsTheBestAndOpensTheLeaderboardOnlyWhenSignedIn() {
		// A cancelled result with no account sends nothing; an OK result with an account resubmits
		// the outbox best of 70 and then opens the leaderboard activity.
		a.signIn(true);
		Intent signIn = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", signIn.getAction());
		a.mOutbox.setScore(70);
		shadowOf(a).receiveResult(signIn, Activity.RESULT_CANCELED, null);
		assertTrue(Games.scores.isEmpty());
		GoogleSignIn.account = new GoogleSignInAccount();
		shadowOf(a).receiveResult(signIn, Activity.RESULT_OK, null);
		assertTrue(a.isSignIn());
		assertEquals(Collections.singletonList(70L), Games.scores);
		toast();
		assertNotNull(shadowOf(a).getNextStartedActivityForResult());
	}

	@Test
	public void leaderboardAsksToSignInWhenSignedOut() {
		// The leaderboard request goes through the activity's Handler; when signed out, it shows
		// an untitled alert instead.
		a.handler.sendEmptyMessage(MainActivity.SHOW_LEADERBOARD);
		toast();
		assertEquals(": Please sign in to view leaderboards.", alert());
	}

	@Test
	public void rateOpensThePlayStoreWhenInstalledElseTheWebPage() {
		// With no store app installed, rate opens the web page; once com.android.vending is
		// installed it uses the market link with the app's package.
		a.rate();
		toast();
		assertTrue(shadowOf(a).getNextStartedActivity().getDataString().startsWith("https://play.google.com/"));
		PackageInfo market = new PackageInfo();
		market.packageName = "com.android.vending";
		shadowOf(a.getPackageManager()).installPackage(market);
		a.rate();
		toast();
		assertEquals("market://details?id=com.melmemex.icecream", shadowOf(a).getNextStartedActivity().getDataString());
	}

	@Test
	public void shareOffersAChooserNamingTheApp() {
		// share wraps a text intent in a chooser whose text names the app.
		a.share();
		toast();
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertTrue(chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT).contains("Ice Cream"));
	}
}
