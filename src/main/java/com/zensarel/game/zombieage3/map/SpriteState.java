/*
 * Plain holder for a sprite's kind, position, scale and rotation, copied field by field with
 * copyFrom.
 */
package com.zensarel.game.zombieage3.map;

public class SpriteState {
	private int kind;
	private float posY;
	private float posX;
	private float scale;
	private float rotation;

	public int getKind() {
		return this.kind;
	}

	public void setPosX(float posX) {
		this.posX = posX;
	}

	public void setKind(int kind) {
		this.kind = kind;
	}

	/**
	 * Reads through the getters; a null argument throws NullPointerException.
	 */
	public void copyFrom(SpriteState other) {
		this.kind = other.getKind();
		this.posX = other.getPosX();
		this.posY = other.getPosY();
		this.scale = other.getScale();
		this.rotation = other.getRotation();
	}

	public float getPosX() {
		return this.posX;
	}

	public void setPosY(float posY) {
		this.posY = posY;
	}

	public float getPosY() {
		return this.posY;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public float getScale() {
		return this.scale;
	}

	public void setRotation(float rotation) {
		this.rotation = rotation;
	}

	public float getRotation() {
		return this.rotation;
	}

	/**
	 * Scales only the position, so (10, 20) by 2 gives (20, 40). Scale and rotation are left
	 * unchanged.
	 */
	public void scalePosition(float factor) {
		this.posX *= factor;
		this.posY *= factor;
	}
}
