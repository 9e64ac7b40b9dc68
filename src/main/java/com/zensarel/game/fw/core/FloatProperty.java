package com.zensarel.game.fw.core;

/**
 * A float that can be read and set, directly or with an animated flag.
 */
public interface FloatProperty {

	public float getValue();
	
	public void setValue(float value);
	
	public void setValueAnimated(float targetValue, boolean animated);
}
