/*
 * Offers cash packs when the player is short of cash, or shows a premium message instead. setData,
 * or setCashAmount with paywall false, fills the message and two PurchaseItem cards. The first
 * card holds the pack PremiumPromotion suggests for the amount, and the second holds the next
 * pack, shown only when it is a different one. The close and more buttons stay hidden until
 * onEnterFinished and are hidden again by onResume. More closes the dialog and switches to
 * BankScene. Both cards report through OutOfCashDialogCallback, which closes the dialog, and
 * getFocusManager puts their buy buttons first in controller focus.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.controller.focus.FocusManager;
import com.zensarel.game.controller.focus.ItemGroup;
import com.zensarel.game.controller.focus.Pointer;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.fw.core.EntityUtils;
import com.zensarel.game.fw.core.FontCache;
import com.zensarel.game.fw.core.SceneManager;
import com.zensarel.game.fw.core.TextUtils;
import com.zensarel.game.fw.core.UiFactory;
import com.zensarel.game.fw.ui.PressableSprite;
import com.zensarel.game.zombieage3.hud.ToggleSprite;
import com.zensarel.game.zombieage3.promotion.PremiumPromotion;
import com.zensarel.game.zombieage3.ui.SelectionBar;
import com.zensarel.game.zombieage3.ui.card.PurchaseItem;
import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.TimeFormat;

import org.andengine.entity.IEntity;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.text.Text;

public class OutOfCashDialog extends BasePopup
{
	private PurchaseItem suggestedPackSprite;
	private PurchaseItem bestDealSprite;

	private Text messageText;
	private ToggleSprite okButton;
	/**
	 * Decides whether onResume and onEnterFinished also hide and show the more button. It is set
	 * true in initUi and by every setData call.
	 */
	private boolean premiumMode;

	public OutOfCashDialog()
	{
		super(55, false, 630 * RGame.SCALE_FACTOR, RES.outofcash_header, Math.max(RES.go_premium.length(), RES.outofcash_header.length()));
	}

	@Override
	protected void initUi()
	{

		messageText = UiFactory.createText("", RES.outofcash_content.length() + 20, FontCache.getFont("font50.fnt"), shadowEntity, 0);
		// centerInArea fixes the horizontal position; the next line replaces its vertical result
		// with 57 scaled units.
		EntityUtils.centerInArea(messageText, background.getWidth(), background.getHeight());
		messageText.setY(57 * RGame.SCALE_FACTOR);

		// selection bar
		suggestedPackSprite = PurchaseItem.createPremium(OutOfCashDialog.this);
		bestDealSprite = PurchaseItem.createPremium(OutOfCashDialog.this);
		shadowEntity.attachChild(suggestedPackSprite);
		shadowEntity.attachChild(bestDealSprite);
		// One listener serves both cards, so a callback from either card closes this dialog.
		OutOfCashDialogCallback listener = new OutOfCashDialogCallback(this);
		suggestedPackSprite.setListener(listener);
		bestDealSprite.setListener(listener);
		UiFactory.setYAll(100 * RGame.SCALE_FACTOR, new IEntity[] { suggestedPackSprite, bestDealSprite });
		// This first row layout is redone or replaced by each setData call.
		UiFactory.arrangeRow(background.getWidth(), 20 * RGame.SCALE_FACTOR, new SelectionBar[] { suggestedPackSprite, bestDealSprite });

		// button
		primaryButton = UiFactory.createToggle("b_close.png", "b_close_hold.png", shadowEntity, this, this);
		okButton = setSecondaryButton(UiFactory.createToggle("b_more.png", "b_more_hold.png", shadowEntity, this, this));

		// position
		okButton.setPosition(background.getWidth() / 2 + 6 * RGame.SCALE_FACTOR, background.getHeight() - 30 * RGame.SCALE_FACTOR - okButton.getHeight() * 0.5f);
		primaryButton.setPosition(background.getWidth() / 2 - 6 * RGame.SCALE_FACTOR - primaryButton.getWidth(), background.getHeight() - 30 * RGame.SCALE_FACTOR
				- primaryButton.getHeight() * 0.5f);

		primaryButton.setVisible(false);
		primaryButton.setEnabled(false);

		okButton.setVisible(false);
		okButton.setEnabled(false);

		premiumMode = true;
	}

	public OutOfCashDialog setCashAmount(int amount)
	{
		return setData(amount, false);
	}

	public OutOfCashDialog setData(int amount, boolean paywall)
	{
		// Premium mode is always forced here, which leaves the more button visible but disabled
		// until onEnterFinished enables it.
		setPremiumMode(true);
		// selection bar
		com.zensarel.game.zombieage3.gameplay.PurchaseItem suggestPack = PremiumPromotion.findPackToPromote(0, amount);
		// When no pack is found, the suggested card keeps whatever data it had before.
		if (suggestPack != null)
		{
			suggestedPackSprite.setData(suggestPack);
			DebugLog.logInfo("OutOfCash::setData() - suggestPack = ", suggestPack.getItemId());
		}

		if (paywall)
		{
			setMessage(RES.go_premium);
			TextUtils.setTextClamped(messageText, RES.firstpurchase_content2);
		}
		else
		{
			setMessage(RES.outofcash_header);
			TextUtils.setFormattedText(messageText, RES.outofcash_content, TimeFormat.formatWithCommas(amount));
		}

		UiFactory.centerXAll(background.getWidth() * 0.5f, new RectangularShape[] { messageText });

		com.zensarel.game.zombieage3.gameplay.PurchaseItem bestDealPack = PremiumPromotion.findNextPack(suggestPack);
		if (bestDealPack != null)
		{
			DebugLog.logInfo("OutOfCash::setData() - bestDealPack = ", bestDealPack.getItemId());
		}
		// The identity check hides the second card when findNextPack returns the very same pack
		// object as the suggestion.
		if (bestDealPack != null && bestDealPack != suggestPack)
		{
			bestDealSprite.setVisible(true);
			bestDealSprite.setData(bestDealPack);
		}
		else
		{
			bestDealSprite.setVisible(false);
		}

		if (bestDealSprite.isVisible())
		{
			UiFactory.arrangeRow(background.getWidth(), 20 * RGame.SCALE_FACTOR, new SelectionBar[] { suggestedPackSprite, bestDealSprite });
		}
		else
		{
			// The hidden card is parked at the camera width and the suggested card is centred
			// alone. With a 630 wide background at scale 1 and a 200 wide card, x = 315 - 100 =
			// 215.
			bestDealSprite.setX(RGame.CAMERA_WIDTH);
			suggestedPackSprite.setX(background.getWidth() * 0.5f - suggestedPackSprite.getBoundsWidth() * 0.5f);
		}

		return this;
	}

	public OutOfCashDialog setPremiumMode(boolean premium)
	{
		okButton.setVisible(premium);
		okButton.setEnabled(!premium);

		this.premiumMode = premium;

		if (premiumMode)
		{
			okButton.setPosition(background.getWidth() / 2 + 6 * RGame.SCALE_FACTOR, background.getHeight() - 30 * RGame.SCALE_FACTOR - okButton.getHeight() * 0.5f);
			primaryButton.setPosition(background.getWidth() / 2 - 6 * RGame.SCALE_FACTOR - primaryButton.getWidth(), background.getHeight() - 30 * RGame.SCALE_FACTOR
					- primaryButton.getHeight() * 0.5f);
		}
		else
		{
			// Without premium the more button is hidden, so the close button is centred on the
			// background by itself.
			primaryButton.setPosition(background.getWidth() / 2 - primaryButton.getWidth() / 2, background.getHeight() - 30 * RGame.SCALE_FACTOR - primaryButton.getHeight()
					* 0.5f);
		}

		return this;
	}

	@Override
	public void onClick(PressableSprite pButton)
	{

		if (pButton == primaryButton)
		{
			back();
		}
		else if (pButton == okButton)
		{
			// back() runs first, so getCurrentScene2 is read after this dialog has asked to close,
			// and that scene's id is handed to the bank through setTransition.
			back();
			BankScene bankScene = SceneManager.findSceneByClass(BankScene.class);
			bankScene.setTransition(SceneManager.getCurrentScene2().getSceneId());
			SceneManager.switchScene(bankScene, false, null);
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		primaryButton.setVisible(false);
		primaryButton.setEnabled(false);

		// Outside premium mode the more button keeps the state that setPremiumMode gave it.
		if (premiumMode)
		{
			okButton.setVisible(false);
			okButton.setEnabled(false);
		}
	}

	@Override
	public void onEnterFinished()
	{
		super.onEnterFinished();
		primaryButton.setVisible(true);
		primaryButton.setEnabled(true);

		if (premiumMode)
		{
			okButton.setVisible(true);
			okButton.setEnabled(true);
		}
	}

	@Override
	public void back()
	{
		if (primaryButton.isEnabled())
		{
			super.back();
		}
	}

	@Override
	public FocusManager getFocusManager()
	{
		FocusManager mng = super.getFocusManager();
		Pointer pointer = Pointer.create(suggestedPackSprite.getBuyButton());
		// A new item group holding both cards' buy buttons goes in ahead of the first group's
		// existing entries. Focus starts on the suggested pack's buy button.
		mng.getGroup(0).insertGroup(0, ItemGroup.create().addItem(pointer).addItem(Pointer.create(bestDealSprite.getBuyButton())));
		mng.setFocusItem(pointer);
		return mng;
	}

}
