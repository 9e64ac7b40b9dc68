package com.zensarel.game.fw.data;

import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.fw.core.ObfuscatedLong;

/**
 * Keeps the long only in masked form with a per-instance key. The stored text is "key,encoded".
 */
public class ScrambledLongValue extends ValueBase
{
	private long encoded;
	private long key3;
	
	public ScrambledLongValue(int id)
	{
		this(id, 0l);
	}
	
	public ScrambledLongValue(int id, long v)
	{
		super(id);
		encode(v);
		
		dirty = false;
	}
	
	// Stores the value masked with a freshly chosen random key
	private void encode(long v)
	{
		// The key is drawn as an int between 10 and 999 and widened to long.
		key3 = MathUtils.random(10, 999);
		encoded = ObfuscatedLong.maskLongs(v, key3);
	}
	
	public long getValue()
	{
		return ObfuscatedLong.xorLongs(encoded, key3);
	}
	
	public ScrambledLongValue setValue(long v)
	{
		final long current = getValue();
		if (current != v)
		{
			// Reuses the current key. Only construction and parsing pick a new one.
			this.encoded = ObfuscatedLong.maskLongs(v, key3);
			dirty = true;
		}
		
		return this;
	}

	@Override
	protected void parseValue(String data)
	{
		// Data must be "key,encoded". Fewer than two fields or non-numeric text throws.
		String[] datas = data.split(",");
		key3 = Long.parseLong(datas[0]);
		encoded = Long.parseLong(datas[1]);
		
		// Re-masks under a new key, so the stored text changes on the next save even though
		// getValue does not. Dirty is not set.
		encode(getValue());
	}
	
	public ScrambledLongValue addValue(long v)
	{
		final long current = getValue();
		
		setValue(current + v);
		
		return this;
	}

	@Override
	protected String rawValue()
	{
		return new StringBuilder()
			.append(key3)
			.append(",")
			.append(encoded)
			.toString();
	}
}
