/*
 * Adds nothing to Image; playVideoAd takes its button and tip as this type.
 */
package com.game.theflash;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class TImage extends Image {
}
