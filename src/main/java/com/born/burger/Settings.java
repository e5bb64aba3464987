/*
 * Keeps the gold and diamond counts in the libGDX preferences file named settings; each add reads
 * the count (0 if absent), adds to it and flushes at once.
 */
package com.born.burger;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class Settings {
	public static final String pref_file = "settings";
	/**
	 * Created when the class loads, so Gdx.app must already exist.
	 */
	public static Preferences prefs = Gdx.app.getPreferences(pref_file);

	public static void addGold(int gold) {
		prefs.putInteger("gold", prefs.getInteger("gold") + gold).flush();
	}

	public static void addDiamond(int diamond) {
		prefs.putInteger("diamond", prefs.getInteger("diamond") + diamond).flush();
	}
}
