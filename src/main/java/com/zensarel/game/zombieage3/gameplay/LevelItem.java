/*
 * Keeps an item's level in a ScrambledIntValue child next to an unlocked flag, leaving the maximum
 * and minimum level to subclasses. addLevel, upgradeTo and setLevel save the counter at once;
 * upgradeTo adds newLevel to the level rather than setting it, then calls
 * EventTracking.onItemSold. reset reloads the counter's value. getRemaining counts the levels
 * left, e.g. maximum 10 at level 3 leaves 7, or the full maximum while locked.
 */
package com.zensarel.game.zombieage3.gameplay;

import com.zensarel.game.fw.data.GroupValue;
import com.zensarel.game.fw.data.ScrambledIntValue;
import com.zensarel.game.zombieage3.utils.EventTracking;

public abstract class LevelItem extends GroupValue
{
	protected boolean					unlocked;
	private ScrambledIntValue	levelCounter;

	public LevelItem(int id, boolean unlocked)
	{
		super(id);
		levelCounter = addChild(new ScrambledIntValue(0));
		this.unlocked = unlocked;
	}

	private int advance(int val, boolean isForced)
	{
		levelCounter.addValue(val);
		if (isForced)
			levelCounter.save();

		return getLevel();
	}

	public int getLevel()
	{
		return levelCounter.getValue();
	}

	public void setLevel(int level)
	{
		levelCounter.setValue(level);
		levelCounter.save();
	}

	public void upgradeTo(int newLevel)
	{
		addLevel(newLevel);
		EventTracking.onItemSold(this, newLevel);
	}

	public void addLevel(int val)
	{
		advance(val, true);
	}

	public boolean isMaxed()
	{
		return getLevel() >= getMaxLevel();
	}

	public boolean isUnlocked()
	{
		return unlocked;
	}

	public int getRemaining()
	{
		return unlocked ? getMaxLevel() - getLevel() : getMaxLevel();
	}

	public abstract int getMaxLevel();

	public abstract int getMinLevel();

	public void reset()
	{
		levelCounter.load();
	}

}
