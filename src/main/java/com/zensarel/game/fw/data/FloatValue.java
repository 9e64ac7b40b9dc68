/*
 * A persisted float, written with String.valueOf and read back with Float.parseFloat, e.g. 1.5f
 * stored as 1.5.
 */
package com.zensarel.game.fw.data;

public class FloatValue extends ValueBase
{
	private float value;
	
	public FloatValue(int id)
	{
		this(id, 0f);
	}
	
	public FloatValue(int id, float v)
	{
		super(id);
		setValue(v);
		
		dirty = false;
	}
	
	public float getValue()
	{
		return value;
	}
	
	public FloatValue setValue(float v)
	{
		if (value != v)
		{
			this.value = v;
			dirty = true;
		}
		
		return this;
	}

	@Override
	protected void parseValue(String data)
	{
		value = Float.parseFloat(data);
	}
	
	public FloatValue addValue(float v)
	{
		final float current = getValue();
		
		// Goes through setValue, so adding 0 leaves dirty unchanged; loading through parseValue
		// never marks dirty.
		setValue(current + v);
		
		return this;
	}

	@Override
	protected String rawValue()
	{
		return String.valueOf(value);
	}

}
