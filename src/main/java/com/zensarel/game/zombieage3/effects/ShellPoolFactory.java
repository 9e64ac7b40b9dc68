/*
 * Builds shell Projectiles for ShellPool when its free list is empty. Each one uses the region
 * given to ShellPool.init and the owner's vboManager, and is attached to the shared parent;
 * ShellPool.obtain replaces the region on every use.
 */
package com.zensarel.game.zombieage3.effects;

import com.badlogic.gdx.utils.Pool;
import com.zensarel.game.zombieage3.projectiles.Projectile;

import org.andengine.entity.IEntity;
import org.andengine.opengl.texture.region.ITextureRegion;

class ShellPoolFactory extends Pool<Projectile>
{

	final ShellPool shell;
	private final ITextureRegion region;
	private final IEntity parent;

	ShellPoolFactory(final ShellPool shellPool, final ITextureRegion region, final IEntity parent) {
		super();
		this.shell = shellPool;
		this.region = region;
		this.parent = parent;
	}
	
	protected Projectile create()
	{
		Projectile f = new Projectile(region, shell.vboManager);
		parent.attachChild(f);
		return f;
	}

    @Override
    protected Projectile newObject() {
        return create();
    }
}
