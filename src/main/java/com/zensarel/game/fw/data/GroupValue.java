/*
 * Owns an ordered list of child values and fans most ValueBase operations out to them. A new child
 * must have an unused id and receives the key groupKey.id and the group's store. setKey, setStore,
 * setDirty, load, log and onChanged act on the group first and then on each child in list order.
 * The group stores no value of its own.
 */
package com.zensarel.game.fw.data;

import com.badlogic.gdx.utils.Array;
import com.zensarel.game.fw.core.PrefsStore;

import java.util.Comparator;

import org.andengine.util.exception.AndEngineRuntimeException;

public class GroupValue extends ValueBase
{
	/**
	 * Null until the first addChild; childCount treats null as zero.
	 */
	protected Array<ValueBase> children;

	public GroupValue(int id)
	{
		super(id);
	}

	private String childKey(int id)
	{
		// E.g. key hero and child id 3 give hero.3, so child keys follow ids, not list positions.
		return getKey()+"."+id;
	}
	
	private void assignChildKey(ValueBase entity)
	{
		// With no group key, the child's key is left as is; setKey later assigns keys to all
		// existing children.
		if (getKey() != null)
		{
			entity.setKey(childKey(entity.getId()));
		}
	}
	
	public <T extends ValueBase> T addChild(int pos, T entity)
	{
		if (children == null)
			children = new Array<ValueBase>();

		// Two children with one id would share a storage key.
		final boolean isIdUsed = hasChildWithId(entity.getId());
		if (isIdUsed)
		{
			throw new AndEngineRuntimeException("DataGroup:add(T) this id ("
					+ entity.getId() + ") is already used");
		}
		
		// A pos of -1 appends; other values insert at that index.
		if (pos != -1)
			children.insert(pos, entity);
		else
			children.add(entity);
		
		assignChildKey(entity);
		entity.setStore(getStore());
		
		return entity;
	}

	@SuppressWarnings("unchecked")
	public <T extends ValueBase> T getChildOfType(int index, Class<T> clazz)
	{
		ValueBase entity = getChildAt(index);
		return entity != null ? (T) entity : null;
	}
	
	public <T extends ValueBase> T addChild(T entity)
	{
		return addChild(-1, entity);
	}
	
	@Override
	protected void setStore(PrefsStore store)
	{
		super.setStore(store);
		if (children != null)
		{
			for (int i=0; i<children.size; i++)
			{
				ValueBase child = children.get(i);
				child.setStore(store);
			}
		}
	}
	
	@Override
	protected void parseValue(String data)
	{
		// do nothing
	}
	

	public void sortChildren(Comparator<ValueBase> comparator)
	{
		// Sorting changes only list order; keys come from ids, so stored data is unaffected.
		if (childCount() > 0)
			children.sort(comparator);
	}
	
	@Override
	public void setDirty(boolean isDirty)
	{
		super.setDirty(isDirty);
		
		if (children != null)
		{
			for (int i=0; i<children.size; i++)
			{
				ValueBase child = children.get(i);
				child.setDirty(isDirty);
			}
		}
	}
	
	public ValueBase getChildAt(int childIndex)
	{
		return children.get(childIndex);
	}
	
	@SuppressWarnings("unchecked")
	public <T extends ValueBase> T findChildOfType(int id, Class<T> clazz)
	{
		if (children != null)
		{
			for (int i=0; i<children.size; i++)
			{
				ValueBase child = children.get(i);
				if (child.getId() == id)
				{
					return (T) child;
				}
			}
		}
		
		return null;
	}
	
	@Override
	protected String rawValue()
	{
		return null;
	}
	
	public void removeChild(ValueBase childValue)
	{
		// A child group clears its own children, while a leaf deletes its stored entry. Neither
		// case takes the child out of this list.
		if (childValue instanceof GroupValue)
		{
			((GroupValue) childValue).removeAllChildren();
		}
		else
			childValue.removeFromStore();
	}
	
	@Override
	protected void setKey(String key)
	{
		super.setKey(key);

		if (children != null)
		{
			for (int i=0; i<children.size; i++)
			{
				assignChildKey(children.get(i));
			}
		}
	}

	public int childCount()
	{
		return children != null ? children.size : 0;
	}

	public ValueBase findChildById(int id)
	{
		if (children != null)
		{
			int n = children.size;
			for (int i = 0; i < n; i++)
			{
				ValueBase val = children.get(i);
				if (val.getId() == id)
				{
					return val;
				}
			}
		}
		return null;
	}

	@Override
	public void save()
	{
		// savingEnabled is static. While it is off, every child's putString gets false, and a
		// nested group sees it off, so only the outermost save commits and restores it.
		boolean isSavingEnabled = isSavingEnabled();
		if (isSavingEnabled)
			setSavingEnabled(false);
		
		// rawValue is null for a group, so this call writes nothing and the group's own dirty flag
		// is left as is.
		super.save();
		
		if (children != null)
		{
			int N = children.size;
			for (int i=0; i<N; i++)
			{
				ValueBase val = children.get(i);
				val.save();
			}
		}
		
		if (isSavingEnabled)
			commit();
		setSavingEnabled(isSavingEnabled);
	}
	
	protected Array<ValueBase> getChildren()
	{
		return children;
	}
	
	public boolean hasChildWithId(int id)
	{
		int N = childCount();
		if (N > 0)
		{
			for (int i=0; i<N; i++)
			{
				if (children.get(i).getId() == id)
					return true;
			}
		}
		
		return false;
	}
	
	@Override
	public void load()
	{
		super.load();
		
		if (children != null)
		{
			int N = children.size;
			for (int i=0; i<N; i++)
			{
				ValueBase val = children.get(i);
				val.load();
			}
		}
	}
	
	@Override
	protected void log()
	{
		super.log();
		
		if (children != null)
		{
			int N = children.size;
			for (int i=0; i<N; i++)
			{
				ValueBase val = children.get(i);
				val.log();
			}
		}
	}
	
	@Override
	protected void onChanged()
	{
		super.onChanged();
		
		if (children != null)
		{
			int N = children.size;
			for (int i=0; i<N; i++)
			{
				ValueBase val = children.get(i);
				val.onChanged();
			}
		}
	}
	
	public void removeAllChildren()
	{
		int count = childCount();
		if (count > 0)
		{
			for (int i=0; i<count; i++)
			{
				// Stored entries go first; the list is cleared only after every child has been
				// visited.
				removeChild(getChildAt(i));
			}
			clearChildList();
		}
	}

	public void clearChildList()
	{
		if (children != null)
		{
			children.clear();
		}
	}
}
