package com.zensarel.game.zombieage3.quest;

import com.badlogic.gdx.utils.Array;

/**
 * One stage's reward goals and quests; goals stays null until it is assigned.
 */
public class GoalBundle {

	public GoalList goals;
	public Array<Quest> quests;
	
	public GoalBundle() {
		quests = new Array<>();
	}
	
}
