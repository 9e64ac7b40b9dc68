/*
 * Holds one persisted countdown record as a group of child values. The name text, count, duration,
 * finished flag and max level are registered as children with fixed ids, while start time, level
 * and index live only in plain fields. start fills every field, resolves the display name and
 * saves. reset clears the children and the start time, then saves. load restores the children and
 * re-resolves the name.
 */
package com.zensarel.game.zombieage3.parser;

import com.zensarel.game.fw.data.BooleanValue;
import com.zensarel.game.fw.data.GroupValue;
import com.zensarel.game.fw.data.ScrambledIntValue;
import com.zensarel.game.fw.data.StringValue;
import com.zensarel.game.zombieage3.utils.LanguageManager;

public class Countdown extends GroupValue
{

	public static final int STATE_A = 0;
	public static final int STATE_B = 1;
	public static final int STATE_C = 2;
	public static final int KIND_A = 0;
	public static final int KIND_B = 1;
	private long startTime;
	private int level;
	private int index;

	private StringValue nameText;
	private String name;
	private ScrambledIntValue count;
	private ScrambledIntValue duration;
	private BooleanValue flag;

	private ScrambledIntValue maxLevel;

	public Countdown(int id)
	{
		super(id);
		nameText = addChild(new StringValue(1));
		count = addChild(new ScrambledIntValue(3));
		duration = addChild(new ScrambledIntValue(5));
		flag = addChild(new BooleanValue(6));
		maxLevel = addChild(new ScrambledIntValue(7));
	}

	private long getTime()
	{
		return startTime;
	}

	/**
	 * Uses the stored text as a localization key; a non-empty lookup result replaces it, otherwise
	 * the raw stored text is shown.
	 */
	private void resolveName()
	{
		name = nameText.getValue();

		String nameLang = LanguageManager.getStringRes(name);
		if (nameLang.length() > 0)
		{
			name = nameLang;
		}
	}

	public int getMaxLevel()
	{
		// Clamps to at least 1, so a stored value of 0 or below reads as 1.
		return Math.max(maxLevel.getValue(), 1);
	}

	public Countdown reset()
	{
		flag.setValue(false);
		count.setValue(0);
		startTime = 0;
		duration.setValue(-1);
		save();
		return this;
	}

	public String getName()
	{
		return name;
	}

	public void setStartTime(long startTime)
	{
		this.startTime = startTime;
	}

	public void start(String name, int count, long startTime, int level, int duration, int index)
	{
		this.start(name, count, startTime, level, duration, index, 1);
	}

	public void start(String name, int count, long startTime, int level, int duration, int index, int maxLevel)
	{
		nameText.setValue(name);
		this.count.setValue(count);
		this.startTime = startTime;
		this.level = level;
		this.duration.setValue(duration);
		this.index = index;
		this.maxLevel.setValue(maxLevel);
		resolveName();
		save();
	}

	public void setActive(boolean flag)
	{
		this.flag.setValue(flag);
		// Saves only the flag child rather than the whole group.
		this.flag.save();
	}

	@Override
	public void load()
	{
		super.load();
		name = "";
		resolveName();
	}

	public int getCount()
	{
		return count.getValue();
	}

	public int getDuration()
	{
		return duration.getValue();
	}

	public int getLevel()
	{
		return level;
	}

	public int getIndex()
	{
		return index;
	}

	public long getSeconds()
	{
		// Integer division truncates, e.g. a start time of 90500 gives 90.
		return getTime() / 1000;
	}

	public boolean isFinished()
	{
		return flag.getValue();
	}
}
