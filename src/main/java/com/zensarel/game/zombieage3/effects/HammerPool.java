/*
 * Hands out hammer BlinkingSprites through a singleton that init creates, so getInstance is null
 * until init runs. obtain takes a sprite from a HammerPoolFactory, makes it visible and updating,
 * clears its modifiers and tracks it in activeHammers. release hides it, moves it to (-500, -500),
 * stops its blinking and frees it only if it was tracked. freeAll releases every tracked hammer.
 */
package com.zensarel.game.zombieage3.effects;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.zombieage3.projectiles.BlinkingSprite;

import org.andengine.entity.IEntity;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class HammerPool
{
	private static HammerPool instance;

	public static HammerPool getInstance()
	{
		return instance;
	}

	public static HammerPool init(IEntity parent)
	{
		instance = new HammerPool(parent);
		return instance;
	}

	private Pool<BlinkingSprite> pool;
	private Array<BlinkingSprite> activeHammers;

	private HammerPool(IEntity parent)
	{
		activeHammers = new Array<BlinkingSprite>();
		VertexBufferObjectManager vboManager = RGame.vbo;
		pool = new HammerPoolFactory(this, vboManager, parent);
	}

	public void release(final BlinkingSprite item)
	{
		item.setVisible(false);
		item.setPosition(-500, -500);
		item.setIgnoreUpdate(true);
		item.setBlinking(false);
		// The free call depends on the removal succeeding, so a hammer released twice enters the
		// free list once.
		if (activeHammers.removeValue(item, false))
		{
			pool.free(item);
		}
	}

	public BlinkingSprite obtain()
	{
		BlinkingSprite item = pool.obtain();
		item.setVisible(true);
		item.setIgnoreUpdate(false);
		item.clearEntityModifiers();
		activeHammers.add(item);

		return item;
	}

	public void freeAll()
	{
		// Logs the size before the loop, because each release shrinks activeHammers and the
		// backward loop would leave it at zero.
		DebugLog.logInfo("SHammerPool::freeAll() size = ", activeHammers.size);
		for (int i = activeHammers.size - 1; i >= 0; i--)
		{
			final BlinkingSprite item = activeHammers.get(i);
			release(item);
		}
	}
}
