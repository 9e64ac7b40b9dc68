/*
 * Finishes a boss death on a Zombie when its death animation ends. It spawns dust and then adds
 * effects by type. Type 13 gets a trailing explosion and a burst of debris pieces. Other types get
 * a plain explosion and a large blood splash placed by the constructor values. Types 11 to 14 go
 * back to ZombiePool at once. Any other type gets a 2-second DelayModifier, and its
 * ExplodeRecycleListener frees the zombie later through this listener's owner field.
 */
package com.zensarel.game.zombieage3.hero;

import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.AudioManager;
import com.zensarel.game.fw.core.TextUtils;
import com.zensarel.game.fw.core.TextureCache;
import com.zensarel.game.zombieage3.effects.ExplosionPool2;
import com.zensarel.game.zombieage3.effects.PiecePool;
import com.zensarel.game.zombieage3.effects.ZombiePool;
import com.zensarel.game.zombieage3.projectiles.CharacterSprite;
import com.zensarel.game.zombieage3.projectiles.Debris;
import com.zensarel.game.zombieage3.utils.BloodEffects;

import org.andengine.entity.modifier.DelayModifier;
import org.andengine.opengl.texture.region.ITextureRegion;

class BossDeathAnimListener implements CharacterSprite.AnimationListener
{

    /**
     * Read by ExplodeRecycleListener, so it must remain reachable from that class.
     */
    final Zombie owner;

    /**
     * Position, scale and duration of the blood splash, used only on the branch for types other
     * than 13.
     */
    private final float effectX;
    private final float effectY;
    private final float effectScale;
    private final float effectDuration;

    BossDeathAnimListener(Zombie zombie,
                          float effectX, float effectY, float effectScale, float effectDuration)
    {
        this.owner = zombie;

        this.effectX = effectX;
        this.effectY = effectY;
        this.effectScale = effectScale;
        this.effectDuration = effectDuration;
    }


    @Override
    public void onStart(CharacterSprite.AnimationPlayer animationPlayer)
    {
        // skip
    }

    @Override
    public void onFrame(CharacterSprite.AnimationPlayer animationPlayer, int i)
    {
        // skip
    }

    @Override
    public void onEnd(CharacterSprite.AnimationPlayer animationPlayer)
    {
        owner.spawnDust();
        if (owner.zombieType == 13)
        {
            ExplosionPool2.getInstance().spawnExplosionWithTrail(MathUtils.random(1.5f, 2.f), owner.mX, owner.mY, owner.mZIndex + 1);
            AudioManager.playSoundOnce(7);

            // Launches between 7 and 10 pieces, since MathUtils.random(int, int) includes both
            // ends. sign starts at 1 and sets the horizontal direction of each piece.
            int max = MathUtils.random(7, 10);
            int sign = 1;
            for (int i = 1; i <= max; i++)
            {
                Debris piece = PiecePool.getInstance().obtainPiece(0);
                // If the pool has no free piece, that iteration is skipped and sign is left
                // unchanged.
                if (piece == null)
                {
                    continue;
                }
                ITextureRegion currentRegion;
                // Pieces 1 to 7 use textures pieces_boss_5_1 to pieces_boss_5_7 in order. Pieces 8
                // to 10 reuse a random one of those seven.
                if (i <= 7)
                {
                    currentRegion = TextureCache.getRegion(TextUtils.format("pieces_boss_5_%d.png", i));
                }
                else
                {
                    currentRegion = TextureCache.getRegion(TextUtils.format("pieces_boss_5_%d.png", MathUtils.random(1, 7)));
                }
                if (currentRegion != null)
                {
                    piece.setRegion(currentRegion);
                    piece.setZIndex(owner.mZIndex);

                    float posX = owner.getX();
                    // posY is 0.4 × base height less than y, so height equals 0.4 × base height.
                    // For example, base height 100 at y 500 gives posY 460 and height 40.
                    float posY = owner.getY() - owner.getBaseHeight() * 0.4f;

                    float height = owner.getY() - posY;

                    // pieces fly alternately to the left and to the right
                    piece.launch(posX,
                            24 * RGame.SCALE_FACTOR,
                            posY,
                            24 * RGame.SCALE_FACTOR,
                            MathUtils.random(0, 300) * sign * RGame.SCALE_FACTOR,
                            MathUtils.random(400, 800) * RGame.SCALE_FACTOR,
                            0,
                            height);
                    // sign flips only after a piece is launched, so left and right still alternate
                    // when a pool slot or texture is missing. Each piece gets a horizontal speed
                    // of 0 to 300 × sign × SCALE_FACTOR.
                    sign *= -1;
                }
            }
        }
        else
        {
            // draw explosion
            AudioManager.playSoundOnce(7);
            ExplosionPool2.getInstance().spawnExplosion(MathUtils.random(1.25f, 1.5f), owner.mX, owner.mY, owner.mZIndex + 1);
            BloodEffects.splashBloodBig(effectX,
                    effectY,
                    effectScale,
                    effectDuration,
                    owner.mZIndex);

        }

        if (owner.zombieType == 12
                || owner.zombieType == 14
                || owner.zombieType == 13
                || owner.zombieType == 11)
        {
            ZombiePool.getInstance().freeZombie(owner);
        }
        else
        {
            // Existing modifiers are cleared first, so the recycle delay is the only modifier left
            // on the zombie.
            owner.clearEntityModifiers();
            owner.registerEntityModifier(
                    new DelayModifier(2, new ExplodeRecycleListener(this)));
        }
    }

    @Override
    public void onRepeat(CharacterSprite.AnimationPlayer animationPlayer, int i)
    {
        // skip
    }

}
