/*
 * Runs when the fire tutorial text closes. ButtonTouchArea only accepts input before the unlock
 * when progress is at least 1, so setting 2 keeps it accepting input, and the owner's attackHeld
 * flag is then raised.
 */
package com.zensarel.game.zombieage3.hud;

import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.effects.TutorialHelper;

/** Fire tutorial completion callback; moves the controls tutorial to step 2. */
class TutorialFireDone implements TutorialHelper.TutorialCallback
{
	final TutorialFireStep parentStep;

	TutorialFireDone(TutorialFireStep step)
	{
		this.parentStep = step;
	}

	@Override
	public void onFinished()
	{
		GameSession.getInstance().getUnlockData().getTutorialProgress().setValue(2);
		parentStep.touchArea.owner.attackHeld = true;
	}
}
