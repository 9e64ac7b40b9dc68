package com.zensarel.game.fw.core;

/**
 * Holds FloatProperty listeners that can be added and removed.
 */
public interface Observable {

	public void addListener(FloatProperty listener);
	
	public void removeListener(FloatProperty listener);
}
