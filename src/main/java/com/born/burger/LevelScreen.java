/*
 * Shows the saved gold and diamond counts as two white labels near the top-left of a scene2d
 * stage, and hands itself to the platform handler. The texts are read from Settings.prefs only in
 * updateLabel, so that method must be called again after a count changes.
 */
package com.born.burger;

import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.game.theflash.IActivityRequestHandler;

public class LevelScreen extends ScreenAdapter {
	Stage stage = new Stage();
	Label.LabelStyle style = new Label.LabelStyle(new BitmapFont(), Color.WHITE);
	public Label gold = new Label("", style), diamond = new Label("", style);

	public LevelScreen(IActivityRequestHandler handler) {
		gold.setPosition(10, stage.getHeight() - 30);
		diamond.setPosition(10, stage.getHeight() - 60);
		stage.addActor(gold);
		stage.addActor(diamond);
		updateLabel();
		handler.setLevelScreen(this);
	}

	public void updateLabel() {
		gold.setText("Gold: " + Settings.prefs.getInteger("gold"));
		diamond.setText("Diamonds: " + Settings.prefs.getInteger("diamond"));
	}

	@Override
	public void render(float delta) {
		stage.act(delta);
		stage.draw();
	}

	@Override
	public void resize(int width, int height) {
		// Passing true centres the stage camera on the new viewport size.
		stage.getViewport().update(width, height, true);
	}
}
