/*
 * Keeps ScrambledIntValue children addressed by index, each created with the group's seed as its
 * starting value.
 */
package com.zensarel.game.fw.data;

/**
 * Holds a list of scrambled int values; children past the end are created on access.
 */
public class IntGroupValue extends GroupValue
{	
	private int seed;
	
	public IntGroupValue(int id, int seed)
	{
		super(id);
		this.seed = seed;
	}

	public void updateAt(int childIndex, int value)
	{
		ScrambledIntValue child = (ScrambledIntValue) getChildAt(childIndex);
		child.setValue(value);
		// Saves this child at once instead of waiting for a group save.
		child.save();
	}

	public boolean containsValue(int value)
	{
		boolean result = false;
		
		for (int index=0; index<childCount(); index++)
		{
			ScrambledIntValue child = getChildOfType(index, ScrambledIntValue.class);
			if (child.getValue() == value)
			{
				result = true;
				break;
			}
		}
		
		return result;
	}
	
	@Override
	public ValueBase getChildAt(int childIndex)
	{
		int count = childCount();
		ValueBase entity = null;
		
		// An index at or past the end appends one child with id count and value seed. E.g. count 2
		// gives id 2 at index 2, whatever index was asked.
		if (childIndex < count)
		{
			entity = super.getChildAt(childIndex);
		}
		else 
		{
			entity = new ScrambledIntValue(count, seed);
			entity = addChild(entity);
		}
		
		return entity;
	}
}
