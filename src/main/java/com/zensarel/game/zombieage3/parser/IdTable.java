/*
 * Loads a name-to-integer lookup from the encrypted ids.txt asset and exposes it through a static
 * instance that create replaces. getInstance returns null until create runs, and getId needs load
 * to have run first.
 */
package com.zensarel.game.zombieage3.parser;

import com.badlogic.gdx.utils.Array;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.AssetReader;
import com.zensarel.game.fw.core.XorCipher;

import java.util.Hashtable;

public class IdTable
{
	private static IdTable instance;

	private Hashtable<String, Integer> idMap;

	public static IdTable create()
	{
		instance = new IdTable();
		return instance;
	}

	public static IdTable getInstance()
	{
		return instance;
	}

	public Integer getId(String id)
	{
		if (id == null || id.length() <= 0)
		{
			return null;
		}

		return idMap.get(id);
	}

	public void load()
	{
		idMap = new Hashtable<String, Integer>();
		Array<String> lines = AssetReader.readAssetLines(RGame.getContext(), "ids.txt", XorCipher.getInstance().getAssetKey());

		String line = null;
		String[] split;
		for (int i = 1; i < lines.size; i++)
		{
			line = lines.get(i);
			if (line.length() > 0)
			{
				split = line.split("\t");
				if (split.length > 0)
				{
					// Rows hold repeating triples of name, value and an ignored third cell, e.g. a
					// row of male, 1, x maps male to 1; a later duplicate name overwrites the
					// earlier one.
					for (int j = 0; j < split.length; j += 3)
					{
						if (split[j].length() > 0)
						{
							idMap.put(split[j], ParseUtils.parseInteger(split[j + 1]));
						}
					}
				}
			}
		}

	}
}
