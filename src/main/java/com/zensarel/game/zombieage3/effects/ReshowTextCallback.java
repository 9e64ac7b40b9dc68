/*
 * Runs when a tip finishes: asks the owner to hide the tip box without sliding it. It then passes
 * the offsets, the final callback and the remaining texts to a ShowTextCallback, so the next
 * message appears once hiding completes.
 */
package com.zensarel.game.zombieage3.effects;

class ReshowTextCallback implements TutorialHelper.TutorialCallback
{
	final TutorialHelper owner;
	private final float offsetX;
	private final float offsetY;
	private final TutorialHelper.TutorialCallback callback;
	private final String[] texts;

	ReshowTextCallback(final TutorialHelper owner, final float offsetX,
			final float offsetY, final TutorialHelper.TutorialCallback callback,
			final String[] texts)
	{
		this.owner = owner;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		this.callback = callback;
		this.texts = texts;
	}

	@Override
	public void onFinished()
	{
		owner.hideWithCallbackFlag(false,
				true,
				new ShowTextCallback(this,
						offsetX,
						offsetY,
						callback,
						texts));
	}
}
