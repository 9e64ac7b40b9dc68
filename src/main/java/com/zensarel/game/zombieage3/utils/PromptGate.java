/*
 * Holds one persisted boolean, child id 0 defaulting to false, in the instance set by the latest
 * create call. The static helpers use that instance, doing nothing or reporting false while none
 * exists. applyFlag saves and commits at once. The suppressed switch is static and not a child
 * value, so it lasts only for the running process.
 */
package com.zensarel.game.zombieage3.utils;

import com.zensarel.game.fw.data.BooleanValue;
import com.zensarel.game.fw.data.GroupValue;

/**
 * Persisted on/off flag, with a session switch that keeps
 * {@link #enableIfIdle()} from turning it on.
 */
public class PromptGate extends GroupValue {

	public static final int STATE_UNKNOWN = -1;
	public static final int STATE_IDLE = 0;
	public static final int STATE_READY = 1;
	public static final int STATE_ACTIVE = 2;
	public static final int STATE_PAUSED = 3;
	public static final int STATE_DONE = 4;

	private static PromptGate instance;
	private static boolean suppressed = false;

	private BooleanValue flagSwitch;

	private PromptGate(int pID) {
		super(pID);
		flagSwitch = addChild(new BooleanValue(0, false));
	}

	public static PromptGate getInstance() {
		return instance;
	}

	public static PromptGate create(int pId) {
		instance = new PromptGate(pId);
		return instance;
	}

	public static void applyFlag(boolean pVal) {
		PromptGate balance = getInstance();
		if (balance != null) {
			balance.flagSwitch.setValue(pVal);
			balance.saveAndCommit();
		}
	}

	public static boolean isFlagOn() {
		PromptGate balance = getInstance();
		return balance != null ? balance.flagSwitch.getValue() : false;
	}

	public static void clearSuppressed() {
		suppressed = false;
	}

	public static void toggleSuppressed() {
		// The result depends only on the flag: with the flag off, suppressed becomes true and
		// enableIfIdle does nothing until clearSuppressed.
		if (isFlagOn()) {
			suppressed = false;
		} else {
			suppressed = true;
		}
	}

	public static void enableIfIdle() {
		if (!isFlagOn() && !suppressed) {
			applyFlag(true);
		}
	}
}
