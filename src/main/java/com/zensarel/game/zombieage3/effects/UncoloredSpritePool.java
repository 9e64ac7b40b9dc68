/*
 * Supplies UncoloredSprite objects to EffectPool's uncolored pool. When the libGDX Pool has none
 * free, newObject builds one with the texture region given at construction, attaches it to the
 * parent entity and counts it in the owner's createdCount.
 */
package com.zensarel.game.zombieage3.effects;

import com.badlogic.gdx.utils.Pool;
import com.zensarel.game.fw.activity.RGame;

import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.UncoloredSprite;
import org.andengine.opengl.texture.region.ITextureRegion;

class UncoloredSpritePool extends Pool<UncoloredSprite> {
    final EffectPool owner;
    private final ITextureRegion curent;
    private final IEntity parentEntity;

    UncoloredSpritePool(EffectPool owner, ITextureRegion current, IEntity parentEntity) {
        this.owner = owner;
        this.curent = current;
        this.parentEntity = parentEntity;
    }

    protected UncoloredSprite createSprite(){
        UncoloredSprite uncoloredSprite = new UncoloredSprite(0, 0, this.curent, RGame.vbo);
        // Attaching happens only at creation; a reused sprite taken from the pool is not attached
        // again.
        this.parentEntity.attachChild(uncoloredSprite);
        EffectPool p = this.owner;
        p.createdCount = p.createdCount + 1;
        return uncoloredSprite;
    }

    @Override
    protected UncoloredSprite newObject() {
        return createSprite();
    }
}
