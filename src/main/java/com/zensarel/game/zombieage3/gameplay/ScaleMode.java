package com.zensarel.game.zombieage3.gameplay;

/**
 * How the camera fits the screen: keep the height, keep the width, or stretch to fill.
 */
public enum ScaleMode {
	FIT_HEIGHT, FIT_WIDTH, SKETCH
}
