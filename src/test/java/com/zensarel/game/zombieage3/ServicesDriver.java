package com.zensarel.game.zombieage3;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import android.app.AlarmManager;
import android.content.Context;
import android.view.KeyEvent;

import com.zensarel.game.fw.scene.BaseScene;

import org.andengine.entity.IEntity;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

/**
 * Drives the started game for the services tests (on ShopDriver's way to the map): keys and taps,
 * waits for server replies and loading threads, the alarms the game sets.
 */
final class ServicesDriver {
	final Launcher launcher = new Launcher(null);

	/** The first run, the tutorials passed, a restart into the map (17) with its pop-ups closed. */
	void toMap() {
		ShopDriver.toMainMenu(launcher);
		assertTrue(map().getSceneId() == 17 && !map().hasChildScene());
	}

	/** The scene the engine shows. */
	BaseScene map() {
		return (BaseScene) launcher.getEngine().getScene();
	}

	/** The innermost pop-up over the shown scene, or the shown scene. */
	BaseScene top() {
		return ShopDriver.shown(launcher);
	}

	void tap(Object owner, String field) {
		ShopDriver.tapOn(launcher, ShopDriver.<IEntity> field(owner, field));
	}

	/** A key, then the pop-up show animations run. */
	void key(int code) {
		launcher.key(code);
		launcher.idle(400);
	}

	void idle(int seconds) {
		launcher.idle(seconds * 1000L);
	}

	/**
	 * Starts the first mission from the map with the gamepad's A: the map focuses the first
	 * mission, its detail pop-up focuses Play.
	 */
	void startFirstMission() {
		key(KeyEvent.KEYCODE_BUTTON_A);
		key(KeyEvent.KEYCODE_BUTTON_A);
	}

	/** Runs the engine until the condition holds, for at most the given real seconds. */
	void await(Callable<Boolean> condition, int seconds) throws Exception {
		launcher.await(condition, seconds);
	}

	/** When the alarm with this request code goes off (wall clock ms), or -1 if none is set. */
	long alarmAt(int requestCode) {
		AlarmManager alarms = (AlarmManager) launcher.getActivity().getSystemService(Context.ALARM_SERVICE);
		for (ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
			if (shadowOf(alarm.operation).getRequestCode() == requestCode) {
				return alarm.getTriggerAtMs();
			}
		}
		return -1;
	}
}
