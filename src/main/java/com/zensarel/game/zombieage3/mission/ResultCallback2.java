package com.zensarel.game.zombieage3.mission;

import com.zensarel.game.zombieage3.ui.card.AvatarCard;

/**
 * Completes the defense mission on the stage when called back.
 */
class ResultCallback2 implements AvatarCard.Callback2 {
    final MissionDefense mission;


    ResultCallback2(MissionDefense mission)
    {
        this.mission = mission;
    }

    @Override
    public void onSelect(Object data) {
        mission.stage.beginMission(mission);
    }
}
