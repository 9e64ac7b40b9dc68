/*
 * Groups missions under a title and an id that doubles as the chapter id; addItem stamps each
 * mission with that id through setFlags before storing it, and indexOfId searches the missions by
 * type, returning the first match's index or -1.
 */
package com.zensarel.game.zombieage3.gameplay;

import com.badlogic.gdx.utils.Array;
import com.zensarel.game.fw.data.GroupValue;

public class ItemGroup extends GroupValue
{
	private Array<Mission>	items;
	private String				title;

	public ItemGroup(int id, String title)
	{
		super(id);

		items = new Array<Mission>();

		this.title = title;

	}

	public int getChapterId()
	{
		return getId();
	}

	public Mission getItem(int i)
	{
		return items.get(i);
	}

	public void addItem(Mission item)
	{
		item.setFlags(getChapterId());
		items.add(item);
	}

	public int indexOfId(int type)
	{
		for (int i = 0; i < items.size; i++)
		{
			if (type == items.get(i).getType())
			{
				return i;
			}
		}

		return -1;
	}

	@Override
	public void load()
	{
		super.load();
	}

	public String getTitle()
	{
		return title;
	}

	public int size()
	{
		return items.size;
	}
}
