/*
 * Pools OldMan survivors with libGDX's Pool, whose obtain() reuses a freed instance or else falls
 * back to newObject() and so to create(). Construction wires the shared death listener and
 * attaches the survivor under the parent entity once, so reuse through the pool does not attach it
 * again.
 */
package com.zensarel.game.zombieage3.effects;

import com.badlogic.gdx.utils.Pool;
import com.zensarel.game.zombieage3.hero.Hero;
import com.zensarel.game.zombieage3.hero.OldMan;
import com.zensarel.game.zombieage3.hero.SurvivorBase;
import com.zensarel.game.zombieage3.projectiles.SortableLayer;

import org.andengine.entity.IEntity;

class EjEntityPool extends Pool<SurvivorBase>
{

    final SurvivorPool owner;
    private final SortableLayer context;
    private final IEntity parent;
    private final Hero.HeroListener listener;

    EjEntityPool(SurvivorPool owner, SortableLayer context, IEntity parent, final Hero.HeroListener listener)
    {
        this.owner = owner;
        this.context = context;
        this.parent = parent;
        this.listener = listener;
    }

    protected SurvivorBase create()
    {
        final OldMan c = new OldMan(context, parent);
        c.setDeathListener(listener);
        parent.attachChild(c);
        return c;
    }

    @Override
    protected SurvivorBase newObject()
    {
        return create();
    }

}
