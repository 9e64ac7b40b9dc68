/*
 * Singleton entity pool that hands out AvatarTag items bound to a zombie target and a product
 * entry. getInstance() returns null until init() has run.
 */
package com.zensarel.game.zombieage3.effects;

import com.zensarel.game.zombieage3.hero.Zombie;
import com.zensarel.game.zombieage3.hud.AvatarTag;
import com.zensarel.game.zombieage3.utils.ProductEntry;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;

public class ItemPool extends EntityPool {

	private static ItemPool instance;

	private ItemPool(IEntity scene) {
		super(scene);
	}

	public static ItemPool getInstance() {
		return instance;
	}

	public static void init(IEntity scene) {
		instance = new ItemPool(scene);
	}

	public AvatarTag obtainItem(Zombie target, ProductEntry info) {
		AvatarTag item = (AvatarTag) super.obtain();
		item.setInfo(info);
		item.setTarget(target);
		return item;
	}

	/**
	 * Builds entities through createItem, whose return type keeps every object made here an
	 * AvatarTag, as the cast in obtainItem requires.
	 */
	@Override
	protected Entity create() {
		return createItem();
	}

	protected AvatarTag createItem() {
		return AvatarTag.create();
	}
}
