/*
 * Click handler for ClaimCard's finish button: it sets an uncompleted quest's progress to its
 * target, then refreshes the card through setData.
 */
package com.zensarel.game.zombieage3.ui.card;

import com.zensarel.game.fw.ui.PressableSprite;

class ClaimListener implements PressableSprite.ClickListener
{
	final ClaimCard card;

	ClaimListener(ClaimCard card)
	{
		this.card = card;
	}

	@Override
	public void onClick(PressableSprite button)
	{
		// complete the quest instantly
		if (card.quest != null && !card.quest.isCompleted())
		{
			card.quest.setProgress(card.quest.getTarget());
			card.setData(card.quest);
		}
	}
}
