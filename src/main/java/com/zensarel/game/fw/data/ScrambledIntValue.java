package com.zensarel.game.fw.data;

import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.fw.core.ObfuscatedInt;

/**
 * Keeps the int only in masked form with a per-instance key. The stored text is "key,encoded".
 */
public class ScrambledIntValue extends ValueBase
{
	private int encoded;
	private int key2;
	
	public ScrambledIntValue(int id)
	{
		this(id, 0);
	}
	
	public ScrambledIntValue(int id, int v)
	{
		super(id);
		encode(v);
		
		dirty = false;
	}
	
	// Stores the value masked with a freshly chosen random key
	private void encode(int v)
	{
		// A new key between 10 and 999 is drawn on every construction and parse.
		key2 = MathUtils.random(10, 999);
		encoded = ObfuscatedInt.maskInts(v, key2);
	}
	
	public int getValue()
	{
		return ObfuscatedInt.xorInts(encoded, key2);
	}
	
	public ScrambledIntValue setValue(int v)
	{
		final int current = getValue();
		if (current != v)
		{
			// Reuses the current key. Only construction and parsing pick a new one.
			this.encoded = ObfuscatedInt.maskInts(v, key2);
			dirty = true;
		}
		
		return this;
	}

	@Override
	protected void parseValue(String data)
	{
		// Data must be "key,encoded". Fewer than two fields or non-numeric text throws.
		String[] datas = data.split(",");
		key2 = Integer.parseInt(datas[0]);
		encoded = Integer.parseInt(datas[1]);
		
		// Re-masks under a new key, so the next rawValue text differs from the loaded one while
		// getValue is unchanged. Dirty is not set.
		encode(getValue());
	}
	
	public ScrambledIntValue addValue(int v)
	{
		final int current = getValue();
		
		setValue(current + v);
		
		return this;
	}

	@Override
	protected String rawValue()
	{
		return new StringBuilder()
			.append(key2)
			.append(",")
			.append(encoded)
			.toString();
	}

}
