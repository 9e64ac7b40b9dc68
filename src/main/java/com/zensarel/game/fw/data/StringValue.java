package com.zensarel.game.fw.data;

public class StringValue extends ValueBase
{
	private String value;
	
	public StringValue(int id)
	{
		this(id, null);
	}
	
	public StringValue(int id, String v)
	{
		super(id);
		// Assigned directly, so the initial value is never dirty.
		this.value = v;
		
		dirty = false;
	}
	
	public String getValue()
	{
		return value;
	}

	@Override
	protected void parseValue(String data)
	{
		value = data;
	}

	@Override
	protected String rawValue()
	{
		return value;
	}
	
	public StringValue setValue(String v)
	{
		// A null current value always counts as a change. A null v against a non-null value
		// also counts as a change.
		if (value == null || v == null || !value.contentEquals(v))
		{
			this.value = v;
			dirty = true;
		}
		
		return this;
	}
}
