/*
 * Drives a zombie's corpse animation. When the animation starts it spawns a splash at the zombie's
 * position. When it ends it registers one DelayModifier whose CorpseRespawnListener hands the
 * zombie back to ZombiePool.
 */
package com.zensarel.game.zombieage3.hero;

import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.zombieage3.effects.EffectPool;
import com.zensarel.game.zombieage3.gameplay.Mission;
import com.zensarel.game.zombieage3.projectiles.CharacterSprite.AnimationListener;
import com.zensarel.game.zombieage3.projectiles.CharacterSprite.AnimationPlayer;

import org.andengine.entity.modifier.DelayModifier;

class CorpseListener implements AnimationListener {
    
    final Zombie zombie;
    
    CorpseListener(Zombie zombie) {
        this.zombie = zombie;
    }
    
    @Override
    public void onStart(AnimationPlayer animation) {
        // The splash scale is random between 1.0 and 1.25 on each start.
        EffectPool.getInstance().spawnSplash(this.zombie.getX(), this.zombie.getY(), MathUtils.random(1.0F, 1.25F), 1.5F);
    }
    
    @Override
    public void onFrame(AnimationPlayer animation, int frame) {
    }
    
    @Override
    public void onEnd(AnimationPlayer animation) {
        // Clearing modifiers first leaves this delay as the only one pending. The delay is 1 to
        // 1.5 s, or 0.75 to 1.25 s when Mission.isBikeRacing holds for the zombie's
        // difficultyLevel.
        this.zombie.clearEntityModifiers();
        float delay = MathUtils.random(1.0F, 1.5F);
        if (Mission.isBikeRacing(this.zombie.difficultyLevel)) {
            delay = MathUtils.random(0.75F, 1.25F);
        }
        
        this.zombie.registerEntityModifier(new DelayModifier(delay, new CorpseRespawnListener(this)));
    }
    
    @Override
    public void onRepeat(AnimationPlayer animation, int count) {
    }
}
