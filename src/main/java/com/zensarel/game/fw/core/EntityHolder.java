/*
 * Entity whose addChild just forwards to attachChild.
 */
package com.zensarel.game.fw.core;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;

public class EntityHolder extends Entity {
	public void addChild(IEntity child) {
		attachChild(child);
	}
}
