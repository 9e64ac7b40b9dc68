/*
 * Keeps a map from integer key codes to ItemCallback handlers behind a singleton that create()
 * builds and getInstance() returns.
 */
package com.zensarel.game.zombieage3.utils;

import java.util.HashMap;

public class CallbackRegistry {

	public static final int KEY_NINE = 9;
	public static final int KEY_TEN = 10;
	public static final int KEY_ELEVEN = 11;
	public static final int KEY_TWELVE = 12;
	public static final int KEY_THIRTEEN = 13;

	private HashMap<Integer, ItemCallback> callbacks;

	private static CallbackRegistry instance;

	private CallbackRegistry() {

	}

	/**
	 * Each call replaces the previous singleton and all its callbacks with an empty map;
	 * getInstance() returns null until this has run once.
	 */
	public static CallbackRegistry create() {
		instance = new CallbackRegistry();
		instance.initMap();
		return getInstance();
	}

	public static CallbackRegistry getInstance() {
		return instance;
	}

	private boolean initMap() {
		callbacks = new HashMap<Integer, ItemCallback>();

		return true;
	}

	public ItemCallback removeCallback(int nKeycode) {
		return callbacks.remove(nKeycode);
	}

	/**
	 * A second put for the same key replaces the earlier callback; get and remove return null for
	 * a key with none.
	 */
	public void putCallback(int nKeycode, ItemCallback itemCallback) {
		callbacks.put(nKeycode, itemCallback);
	}

	public ItemCallback getCallback(int nKeycode) {
		return callbacks.get(nKeycode);
	}
}
