/*
 * Game entry point: stores the platform handler and publishes itself in the static mGame, then on
 * create loads the popup atlas before showing a LevelScreen.
 */
package com.born.burger;

import com.badlogic.gdx.Game;
import com.game.theflash.IActivityRequestHandler;

public class MyGame extends Game {
	public static MyGame mGame;
	IActivityRequestHandler handler;

	public MyGame(IActivityRequestHandler handler) {
		this.handler = handler;
		mGame = this;
	}

	@Override
	public void create() {
		PopWindows.load();
		setScreen(new LevelScreen(handler));
	}
}
