package com.zensarel.game.zombieage3.quest;

import com.zensarel.game.fw.quest.Countable;

/**
 * Holds a slot and a count; the setters return this so calls can be chained.
 */
public class QuestKey implements Countable {

	private int slot;
	private int count;
	
	public int getCount() {
		return count;
	}
	
	public QuestKey setCount(int count) {
		this.count = count;
		return this;
	}
	
	public int getSlot() {
		return slot;
	}

	public QuestKey setSlot(int slot) {
		this.slot = slot;
		return this;
	}

}
