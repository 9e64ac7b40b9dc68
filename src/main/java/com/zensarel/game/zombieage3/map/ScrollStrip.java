/*
 * Lays a row of items out at fixed horizontal spacing inside one entity and scrolls them as a
 * repeating band. scrollTo scales the offset by factorX and shifts every item by that offset
 * wrapped into one spacing, while the strip itself moves vertically by factorY times the offset.
 * setSpacing or relayout must set spacing before scrollTo is used.
 */
package com.zensarel.game.zombieage3.map;

import com.badlogic.gdx.utils.Array;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;

public class ScrollStrip extends Entity {

	private Array<IEntity> items;
	private float factorY;
	private float factorX;

	private float spacing;
	private int type;

	public ScrollStrip() {
		this.factorY = 1.0F;
		this.factorX = 1.0F;
		this.items = new Array<IEntity>();
	}

	public void setFactorX(float factorX) {
		this.factorX = factorX;
	}

	public void setFactors(float factorX, float factorY) {
		this.factorX = factorX;
		this.factorY = factorY;
	}

	/**
	 * Changing the type empties the strip, so items must be added again afterwards.
	 */
	public void setType(int type) {
		detachChildren();
		this.items.clear();

		this.type = type;
	}

	public void addItem(IEntity item) {
		this.items.add(item);
		attachChild(item);
	}

	public void setFactorY(float factorY) {
		this.factorY = factorY;
	}

	public void scrollTo(float offsetX, float offsetY) {

		offsetX *= this.factorX;
		float posX = 0.0F;

		int itemCount = this.items.size;
		int currIndex = (int) (offsetX / this.spacing);
		if (currIndex < 0) {
			currIndex = -currIndex;
		}
		currIndex %= itemCount;
		int firstItem;
		if (offsetX > 0.0F) {
			firstItem = itemCount - 1 - currIndex;
		}
		// These loops bring offsetX into [-spacing, 0]. With spacing 100, -250 becomes -50 and 30
		// becomes -70, so item i lands at offsetX + i*100. The loops run about |offsetX|/spacing
		// times.
		while (offsetX < -this.spacing) {
			offsetX += this.spacing;
		}
		while (offsetX > 0.0F) {
			offsetX -= this.spacing;
		}

		for (int i = 0; i < itemCount; i++) {
			this.items.get(i).setX(offsetX + posX);
			posX += this.spacing;
		}

		setY(this.factorY * offsetY);
	}

	public boolean isType(int type) {
		return this.type == type;
	}

	public void setSpacing(float spacing) {
		this.spacing = spacing;
	}

	/**
	 * Places item i at (i*spacing, 0), undoing any earlier scroll on the items.
	 */
	public void relayout(float spacing) {
		this.spacing = spacing;
		float posX = 0.0F;
		for (int i = 0; i < this.items.size; i++) {
			this.items.get(i).setPosition(posX, 0.0F);
			posX += this.spacing;
		}
	}
}
