/*
 * Holds one shared texture atlas read from pop.atlas; load must run before getRegion, which looks
 * regions up by name.
 */
package com.born.burger;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class PopWindows {
	static TextureAtlas atlas;

	static void load() {
		atlas = new TextureAtlas(Gdx.files.internal("pop.atlas"));
	}

	public static TextureRegion getRegion(String name) {
		return atlas.findRegion(name);
	}
}
