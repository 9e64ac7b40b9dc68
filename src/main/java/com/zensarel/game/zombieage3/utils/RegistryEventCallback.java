/*
 * Listener that ManagerRegistry sets on its achievement list; each achievement it receives is
 * shown by AchievementFrameManager when an instance exists and dropped otherwise.
 */
package com.zensarel.game.zombieage3.utils;

import com.zensarel.game.zombieage3.effects.AchievementFrameManager;

import org.andengine.util.call.Callback;

class RegistryEventCallback implements Callback<Achievement>{

	final ManagerRegistry registry;
	
	RegistryEventCallback(ManagerRegistry registry) {
		this.registry = registry;
	}
	
	@Override
	public void onCallback(Achievement pCallbackValue) {
		AchievementFrameManager instance = AchievementFrameManager.getInstance();
		if (instance != null) {
			instance.show(pCallbackValue);
		}
	}
}
