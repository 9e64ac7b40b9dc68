/*
 * Handles touches on the weapon-select HUD button and, the first time it is used in the tutorial,
 * moves the tutorial on to the fire button. Two local flags track one press: pressed means a down
 * landed here, and armed means the finger is still inside. A release acts only when both are set.
 * State shared with GameHud (joystickEnabled, controlsEnabled and inputBlocked) gates the handler
 * and marks the tutorial step.
 */
package com.zensarel.game.zombieage3.hud;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.AudioManager;
import com.zensarel.game.zombieage3.effects.TutorialHelper;
import com.zensarel.game.zombieage3.gameplay.weapon.WeaponStats;
import com.zensarel.game.zombieage3.utils.RES;

import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Weapon-select button: a press shows the low region, and a release inside switches to the
 * listener's next weapon and shows it with a sound.
 */
class AutoFireButton extends ItemCounterHUD {

	final GameHud owner;

	/**
	 * True while a press that began here is still inside the button; a drag outside clears it, and
	 * the release then does nothing.
	 */
	private boolean armed;
	/**
	 * Set by a down on this button and cleared on release or drag-out, so a release with no
	 * matching down is ignored.
	 */
	private boolean pressed;

	AutoFireButton(GameHud owner, ITextureRegion weaponRegion,
			ITextureRegion digitRegion, ITextureRegion weaponLowRegion,
			ITextureRegion bgLowRegion,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(weaponRegion, digitRegion, weaponLowRegion, bgLowRegion,
				pVertexBufferObjectManager);
		this.owner = owner;
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {
		// When either HUD flag is off, the method returns false so the touch is not consumed and
		// can reach other touch areas.
		if (owner.joystickEnabled && owner.controlsEnabled) {
			if (pSceneTouchEvent.isActionDown()) {
				// inputBlocked marks the tutorial step that points at this button, so the pointing
				// arrow fades as soon as it is touched.
				if (owner.inputBlocked) {
					TutorialHelper.getInstance().fadeArrowOut();
				}

				refreshLowRegion();
				pressed = true;
				armed = true;
			} else if (pSceneTouchEvent.isActionUp()) {
				// The full region is restored on any release that follows a down here, even when
				// the switch does not happen.
				if (pressed) {
					refreshFullRegion();
					if (armed) {
						pressed = false;
						owner.listener.onWeaponSwitch();
						WeaponStats weaponStats = owner.listener
								.getSelectedWeapon();
						// With no selected weapon, the icon and sound are skipped, but the switch
						// call has already been made.
						if (weaponStats != null) {
							// This branch runs once, because it clears inputBlocked. It also turns
							// off controlsEnabled so the button ignores touches until MeleeButton
							// re-enables controls.
							if (owner.inputBlocked) {
								owner.inputBlocked = false;
								owner.controlsEnabled = false;

								// Centres the arrow above the fire button. With x = 100, width =
								// 80 and arrow width = 40, it is placed at x = 100 + 40 − 20 =
								// 120, and its y is the arrow's height plus 10 × SCALE_FACTOR
								// above the button.
								TutorialHelper
										.getInstance()
										.showArrowAtOnControl(
												false,
												90,
												false,
												owner.fireButton.getX()
														+ owner.fireButton
																.getWidth()
														/ 2
														- TutorialHelper
																.getInstance()
																.getArrowWidth()
														/ 2,
												owner.fireButton.getY()
														- TutorialHelper
																.getInstance()
																.getArrowHeight()
														- 10
														* RGame.SCALE_FACTOR,
												owner, TutorialHelper.ControlType.BTN_B);

								// AutoFireTutorialCallback runs when this text finishes and sets
								// the flag MeleeButton waits for.
								TutorialHelper
										.getInstance()
										.showTextFull(
												false,
												1,
												TutorialHelper.Direction.RIGHT,
												RES.tutorial_text_part1[6],
												owner,
												0.5f,
												new AutoFireTutorialCallback(
														this),
												RES.gamepad_tut_auto_fire);
							}
							setItem(weaponStats);

							AudioManager.playSoundOnce(15);
						}
					}
				}
			} else if (pSceneTouchEvent.isActionMove()) {
				if (pressed) {
					// Dragging out cancels the whole press. Pressed is cleared too, so moving back
					// inside does not re-arm it.
					if (isOutside(pTouchAreaLocalX, pTouchAreaLocalY)) {
						refreshFullRegion();
						armed = false;
						pressed = false;
					} else {
						armed = true;
					}
				}
			}
			// Every event is consumed while the gate is open, including events that change
			// nothing.
			return true;
		}

		return false;
	}

}
