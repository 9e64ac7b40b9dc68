/*
 * When the watched animation ends, it returns the stored GameEntity to ExplosionPool2 and removes
 * it from the survivor's effects list. The other callbacks do nothing.
 */
package com.zensarel.game.zombieage3.hero;

import com.zensarel.game.fw.animation.GameEntity;
import com.zensarel.game.zombieage3.effects.ExplosionPool2;

class EntityRemovalListener implements GameEntity.AnimationListener {
    
    final SurvivorBase group;
    private final GameEntity entity;
    
    EntityRemovalListener(SurvivorBase survivor, GameEntity entity) {
        this.group = survivor;
        this.entity = entity;
    }
    
    @Override
    public void onStart(GameEntity source) {
    }
    
    @Override
    public void onFrame(GameEntity source, int frame) {
    }
    
    @Override
    public void onEnd(GameEntity source) {
        // This acts on the entity given at construction, not on the source passed into onEnd.
        ExplosionPool2.getInstance().freeAnimation(this.entity);
        this.group.effects.removeValue(this.entity, false);
    }
    
    @Override
    public void onRepeat(GameEntity source, int count) {
    }
}
