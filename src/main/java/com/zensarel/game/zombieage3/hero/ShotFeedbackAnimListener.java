/*
 * Plays a hit reaction on a Zombie that is then recycled. While the animation runs, onFrame spawns
 * one small blood effect once the frame passes a threshold taken from deathSet and stage. onEnd
 * then schedules a random delay, after which ShotRecycleListener returns the zombie to ZombiePool.
 */
package com.zensarel.game.zombieage3.hero;

import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.zombieage3.effects.EffectPool;
import com.zensarel.game.zombieage3.gameplay.Mission;
import com.zensarel.game.zombieage3.projectiles.CharacterSprite;

import org.andengine.entity.modifier.DelayModifier;

class ShotFeedbackAnimListener implements CharacterSprite.AnimationListener
{

    /**
     * Read by ShotRecycleListener to find the zombie to free.
     */
    final Zombie owner;
    /**
     * Second index into WEAPON_SLOTS and BODY_OFFSETS_2, paired with owner.deathSet as the first
     * index.
     */
    private final int stage;

    ShotFeedbackAnimListener(Zombie owner, int stage)
    {
        this.owner = owner;
        this.stage = stage;
    }

    @Override
    public void onStart(CharacterSprite.AnimationPlayer animationPlayer)
    {
        // skip
    }

    @Override
    public void onFrame(CharacterSprite.AnimationPlayer animationPlayer, int i)
    {
        // spawn the blood effect once, after the configured frame has passed
        if (Zombie.WEAPON_SLOTS[owner.deathSet][stage] > 0
                && !owner.shotEffectShown && i > Zombie.WEAPON_SLOTS[owner.deathSet][stage])
        {
            owner.shotEffectShown = true;
            // The x offset is mirrored, subtracted when the zombie is flipped and added otherwise.
            if (owner.flippedHorizontal)
            {
                EffectPool.getInstance().spawnSmallBlood(
                        owner.getX() - Zombie.BODY_OFFSETS_2[owner.deathSet][stage],
                        owner.getY(), MathUtils.random(0.7f, 0.9f),
                        1.5f);
            }
            else
            {
                EffectPool.getInstance().spawnSmallBlood(
                        owner.getX() + Zombie.BODY_OFFSETS_2[owner.deathSet][stage],
                        owner.getY(), MathUtils.random(0.7f, 0.9f),
                        1.5f);

            }
        }
    }

    @Override
    public void onEnd(CharacterSprite.AnimationPlayer animationPlayer)
    {
        // Existing modifiers are removed so that only the recycle delay stays registered.
        owner.clearEntityModifiers();
        // The delay is 1 to 1.5 seconds, or 0.75 to 1.25 seconds when Mission.isBikeRacing accepts
        // the difficulty level.
        float minTime = MathUtils.random(1.f, 1.5f);
        if (Mission.isBikeRacing(owner.difficultyLevel))
        {
            minTime = MathUtils.random(0.75f, 1.25f);
        }
        owner.registerEntityModifier(new DelayModifier(minTime,
                new ShotRecycleListener(this)));
    }

    @Override
    public void onRepeat(CharacterSprite.AnimationPlayer animationPlayer, int i)
    {
        // skip
    }

}
