/*
 * Final step of the progress chain started by QuestRankScene.advance(), run when the bar animation
 * delay ends. It claims the reward when the group was finished, reloads the scene, re-enables
 * clicks and tabs, and restores controller focus. It reaches the scene through the
 * ProgressModifierListener that created it.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.controller.focus.ControllerMapManager;
import com.zensarel.game.controller.focus.FocusManager;
import com.zensarel.game.fw.core.SceneManager;
import com.zensarel.game.fw.core.TextUtils;
import com.zensarel.game.zombieage3.quest.GoalList;
import com.zensarel.game.zombieage3.utils.RES;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.modifier.IModifier;

class RewardModifierListener implements IEntityModifier.IEntityModifierListener {

	ProgressModifierListener progressListener;

    RewardModifierListener(ProgressModifierListener progressListener, boolean hasReward, final GoalList reward) {
        this.progressListener = progressListener;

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
        // The claim comes first, so the badge, reward panel and cards reload from the new group.
        // The list scrolls to the top, and the reward dialog message uses the progress read after
        // the claim.
        if (hasReward) {
        	progressListener.owner.questManager.tryClaim();
        	progressListener.owner.updateRankSprite();
        	progressListener.owner.rewardList.getContainer().setY(0);
        	progressListener.owner.reload();
            // show reward popup
            RewardDialog popup = SceneManager.findSceneByClass(RewardDialog.class);
            popup.setReward(goalList, RES.luckyslot_reward_header,
                    TextUtils.format(RES.reward_quest_msg, progressListener.owner.questManager.getProgress())).showScene(progressListener.owner);
        } else {
        	progressListener.owner.reload();
        }

        progressListener.owner.started = true;

        progressListener.owner.goalsTab.activate();
        progressListener.owner.eventTab.activate();

        FocusManager fm = ControllerMapManager.getInstance().getController(progressListener.owner.getSceneId());

        // If the list had focus, updateController(true) moves to an available card, or to
        // backButton when there is none. Otherwise focus returns to backButton, unless a tab
        // switch asked to keep it.
        if (fm.getCurrent() == progressListener.owner.dialogTouchHandler) {
        	progressListener.owner.updateController(true);
        } else if (!progressListener.owner.restorePending) {
            // update target pointer
            ControllerMapManager.getInstance().getController(progressListener.owner.getSceneId()).focusOnData(progressListener.owner.backButton);
        }
    }
}
