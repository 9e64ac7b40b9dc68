/*
 * After the step-2 text ends, shows the tutorial box and chains BikeTutStageTwoFinishCallback,
 * which brings in the boss.
 */
package com.zensarel.game.zombieage3.loadingtip;

import com.zensarel.game.zombieage3.effects.TutorialHelper;

class BikeTutStageTwoCallback implements TutorialHelper.TutorialCallback {
	
	final BikeTutGroup group;

	BikeTutStageTwoCallback(BikeTutGroup group) {
		super();
		this.group = group;
	}

	@Override
	public void onFinished() {
		TutorialHelper.getInstance().showBox(true, 1.0f, new BikeTutStageTwoFinishCallback(this));
	}

}
