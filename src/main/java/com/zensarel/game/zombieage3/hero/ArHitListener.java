/*
 * Plays sound 64 when the attached animation starts and again on every repeat. Each repeat also
 * increments the owning BossDracula's mIdleCounter. Once that counter passes 2, while mHeadDamaged
 * is set and actionTimer exceeds 2, the flag is cleared and the b9_head2 sprite gets the
 * b9_head2.png texture region.
 */
package com.zensarel.game.zombieage3.hero;

import com.zensarel.game.fw.animation.LayeredSprite;
import com.zensarel.game.fw.core.AudioManager;
import com.zensarel.game.fw.core.TextureCache;
import com.zensarel.game.zombieage3.projectiles.CharacterSprite.AnimationListener;
import com.zensarel.game.zombieage3.projectiles.CharacterSprite.AnimationPlayer;

class ArHitListener implements AnimationListener {

	final BossDracula owner;

	ArHitListener(BossDracula pOwner) {
		owner = pOwner;
	}

	@Override
	public void onStart(AnimationPlayer pAnimation) {
		AudioManager.playSoundOnce(64);
	}

	@Override
	public void onFrame(AnimationPlayer pAnimation, int pFrameIndex) {

	}

	@Override
	public void onEnd(AnimationPlayer pAnimation) {

	}

	@Override
	public void onRepeat(AnimationPlayer pAnimation, int pFrameIndex) {
		owner.mIdleCounter++;

		AudioManager.playSoundOnce(64);

		// This test runs on every repeat. If the counter starts at zero, the third repeat is the
		// earliest one that can pass it.
		if (owner.mIdleCounter > 2 && owner.mHeadDamaged
				&& owner.actionTimer > 2) {
			owner.mHeadDamaged = false;
			LayeredSprite headSprite = owner
					.getSprite("b9_head2");

			// The flag is already cleared, so if the sprite is missing the swap is skipped for
			// good and never retried.
			if (headSprite != null) {
				headSprite.setTextureRegion(TextureCache.getRegion("b9_head2.png"));
			}
		}
	}
}
