/*
 * Drives one skill animation loop of the boss. onStart may place a poison effect beside it, each
 * onFrame throws pooled BulletBoss debris from startX and baseY, and onRepeat counts loops in the
 * owner's skillPhaseA. onEnd plays SKILL1_END with a CompletionCallback that forwards to listener.
 * skillPhaseA and skillPhaseB live on the owner and are shared by every frame of the loop, and
 * every object thrown here gets zero damage.
 */
package com.zensarel.game.zombieage3.hero;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.zombieage3.effects.DebrisPool;
import com.zensarel.game.zombieage3.effects.EffectPool;
import com.zensarel.game.zombieage3.projectiles.BulletBoss;
import com.zensarel.game.zombieage3.projectiles.CharacterSprite;
import com.zensarel.game.zombieage3.ui.card.AvatarCard;
import com.zensarel.game.zombieage3.utils.BloodEffects;

class SpawnCallback implements CharacterSprite.AnimationListener {
    final BossBigDaddy owner;
    /**
     * Picks the mode. True throws at most three flagged bullets with rising odds; false adds a
     * poison effect at start and sprays pieces and debris on each frame.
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
     * Holds Integer indices into BloodEffects.GREEN_PIECE_PAIRS. Each entry is removed when drawn,
     * so a pair comes out of this queue at most once.
     */
    private final Array spawnQueue;
    private final AvatarCard.Callback2 listener;

    SpawnCallback(BossBigDaddy owner, boolean flag, float startX, float baseY, int multiplier, float moveSpeed, Array spawnQueue, AvatarCard.Callback2 listener) {
        this.owner = owner;
        this.flag = flag;
        this.startX = startX;
        this.baseY = baseY;
        this.multiplier = multiplier;
        this.moveSpeed = moveSpeed;
        this.spawnQueue = spawnQueue;
        this.listener = listener;
    }

    @Override
    public void onStart(CharacterSprite.AnimationPlayer player) {
        if (!this.flag) {
            EffectPool effectPool = EffectPool.getInstance();
            // The effect's x is 150 scaled units past the boss when flippedHorizontal is true and
            // 150 before it when false, and it sits 6 units above getY().
            float effectX = this.owner.getX() + (this.owner.flippedHorizontal ? 150.0f * RGame.SCALE_FACTOR : -150.0f * RGame.SCALE_FACTOR);
            // Unlike ZombieSpawnCallback, the effect is activated with 0 and 0.0f rather than with
            // values taken from blastPower and the session.
            effectPool.spawnPoison(effectX, this.owner.getY() + 6.0f * RGame.SCALE_FACTOR, MathUtils.random(1.25f, 1.5f), 30.0f)
                    .activate(0, 0.0f);
        }
    }

    @Override
    public void onFrame(CharacterSprite.AnimationPlayer player, int frame) {
        if (this.flag) {
            // The odds grow with loops and frames. With skillPhaseA 2 and frame 4 the score is 14,
            // which beats random(0, 99) for 0 to 13, about 14 in 100. Once skillPhaseB reaches 3,
            // nothing more is thrown.
            if (this.owner.skillPhaseB < 3 && this.owner.skillPhaseA * 5 + frame > MathUtils.random(0, 99)) {
                BulletBoss bullet = DebrisPool.getInstance().obtainFlagged(true);
                // skillPhaseB counts only bullets the pool actually hands out, so an empty pool
                // does not use up the limit of three.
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
                    // The thrown bullet takes a z-index 1 to 5 above the boss's own.
                    bullet.setZIndex(this.owner.getZIndex() + MathUtils.random(1, 5));
                    bullet.setDamage(0);
                }
            }
        } else {
            // Zero, one or two throws per frame; the bounds are inclusive.
            int count = MathUtils.random(0, 2);
            for (int i = 0; i < count; i++) {
                // MathUtils.random(4) yields 0 to 4 and only 0 passes, which gives a one-in-five
                // chance of a piece while the queue has entries. Every other case throws plain
                // debris.
                boolean shouldLaunchPiece = 1 > MathUtils.random(4) && this.spawnQueue.size > 0;
                if (shouldLaunchPiece) {
                    // The drawn entry is removed before the pool is asked, so it is used up even
                    // if obtainPairOption returns null.
                    int index = MathUtils.random(0, this.spawnQueue.size - 1);
                    int pairIndex = ((Integer) this.spawnQueue.removeIndex(index)).intValue();
                    BulletBoss piece = DebrisPool.getInstance().obtainPairOption(
                            BloodEffects.GREEN_PIECE_PAIRS[pairIndex][0],
                            BloodEffects.GREEN_PIECE_PAIRS[pairIndex][1],
                            false);
                    if (piece != null) {
                        piece.setScale(MathUtils.random(1.0f, 1.25f));
                        // A piece differs from plain debris: it starts at baseY minus 10, its
                        // fourth argument is 10 instead of 30, its fifth is 50 to 300 instead of
                        // 150 to 350 and its sixth is −75 to 0 instead of −50 to 0.
                        piece.launch(this.startX,
                                30.0f * RGame.SCALE_FACTOR,
                                this.baseY - 10.0f * RGame.SCALE_FACTOR,
                                10.0f * RGame.SCALE_FACTOR,
                                MathUtils.random(50, 300) * this.multiplier * RGame.SCALE_FACTOR,
                                MathUtils.random(-75, 0) * RGame.SCALE_FACTOR,
                                0.0f, this.moveSpeed);
                        piece.setZIndex(this.owner.getZIndex() + MathUtils.random(1, 5));
                        piece.setDamage(0);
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
                        debris.setDamage(0);
                    }
                }
            }
        }
    }

    @Override
    public void onEnd(CharacterSprite.AnimationPlayer player) {
        // Both body layers play SKILL1_END with argument 0. Only bodyAnim2 carries the
        // CompletionCallback, so listener fires once.
        this.owner.bodyAnim.play(BossBigDaddy.SKILL1_END, 0);
        this.owner.bodyAnim2.play(BossBigDaddy.SKILL1_END, 0, new CompletionCallback(this, this.listener));
    }

    @Override
    public void onRepeat(CharacterSprite.AnimationPlayer player, int frame) {
        // Each loop adds 5 to the score that onFrame compares with the random roll.
        BossBigDaddy dad = this.owner;
        dad.skillPhaseA++;
    }
}
