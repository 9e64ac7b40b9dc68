/*
 * Builds a full-screen blood backdrop with the mission-failed title, and keeps it aligned to the
 * camera. The constructor attaches a camera-sized background sprite and then the title sprite.
 * Each update moves the scene so it covers the current camera view while the camera scrolls.
 */
package com.zensarel.game.zombieage3.scene;

import static com.zensarel.game.fw.activity.RGame.CAMERA_HEIGHT;
import static com.zensarel.game.fw.activity.RGame.CAMERA_WIDTH;
import static com.zensarel.game.fw.activity.RGame.vbo;

import android.opengl.GLES20;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.animation.BaseSprite;
import com.zensarel.game.fw.core.TextureCache;
import com.zensarel.game.fw.scene.BaseScene;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.sprite.Sprite;

public class FailureBackdrop extends BaseScene implements ControllerInput {

	private Sprite background;

	private BaseSprite failedText;

	public FailureBackdrop(int index) {
		// 7 * 2 + 1 evaluates to 15, the value handed to the BaseScene constructor.
		super(7 * 2 + 1);

		setBackgroundEnabled(false);

		background = new Sprite(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT,TextureCache.getRegion("game/bg_blood.png"), vbo);
		// Standard alpha blending, so the translucent parts of the blood texture let the content
		// beneath show through, since the scene background is disabled.
		background.setBlendFunction(GLES20.GL_SRC_ALPHA,GLES20.GL_ONE_MINUS_SRC_ALPHA);
		attachChild(background);


		failedText = new BaseSprite(
				TextureCache.getRegion("t_mission_failed.png"), vbo);
		attachChild(failedText);
	}

	@Override
	public void back() {

	}
	
	public FailureBackdrop withIndex(int index) {
		return this;
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		Camera cam = RGame.getContext().getCamera();
		// Places the scene's top-left corner at the camera centre minus half the camera size: for
		// example, an 800x480 camera centred at (1000, 240) puts the scene at (600, 0).
		setPosition(cam.getCenterX() - CAMERA_WIDTH * 0.5f, cam.getCenterY()
				- CAMERA_HEIGHT * 0.5f);

		super.onManagedUpdate(pSecondsElapsed);
	}

}
