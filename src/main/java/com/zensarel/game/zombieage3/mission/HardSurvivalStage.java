/*
 * A BikeRacingMission created with id 105 and nothing else.
 */
package com.zensarel.game.zombieage3.mission;

public class HardSurvivalStage extends BikeRacingMission {

	public HardSurvivalStage() {
		super(105);
	}
}
