package com.zensarel.game.zombieage3.mission;

import com.zensarel.game.zombieage3.ui.card.AvatarCard;

/**
 * Passes an avatar card selection to the stage, starting the held timed mission; the selected data
 * is ignored.
 */
class MissionCallback implements AvatarCard.Callback2
{
	final MissionTimed mission;

	MissionCallback(MissionTimed pMissionTimed)
	{
		mission = pMissionTimed;
	}

	@Override
	public void onSelect(Object pData)
	{
		mission.stage.beginMission(mission);
	}
}
