/*
 * Alert listener that restyles the scene's lives frame from an EnergyManager: when it is empty the
 * frame shows the pressable cash art, otherwise the coin art. Both callbacks right-align the lives
 * label inside the frame.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.UiFactory;
import com.zensarel.game.zombieage3.hud.AlertIndicator;
import com.zensarel.game.zombieage3.loadingtip.EnergyManager;

import org.andengine.entity.text.Text;

class CashFrameListener implements AlertIndicator.AlertListener {

	final BaseGameScene owner;

	CashFrameListener(BaseGameScene owner) {
		this.owner = owner;
	}

	@Override
	public void onActive(EnergyManager value) {
		Text textVisual = owner.livesBar.getLabel();

		boolean isEmpty = value.isEmpty();
		if (isEmpty) {
			owner.livesFrame.setRegions(UiFactory.createImageOrNull("cash_frame"),
					UiFactory.createImageOrNull("cash_frame_hold"));
			
			textVisual.setX(owner.livesFrame.getWidth() - textVisual.getWidth() - 40 * RGame.SCALE_FACTOR);

		} else {
			// The same coin region serves as normal and held state, so this look has no press
			// feedback.
			owner.livesFrame.setRegions(UiFactory.createImageOrNull("coin_frame"),
					UiFactory.createImageOrNull("coin_frame"));
			// The right margin is 40 units when empty and 15 otherwise; with a 200-wide frame, a
			// 60-wide label and a scale of 1, x is 100 or 125.
			textVisual.setX(owner.livesFrame.getWidth() - textVisual.getWidth() - 15 * RGame.SCALE_FACTOR);
		}

		// Only the cash look accepts presses.
		owner.livesFrame.setEnabled(isEmpty);
	}

	@Override
	public void onIdle(EnergyManager value) {
		Text textVisual = owner.livesBar.getLabel();
		// Repositions only, leaving the frame art and enabled state as onActive last set them.
		if (value.isEmpty()) {
			textVisual.setX(owner.livesFrame.getWidth() - textVisual.getWidth() - 40 * RGame.SCALE_FACTOR);
		} else {
			textVisual.setX(owner.livesFrame.getWidth() - textVisual.getWidth() - 15 * RGame.SCALE_FACTOR);
		}
	}

}
