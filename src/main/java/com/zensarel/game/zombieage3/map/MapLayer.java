/*
 * One line of a map file: a type and group that MapView uses to classify and filter layers, an
 * active flag that chooses the foreground or background group, x and y values passed as scroll
 * factors, and the sprite states placed on the layer.
 */
package com.zensarel.game.zombieage3.map;

import com.badlogic.gdx.utils.Array;

@SuppressWarnings("rawtypes")
public class MapLayer<T extends SpriteState> {

	public static final int LAYER_BACK = 0;
	public static final int LAYER_FRONT = 1;

	private int type;
	private int group;

	private Array<T> items;
	private boolean active;
	/**
	 * Passed with y to ScrollStrip.setFactors when the layer is built.
	 */
	private float x;
	private float y;

	public MapLayer() {
		items = new Array<T>();
	}

	public Array<T> getItems() {
		return items;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public void setX(float x) {
		this.x = x;
	}

	public void setType(int type) {
		this.type = type;
	}

	public float getX() {
		return x;
	}

	public void setY(float y) {
		this.y = y;
	}

	public boolean hasType(int type) {
		return getType() == type;
	}

	public float getY() {
		return y;
	}

	public void setGroup(int group) {
		this.group = group;
	}

	public int getType() {
		return type;
	}

	public boolean hasGroup(int group) {
		return getGroup() == group;
	}

	public boolean isActive() {
		return active;
	}

	public int getGroup() {
		return group;
	}
}
