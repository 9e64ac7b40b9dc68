/*
 * Animation listener that spawns debris on the first two frames. On frame 0 and again on frame 1
 * it obtains two or three pieces from PiecePool, gives each a region from
 * owner.getRandomRegion(startX, startY), a z-index above the target and a random scale from 1 to
 * 1.2, and launches it from the offsets; frame 1 also makes the target visible and starts its rise
 * when it was hidden. On every frame after 0, and when the animation finishes, layerItem's z-index
 * is set to zIndex.
 */
package com.zensarel.game.zombieage3.effects;

import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.animation.AnimatedSprite2;
import com.zensarel.game.zombieage3.hero.Zombie;
import com.zensarel.game.zombieage3.projectiles.Debris;

import org.andengine.entity.sprite.AnimatedSprite;

class PieceSpawnAnimationListener implements AnimatedSprite.IAnimationListener {
	final ZombiePool owner;
	private final int startX;
	private final int startY;
	private final Zombie target;
	private final float offsetX;
	private final float offsetY;
	private final AnimatedSprite2 layerItem;
	private final int zIndex;

	PieceSpawnAnimationListener(ZombiePool owner, int startX, int startY, Zombie target, float offsetX, float offsetY, AnimatedSprite2 layerItem, int zIndex) {
		this.owner = owner;
		this.startX = startX;
		this.startY = startY;
		this.target = target;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		this.layerItem = layerItem;
		this.zIndex = zIndex;
	}

	@Override
	public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
		layerItem.setZIndex(zIndex);
	}

	@Override
	public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex) {
		Debris piece;
		// (1) 1st frame
		if (pNewFrameIndex == 0) {
			// MathUtils.random(2, 3) includes both ends; any piece the capped pool refuses comes
			// back null and is skipped.
			int count = MathUtils.random(2, 3);
			// dir flips the sign of the fifth launch argument for each successful piece, so three
			// pieces get +, -, +.
			int dir = 1;

			for (int i = 0; i < count; i++) {
				piece = PiecePool.getInstance().obtainPiece(0);
				if (piece != null) {
					piece.setRegion(owner.getRandomRegion(startX, startY));
					piece.setZIndex(target.getZIndex() + 10);
					piece.setScale(MathUtils.random(1f, 1.2f));
					piece.launch(offsetX, 24f * RGame.SCALE_FACTOR, offsetY - 10f * RGame.SCALE_FACTOR,
							0f, MathUtils.random(0, 300) * dir * RGame.SCALE_FACTOR,
							MathUtils.random(350, 750) * RGame.SCALE_FACTOR, 0f, 10f * RGame.SCALE_FACTOR);
					dir *= -1;
				}
			}
		}
		// (2) 2nd frame
		else if (pNewFrameIndex == 1) {
			if (!target.isVisible()) {
				target.setVisible(true);
				target.startRise();
			}

			int count = MathUtils.random(2, 3);
			int dir = 1;

			for (int i = 0; i < count; i++) {
				piece = PiecePool.getInstance().obtainPiece(0);
				if (piece != null) {
					piece.setRegion(owner.getRandomRegion(startX, startY));
					// Unlike frame 0, this offset is 10 times SCALE_FACTOR truncated to int:
					// target z 5 with factor 1.5 gives 20.
					piece.setZIndex((int) (target.getZIndex() + 10f * RGame.SCALE_FACTOR));
					piece.setScale(MathUtils.random(1f, 1.2f));
					piece.launch(offsetX, 24f * RGame.SCALE_FACTOR, offsetY - 20f * RGame.SCALE_FACTOR,
							0f, MathUtils.random(0, 300) * dir * RGame.SCALE_FACTOR,
							MathUtils.random(350, 750) * RGame.SCALE_FACTOR, 0f, 20f * RGame.SCALE_FACTOR);
					dir *= -1;
				}
			}
		}

		// Frame 0 leaves layerItem's z-index alone; every later frame sets it to zIndex.
		if (pNewFrameIndex > 0) {
			layerItem.setZIndex(zIndex);
		}
	}

	@Override
	public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount) {
	}

	@Override
	public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount) {
	}
}
