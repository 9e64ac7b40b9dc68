package com.zensarel.game.zombieage3.quest;

import com.zensarel.game.fw.core.ObfuscatedInt;
import com.zensarel.game.fw.data.ValueBase;

public class Goal extends ValueBase {
	
	/**
	 * Holds the goal kind, not the type argument of create; GoalList's TYPE_ constants name its
	 * values.
	 */
	private int type;
	private int value;
	private ObfuscatedInt counter;

	public Goal(int id) {
		super(id);
		counter = new ObfuscatedInt();
	}
	
	public static Goal createKind0(int id, int count) {
		return create(id, 0, 0, count);
	}
	
	public static Goal createKind2(int id, int type, int count) {
		return create(id, 2, type, count);
	}

	/**
	 * create(3, 2, 7, 10) stores kind 2 in type and 7 in value, so rawValue gives "2,7,10".
	 */
	public static Goal create(int id, int kind, int type, int count) {
		Goal g = new Goal(id);
		g.type = kind;
		g.value = type;
		g.counter.setValue(count);
		g.dirty = true;
		return g;
	}
	
	public static Goal createKind1(int id, int count) {
		return create(id, 1, 0, count);
	}

	public static Goal createKind3(int id, int count) {
		return create(id, 3, 0, count);
	}

	/**
	 * Kinds 4 to 6 keep an item id in value with a count of one.
	 */
	public static Goal createKind4(int id, int itemId) {
		return create(id, 4, itemId, 1);
	}
	
	public static Goal createKind5(int id, int itemId) {
		return create(id, 5, itemId, 1);
	}
	
	public static Goal createKind6(int id, int itemId) {
		return create(id, 6, itemId, 1);
	}

	public int getType() {
		return type;
	}

	public Goal copyFrom(Goal other) {
		type = other.type;
		value = other.value;
		counter.setValue(other.counter.getValue());
		dirty = true;
		return this;
	}

	/**
	 * Needs at least three comma-separated integers; fewer parts throw
	 * ArrayIndexOutOfBoundsException and non-numeric parts NumberFormatException.
	 */
	@Override
	protected void parseValue(String value) {
		String[] values = value.split(",");
		type = Integer.parseInt(values[0]);
		this.value = Integer.parseInt(values[1]);
		counter.setValue(Integer.parseInt(values[2]));
	}

	public boolean isType(int kind) {
		return type == kind;
	}
	
	public Goal setValues(int type, int value, int count) {
		this.type = type;
		this.value = value;
		this.counter.setValue(count);
		dirty = true;
		return this;
	}

	@Override
	protected String rawValue() {
		return type+","+value+","+counter.getValue();
	}

	public int getValue() {
		return value;
	}

	public int getCount() {
		return counter.getValue();
	}

	/**
	 * Only kind 0 yields coins and only kind 1 yields items.
	 */
	public int getCoins() {
		return type == 0 ? getCount() : 0;
	}

	public int getItems() {
		return type == 1 ? getCount() : 0;
	}

	public boolean hasCount() {
		return getCount()>0;
	}

	public Goal reset() {
		type = 0;
		value = 0;
		counter.setValue(0);
		dirty = true;
		return this;
	}
	
}
