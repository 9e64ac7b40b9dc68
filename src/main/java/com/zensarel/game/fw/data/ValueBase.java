/*
 * Base for values persisted as key/value strings in a PrefsStore, with both key and value passed
 * through the shared XorCipher instance. Subclasses supply parseValue and rawValue. The dirty flag
 * records unsaved changes, and save writes only when it is set. The autoSave and savingEnabled
 * flags are static, so setting them through one instance changes them for every value.
 */
package com.zensarel.game.fw.data;

import com.zensarel.game.config.GameConfig;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.fw.core.PrefsStore;
import com.zensarel.game.fw.core.XorCipher;

import org.json.JSONObject;

public abstract class ValueBase
{
	private String key;
	private int id;
	private PrefsStore store;
	
	protected boolean dirty = false;
	private static boolean autoSaveEnabled = true;
	private static boolean savingEnabled = true;

	protected ValueBase(int id)
	{
		this.id = id;
	}

	protected void setStore(PrefsStore store)
	{
		this.store = store;
	}
	
	protected abstract void parseValue(String data);

	public void setDirty(boolean isDirty)
	{
		this.dirty = isDirty;
	}

	public static <T extends ValueBase> T loadFromJson(T entity,
			JSONObject jsonObject)
	{
		try
		{
			String key = entity.getStoreKey();
			if (key != null)
			{
				// JSONObject.get throws when the key is absent, so a missing entry is swallowed
				// below and the entity comes back unchanged.
				Object data = jsonObject.get(key);
				if (data != null)
				{
					String value = XorCipher.getInstance().decrypt(
							data.toString());
					entity.parseValue(value);
				}
			}
		}
		catch (Exception e)
		{
			if (GameConfig.isDebug())
			{
				e.printStackTrace();
			}
		}
		return entity;
	}

	protected abstract String rawValue();

	protected void setKey(String key)
	{
		this.key = key;
	}

	protected void setSavingEnabled(boolean savingEnabled)
	{
		ValueBase.savingEnabled = savingEnabled;
	}

	public void assignKey(String key)
	{
		setKey(key);
	}

	public void setAutoSave(boolean isAutoSave)
	{
		autoSaveEnabled = isAutoSave;
	}
	
	public void save()
	{
		if (isAutoSave() && isDirty())
		{
			PrefsStore store = getStore();
			// Dirty is cleared only after a write, so a value with no store, key or raw value
			// stays dirty.
			if (store == null || rawValue() == null)
			{
				return;
			}
			
			String key = getStoreKey();
			String val = getEncodedValue();
			if (key != null && val != null)
			{
				// The third argument is the shared savingEnabled flag, which GroupValue.save
				// switches off while it writes children.
				store.putString(key, val, isSavingEnabled());
				dirty = false;
			}
		}
	}
	
	public void load()
	{
		PrefsStore store = getStore();
		if (store != null)
		{
			String key = getStoreKey();
			if (key != null)
			{
				String val = store.getString(key, null);
				if (val != null)
				{
					// Loading parses without touching dirty, so a freshly loaded value is not
					// written back until it changes.
					parseValue(XorCipher.getInstance().decrypt(val));
				}
			}
		}
	}
	
	protected void log()
	{
		DebugLog
			.logError(getClass().getSimpleName(), "key =", getKey(), "data =", rawValue());
	}
	
	protected void onChanged()
	{
		// nothing to do
	}

	public String getKey()
	{
		return key;
	}

	public int getId()
	{
		return id;
	}

	public PrefsStore getStore()
	{
		return store;
	}

	protected boolean isSavingEnabled()
	{
		return savingEnabled;
	}
	
	public boolean isDirty()
	{
		return dirty;
	}
	
	private final String getEncodedValue()
	{
		String rawValue = rawValue();
		return rawValue != null ? XorCipher.getInstance().encrypt(
				rawValue) : null;
	}

	protected final String getStoreKey() 
	{
		String key = getKey();
		// Keys are stored encrypted, so a lookup must encrypt the plain key the same way, as
		// loadFromJson and load do.
		return key != null ? XorCipher.getInstance().encrypt(key) : null;
	}

	public boolean isAutoSave()
	{
		return autoSaveEnabled;
	}

	public void commit()
	{
		if (getStore() != null)
		{
			getStore().commit();
		}
	}
	
	protected void removeFromStore()
	{
		String storeKey = getStoreKey();
		if (storeKey != null)
			getStore().removeKey(storeKey, isSavingEnabled());
	}
	
	/**
	 * commit runs even when save wrote nothing.
	 */
	public void saveAndCommit()
	{
		save();
		commit();
	}
}
