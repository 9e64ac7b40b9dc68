/*
 * Runs a countdown for a Countdown task, taking the duration from the task's seconds. It reports
 * the task's count, name and level total only while time remains. The task is kept after the timer
 * ends, so finish2 can still mark it active and save it.
 */
package com.zensarel.game.zombieage3.utils;

import com.zensarel.game.fw.core.TextUtils;
import com.zensarel.game.zombieage3.parser.Countdown;

public class CountdownTimer2 extends CountdownTimer
{
	private Countdown task;

	public CountdownTimer2(int pFlag)
	{
		super(pFlag);
	}

	public void start(Countdown task, long max, long begin)
	{
		// The task is stored before the inherited start runs, so isRunning sees it.
		this.task = task;
		start(task.getSeconds(), max, begin);
	}

	public void onFinished()
	{
	}

	public long getRemainingTime()
	{
		return getRemaining();
	}

	public void stop()
	{
		finish();
	}

	public boolean isStarted()
	{
		return isRunning();
	}

	public int getCount()
	{
		return isRunning() ? task.getCount() : 0;
	}

	public String getLabel()
	{
		return isRunning() ? task.getName() : null;
	}

	public String getTimeText()
	{
		if (task == null || task.getCount() == 0)
		{
			return TextUtils.format(RES.time_text, TimeFormat.formatDuration(getRemaining()));
		}
		else
		{
			return TextUtils.format(RES.time_text, TimeFormat.formatDuration(getRemaining()));
		}
	}

	public boolean isRunning()
	{
		// Both a task and positive remaining time are needed. With no task, getCount is 0 and
		// getLabel is null.
		return task != null && getRemaining() > 0;
	}

	public void finish2()
	{
		if (task != null)
		{
			task.setActive(true);
			task.save();

			// Only the task at index 0 ends the timer here; other tasks are saved but keep
			// counting.
			if (task.getIndex() == 0)
				finish();
		}
	}

	public int getTotal()
	{
		// Without a task the total is 1.
		return task != null ? task.getMaxLevel() : 1;
	}
}
