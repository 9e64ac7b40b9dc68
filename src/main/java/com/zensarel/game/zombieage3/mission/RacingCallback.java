package com.zensarel.game.zombieage3.mission;

import com.zensarel.game.zombieage3.ui.card.AvatarCard;

// Hands the mission back to the stage once the helicopter has flown away.
class RacingCallback implements AvatarCard.Callback2
{
	final MissionRacing mission;

	RacingCallback(MissionRacing mission)
	{
		this.mission = mission;
	}

	@Override
	public void onSelect(Object data)
	{
		// The data argument is ignored; this mission instance goes back to beginMission.
		mission.stage.beginMission(mission);
	}
}
