/*
 * Keeps one parsed SpriteSheetData per asset path in a static singleton. On the first request for
 * a path it reads the JSON asset through AssetReader and parses it with an EmptyEffect.
 * initialize() must run before any other call, since every method reads the static instance. A
 * failed read or parse prints the stack trace, returns null and stores nothing, so the next call
 * for that path tries again.
 */
package com.zensarel.game.fw.core;

import com.zensarel.game.fw.animation.SpriteSheetData;
import com.zensarel.game.zombieage3.projectiles.EmptyEffect;

import java.util.Hashtable;

import org.andengine.ui.activity.BaseGameActivity;
import org.json.JSONObject;

public class DataCache {
	private static DataCache instance;
	
	private Hashtable<String, SpriteSheetData> entries;
	
	private DataCache() {
		entries = new Hashtable<String, SpriteSheetData>();
	}
	
	public static SpriteSheetData get(String filePath) {
		return instance.entries.get(filePath);
	}
	
	public static SpriteSheetData load(BaseGameActivity activity, String filePath) {
		SpriteSheetData result;
		if (instance.entries.containsKey(filePath)) {
			result = instance.entries.get(filePath);
		} else {			
			try {
				String json = AssetReader.readAsset(activity, filePath);
				result = new EmptyEffect().parseJson(new JSONObject(json));
				instance.entries.put(filePath, result);
			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			}
		}
		
		return result;
	}
	
	/**
	 * Shares the path-keyed table with load, so a path already cached returns its stored data and
	 * the options are not applied.
	 */
	public static SpriteSheetData loadWithOptions(BaseGameActivity activity, String filePath, String[] options, String[]... optionIds) {
		SpriteSheetData result;
		if (instance.entries.containsKey(filePath)) {
			result = instance.entries.get(filePath);
		} else {			
			try {
				String json = AssetReader.readAsset(activity, filePath);
				EmptyEffect emt = new EmptyEffect();
				result = emt.parseJsonWithChildren(new JSONObject(json), options, optionIds);
				instance.entries.put(filePath, result);
			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			}
		}
		
		return result;
	}
	
	public static DataCache initialize() {
		instance = new DataCache();
		return instance;
	}
}
