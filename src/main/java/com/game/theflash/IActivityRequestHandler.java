/*
 * Calls that the shared game code makes into the platform layer, such as ads, reward videos,
 * purchases, leaderboards, sharing, rating and exit, plus the reward tables they use.
 */
package com.game.theflash;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.born.burger.LevelScreen;

public interface IActivityRequestHandler {
	/** Entry 0 is the video reward; entry i+1 is the reward of pack i below. */
	int[] BUY_GOLDS = {300, 1000, 3000, 8000};
	/**
	 * Laid out like BUY_GOLDS, with IOS_IAP_ITEMS2 as its packs; the tests give 1 diamond for a
	 * type 1 video and 30 for diamond_30.
	 */
	int[] BUY_DIAMONDS = {1, 10, 30};
	String[] IOS_IAP_ITEMS1 = {"Gold_1000", "Gold_3000", "Gold_8000"};
	String[] IOS_IAP_ITEMS2 = {"Diamond_10", "Diamond_30"};

	void commentLater();
	void commentNow();
	String getCommentKey();
	void initAd();
	boolean isChinese();
	boolean isCommentOpen();
	boolean isShopVideoAvaiable();
	void showLeadBoard(int id);
	void unlock(String str);
	void purchase(String itemType, Actor actor);
	void gamePause(int action, int level);
	void share();
	void showAds();
	void hideAds();
	void rate();
	void exit();
	boolean isVideoAvaiable();
	void submitScore(int score, String mode);
	void setLevelScreen(LevelScreen levelScreen);
	void playVideoAd(int type, TImage btn_video, TImage tip);
	void playVideoAd(int type);
}
