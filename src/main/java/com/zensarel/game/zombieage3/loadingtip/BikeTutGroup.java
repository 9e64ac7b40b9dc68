/*
 * Tracks the bike-racing tutorial as four persisted completion flags and turns gameplay events
 * into step completions. The stage is cached as the id of the first incomplete step. It is
 * recomputed after construction, after load and after every completeStep. It reads STATE_SKIPPED
 * (4) once all four flags are set or GameConfig reports the tutorial skipped. The event handlers
 * count jumps and avoided zombies, and when a count is reached they complete a step and start a
 * TutorialHelper text whose callback continues the chain.
 */
package com.zensarel.game.zombieage3.loadingtip;

import com.zensarel.game.config.GameConfig;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.fw.data.BooleanValue;
import com.zensarel.game.fw.data.GroupValue;
import com.zensarel.game.fw.data.ValueBase;
import com.zensarel.game.zombieage3.effects.EntityFactory;
import com.zensarel.game.zombieage3.effects.TutorialHelper;
import com.zensarel.game.zombieage3.game.MissionManager;
import com.zensarel.game.zombieage3.hero.Hero;
import com.zensarel.game.zombieage3.utils.RES;

public class BikeTutGroup extends GroupValue {
	
	public static final int STATE_LOCKED = 0;
	public static final int STATE_ACTIVE = 1;
	public static final int STATE_DONE = 2;
	public static final int STATE_FINISHED = 3;
	public static final int STATE_SKIPPED = 4;
	
	private int stage;
	/**
	 * Children 0 to 3 are the step flags, and their ids double as stage numbers, so step 2 being
	 * the first incomplete one means STATE_DONE.
	 */
	private GroupValue stepGroup = addChild(new GroupValue(0));
	
	private int raceJumpCount, chaserAvoidCount, bossAvoidCount;
	
	public BikeTutGroup(int id) {
		super(id);
		stepGroup.addChild(new BooleanValue(0));
		stepGroup.addChild(new BooleanValue(1));
		stepGroup.addChild(new BooleanValue(2));
		stepGroup.addChild(new BooleanValue(3));
		
		updateStage();
	}

	// the stage is the id of the first step not yet completed
	private void updateStage() {
		// Falling through the loop means every flag is set. Example: flags true, true, false,
		// false give stage 2.
		int stage = STATE_SKIPPED;
		ValueBase step;
		for (int i = 0; i < stepGroup.childCount(); i++) {
			step = stepGroup.getChildAt(i);
			
			if (!isStepUnlocked(step.getId())) {
				stage = step.getId();
				break;
			}
		}
		
		this.stage = stage;
	}

	public int getStage() {
		// A skipped tutorial overrides the cached stage without touching the flags.
		if (GameConfig.isTutorialSkipped()) {
			return STATE_SKIPPED;
		}
		
		return stage;
	}
	
	public boolean isStage(int stage) {
		if (GameConfig.isTutorialSkipped()) {
			return STATE_SKIPPED == stage;
		}
		
		return getStage() == stage; 
	}
	
	@Override
	public void load() {
		super.load();
		// stage is a copy derived from the flags, so it is recomputed after super.load() may have
		// changed them.
		updateStage();
	}
	
	public void completeStep(int stepIndex) {
		BooleanValue step = stepGroup.getChildOfType(stepIndex, BooleanValue.class);
		if (step != null) {
			step.setValue(true);
		}
		
		// All counters restart on any completion, so progress toward one step never carries into
		// the next.
		bossAvoidCount = 0;
		chaserAvoidCount = 0;
		raceJumpCount = 0;
		
		updateStage();
	}
	
	public boolean isStepUnlocked(int index) {
		if (GameConfig.isTutorialSkipped()) {
			return true;
		}
		
		return stepGroup.getChildOfType(index, BooleanValue.class).getValue();
	}
	
	public boolean isFinished() {
		return getStage() == STATE_SKIPPED;
	}
	
	public boolean onBikeJump() {
		boolean sucessful = true;
		
		raceJumpCount++;
		// Every call counts regardless of stage; the third completes step 1, and because
		// completeStep zeroes the counter the count then starts over.
		if (raceJumpCount >= 3) {
			completeStep(1);
			
			TutorialHelper.getInstance()
			.showTextRightFull(true, 1, RES.tutorial_bike_racing_5, TutorialHelper.getInstance().getTutorialData(), 3.0f, new BikeTutStageOneCallback(this));
		} else {
			sucessful = false;
		}
		
		return sucessful;
	}
	
	public boolean onAvoidZombieChaser() {
		boolean sucessful = true;
		
		Hero aHero = EntityFactory.getInstance().getHero();
		// Avoids count only while step 2 is the next step and a hero exists that is not fleeing;
		// three such avoids complete it.
		if (!isStage(STATE_DONE) || aHero == null || aHero.shouldFlee()) {
			return false;
		}
		
		DebugLog.logInfo("BikeTutGroup::onAvoidZombieChaser() mZombieChaserAvoid", chaserAvoidCount);
		
		chaserAvoidCount++;
		if (chaserAvoidCount >= 3){
			completeStep(2);
			
			TutorialHelper.getInstance()
			.showTextRightFull(true, 1, RES.tutorial_bike_racing_6, TutorialHelper.getInstance().getTutorialData(), 3.0f, new BikeTutStageTwoCallback(this));
		} else {
			sucessful = false;
		}

		return sucessful;
	}
	
	public boolean onAvoidZombieBoss() {
		boolean sucessful = true;
		final Hero aHero = EntityFactory.getInstance().getHero();
		if (aHero == null || !isStage(STATE_FINISHED) || aHero.shouldFlee()) {
			return false;
		}
		
		DebugLog.logInfo("BikeTutGroup::onAvoidZombieBoss() onBossAvoidedSuccessful", bossAvoidCount);
		
		bossAvoidCount++;
		// One avoid is enough for step 3; the mission stays paused until the closing box's finish
		// callback resumes it.
		if (bossAvoidCount >= 1){
			completeStep(3);

			MissionManager.getInstance().getCurrent().pause();
			
			TutorialHelper.getInstance()
			.showTextRightFull(true, 1, RES.tutorial_bike_racing_4, TutorialHelper.getInstance().getTutorialData(), 3.0f, new BikeTutStageThreeCallback(this));
		} else {
			sucessful = false;
		}

		return sucessful;
	}
	
	public void resetCounters() {
		bossAvoidCount = 0;
		chaserAvoidCount = 0;
		raceJumpCount = 0;
	}
	
}
