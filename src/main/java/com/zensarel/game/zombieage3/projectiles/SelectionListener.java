/*
 * An animation listener that, when its animation ends, switches the player to the animation named
 * key, starting from a frame chosen by the player's direction. On start it records label as the
 * player's current name and sets finished.
 */
package com.zensarel.game.zombieage3.projectiles;

class SelectionListener implements CharacterSprite.AnimationListener {

	final CharacterSprite.AnimationPlayer target;
	private final String label;
	private final String key;
	private final int offset;
	private final int limit;
	private final CharacterSprite.AnimationListener next;

	SelectionListener(CharacterSprite.AnimationPlayer ap, String label, String key, int offset,
			int limit, CharacterSprite.AnimationListener next) {
		target = ap;
		this.label = label;
		this.key = key;
		this.offset = offset;
		this.limit = limit;
		this.next = next;
	}

	@Override
	public void onStart(CharacterSprite.AnimationPlayer ap) {
		target.currentName = label;
		target.finished = true;
	}

	@Override
	public void onFrame(CharacterSprite.AnimationPlayer ap, int frameIdx) {
	}

	@Override
	public void onEnd(CharacterSprite.AnimationPlayer ap) {
		// A positive direction starts offset frames from the first frame and any other direction
		// starts offset frames from the last; with 12 frames and an offset of 2 these give 2 and
		// 9.
		int idx = target.direction > 0 ? offset : target
				.getFrameCountOf(key) - 1 - offset;
		target.play(key, true, idx, limit, next);
	}

	@Override
	public void onRepeat(CharacterSprite.AnimationPlayer ap, int repeatIndex) {
	}
}
