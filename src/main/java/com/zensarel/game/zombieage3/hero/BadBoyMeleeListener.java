package com.zensarel.game.zombieage3.hero;

import com.zensarel.game.zombieage3.projectiles.CharacterSprite.AnimationListener;
import com.zensarel.game.zombieage3.projectiles.CharacterSprite.AnimationPlayer;

/**
 * Restores the body animation after the mode-switch animation.
 */
class BadBoyMeleeListener implements AnimationListener {
	final BadBoy owner;

	BadBoyMeleeListener(final BadBoy owner) {
		this.owner = owner;
	}

	@Override
	public final void onStart(AnimationPlayer animationPlayer) {
	}

	@Override
	public final void onEnd(AnimationPlayer animationPlayer) {
		// The body resumes the foot layer's current animation at its frame, so the two stay in
		// step.
		owner.bodyAnimator.play(owner.footAnimator.getCurrentName(), owner.footAnimator.getFrameIndex(), -1);
	}

	@Override
	public final void onFrame(AnimationPlayer animationPlayer, int paramInt2) {
	}

	@Override
	public final void onRepeat(AnimationPlayer animationPlayer, int paramInt2) {
	}
}
