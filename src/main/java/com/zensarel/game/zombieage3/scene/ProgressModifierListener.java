/*
 * Runs when the card progress delay registered by QuestRankScene.advance() ends. It animates the
 * rank progress bar and then schedules a RewardModifierListener to run once that animation's delay
 * has passed. The reward flag and goal list are passed through unchanged.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.zombieage3.quest.GoalList;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.modifier.IModifier;

class ProgressModifierListener implements IEntityModifier.IEntityModifierListener {

    final QuestRankScene owner;

    ProgressModifierListener(QuestRankScene owner, boolean hasReward, final GoalList reward) {
        this.owner = owner;

        this.hasReward = hasReward;
        this.goalList = reward;
    }

    private final boolean hasReward;
    private final GoalList goalList;

    @Override
    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
    }

    @Override
    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
        float delay = 0;
        // A finished group fills the bar to 100 before the claim; otherwise the bar animates to
        // the current percent, which gives a delay of 0 when the percent is 0.
        if (hasReward) {
            delay = owner.progressBar.updateProgress(100, 0, false);
        } else {
            delay = owner.computeProgress(true);
        }
        owner.registerEntityModifier(new DelayModifier(delay, new RewardModifierListener(this, hasReward, goalList)));
    }
}
