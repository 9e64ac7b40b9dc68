// Plain stand-in for AndEngine's org.andengine.entity.scene.background.Background: a plain colour
// behind a scene.
package org.andengine.entity.scene.background;

import org.andengine.util.color.Color;

public class Background {
	private final Color mColor;

	public Background(final float pRed, final float pGreen, final float pBlue) {
		this.mColor = new Color(pRed, pGreen, pBlue);
	}
}
