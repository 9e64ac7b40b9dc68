/*
 * Plain mutable holder pairing a slot number with an untyped payload and a count; the constructor
 * sets all three and the setters change them without any checks.
 */
package com.zensarel.game.zombieage3.gameplay;

public class ItemSlot {
	private int slot;

	private Object payload;

	private int count;

	public ItemSlot(int slot, Object payload, int count) {

		this.slot = slot;

		this.payload = payload;

		this.count = count;

	}

	public int getSlot() {

		return slot;

	}

	public void setSlot(int slot) {
		this.slot = slot;
	}

	public void setPayload(Object payload) {
		this.payload = payload;
	}

	public Object getPayload() {
		return payload;
	}

	public void setCount(int count) {
		this.count = count;
	}
	
	public int getCount() {
		return count;
	}
}
