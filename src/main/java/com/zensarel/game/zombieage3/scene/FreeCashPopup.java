/*
 * Shows a popup announcing a received cash amount, with Close and More buttons. show() does
 * nothing unless the amount is positive. Otherwise showAmount() writes the message and moves the
 * cash icon beside the number before the scene is shown. Close dismisses the popup, and More
 * dismisses it and then calls TapjoyUtils.showRewardedContent(). Both clicks and back() are
 * ignored while the close button still has entity modifiers running, whereas dismiss() calls the
 * base back() directly and skips that check.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.framework.ads.TapjoyUtils;
import com.zensarel.game.fw.core.FontCache;
import com.zensarel.game.fw.core.TextUtils;
import com.zensarel.game.fw.core.UiFactory;
import com.zensarel.game.fw.scene.BaseScene;
import com.zensarel.game.fw.ui.PressableSprite;
import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.TimeFormat;

import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.font.FontUtils;

public class FreeCashPopup extends BasePopup {
	
	private Text amountText;
	private Sprite cashIcon;
	private PressableSprite moreButton;

	public FreeCashPopup() {
		super(36, false, RGame.SCALE_FACTOR * 576, RES.free_cash_received, RES.free_cash_received.length());
	}

	/**
	 * The cash icon is a child of amountText, so its x is relative to the text. It is placed so
	 * that it ends 5 * SCALE_FACTOR before the number starts.
	 */
	private FreeCashPopup showAmount(int amount) {
		TextUtils.setFormattedText(amountText, RES.free_cash_congrats, TimeFormat.formatWithCommas(amount));
		UiFactory.centerXAll(background.getWidth() * 0.5f, amountText);
		
		final String formattedText = TimeFormat.formatWithCommas(amount);
		String text = TextUtils.format(RES.free_cash_congrats, formattedText);
		// The message is rebuilt as a plain string to find the character position of the number;
		// indexOf gives -1 if the number is absent.
		int amountPos = text.indexOf(formattedText);
		
		float desPos = 84 * RGame.SCALE_FACTOR;
		
		// A position of 0 or -1 keeps the default 84 * SCALE_FACTOR. Example with SCALE_FACTOR 1:
		// a prefix measuring 200 and a scaled icon 40 wide give x = 200 - 40 - 5 = 155.
		if (amountPos > 0) {
			desPos = FontUtils.measureText(amountText.getFont(), text.subSequence(0, amountPos)) - cashIcon.getWidthScaled() - 5 * RGame.SCALE_FACTOR;
		}
		
		cashIcon.setX(desPos);
		
		return this;
	}

	public void show(int pAmount, BaseScene pParent) {
		if (pAmount > 0) {
			showAmount(pAmount);
			showScene(pParent);
		}
	}
	
	@Override
	public void onClick(PressableSprite button) {
		if (primaryButton.getEntityModifierCount() > 0) {
			return;
		}
		
		if (primaryButton == button) {
			back();
		} else if (button == moreButton) {
			back();
			TapjoyUtils.showRewardedContent();
		}
	}

	protected void dismiss(boolean playSFX) {
		super.back();
	}

	@Override
	protected void initUi() {
		Sprite cash1 = UiFactory.createSprite("cash_1.png", background);
		UiFactory.centerOn(cash1, background);
		cash1.setY(80 * RGame.SCALE_FACTOR);
		
		amountText = UiFactory.createText("", 90, FontCache.getFont("font50.fnt"), background, 0);
		amountText.setPosition(185 * RGame.SCALE_FACTOR, 200 * RGame.SCALE_FACTOR);
		
		// getWidthScaled() in showAmount includes the 0.75 scale. The x of 340 * SCALE_FACTOR set
		// here is replaced whenever showAmount runs.
		cashIcon = UiFactory.createSprite("i_cash1", amountText);
		cashIcon.setScale(0.75f);
		cashIcon.setPosition(340f * RGame.SCALE_FACTOR, - 10f * RGame.SCALE_FACTOR);
		
		moreButton = setSecondaryButton(UiFactory.createToggle("b_more", "b_more_hold", background, this, this));
		primaryButton = UiFactory.createToggle("b_close", "b_close_hold", background, this, this);
		
		moreButton.setPosition(background.getWidth() / 2f + 6 * RGame.SCALE_FACTOR, background.getHeight() - RGame.SCALE_FACTOR * 30 - moreButton.getHeight() * 0.5f);
		primaryButton.setPosition(background.getWidth() / 2f - 6 * RGame.SCALE_FACTOR - primaryButton.getWidth(), background.getHeight() - 30 * RGame.SCALE_FACTOR - primaryButton.getHeight() * 0.5f);

	}
	
	@Override
	public void back() {
		if (primaryButton.getEntityModifierCount() > 0) {
			return;
		}
		super.back();
	}
}
