/*
 * The second step of the chain that ButtonTouchArea starts on a press while comboShown is set. It
 * completes step 0 of the extra group, points an arrow at the fire button and shows text whose
 * finish passes to TutorialBikeDone.
 */
package com.zensarel.game.zombieage3.hud;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.effects.TutorialHelper;
import com.zensarel.game.zombieage3.utils.RES;

/** Bike racing tutorial step. */
class TutorialBikeStep implements TutorialHelper.TutorialCallback
{
	final ButtonTouchArea touchArea;

	TutorialBikeStep(ButtonTouchArea area)
	{
		this.touchArea = area;
	}

	@Override
	public void onFinished()
	{
		// Bike step 0 (the joystick) is marked done before the arrow is shown.
		GameSession.getInstance().getUnlockData().getExtraGroup().completeStep(0);
		// Centres the arrow over the button and puts its bottom 10 scaled units above the button's
		// top. For example, a button at x 100 with width 60 and an arrow 20 wide give an arrow x
		// of 120.
		final float btnCX = touchArea.owner.fireButton.getX() + touchArea.owner.fireButton.getWidth() / 2;
		final float btnCY = touchArea.owner.fireButton.getY();
		TutorialHelper.getInstance().showArrowAtOnControl(false, 90, false,
				btnCX - TutorialHelper.getInstance().getArrowWidth() / 2,
				btnCY - TutorialHelper.getInstance().getArrowHeight() - 10 * RGame.SCALE_FACTOR,
				touchArea.owner, TutorialHelper.ControlType.BTN_B);
		TutorialHelper.getInstance().showTextRightCallback(true, 1, RES.tutorial_bike_racing_3, touchArea.owner,
				new TutorialBikeDone(this));
	}
}
