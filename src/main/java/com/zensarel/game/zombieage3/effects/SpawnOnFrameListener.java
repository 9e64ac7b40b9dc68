/*
 * Spawns debris when a spawn animation reaches frames 0 and 1, and reveals the zombie on frame 1.
 * Each burst takes two or three Debris pieces from PiecePool, textures them with regions owner
 * picks from the given frame source, and launches them from spawnX/spawnY with alternating
 * horizontal direction. From frame 1 onward, and when the animation ends, the sprite's z index is
 * set back to baseZIndex.
 */
package com.zensarel.game.zombieage3.effects;

import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.animation.AnimatedSprite2;
import com.zensarel.game.zombieage3.hero.Zombie;
import com.zensarel.game.zombieage3.projectiles.Debris;

import org.andengine.entity.sprite.AnimatedSprite;

class SpawnOnFrameListener implements AnimatedSprite.IAnimationListener {

    final ZombiePool owner;
    /**
     * Passed with frameSourceY to owner.getRandomRegion to choose each debris texture.
     */
    private final int frameSourceX;
    private final int frameSourceY;
    /**
     * Rises out of the effect; its z index, read at each burst, places debris above it.
     */
    private final Zombie body;
    private final float spawnX;
    private final float spawnY;
    private final AnimatedSprite2 sprite;
    /**
     * Z index the sprite is returned to from frame 1 onward.
     */
    private final int baseZIndex;

    SpawnOnFrameListener(ZombiePool owner, int frameSourceX, int frameSourceY,
                         Zombie body, float spawnX, float spawnY, AnimatedSprite2 sprite, int baseZIndex) {
        this.owner = owner;
        this.frameSourceX = frameSourceX;
        this.frameSourceY = frameSourceY;
        this.body = body;
        this.spawnX = spawnX;
        this.spawnY = spawnY;
        this.sprite = sprite;
        this.baseZIndex = baseZIndex;
    }

    @Override
    public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
        // The same reset as on later frames, so the sprite ends on baseZIndex whichever frame it
        // stops on.
        sprite.setZIndex(baseZIndex);
    }

    @Override
    public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex) {
        if (pNewFrameIndex == 0) {
            // spawn debris
            final int n = MathUtils.random(2, 3);
            // Flips only after a piece is launched, so horizontal speeds alternate in sign across
            // launched pieces: right, left, right.
            int mult = 1;

            for (int i = 0; i < n; i++) {
                final Debris piece = PiecePool.getInstance().obtainPiece(0);

                if (piece != null) {
                    piece.setRegion(owner.getRandomRegion(frameSourceX, frameSourceY));
                    // Frame 0 adds a flat 10, while frame 1 adds 10·SCALE_FACTOR truncated, e.g.
                    // scale 1.5 gives +15.
                    piece.setZIndex(body.getZIndex() + 10);
                    piece.setScale(MathUtils.random(1f, 1.2f));
                    // The frame-0 burst starts 10 scaled units below spawnY and passes 10 as the
                    // final argument; frame 1 uses 20 for both.
                    piece.launch(
                            spawnX,
                            24 * RGame.SCALE_FACTOR,
                            spawnY - 10 * RGame.SCALE_FACTOR,
                            0,
                            MathUtils.random(0, 300) * mult * RGame.SCALE_FACTOR,
                            MathUtils.random(350, 750) * RGame.SCALE_FACTOR,
                            0,
                            10 * RGame.SCALE_FACTOR);
                    mult *= -1;
                }
            }
        } else if (pNewFrameIndex == 1) {
            // The visibility check makes the reveal happen once: a replayed frame 1 on a visible
            // body does not restart its rise.
            if (!body.isVisible()) {
                body.setVisible(true);
                body.startRise();
            }
            // spawn debris
            final int n = MathUtils.random(2, 3);
            int mult = 1;

            for (int i = 0; i < n; i++) {
                final Debris piece = PiecePool.getInstance().obtainPiece(0);

                if (piece != null) {
                    piece.setRegion(owner.getRandomRegion(frameSourceX, frameSourceY));
                    piece.setZIndex((int) (body.getZIndex() + 10 * RGame.SCALE_FACTOR));
                    piece.setScale(MathUtils.random(1f, 1.2f));
                    piece.launch(
                            spawnX,
                            24 * RGame.SCALE_FACTOR,
                            spawnY - 20 * RGame.SCALE_FACTOR,
                            0,
                            MathUtils.random(0, 300) * mult * RGame.SCALE_FACTOR,
                            MathUtils.random(350, 750) * RGame.SCALE_FACTOR,
                            0,
                            20 * RGame.SCALE_FACTOR);
                    mult *= -1;
                }
            }
        }
        // Frame 0 leaves the sprite's z index as it was when the animation began.
        if (pNewFrameIndex > 0) {
            // recover the original zIndex
            sprite.setZIndex(baseZIndex);
        }
    }

    @Override
    public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount) {

    }

    @Override
    public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount) {
    }
}
