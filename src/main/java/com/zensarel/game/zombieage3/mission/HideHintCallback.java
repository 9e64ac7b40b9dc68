package com.zensarel.game.zombieage3.mission;

import com.zensarel.game.zombieage3.ui.card.AvatarCard;

/**
 * Hides the hint view of the defense mission when called back.
 */
class HideHintCallback implements AvatarCard.Callback2 {
    final MissionDefense mission;


    HideHintCallback(MissionDefense mission)
    {
        this.mission = mission;
    }

    @Override
    public void onSelect(Object data) {
        if (mission.callback != null) {
            mission.callback.setInputEnabled(false);
        }
    }
}
