/*
 * A persisted boolean, stored as the text 1 or 0.
 */
package com.zensarel.game.fw.data;

public class BooleanValue extends ValueBase
{	
	private boolean value;
	
	public BooleanValue(int id)
	{
		this(id, false);
	}
	
	public BooleanValue(int id, boolean v)
	{
		super(id);
		setValue(v);
		
		// Clears dirty so a freshly built value is not written until setValue changes it.
		dirty = false;
	}
	
	public boolean getValue()
	{
		return value;
	}

	@Override
	protected void parseValue(String data)
	{
		// Any nonzero integer reads as true, e.g. 2; non-numeric text throws
		// NumberFormatException.
		value = Integer.parseInt(data) == 0 ? false : true;
	}
	
	public BooleanValue setValue(boolean v)
	{
		if (value != v)
		{
			this.value = v;
			dirty = true;
		}
		
		return this;
	}

	@Override
	protected String rawValue()
	{
		return value ? String.valueOf(1) : String.valueOf(0);
	}
}
