/*
 * Shows achievement banners one at a time on a layer attached to the HUD. show() queues a (name,
 * level) pair, and only the head of the queue is displayed. When that banner finishes,
 * AchievementFrameCallback drops the head and displays the next one. Banners come from an
 * AchievementFramePool and stay in active until released. Each init() call builds a new manager
 * and attaches a new layer to the HUD.
 */
package com.zensarel.game.zombieage3.effects;

import android.util.Pair;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.zensarel.game.fw.core.SceneManager;
import com.zensarel.game.zombieage3.hud.NotificationBanner;
import com.zensarel.game.zombieage3.utils.Achievement;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;

public class AchievementFrameManager {
	
	private static AchievementFrameManager instance;
	
	private Pool<NotificationBanner> pool;
	private Array<NotificationBanner> active;
	/**
	 * Pending (name, level) pairs. Index 0 is the entry currently on screen, and the callback
	 * removes it when its banner ends.
	 */
	Array<Pair<String,Integer>> queue = new Array();
	IEntity layer = new Entity();

	private AchievementFrameManager() {
		active = new Array<NotificationBanner>();
		SceneManager.getHud().attachChild(layer);
		pool = new AchievementFramePool(this);
	}
	
	public static AchievementFrameManager init() {
		instance = new AchievementFrameManager();
		return instance;
	}
	
	// shows only the head of the queue; levels above 3 are skipped
	void enqueue(Pair<String,Integer> result,boolean first) {
		if (first) {
			queue.add(result);
			// Another entry is already showing, so this one waits. Example: show A then show B
			// gives queue [A, B]; only A displays, and B is shown when A's banner ends.
			if (queue.size > 1) {
				return;
			}
		}
		int level = result.second.intValue();
		// A skipped entry still leaves the queue, and the next head is tried at once by recursion,
		// so a run of skipped entries is drained in one call.
		if (level > 3) {
			if (queue.size > 0) {
				queue.removeIndex(0);
				if (queue.size > 0) {
					enqueue(queue.get(0), false);
				}
			}
		} else {
			NotificationBanner frame = pool.obtain();
			active.add(frame);
			frame.show(result.first , level, 3, new AchievementFrameCallback(this));
		}
	}
	
	void release(NotificationBanner frame) {
		frame.setVisible(false);
		frame.setPosition(-500f, -500f);
		frame.setIgnoreUpdate(true);
		// Only frames still listed in active, matched by identity, go back to the pool, so
		// releasing the same frame twice does not free it twice.
		if (active.removeValue(frame, true)) {
			pool.free(frame);
		}
	}
	
	public static AchievementFrameManager getInstance() {
		return instance;
	}


	
	public void show(Achievement achiev) {
		enqueue(new Pair<String,Integer>(achiev.getName(),achiev.getLevel()),true);
	}
	

	public void showMessage(String s,boolean neWtutorial) {
	}

	public void setVisible(boolean visible) {
		layer.setVisible(visible);
		layer.setIgnoreUpdate(visible ? false : true);
	}
	
	public void clear() {
		// Walks backward because release removes each frame from active.
		for (int i = active.size - 1;i >= 0 ; i--) {
			active.get(i).clearEntityModifiers();
			release(active.get(i));
		}
		queue.clear();
	}
}
