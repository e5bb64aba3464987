/*
 * Hosts the game inside an Android activity and acts as its bridge to the platform. The game calls
 * request methods such as purchase, share, rate or playVideoAd, and those that touch the UI are
 * sent as message codes to MyHandler, which handles them on the thread that created the activity.
 * onCreate places the game view under an ad layout, sets up the banner, the interstitial and two
 * rewarded-video providers that share one reward callback, and registers the in-app products with
 * a purchase callback. Rewards, the purchase flag and the best score are kept in shared
 * preferences through Settings and AccomplishmentsOutbox.
 */
package com.melmemex.icecream;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Timer;
import com.born.burger.LevelScreen;
import com.born.burger.MyGame;
import com.born.burger.PopWindows;
import com.born.burger.Settings;
import com.game.theflash.IActivityRequestHandler;
import com.game.theflash.TImage;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.games.Games;
import com.google.android.gms.tasks.OnSuccessListener;
import com.googleplay.util.BaseGameActivity;
import com.jallerel.mysdk.AdBannerType;
import com.jallerel.mysdk.SDK;
import com.jallerel.mysdk.UnitySDK;
import com.jallerel.mysdk.Util;
import com.jallerel.mysdk.VungleSDK;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;

public class MainActivity extends BaseGameActivity implements IActivityRequestHandler {

	/**
	 * Message codes that MyHandler.handleMessage switches on; each request method that needs the
	 * UI sends one of them.
	 */
	public final static int SHOW_ADS = 1;
	public final static int HIDE_ADS = 2;
	public final static int RATE = 3;
	public final static int SHOW_LEADERBOARD = 4;
	public final static int PURCHAS = 5;
	public final static int SHOW_MSG = 6;
	public final static int SHARE = 7;

	public static final String unity_id = "YOUR_UNITY_GAME_ID";
	public static final String vungle_id = "YOUR_VUNGLE_APP_ID";
	public static final String vungle_video_id = "YOUR_VUNGLE_PLACEMENT_ID";
	public static final String fullAd = "YOUR_ADMOB_INTERSTITIAL_ID";
	public static final String bannerAd= "YOUR_ADMOB_BANNER_ID";

	public final int COUNT_2 = 1;
	public final int COUNT_3 = 0;

	private String url = "https://play.google.com/store/apps/details?id=";
	UnitySDK unitySdk;
	VungleSDK vungleSdk;
	SDK sdk;

	public MainActivity() {
		// The handler is built in the constructor so it exists before onCreate and before any game
		// callback; a Handler made with no arguments binds to the looper of the thread that
		// constructs the activity.
		handler = new MyHandler(this);
	}

	@Override
	public void commentLater() {
	}

	@Override
	public void commentNow() {
	}

	@Override
	public String getCommentKey() {
		return "comment";
	}

	public String getLeaderboard() {
		return "";
	}

	@Override
	public void initAd() {
	}

	@Override
	public boolean isChinese() {
		return false;
	}

	@Override
	public boolean isCommentOpen() {
		return false;
	}

	@Override
	public boolean isShopVideoAvaiable() {
		return false;
	}

	@Override
	public void onBackPressed() {

	}

	@Override
	public void onSignInFailed() {
	}

	@Override
	public void showLeadBoard(int id) {
	}

	@Override
	public void unlock(String str) {
	}

	AccomplishmentsOutbox mOutbox = new AccomplishmentsOutbox();
	String app_name, TAG;
	RelativeLayout layout;
	SharedPreferences sharedPreferences;
	SharedPreferences.Editor editor;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mContext = this;
		url += getPackageName();
		app_name = getResources().getString(R.string.app_name);
		TAG = app_name;

		// The root adds the game view first and the full-size ad layout second, so ads draw above
		// the game; SHOW_ADS and HIDE_ADS change only that upper layout.
		RelativeLayout rootLayout= new RelativeLayout(mContext);
		setContentView(rootLayout);

		View gameView = initializeForView(new MyGame(this));

		rootLayout.addView(gameView);

		layout= new RelativeLayout(this);
		ViewGroup.LayoutParams layoutPar= new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		rootLayout.addView(layout, layoutPar);

		sdk = new SDK(this, layout);
		//set banner and full screen ads.
		sdk.requestAd("YOUR_ADMOB_APP_ID",bannerAd,fullAd,
				AdBannerType.CENTER_BOTTOM);
		//show gdpr dialog.
		sdk.showGDPR("YOUR_ADMOB_PUBLISHER_ID");

		vungleSdk= new VungleSDK(this,vungle_id,vungle_video_id);
		// Both video providers share this callback, and video_type, set by playVideoAd before
		// playing, picks the reward. Type 0 grants BUY_GOLDS[0] coins and type 1 grants
		// BUY_DIAMONDS[0] diamonds. Type 3 grants 300 coins and disables the button and tip passed
		// to playVideoAd. Any other type only shows the toast, which is posted through the
		// handler.
		VungleSDK.VideoAction videoAction=new VungleSDK.VideoAction() {
			@Override
			public void onVideoEnd() {
				Message msg = new Message();
				msg.what = SHOW_MSG;

				msg.obj ="You got 300 coins!";

				if (video_type == 0) {
					MobclickAgent.onEvent(mContext, "watch_video", "gold");
					Settings.addGold(IActivityRequestHandler.BUY_GOLDS[0]);
					levelScreen.updateLabel();
				}else if (video_type == 1) {
					MobclickAgent.onEvent(mContext, "watch_video", "diamond");
					msg.obj ="You got 1 diamond!";
					Settings.addDiamond(IActivityRequestHandler.BUY_DIAMONDS[0]);
					levelScreen.updateLabel();
				}else if (video_type == 3) {
					MobclickAgent.onEvent(mContext, "watch_video", "finish");
					Settings.addGold(300);
					btn_video.setTouchable(Touchable.disabled);
					btn_video.setDrawable(new TextureRegionDrawable(PopWindows.getRegion("btn_video_disable")));
					tip.setVisible(false);
				}
				handler.sendMessage(msg);
			}
		};
		vungleSdk.setVideoAction(videoAction);

		unitySdk = new UnitySDK(this,unity_id);
		unitySdk.setVideoAction(videoAction);

		sharedPreferences= getSharedPreferences(Settings.pref_file, Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();

		// Once any purchase has been made, the interstitial is no longer shown at launch.
		boolean has_buy = Settings.prefs.getBoolean("has_buy",false);
		if(!has_buy){
			sdk.showFullScreen();
		}

		// read score from local device.
		mOutbox.loadLocal(this);
		// getDate reads sharedPreferences, so it must run after the assignment above.
		getDate();

		// Product ids are lowercased here, in the purchase callback and in purchase(), so all
		// three compare the same form of each id.
		ArrayList<String> productIds = new ArrayList<>();
		for (int i = 0; i < IOS_IAP_ITEMS1.length; i++)
			productIds.add(IOS_IAP_ITEMS1[i].toLowerCase());
		for (int i = 0; i < IOS_IAP_ITEMS2.length; i++)
			productIds.add(IOS_IAP_ITEMS2[i].toLowerCase());

		initIAP("YOUR_BASE64_LICENSE_KEY"
				,productIds );

		setResultListener(new IAPResultListener() {
			@Override
			public void onFinish(String productId) {
				// Any completed purchase sets has_buy, which from then on blocks interstitials and
				// the SHOW_ADS re-show of the banner.
				Settings.prefs.putBoolean("has_buy", true).flush();

				int index = -1;
				for (int i = 0; i < IOS_IAP_ITEMS1.length; i++) {
					if(productId.equals(IOS_IAP_ITEMS1[i].toLowerCase())){
						index = i;
						break;
					}
				}

				if(index != -1) {
					// Slot 0 of BUY_GOLDS and BUY_DIAMONDS is the video reward, so store item i
					// maps to slot i+1; for example, a match on IOS_IAP_ITEMS1[0] grants
					// BUY_GOLDS[1].
					alert("Purchased successfully", "You got coins x" + BUY_GOLDS[index+1]);
					Settings.addGold(BUY_GOLDS[index+1]);
				}

				index = -1;
				for (int i = 0; i < IOS_IAP_ITEMS2.length; i++) {
					if(productId.equals(IOS_IAP_ITEMS2[i].toLowerCase())){
						index = i;
						break;
					}
				}

				if(index != -1) {
					Settings.addDiamond(BUY_DIAMONDS[index+1]);
					alert("Purchased successfully", "You got diamonds x" + BUY_DIAMONDS[index+1]);
				}

				levelScreen.updateLabel();
			}
		});
	}

	@Override
	public void purchase(String itemType, Actor actor) {
		// The tapped actor is removed before the purchase flow starts, and the lowercased id
		// reaches startPurchase through the PURCHAS message.
		actor.remove();
		MobclickAgent.onEvent(mContext, "click_buy_item", itemType);
		Message msg = new Message();
		msg.what = PURCHAS;
		msg.obj = itemType.toLowerCase();
		handler.sendMessage(msg);
	}

	/**
	 * The counters are static, so they outlive a recreated activity within the same process.
	 */
	static int pause_count=0;
	static int pass_count=0;
	static int fail_count=0;
	@Override
	public void gamePause(int action, int level) {
		// For pause (1) and fail (4), an ad shows every second call: a count of 0 becomes 1 with
		// no ad, and the next call finds 1, shows the ad and resets the count to 0. For pass (2)
		// the count is never below 0, so each pass shows an ad to players who have not bought
		// anything.
		switch (action) {
		case 1://pause
			if(pause_count>=1){
				if(!Settings.prefs.getBoolean("has_buy",false))
					showFullAd();
				pause_count=0;
			}
			else
				pause_count++;
			break;
		case 2:
			MobclickAgent.onEvent(this, "pass_level", level + "");
			if(pass_count>=0){
				if(!Settings.prefs.getBoolean("has_buy",false))
					showFullAd();
				pass_count=0;
			}
			else
				pass_count++;
			break;
		case 4:
			MobclickAgent.onEvent(this, "fail_level", level + "");
			if(fail_count>=1){
				if(!Settings.prefs.getBoolean("has_buy",false))
					showFullAd();
				fail_count=0;
			}
			else
				fail_count++;
			break;
		default:
			break;
		}
	}

	public void showFullAd(){
		// A coin flip picks the provider; Unity is used only when its interstitial is ready, and
		// otherwise the main SDK shows its own.
		if(MathUtils.randomBoolean()) {
			if(unitySdk.isFullAdReady())
				unitySdk.showFullAd();
			else
				sdk.showFullAd();
		} else {
			sdk.showFullAd();
		}
	}

	@Override
	public void share() {
		handler.sendEmptyMessage(SHARE);
	}

	@Override
	public void onResume() {
		super.onResume();
		sdk.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		sdk.onPause();
	}

	@Override
	public void onDestroy() {
		// The SDK is torn down before super.onDestroy, while the activity is still in place.
		sdk.onDestroy();
		super.onDestroy();
	}

	@Override
	public void showAds() {
		handler.sendEmptyMessage(SHOW_ADS);
	}

	@Override
	public void hideAds() {
		handler.sendEmptyMessage(HIDE_ADS);
	}

	@Override
	public void rate() {
		handler.sendEmptyMessage(RATE);
	}

	@Override
	public void exit() {
		// The SDK decides when finish runs; the game is disposed and analytics is told before
		// killProcess ends the whole process.
		sdk.exit(new SDK.ExitListener() {
			@Override
			public void finish() {
				MyGame.mGame.dispose();
				MobclickAgent.onKillProcess(MainActivity.this);
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		});
	}

	boolean enterAfterSignIn = false;

	/**
	 * show records whether a later successful sign-in should open the leaderboard;
	 * onSignInSucceeded reads this flag and clears it.
	 */
	public void signIn(boolean show){
		enterAfterSignIn = show;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				beginUserInitiatedSignIn();
			}
		});
	}

	@Override
	public boolean isVideoAvaiable(){
		// Vungle counts only when the SDK reports it open and personalized ads are allowed, while
		// Unity counts whenever its video is ready.
		return (sdk.isVungleOpen()&&vungleSdk.isVideoAvaiable()&&sdk.showPersonalized) ||
				unitySdk.isVideoReady();
	}

	@Override
	public void onSignInSucceeded() {
		// Submits the stored best score, so a score earned while signed out reaches the
		// leaderboard once sign-in succeeds.
		submitScore(mOutbox.best_score, "0");
		if(enterAfterSignIn) {
			enterAfterSignIn = false;
			handler.sendEmptyMessage(SHOW_LEADERBOARD);
		}
	}

	public boolean isSignIn(){
		return isSignedIn();
	}

	long nowTime=-1;
	Context mContext;
	/**
	 * Computes local midnight in epoch seconds and sets nowTime only if at least one whole day
	 * separates it from last_login_time. For example, a midnight of 172800 against a stored 86400
	 * gives 1 and sets nowTime, while the same day gives 0 and leaves it at -1.
	 */
	public void getDate(){
		long time = System.currentTimeMillis();
		Date today=new Date(time);
		time = time/1000 - today.getHours()*3600 - today.getMinutes()*60 - today.getSeconds();

		// at least one whole day since the last login
		if((time - sharedPreferences.getLong("last_login_time", 0))/86400 >= 1)
			nowTime = time;
	}

	/**
	 * Holds the best score in memory and mirrors it to the best_score key of the Settings
	 * preference file; commit writes synchronously.
	 */
	class AccomplishmentsOutbox {

		int best_score = 0;


		boolean isEmpty() {
			// Zero means no score yet, which matches the default used by loadLocal.
			return best_score == 0;
		}

		public int getScore() {
			return best_score;
		}

		public void setScore(int s) {
			this.best_score = s;
		}
		public void saveLocal(Context ctx) {
			SharedPreferences.Editor editor = ctx.getSharedPreferences(Settings.pref_file, Context.MODE_PRIVATE).edit();
			editor.putInt("best_score", best_score);
			editor.commit();
		}
		public void loadLocal(Context ctx) {
			SharedPreferences prefs = ctx.getSharedPreferences(Settings.pref_file, Context.MODE_PRIVATE);
			this.best_score = prefs.getInt("best_score", 0);
		}
	}

	@Override
	public void submitScore(int score, String mode) {
		// Only a higher score replaces and persists the best, and the leaderboard always receives
		// the stored best rather than the score passed in. Any exception from the Games client is
		// logged rather than thrown.
		if (score > mOutbox.getScore()) {
			mOutbox.setScore(score);
			mOutbox.saveLocal(this);
		}
		Log.e(TAG, "submit to google ---->");
		try {
			if (mOutbox.getScore() > 0) {
				Games.getLeaderboardsClient(MainActivity.this,
						GoogleSignIn.getLastSignedInAccount(MainActivity.this))
						.submitScore(getLeaderboard(), mOutbox.getScore());
			}
		} catch (Exception e) {
			Log.e(TAG, "error message=" + e.getMessage());
		}
	}

	LevelScreen levelScreen;
	@Override
	public void setLevelScreen(LevelScreen levelScreen){
		this.levelScreen = levelScreen;
	}

	private boolean showVideo(){
		// Unity is tried first, and Vungle is used only when personalized ads are allowed. Returns
		// whether a video started, so callers can show a toast when none did.
		if(unitySdk.isVideoReady()){
			unitySdk.playVideo();
			MobclickAgent.onEvent(this, "play_video");
			return true;
		}else if(vungleSdk.isVideoAvaiable() && sdk.showPersonalized){
			MobclickAgent.onEvent(this, "play_video");
			vungleSdk.playAd();
			return true;
		}
		return false;
	}

	TImage btn_video, tip;
	@Override
	public void playVideoAd(int type, TImage btn_video, TImage tip) {
		this.video_type = type;
		this.btn_video = btn_video;
		this.tip = tip;

		if(!showVideo()){
			Message msg = new Message();
			msg.what = SHOW_MSG;
			msg.obj = "Video is not ready!";
			handler.sendMessage(msg);
		}
	}

	boolean videoAvaiable = true;
	int video_type;
	int video_interval = 60;
	@Override
	public void playVideoAd(int type) {
		video_type = type;

		// After a video starts, videoAvaiable stays false for video_interval seconds, here 60,
		// since libgdx Timer delays are in seconds.
		if(showVideo()) {
			videoAvaiable = false;
			Timer timer = new Timer();
			timer.scheduleTask(new Timer.Task() {
				@Override
				public void run() {
					videoAvaiable = true;
				}
			}, video_interval);
			timer.start();
		}else{
			Message msg = new Message();
			msg.what = SHOW_MSG;
			msg.obj = "Video is not ready!";
			handler.sendMessage(msg);
		}
	}

	static class MyHandler extends Handler {
		/**
		 * The activity is held weakly so that pending messages do not keep a destroyed activity
		 * alive.
		 */
		private WeakReference<MainActivity> activity;
		public MyHandler(MainActivity activity) {
			this.activity = new WeakReference<MainActivity>(activity);
		}
		@Override
		public void handleMessage(Message message) {
			MainActivity activity = this.activity.get();
			switch (message.what) {
				case SHOW_ADS: {
					// The banner layout is shown again only for players who have not bought
					// anything, while HIDE_ADS hides it in every case.
					if (!Settings.prefs.getBoolean("has_buy", false))
						activity.layout.setVisibility(View.VISIBLE);
					break;
				}

				case HIDE_ADS: {
					activity.layout.setVisibility(View.GONE);
					break;
				}
				case RATE:
					// Opens this package in the store app when one is installed, and otherwise on
					// the web.
					if (Util.isGoogleMarketExisted(activity))
						Util.invokeURLOnMarket(activity, activity.getPackageName());
					else
						Util.invokeURLOnWeb(activity, activity.getPackageName());
					break;
				case SHOW_LEADERBOARD: {
					// Without sign-in the user gets an alert; otherwise the leaderboard intent is
					// fetched asynchronously and started with SHOW_LEADERBOARD as its request
					// code.
					if (!activity.isSignedIn()) {
						activity.showAlert("Please sign in to view leaderboards.");
					} else {
						Games.getLeaderboardsClient(activity, GoogleSignIn.getLastSignedInAccount(activity))
								.getLeaderboardIntent(activity.getLeaderboard())
								.addOnSuccessListener(new OnSuccessListener<Intent>() {
									@Override
									public void onSuccess(Intent intent) {
										activity.startActivityForResult(intent, SHOW_LEADERBOARD);
									}
								});
					}
				}
				break;
				case PURCHAS:
					activity.startPurchase(message.obj.toString());
					break;
				case SHOW_MSG:
					Toast.makeText(activity, (String) message.obj, Toast.LENGTH_SHORT).show();
					break;
				case SHARE:
					MobclickAgent.onEvent(activity, "share");
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_SEND);
					intent.putExtra(Intent.EXTRA_TEXT, "I Love This Game:" + activity.app_name + ".\nSearch \"" + activity.app_name + "\" on Google Play."
							+ "\nmarket://details?id=" + activity.getPackageName());
					intent.setType("text/plain");
					activity.startActivity(Intent.createChooser(intent,
							activity.getResources().getText(R.string.send_to)));
					break;
			}
		}
	}

	/**
	 * Assigned in the constructor and used by every request method to hand work to the thread that
	 * created the activity.
	 */
	protected Handler handler;
}
