/*
 * Started by ButtonTouchArea on a press while fireHeld is set. It places an arrow rotated 90 over
 * the fire button and then shows full text to its right, and TutorialFireDone runs when that text
 * finishes.
 */
package com.zensarel.game.zombieage3.hud;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.zombieage3.effects.TutorialHelper;
import com.zensarel.game.zombieage3.utils.RES;

/** Tutorial step pointing at the fire button. */
class TutorialFireStep implements TutorialHelper.TutorialCallback
{
	final ButtonTouchArea touchArea;

	TutorialFireStep(ButtonTouchArea area)
	{
		this.touchArea = area;
	}

	@Override
	public void onFinished()
	{
		// The arrow x is the button's centre minus half the arrow width, and its bottom sits 10
		// scaled units above the button's top.
		final float btnCX = touchArea.owner.fireButton.getX() + touchArea.owner.fireButton.getWidth() / 2;
		final float btnCY = touchArea.owner.fireButton.getY();
		TutorialHelper.getInstance().showArrowAtOnControl(false, 90, false,
				btnCX - TutorialHelper.getInstance().getArrowWidth() / 2,
				btnCY - TutorialHelper.getInstance().getArrowHeight() - 10 * RGame.SCALE_FACTOR,
				touchArea.owner, TutorialHelper.ControlType.BTN_B);
		TutorialHelper.getInstance().showTextFull(true, 1, TutorialHelper.Direction.RIGHT, RES.tutorial_text_part1[2], touchArea.owner,
				0, new TutorialFireDone(this), RES.gamepad_tut_fire);
	}
}
