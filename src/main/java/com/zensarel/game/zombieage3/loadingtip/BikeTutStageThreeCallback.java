/*
 * After the step-3 text ends, shows the tutorial box and chains BikeTutStageThreeFinishCallback to
 * run once the box finishes.
 */
package com.zensarel.game.zombieage3.loadingtip;

import com.zensarel.game.zombieage3.effects.TutorialHelper;

class BikeTutStageThreeCallback implements TutorialHelper.TutorialCallback {
	
	final BikeTutGroup group;

	BikeTutStageThreeCallback(BikeTutGroup group) {
		super();
		this.group = group;
	}

	@Override
	public void onFinished() {
		TutorialHelper.getInstance().showBox(true, 1.0f, new BikeTutStageThreeFinishCallback(this));
	}

}
