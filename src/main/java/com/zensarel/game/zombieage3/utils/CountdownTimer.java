/*
 * Counts down a duration in milliseconds and persists its state as five children, so a run
 * survives a reload. start seeds the remaining and elapsed children and the last sync and tick
 * times. tick subtracts wall-clock deltas from the remaining time, and setPaused(false) resyncs
 * from server time. Whenever the remaining time reaches zero or below, checkFinished calls finish,
 * which zeroes the state, saves it and fires the listener once per run.
 */
package com.zensarel.game.zombieage3.utils;

import com.zensarel.game.fw.core.UpdateManager;
import com.zensarel.game.fw.data.BooleanValue;
import com.zensarel.game.fw.data.GroupValue;
import com.zensarel.game.fw.data.ScrambledLongValue;
import com.zensarel.game.zombieage3.gameplay.GameSession;

/**
 * Countdown timer stored as a group of persisted values. It notifies its
 * listener when the remaining time runs out.
 */
public class CountdownTimer extends GroupValue {
	/**
	 * Slot indexes under which the children persist. initTimers pairs them with fields in its own
	 * order: lastSyncTime uses INDEX_ELAPSED and elapsedTimer uses INDEX_ALARM. Changing either
	 * side moves saved data to a different field.
	 */
	private static final int INDEX_REMAINING = 0;
	private static final int INDEX_ELAPSED = 1;
	private static final int INDEX_PAUSED = 2;
	private static final int INDEX_ALARM = 3;
	private static final int INDEX_LAST = 4;

	private ScrambledLongValue remainingTimer;
	private ScrambledLongValue elapsedTimer;
	private ScrambledLongValue lastSyncTime;
	private BooleanValue activeToggle;
	private ScrambledLongValue lastTickTime;
	private TimerListener listener;
	/**
	 * Held in memory only. It is cleared by start and load and set by finish, and it keeps the
	 * listener from firing twice for one run.
	 */
	private boolean finished;

	public interface TimerListener {
		void onTimerEvent(CountdownTimer timer, long elapsedTime);
	}

	public CountdownTimer(int id) {
		super(id);
		initTimers();
	}

	public long getRemaining() {
		return remainingTimer.getValue();
	}

	public boolean isFinished() {
		return this.finished;
	}

	public void finish() {
		// Captured before the flag is set, so only the first finish of a run notifies the
		// listener.
		boolean wasFinished = this.finished;

		// When this is reached from checkFinished(), remaining is zero or below, so this is the
		// overshoot as a non-negative number; e.g. -250 ms remaining reports 250.
		long elapsed = -remainingTimer.getValue();
		this.finished = true;
		this.remainingTimer.setValue(0);
		this.lastSyncTime.setValue(0);
		this.activeToggle.setValue(false);
		this.save();

		if (!wasFinished && this.listener != null) {
			listener.onTimerEvent(this, elapsed);
		}
	}

	public boolean isActive() {
		// Depends only on the remaining time; activeToggle is written elsewhere but never read
		// here.
		return getRemaining() > 0;
	}

	/**
	 * Reports 0 as the elapsed time, unlike finish, and leaves the stored state untouched.
	 */
	public void fireIfInactive() {
		if (!isActive() && listener != null) {
			listener.onTimerEvent(this, 0);
		}
	}

	public TimerListener getListener() {
		return listener;
	}

	/**
	 * Runs from the constructor during super(id), before any subclass constructor body, which is
	 * why subclasses create their own fields by overriding it.
	 */
	protected void initTimers() {
		finished = false;
		remainingTimer = addChild(new ScrambledLongValue(INDEX_REMAINING));
		lastSyncTime = addChild(new ScrambledLongValue(INDEX_ELAPSED));
		activeToggle = addChild(new BooleanValue(INDEX_PAUSED));
		elapsedTimer = addChild(new ScrambledLongValue(INDEX_ALARM));
		lastTickTime = addChild(new ScrambledLongValue(INDEX_LAST));
	}

	/**
	 * Clears only the active flag and the remaining time, saving each separately. finished keeps
	 * its value and the listener is not called.
	 */
	public void reset() {
		this.activeToggle.setValue(false);
		this.activeToggle.save();
		this.remainingTimer.setValue(0);
		this.remainingTimer.save();
	}

	public CountdownTimer setListener(TimerListener listener) {
		this.listener = listener;
		return this;
	}

	protected void checkFinished() {
		if (this.remainingTimer.getValue() <= 0) {
			finish();
		}
	}

	/**
	 * Moves the remaining and elapsed children by the same amount. A negative delta shortens the
	 * run, but nothing checks for the end until the next tick or resume.
	 */
	public void addTime(long deltaMs) {
		remainingTimer.addValue(deltaMs);
		elapsedTimer.addValue(deltaMs);
		saveAndCommit();
	}

	public boolean start(long durationSeconds, long serverTimeSeconds,
			long clientTimeMs) {
		// Example: 90 seconds becomes 90000 ms in both the remaining and the elapsed children.
		long durationMs = durationSeconds * 1000;
		this.remainingTimer.setValue(durationMs);
		this.elapsedTimer.setValue(durationMs);
		this.lastSyncTime.setValue(serverTimeSeconds);
		this.activeToggle.setValue(true);
		this.lastTickTime.setValue(clientTimeMs);
		finished = false;

		saveAndCommit();
		return true;
	}

	public void tick(long currentTime) {
		if (getRemaining() <= 0) {
			return;
		}

		// A missing tick time is set to now, so the first tick yields a zero delta instead of
		// subtracting the whole clock value.
		if (lastTickTime.getValue() <= 0) {
			lastTickTime.setValue(currentTime);
		}

		// Example: a last tick of 1000 and a current time of 1250 remove 250 from the remaining
		// time.
		long delta = currentTime - lastTickTime.getValue();

		lastTickTime.setValue(currentTime);

		this.remainingTimer.addValue(-delta);

		checkFinished();
	}

	public void setPaused(boolean paused) {
		if (!isActive()) {
			return;
		}

		// Pausing only saves. Resuming rebuilds the remaining time from the elapsed child, minus
		// the absolute gap between the current server time and the last stored sync time.
		if (!paused) {
			long serverTime = GameSession.getInstance()
					.getCurrentServerTime();
			long lastSyncSeconds = this.lastSyncTime.getValue();
			long now = UpdateManager.currentTime();

			if (lastSyncSeconds > 0) {
				long diff = Math.abs(serverTime - lastSyncSeconds);
				this.elapsedTimer.addValue(-diff);
				this.remainingTimer.setValue(this.elapsedTimer.getValue());
				this.lastSyncTime.setValue(serverTime);
				this.lastTickTime.setValue(now);
				checkFinished();
			} else {
				this.lastSyncTime.setValue(serverTime);
				this.elapsedTimer.setValue(this.remainingTimer.getValue());
			}
		}
		save();
	}

	@Override
	public void load() {
		super.load();
		this.finished = false;
		long currentTime = UpdateManager.currentTime();
		long lastTick = this.lastTickTime.getValue();
		// A stored tick time of zero, or one later than now, is replaced by now, so the next tick
		// cannot add time. An earlier positive tick time is kept, so time passed while the game
		// was closed still counts down.
		if (lastTick <= 0 || lastTick > currentTime) {
			this.lastTickTime.setValue(currentTime);
		}
	}
}
