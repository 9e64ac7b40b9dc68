/*
 * Tracks one selected action id and a play state that moves between idle, running and finished.
 * Both values are registered as children of the group through addChild. select switches the
 * selection and drops the state to idle, start marks it running, and stop marks it finished.
 * isSelected is true only once the chosen action has finished. cursor, count and history are plain
 * fields for subclasses and are not registered as children.
 */
package com.zensarel.game.zombieage3.utils;

import com.zensarel.game.fw.data.GroupValue;
import com.zensarel.game.fw.data.ScrambledIntValue;
import com.zensarel.game.zombieage3.quest.GoalList;

public class ActionSequencer extends GroupValue
{
	public static final int STATE_IDLE = 0;
	public static final int STATE_RUNNING = 1;
	public static final int STATE_FINISHED = 2;

	private ScrambledIntValue selected = addChild(new ScrambledIntValue(0, -1));
	/**
	 * A new sequencer starts as running, not idle, so isIdle is false until select changes the
	 * action.
	 */
	private ScrambledIntValue playState = addChild(new ScrambledIntValue(STATE_RUNNING));
	private int cursor = 0;
	private int count = 0;

	private GoalList history = new GoalList(0);

	public ActionSequencer(int iID)
	{
		super(iID);
	}

	private void updatePlayState(int pState)
	{
		playState.setValue(pState);
		playState.saveAndCommit();
	}

	public boolean isIdle()
	{
		return getPlayState() == STATE_IDLE;
	}

	public void start()
	{
		updatePlayState(STATE_RUNNING);
	}

	protected int getCount()
	{
		return count;
	}

	protected void setCount(int count)
	{
		this.count = count;
	}

	protected void setCursor(int pCursor)
	{
		cursor = pCursor;
	}

	public void select(int pActionID)
	{
		// Selecting the action already held does nothing. For example, after select(3) and stop, a
		// second select(3) keeps the finished state, so isSelected(3) stays true.
		if (selected.getValue() != pActionID)
		{
			selected.setValue(pActionID);
			// The play state is saved and committed on its own before commit() runs for the whole
			// group.
			updatePlayState(STATE_IDLE);
			commit();
		}
	}

	public boolean isSelected(int pActionID)
	{
		return getSelected() == pActionID && getPlayState() == STATE_FINISHED;
	}

	protected int getCursor()
	{
		return cursor;
	}

	protected GoalList getHistory()
	{
		return history;
	}

	protected int getPlayState()
	{
		return playState.getValue();
	}

	protected void stop()
	{
		updatePlayState(STATE_FINISHED);
	}

	protected boolean hasPending()
	{
		// A negative selection means nothing is pending, whatever the play state.
		return getPlayState() != STATE_FINISHED && selected.getValue() >= 0;
	}

	protected int getSelected()
	{
		return selected.getValue();
	}
}
