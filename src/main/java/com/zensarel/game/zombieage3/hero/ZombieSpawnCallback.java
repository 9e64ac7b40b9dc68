/*
 * Runs the damaging form of the boss's skill loop. It follows SpawnCallback's path: a poison
 * effect at start, thrown BulletBoss objects on each frame and a loop count in skillPhaseA. The
 * poison effect is activated from the owner's blastPower and the session spawn delay, and thrown
 * green pieces deal blastPower damage. onEnd hands control to AttackCallback, which uses flag to
 * choose the boss's next action.
 */
package com.zensarel.game.zombieage3.hero;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.zombieage3.effects.DebrisPool;
import com.zensarel.game.zombieage3.effects.EffectPool;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.projectiles.BulletBoss;
import com.zensarel.game.zombieage3.projectiles.CharacterSprite;
import com.zensarel.game.zombieage3.utils.BloodEffects;

class ZombieSpawnCallback implements CharacterSprite.AnimationListener {
    final BossBigDaddy owner;
    /**
     * True throws up to three flagged bullets and no poison. False adds poison at start and, on
     * each frame, a random mix of damaging pieces and harmless debris.
     */
    private final boolean flag;
    private final float startX;
    private final float baseY;
    /**
     * Multiplies the fifth launch argument of every throw, so its sign flips that value.
     */
    private final int multiplier;
    private final float moveSpeed;
    /**
     * Holds Integer indices into BloodEffects.GREEN_PIECE_PAIRS. Each throw removes one, so a pair
     * leaves this queue at most once.
     */
    private final Array spawnQueue;

    ZombieSpawnCallback(BossBigDaddy owner, boolean flag, float startX, float baseY, int multiplier, float moveSpeed, Array spawnQueue) {
        this.owner = owner;
        this.flag = flag;
        this.startX = startX;
        this.baseY = baseY;
        this.multiplier = multiplier;
        this.moveSpeed = moveSpeed;
        this.spawnQueue = spawnQueue;
    }

    @Override
    public void onStart(CharacterSprite.AnimationPlayer player) {
        if (!this.flag) {
            EffectPool effectPool = EffectPool.getInstance();
            // The effect's x is 150 scaled units past the boss when flippedHorizontal is true and
            // 150 before it when false.
            float effectX = this.owner.getX() + (this.owner.flippedHorizontal ? 150.0f * RGame.SCALE_FACTOR : -150.0f * RGame.SCALE_FACTOR);
            // Activated with half of blastPower and GameSession.getSpawnDelay(), where
            // SpawnCallback passes 0 and 0.0f.
            effectPool.spawnPoison(effectX, this.owner.getY() + 6.0f * RGame.SCALE_FACTOR, MathUtils.random(1.25f, 1.5f), 30.0f)
                    .activate(this.owner.blastPower / 2, GameSession.getSpawnDelay());
        }
    }

    @Override
    public void onFrame(CharacterSprite.AnimationPlayer player, int frame) {
        if (this.flag) {
            // skillPhaseA times 5 plus the frame must beat random(0, 99). With skillPhaseA 0 and
            // frame 10 that happens about 10 times in 100, and at a score of 100 or more it always
            // happens. skillPhaseB stops it after three bullets.
            if (this.owner.skillPhaseB < 3 && this.owner.skillPhaseA * 5 + frame > MathUtils.random(0, 99)) {
                BulletBoss bullet = DebrisPool.getInstance().obtainFlagged(true);
                // The counter rises only when a bullet is actually obtained, so a null from the
                // pool does not use up a throw.
                if (bullet != null) {
                    BossBigDaddy dad = this.owner;
                    dad.skillPhaseB++;
                    bullet.setScale(MathUtils.random(1.0f, 1.25f));
                    bullet.launch(this.startX,
                            30.0f * RGame.SCALE_FACTOR,
                            this.baseY,
                            20.0f * RGame.SCALE_FACTOR,
                            MathUtils.random(100, 300) * this.multiplier * RGame.SCALE_FACTOR,
                            MathUtils.random(-50, 0) * RGame.SCALE_FACTOR,
                            0.0f, this.moveSpeed);
                    bullet.setZIndex(this.owner.getZIndex() + MathUtils.random(1, 5));
                    // Flagged bullets stay harmless even in this damaging form.
                    bullet.setDamage(0);
                }
            }
        } else {
            // Zero to two throws per frame, inclusive on both ends.
            int count = MathUtils.random(0, 2);
            for (int i = 0; i < count; i++) {
                // Only a roll of 0 out of 0 to 4 picks a piece, one chance in five, and the queue
                // must still have entries. Otherwise plain debris is thrown.
                boolean shouldLaunchPiece = 1 > MathUtils.random(4) && this.spawnQueue.size > 0;
                if (shouldLaunchPiece) {
                    int index = MathUtils.random(0, this.spawnQueue.size - 1);
                    // The index is removed before the pool is asked, so it is used up even when
                    // obtainPairOption returns null.
                    int pairIndex = ((Integer) this.spawnQueue.removeIndex(index)).intValue();
                    BulletBoss piece = DebrisPool.getInstance().obtainPairOption(
                            BloodEffects.GREEN_PIECE_PAIRS[pairIndex][0],
                            BloodEffects.GREEN_PIECE_PAIRS[pairIndex][1],
                            false);
                    if (piece != null) {
                        piece.setScale(MathUtils.random(1.0f, 1.25f));
                        piece.launch(this.startX,
                                30.0f * RGame.SCALE_FACTOR,
                                this.baseY - 10.0f * RGame.SCALE_FACTOR,
                                10.0f * RGame.SCALE_FACTOR,
                                MathUtils.random(50, 300) * this.multiplier * RGame.SCALE_FACTOR,
                                MathUtils.random(-75, 0) * RGame.SCALE_FACTOR,
                                0.0f, this.moveSpeed);
                        piece.setZIndex(this.owner.getZIndex() + MathUtils.random(1, 5));
                        // Green pieces are the only objects here that deal damage; they carry the
                        // owner's full blastPower.
                        piece.setDamage(this.owner.blastPower);
                    }
                } else {
                    BulletBoss debris = DebrisPool.getInstance().obtainFlagged(false);
                    if (debris != null) {
                        debris.setScale(MathUtils.random(1.0f, 1.25f));
                        debris.launch(this.startX,
                                30.0f * RGame.SCALE_FACTOR,
                                this.baseY,
                                30.0f * RGame.SCALE_FACTOR,
                                MathUtils.random(150, 350) * this.multiplier * RGame.SCALE_FACTOR,
                                MathUtils.random(-50, 0) * RGame.SCALE_FACTOR,
                                0.0f, this.moveSpeed);
                        debris.setZIndex(this.owner.getZIndex() + MathUtils.random(1, 5));
                        // Plain debris launches with the widest fifth-argument range, 150 to 350,
                        // but deals no damage.
                        debris.setDamage(0);
                    }
                }
            }
        }
    }

    @Override
    public void onEnd(CharacterSprite.AnimationPlayer player) {
        // Both layers play SKILL1_END, and only bodyAnim2 gets AttackCallback, so the next action
        // is picked once. flag is passed on to choose that action.
        this.owner.bodyAnim.play(BossBigDaddy.SKILL1_END, 0);
        this.owner.bodyAnim2.play(BossBigDaddy.SKILL1_END, 0, new AttackCallback(this, this.flag));
    }

    @Override
    public void onRepeat(CharacterSprite.AnimationPlayer player, int frame) {
        // Each repeat adds 5 to onFrame's score, so later loops throw flagged bullets more often.
        BossBigDaddy dad = this.owner;
        dad.skillPhaseA++;
    }
}
