/*
 * Handles touches on the fire control. The pressed-look feedback (tile 1 and a 1.05 scale) is
 * applied to owner.attackButton rather than to this sprite. A down also ends the hero's sprites
 * through the listener. When GameHud.bloodShown is set and the weapon type is 1, the first press
 * starts the fire tutorial chain (FireTutorialCallback → WeaponTutorialCallback →
 * ButtonTutorialCallback). The sprite is not drawn in the TV layout.
 */
package com.zensarel.game.zombieage3.hud;

import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.effects.TutorialHelper;
import com.zensarel.game.fw.core.DisplayMode;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

class FireButton extends TiledSprite {

	final GameHud owner;

	FireButton(GameHud owner, float pX, float pY,
			ITiledTextureRegion pTiledTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);

		this.owner = owner;
	}

	/**
	 * The gate needs the unlock or tutorial progress of at least 3, plus visibility and
	 * joystickEnabled. Otherwise false is returned and the touch is left unconsumed.
	 */
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {
		// bo qua neu chua mo chuc nang nay
		if ((GameSession.getInstance().hasUnlockedA() || GameSession
				.getInstance().getUnlockData().getTutorialProgress().getValue() >= 3)
				&& isVisible() && owner.joystickEnabled) {
			if (pSceneTouchEvent.isActionDown()) {

				// Before the unlock, tutorial steps 5 and 6 belong to the weapon-switch lesson, so
				// a down here is refused and not consumed.
				if (!owner.joystickEnabled
						|| (!GameSession.getInstance().hasUnlockedA()
								&& (GameSession.getInstance().getUnlockData()
										.getTutorialProgress().getValue() == 5 || GameSession
										.getInstance().getUnlockData()
										.getTutorialProgress().getValue() == 6))) {
					return false;
				}

				// bloodShown is set by MeleeUnlockCallback. Clearing it first makes the tutorial
				// box start only once.
				if (owner.bloodShown
						&& owner.listener.getWeaponType() == 1) {
					owner.bloodShown = false;
					TutorialHelper.getInstance().fadeArrowOut();
					TutorialHelper.getInstance().showBox(false, 2f,
							new FireTutorialCallback(this));
				}

				owner.attackButton.setCurrentTileIndex(1);
				owner.attackButton.setScale(1.05f);
				owner.listener.clearHeroSprites();
			} else if (!pSceneTouchEvent.isActionCancel()
					&& !pSceneTouchEvent.isActionOutside()
					&& !pSceneTouchEvent.isActionUp()) {
				// A move that leaves attackButton's own bounds restores its normal look. The check
				// uses attackButton's size, not this sprite's size.
				if (pTouchAreaLocalX < 0
						|| pTouchAreaLocalX > owner.attackButton.getWidth()
						|| pTouchAreaLocalY < 0
						|| pTouchAreaLocalY > owner.attackButton.getHeight()) {
					owner.attackButton.setCurrentTileIndex(0);
					owner.attackButton.setScale(1);
				}
			} else {
				// Up, cancel and outside events all reset the look.
				owner.attackButton.setCurrentTileIndex(0);
				owner.attackButton.setScale(1);
			}
			// Every event is consumed while the gate is open.
			return true;
		}

		return false;
	}

	@Override
	protected void onManagedDraw(GLState pGLState, Camera pCamera) {
		if (DisplayMode.isLayoutTv()) {
			return;
		}

		super.onManagedDraw(pGLState, pCamera);
	}
}
