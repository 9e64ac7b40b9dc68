/*
 * Ends the bike tutorial chain by marking the HUD's tutorial as done and calling setHudShown(true)
 * on it.
 */
package com.zensarel.game.zombieage3.hud;

import com.zensarel.game.zombieage3.effects.TutorialHelper;

/** Bike racing tutorial completion callback. */
class TutorialBikeDone implements TutorialHelper.TutorialCallback
{
	final TutorialBikeStep parentStep;

	TutorialBikeDone(TutorialBikeStep step)
	{
		this.parentStep = step;
	}

	@Override
	public void onFinished()
	{
		parentStep.touchArea.owner.tutorialDone = true;
		parentStep.touchArea.owner.setHudShown(true);
	}
}
