/*
 * Hands out shell Projectiles through a singleton that init creates with a parent entity and a
 * starting texture region. obtain takes a projectile from a ShellPoolFactory, picks a weapon
 * texture by type, enables updates and records it in activeShells. release stops and hides it and
 * frees it only if it was active. freeAll releases every active shell.
 */
package com.zensarel.game.zombieage3.effects;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.fw.core.TextureCache;
import com.zensarel.game.zombieage3.projectiles.Projectile;

import org.andengine.entity.IEntity;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class ShellPool
{
	private static ShellPool instance;

	public static ShellPool getInstance()
	{
		return instance;
	}

	public static ShellPool init(IEntity parent, ITextureRegion shell)
	{
		instance = new ShellPool(parent, shell);
		return instance;
	}

	private Pool<Projectile> pool;
	private Array<Projectile> activeShells;

	/**
	 * Package-visible because ShellPoolFactory reads it when building each projectile; it is set
	 * before the factory is created.
	 */
	VertexBufferObjectManager vboManager;

	private ShellPool(IEntity parent, ITextureRegion shell)
	{
		vboManager = RGame.vbo;

		activeShells = new Array<Projectile>();

		pool = new ShellPoolFactory(this, shell, parent);
	}

	/**
	 * Obtain a {@link Projectile} with the texture for the given weapon type.
	 * <p>
	 * @param type weapon type; unknown types use the pistol texture
	 * @return a {@link Projectile} instance
	 */
	public Projectile obtain(int type)
	{
		Projectile item = pool.obtain();
		item.setVisible(true);
		item.clearEntityModifiers();
		// Type 5 has no case, so like any other unlisted value, for example 7 or -1, it gets the
		// pistol texture through default.
		switch (type)
		{
		case 0:
			item.setRegion(TextureCache.getRegion("pistol.png"));
			break;

		case 1:
			item.setRegion(TextureCache.getRegion("smg.png"));
			break;

		case 2:
			item.setRegion(TextureCache.getRegion("shotgun.png"));
			break;

		case 3:
			item.setRegion(TextureCache.getRegion("riffle.png"));
			break;

		case 4:
			item.setRegion(TextureCache.getRegion("sniper.png"));
			break;

		case 6:
			item.setRegion(TextureCache.getRegion("grenade_launcher.png"));
			break;

		default:
			item.setRegion(TextureCache.getRegion("pistol.png"));
			break;
		}
		item.setIgnoreUpdate(false);
		activeShells.add(item);
		return item;
	}

	public void release(final Projectile item)
	{
		// Updates are switched off and the projectile stopped before it is hidden and moved to
		// (-500, -500); the pool is freed only when the removal from activeShells succeeds.
		item.setIgnoreUpdate(true);
		item.stop();
		item.setVisible(false);
		item.setPosition(-500, -500);
		if (activeShells.removeValue(item, false))
		{
			pool.free(item);
		}
	}

	public int getActiveCount()
	{
		return activeShells.size;
	}

	public void freeAll()
	{
		// Captured before the loop, because each release shrinks activeShells.
		int count = activeShells.size;
		for (int i = activeShells.size - 1; i >= 0; i--)
		{
			Projectile item = activeShells.get(i);
			release(item);

		}

		DebugLog.logInfo("ShellPool::freeAll() size = ", count);
	}
}
