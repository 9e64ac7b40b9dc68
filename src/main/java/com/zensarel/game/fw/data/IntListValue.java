/*
 * A persisted list of ints, stored as comma-separated text, e.g. [4, 7] as 4,7.
 */
package com.zensarel.game.fw.data;

import com.badlogic.gdx.utils.Array;

public class IntListValue extends ValueBase
{
	private Array<Integer> values;

	public IntListValue(int id)
	{
		super(id);

		values = new Array<Integer>();
	}
	
	public Integer getValueAt(int index)
	{
		if (index < 0 || index >= values.size)
			return null;
		else
			return values.get(index);
	}

	@Override
	protected void parseValue(String data)
	{
		// Null or empty text keeps the current list, so loading an empty stored list never clears
		// one in memory. Any non-integer item throws NumberFormatException.
		if (data != null && data.length() > 0)
		{
			String[] items = data.split(",");
			values.clear();
			for (int i = 0; i < items.length; i++)
			{
				values.add(Integer.parseInt(items[i]));
			}
		}
	}
	
	public IntListValue addValue(int v)
	{
		values.add(v);
		
		dirty = true;
		
		return this;
	}
	
	@Override
	protected String rawValue()
	{
		StringBuilder b = null;
		
		if (values != null)
		{
			int N = values.size;
			b = new StringBuilder();
			for (int i=0; i<N; i++)
			{
				Integer v = values.get(i);
				b.append(v);
				if (i < (N - 1))
				{
					b.append(",");
				}
			}
		}
		
		// An empty list gives an empty string, not null, so save still writes it.
		return b != null ? b.toString() : null;
	}
	
	public IntListValue clear()
	{
		values.clear();
		
		dirty = true;
		
		return this;
	}

	public int size()
	{
		return values.size;
	}

	public boolean contains(int intValue)
	{
		// Identity is false, so boxed Integers are compared with equals rather than by reference.
		return values.contains(intValue, false);
	}

	public String asString()
	{
		return rawValue();
	}
}
