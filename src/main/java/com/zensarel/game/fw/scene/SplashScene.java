/*
 * A white splash scene with a centered logo, tied to the engine camera. runAfterDelay registers a
 * delay whose listener fires the callback and then calls releaseLogo. releaseLogo unloads the logo
 * texture and disposes both the sprite and the scene, so nothing here should be used afterwards.
 */
package com.zensarel.game.fw.scene;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.EntityUtils;
import com.zensarel.game.fw.core.TextureCache;

import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.sprite.UncoloredSprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.call.Callback;

public class SplashScene extends CameraBoundScene {

	private UncoloredSprite logoSprite;
	private ITextureRegion logoTexture;

	public SplashScene() {
		super(0, RGame.getContext().getEngine().getCamera());

		setBackground(new Background(1f, 1f, 1f));
		initLogo();
	}

	private void initLogo() {
		logoTexture = TextureCache.loadRegion(RGame.getContext(), "splash/zensarel.png", false);
		logoSprite = new UncoloredSprite(0, 0, logoTexture, RGame.vbo);
		EntityUtils.centerInArea(logoSprite, RGame.CAMERA_WIDTH,
				RGame.CAMERA_HEIGHT);
		attachChild(logoSprite);
		logoSprite.setIgnoreUpdate(true);
	}

	final void releaseLogo() {
		logoTexture.getTexture().unload();
		logoSprite.dispose();
		dispose();
	}

	/**
	 * Back presses are ignored, so the splash cannot be closed from here.
	 */
	@Override
	public void back() {

	}

	public void runAfterDelay(final float delay,
			final Callback<Void> callback) {
		registerEntityModifier(new DelayModifier(delay,
				new SplashDelayListener(this, callback)));
	}
}
