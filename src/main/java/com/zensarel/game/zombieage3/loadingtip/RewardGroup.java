/*
 * Mirrors a quest's enabled state and progress as a saved flag and integer, which can be read back
 * later and reset by clearReward.
 */
package com.zensarel.game.zombieage3.loadingtip;

import com.zensarel.game.fw.data.BooleanValue;
import com.zensarel.game.fw.data.GroupValue;
import com.zensarel.game.fw.data.ScrambledIntValue;
import com.zensarel.game.zombieage3.quest.Quest;

public class RewardGroup extends GroupValue {
    private static final int ENABLED_INDEX = 0;
    private static final int VALUE_INDEX = 1;
    private BooleanValue enabledFlag = addChild(new BooleanValue(ENABLED_INDEX));
    private ScrambledIntValue rewardValue = addChild(new ScrambledIntValue(VALUE_INDEX));

    public RewardGroup(int id) {
        super(id);
    }

    /**
     * Copies the quest's enabled state and progress, saving each value separately.
     */
    public void loadReward(Quest quest) {
        enabledFlag.setValue(quest.isEnabled());
        enabledFlag.save();
        rewardValue.setValue(quest.getProgress());
        rewardValue.save();
    }

    public boolean isEnabled() {
        return enabledFlag.getValue();
    }

    public int getRewardValue() {
        return rewardValue.getValue();
    }

    /**
     * Saves the whole group once, unlike loadReward, which saves each value on its own.
     */
    public void clearReward() {
        enabledFlag.setValue(false);
        rewardValue.setValue(0);
        save();
    }
}
