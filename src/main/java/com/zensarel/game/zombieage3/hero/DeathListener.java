/*
 * Runs when a zombie's death animation ends. It spawns dust, then picks an effect set by
 * zombieType. Type 13 gets debris pieces plus an explosion with a trail, type 16 gets blood,
 * poison smoke and green blood, and every other type gets an explosion and a green blood burst.
 * Finally the zombie is either freed to ZombiePool at once or after a two-second DelayModifier
 * handled by DeathRespawnListener. The blood bursts use the start position captured at
 * construction, while the explosions use the zombie's current mX/mY.
 */
package com.zensarel.game.zombieage3.hero;

import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.AudioManager;
import com.zensarel.game.fw.core.TextureCache;
import com.zensarel.game.fw.core.TextUtils;
import com.zensarel.game.zombieage3.effects.ExplosionPool2;
import com.zensarel.game.zombieage3.effects.EffectPool;
import com.zensarel.game.zombieage3.effects.PiecePool;
import com.zensarel.game.zombieage3.effects.ZombiePool;
import com.zensarel.game.zombieage3.projectiles.Debris;
import com.zensarel.game.zombieage3.projectiles.CharacterSprite.AnimationListener;
import com.zensarel.game.zombieage3.projectiles.CharacterSprite.AnimationPlayer;
import com.zensarel.game.zombieage3.utils.BloodEffects;

import org.andengine.entity.modifier.DelayModifier;
import org.andengine.opengl.texture.region.ITextureRegion;

class DeathListener implements AnimationListener {
    
    final Zombie zombie;
    /**
     * The position fixed at construction. It is used only by the blood bursts in onEnd, never by
     * the explosions.
     */
    private final float startX;
    private final float startY;
    private final float startZ;
    
    DeathListener(Zombie zombie, float startX, float startY, float startZ) {
        this.zombie = zombie;
        this.startX = startX;
        this.startY = startY;
        this.startZ = startZ;
    }
    
    @Override
    public void onStart(AnimationPlayer animation) {
    }
    
    @Override
    public void onFrame(AnimationPlayer animation, int frame) {
    }
    
    @Override
    public void onEnd(AnimationPlayer animation) {
        this.zombie.spawnDust();
        float value;
        if (this.zombie.zombieType == 13) {
            ExplosionPool2.getInstance().spawnExplosionWithTrail(MathUtils.random(1.5F, 2.0F), this.zombie.mX, this.zombie.mY, this.zombie.mZIndex + 1);
            AudioManager.playSoundOnce(7);
            // Each time, 7 to 10 pieces are requested. The first seven use regions 1 to 7 in
            // order, and any beyond seven take a random one of those seven.
            int pieceCount = MathUtils.random(7, 10);
            int direction = 1;

            int index;
            for (index = 1; index <= pieceCount; ++index) {
                Debris piece = PiecePool.getInstance().obtainPiece(0);
                // A null piece or null region skips that index without flipping direction, so the
                // left/right alternation advances only for pieces actually launched.
                if (piece != null) {
                    ITextureRegion region;
                    if (index <= 7) {
                        region = TextureCache.getRegion(TextUtils.format("pieces_boss_5_%d.png", index));
                    } else {
                        region = TextureCache.getRegion(TextUtils.format("pieces_boss_5_%d.png", MathUtils.random(1, 7)));
                    }

                    if (region != null) {
                        piece.setRegion(region);
                        piece.setZIndex(this.zombie.mZIndex);
                        value = this.zombie.getX();
                        // Pieces start 40% of getTopOffset above the zombie's y, and fallHeight is
                        // that same distance back down. For example, a top offset of 100 gives
                        // pieceY = y - 40 and fallHeight = 40.
                        float pieceY = this.zombie.getY() - this.zombie.getTopOffset() * 0.4F;
                        float fallHeight = this.zombie.getY() - pieceY;
                        // The horizontal speed is 0 to 300 scaled units, signed by direction, so
                        // consecutive launched pieces go opposite ways. The vertical speed is 400
                        // to 800 scaled units.
                        piece.launch(value, 24.0F * RGame.SCALE_FACTOR, pieceY, 24.0F * RGame.SCALE_FACTOR, direction * MathUtils.random(0, 300) * RGame.SCALE_FACTOR, MathUtils.random(400, 800) * RGame.SCALE_FACTOR, 0.0F, fallHeight);
                        direction *= -1;
                    }
                }
            }
        } else if (this.zombie.zombieType == 16) {
            BloodEffects.burstBlood(this.startX, this.startY, this.startZ, this.zombie.mZIndex);
            AudioManager.playSoundOnce(7);
            ExplosionPool2.getInstance().spawnPoisonSmoke(MathUtils.random(1.25F, 1.5F), this.zombie.mX, this.zombie.mY, this.zombie.mZIndex + 1, this.zombie.flippedHorizontal);
            EffectPool.getInstance().spawnGreenBlood(this.zombie.mX, this.zombie.mY, 1.0F, 4.0F);
        } else {
            AudioManager.playSoundOnce(7);
            ExplosionPool2.getInstance().spawnExplosion(MathUtils.random(1.25F, 1.5F), this.zombie.mX, this.zombie.mY, this.zombie.mZIndex + 1);
            BloodEffects.burstBloodGreen(this.startX, this.startY, this.startZ, this.zombie.mZIndex);
        }
        
        // The seven types 11 through 17 are freed immediately. Every other type has its modifiers
        // cleared and waits 2 seconds before DeathRespawnListener frees it.
        if (this.zombie.zombieType != 12 && this.zombie.zombieType != 14 && this.zombie.zombieType != 13 && this.zombie.zombieType != 11 && this.zombie.zombieType != 15 && this.zombie.zombieType != 16 && this.zombie.zombieType != 17) {
            value = 2.0F;
            this.zombie.clearEntityModifiers();
            this.zombie.registerEntityModifier(new DelayModifier(value, new DeathRespawnListener(this)));
        } else {
            ZombiePool.getInstance().freeZombie(this.zombie);
        }
    }
    
    @Override
    public void onRepeat(AnimationPlayer animation, int count) {
    }
}
