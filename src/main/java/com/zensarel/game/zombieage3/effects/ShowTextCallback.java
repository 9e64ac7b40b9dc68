/*
 * Second half of the showTexts loop: after the tip box has hidden, it calls showTexts again
 * through the parent's owner with the stored offsets, the final callback and the remaining texts.
 * The loop ends once the texts run out.
 */
package com.zensarel.game.zombieage3.effects;

class ShowTextCallback implements TutorialHelper.TutorialCallback
{
	final ReshowTextCallback parent;
	private final float offsetX;
	private final float offsetY;
	private final TutorialHelper.TutorialCallback callback;
	private final String[] texts;

	ShowTextCallback(final ReshowTextCallback parent, final float offsetX,
			final float offsetY, final TutorialHelper.TutorialCallback callback,
			final String[] texts)
	{
		this.parent = parent;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		this.callback = callback;
		this.texts = texts;
	}

	@Override
	public void onFinished()
	{
		parent.owner.showTexts(offsetX, offsetY, callback, texts);
	}
}
