/*
 * Handles touches on the melee control, which drives fire start and end through the listener. Its
 * pressed look is applied to owner.fireButton rather than to itself. The wasPressed flag pairs
 * each onFireStart with exactly one onFireEnd. Three GameHud flags tie the button into the
 * tutorial: attackHeld opens the melee tutorial, tutorialDone resumes the mission, and
 * reloadPending (set by AutoFireTutorialCallback) records progress 4 and starts the last steps
 * that spawn enemies. The sprite is not drawn in the TV layout.
 */
package com.zensarel.game.zombieage3.hud;

import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.effects.TutorialHelper;
import com.zensarel.game.zombieage3.game.MissionManager;
import com.zensarel.game.fw.core.DisplayMode;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

class MeleeButton extends TiledSprite {

	/**
	 * Lets the up and drag-out branches end firing only after a down landed here, so onFireEnd is
	 * never called without an onFireStart.
	 */
	private boolean wasPressed;
	final GameHud owner;

	MeleeButton(GameHud owner, float pX, float pY,
			ITiledTextureRegion pTiledTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);

		this.owner = owner;
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {
		// Besides the unlock or progress of at least 2, the HUD must be shown; otherwise false is
		// returned and the touch is left unconsumed.
		if ((GameSession.getInstance().hasUnlockedA() || GameSession
				.getInstance().getUnlockData().getTutorialProgress().getValue() >= 2)
				&& isVisible() && owner.joystickEnabled && owner.hudShown) {
			if (pSceneTouchEvent.isActionDown()) {
				// Before the unlock, a down is refused at progress 3 (the fire-button step) and at
				// progress 5.
				if (!owner.joystickEnabled
						|| (!GameSession.getInstance().hasUnlockedA() && (GameSession
								.getInstance().getUnlockData()
								.getTutorialProgress().getValue() == 5 || GameSession
								.getInstance().getUnlockData()
								.getTutorialProgress().getValue() == 3))) {
					return false;
				}

				if (owner.attackHeld) {
					// show tut
					owner.attackHeld = false;
					TutorialHelper.getInstance().fadeArrowOut();
					TutorialHelper.getInstance().showBox(false, 2f,
							new MeleeTutorialCallback(this));
				}

				// Clears the flag, puts the current mission back in its default state, and shows a
				// closing box with no callback.
				if (owner.tutorialDone) {
					owner.tutorialDone = false;
					TutorialHelper.getInstance().fadeArrowOut();
					MissionManager.getInstance().getCurrent().resumeDefault();
					TutorialHelper.getInstance().showBox(true, 2, null);
				}

				// Firing starts on the down and keeps going until one of the release branches
				// below.
				owner.fireButton.setCurrentTileIndex(1);
				owner.fireButton.setScale(1.05f);
				owner.listener.onFireStart();
				wasPressed = true;
			} else if (pSceneTouchEvent.isActionCancel()
					|| pSceneTouchEvent.isActionOutside()
					|| pSceneTouchEvent.isActionUp()) {
				// A release that follows a drag-out does nothing, because the drag-out branch has
				// already cleared wasPressed.
				if (wasPressed) {
					wasPressed = false;
					owner.listener.onFireEnd();
					owner.fireButton.setCurrentTileIndex(0);
					owner.fireButton.setScale(1);

					// Controls are turned back on and progress moves to 4 before the box, so the
					// later callback setting 4 again does not change it.
					if (owner.reloadPending) {
						owner.reloadPending = false;
						owner.controlsEnabled = true;

						GameSession.getInstance().getUnlockData()
								.getTutorialProgress()
								.setValue(4);
						TutorialHelper.getInstance().fadeArrowOut();
						TutorialHelper.getInstance().showBox(true, 1.5f,
								new ThrowTutorialCallback(this));
					}
				}
			} else if (pTouchAreaLocalX < 0
					|| pTouchAreaLocalX > owner.fireButton.getWidth()
					|| pTouchAreaLocalY < 0
					|| pTouchAreaLocalY > owner.fireButton.getHeight()) {
				if (wasPressed) {
					owner.fireButton.setCurrentTileIndex(0);
					owner.fireButton.setScale(1);
					owner.listener.onFireEnd();
					wasPressed = false;
					// Does the same as the release branch, except that SecondaryTutorialCallback
					// is used; it runs the same text and spawn steps.
					if (owner.reloadPending) {
						owner.reloadPending = false;
						owner.controlsEnabled = true;

						GameSession.getInstance().getUnlockData()
								.getTutorialProgress()
								.setValue(4);
						TutorialHelper.getInstance().fadeArrowOut();
						TutorialHelper.getInstance().showBox(true, 1.5f,
								new SecondaryTutorialCallback(this));
					}
				}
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
