/*
 * Pause screen drawn over the game: a dimmer, a full-width background strip at the top carrying
 * the paused heading, and a second strip pinned to the bottom of the camera view. Each update
 * re-centres the scene on the camera, so it stays in view wherever the camera has moved.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.animation.BaseSprite;
import com.zensarel.game.fw.core.TextureCache;
import com.zensarel.game.fw.scene.BaseScene;
import com.zensarel.game.zombieage3.gameplay.GameSession;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.sprite.UncoloredSprite;

public class PauseScene extends BaseScene {

	protected UncoloredSprite backgroundSprite;
	protected UncoloredSprite overlaySprite;
	protected BaseSprite pausedLabel;

	public PauseScene(int p) {
		super(p);
		this.setBackgroundEnabled(false);
		this.attachDimmer(this);

		// Both strips span the camera width but keep their textures' native heights.
		backgroundSprite = new UncoloredSprite(0, 0, RGame.CAMERA_WIDTH,
				TextureCache.getRegion("bg_2.png").getHeight(),
				TextureCache.getRegion("bg_2.png"), RGame.vbo);
		this.attachChild(backgroundSprite);

		overlaySprite = new UncoloredSprite(0, 0, RGame.CAMERA_WIDTH,
				TextureCache.getRegion("bg_22.png").getHeight(),
				TextureCache.getRegion("bg_22.png"), RGame.vbo);
		this.attachChild(overlaySprite);
		overlaySprite.setPosition(0, RGame.CAMERA_HEIGHT - overlaySprite.getHeight());

		pausedLabel = new BaseSprite(
				TextureCache.getRegion("h_gamepaused.png"), RGame.vbo);
		// Attached to the background sprite, so the heading is placed in that sprite's coordinates
		// and moves with it.
		backgroundSprite.attachChild(pausedLabel);
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		// keep the scene aligned with the camera view
		final Camera camera = RGame.getContext().getCamera();
		// Example: a camera centred at (1000, 600) with an 800 by 480 view puts the scene at (600,
		// 360).
		setPosition(camera.getCenterX() - RGame.CAMERA_WIDTH * 0.5f,
				camera.getCenterY() - RGame.CAMERA_HEIGHT * 0.5f);
		// Children advance by GameSession.frameDelta rather than the engine's frame delta.
		super.onManagedUpdate(GameSession.frameDelta);
	}
}
