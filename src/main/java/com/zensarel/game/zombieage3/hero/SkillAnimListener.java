/*
 * Drives the firing part of a skill animation. The first frame at index 4 or later in each run
 * plays a sound, launches a pooled bomb from a point on the b5_weapon sprite and spawns a rotated
 * gun-fire effect. The frozen2 flag on the boss (owner.owner) is shared as a one-shot latch:
 * onFrame sets it, while onStart and onRepeat clear it, so every run fires once. When the
 * animation ends, both body players replay SKILL1_START_ANIM backwards, and SkillEndListener on
 * the second player finishes the chain.
 */
package com.zensarel.game.zombieage3.hero;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.AudioManager;
import com.zensarel.game.zombieage3.effects.ExplosionPool2;
import com.zensarel.game.zombieage3.effects.ExplosivePool;
import com.zensarel.game.zombieage3.projectiles.AirStrikeSprite;
import com.zensarel.game.zombieage3.projectiles.CharacterSprite.AnimationListener;
import com.zensarel.game.zombieage3.projectiles.CharacterSprite.AnimationPlayer;

import org.andengine.entity.sprite.AnimatedSprite;

class SkillAnimListener implements AnimationListener {

    /**
     * Counts launches for this listener and is never reset, so each bomb's launch value rises by
     * 0.5: the first gets 4.0, the second 4.5.
     */
    private int hitCount;
    final SkillSpawnListener owner;

    SkillAnimListener(SkillSpawnListener listener) {
        owner = listener;
        hitCount = 0;
    }

    @Override
    public void onStart(AnimationPlayer player) {
        owner.owner.frozen2 = false;
    }

    @Override
    public void onFrame(AnimationPlayer player, int frameIdx) {
        // Frames 0 to 3 and any frame after the latch is set return early, so skipped frames still
        // fire on the next frame at index 4 or higher.
        if (owner.owner.frozen2 || frameIdx < 4) {
            return;
        }

        owner.owner.frozen2 = true;

        AudioManager.playSoundOnce(24);
        final AirStrikeSprite bomb = ExplosivePool.getInstance().obtainBomb();
        // The shared offset array is used as an in/out buffer: it is loaded with the local point
        // (50, -18) scaled, then transformed in place into scene coordinates of the weapon sprite.
        owner.owner.offset[0] = 50 * RGame.SCALE_FACTOR;
        owner.owner.offset[1] = -18 * RGame.SCALE_FACTOR;
        owner.owner.getSprite("b5_weapon").getLocalToSceneTransformation().transform(owner.owner.offset);

        bomb.configure(owner.owner.blastPower, owner.owner.getBodyOffset() * 3);
        // When flipped, the bomb is moved left by its own width, so it extends away from the
        // muzzle point on that side instead of overlapping the boss.
        bomb.setPosition(owner.owner.offset[0] - (owner.owner.flippedHorizontal ? bomb.getWidth() : 0f), owner.owner.offset[1]);
        // The direction flag is the opposite of flippedHorizontal, and the pre-increment makes the
        // very first shot use 3.5 + 0.5 = 4.0.
        bomb.launch(!owner.owner.flippedHorizontal, 3.5f + (++hitCount) * 0.5f);
        bomb.setZIndex(owner.owner.getZIndex() + 1);

        final ExplosionPool2 effects = ExplosionPool2.getInstance();
        final float x = owner.owner.getX() + (owner.owner.flippedHorizontal ? -168 * RGame.SCALE_FACTOR : 168 * RGame.SCALE_FACTOR);
        final float y = owner.owner.getY() - 291 * RGame.SCALE_FACTOR;
        AnimatedSprite effect = effects.spawnGunFireAt(x, y, owner.owner.mZIndex, owner.owner.isFlippedHorizontal());
        // Rotation works out to -80 when flipped and -100 otherwise.
        effect.setRotation((owner.owner.isFlippedHorizontal() ? 10 : -10) - 90);
    }

    @Override
    public void onEnd(AnimationPlayer player) {
        owner.owner.bodyAnim.setSpeed(owner.owner.bodyAnim.getDefaultSpeed());
        owner.owner.bodyAnim2.setSpeed(owner.owner.bodyAnim2.getDefaultSpeed());
        owner.owner.bodyAnim.play(EinsteinBoss.SKILL1_START_ANIM, true,
                owner.owner.bodyAnim.getFrameCountOf(EinsteinBoss.SKILL1_START_ANIM) - 1, 0);
        owner.owner.bodyAnim2.play(EinsteinBoss.SKILL1_START_ANIM, true,
                owner.owner.bodyAnim2.getFrameCountOf(EinsteinBoss.SKILL1_START_ANIM) - 1, 0, new SkillEndListener(this));
        // Direction is set after play, so both players step backwards from the last frame they
        // were started on; SkillEndListener restores direction 1.
        owner.owner.bodyAnim.setDirection(-1);
        owner.owner.bodyAnim2.setDirection(-1);
    }

    @Override
    public void onRepeat(AnimationPlayer player, int repeat) {
        // Clearing the latch on each repeat lets a looping skill animation fire once per loop.
        owner.owner.frozen2 = false;
    }

}
