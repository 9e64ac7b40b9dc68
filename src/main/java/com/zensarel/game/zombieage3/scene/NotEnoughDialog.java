/*
 * Asks the player to pay a cash price to cover a shortfall of coins or zombies. setAmounts clamps
 * the two amounts, stores them, picks the coin or zombie texts and icon, and shows the price from
 * RewardCalculator. The okay click works the price out again from the stored amounts. It then
 * either opens OutOfCashDialog over this one with the missing cash, or charges the price, grants
 * the amounts, closes and passes the price to the callback. Both buttons and back() only respond
 * between onEnterFinished and the next onResume.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.animation.BaseSprite;
import com.zensarel.game.fw.core.FontCache;
import com.zensarel.game.fw.core.ObfuscatedInt;
import com.zensarel.game.fw.core.SceneManager;
import com.zensarel.game.fw.core.TextUtils;
import com.zensarel.game.fw.core.UiFactory;
import com.zensarel.game.fw.ui.PressableSprite;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.hud.IconLabel;
import com.zensarel.game.zombieage3.logic.RewardCalculator;
import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.TimeFormat;

import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.text.Text;
import org.andengine.opengl.font.IFont;
import org.andengine.util.call.Callback;

public class NotEnoughDialog extends BasePopup
{
	private PressableSprite okButton;
	private BaseSprite iconSprite;
	private Text messageText;
	/**
	 * May be null; when set it receives the price after a successful purchase.
	 */
	private Callback<Integer> okCallback;
	private IconLabel cashIcon;
	/**
	 * Written by setAmounts and read back by the okay click; both are reset to 0 after a
	 * successful purchase.
	 */
	private ObfuscatedInt coinCounter;
	private ObfuscatedInt zombieCounter;

	public NotEnoughDialog()
	{
		super(30, false, 576 * RGame.SCALE_FACTOR, RES.notenought_zombies_header, RES.notenought_zombies_header.length());
	}

	@Override
	protected void initUi()
	{
		iconSprite = UiFactory.createImage("coin_1.png", shadowEntity);

		IFont font50 = FontCache.getFont("font50.fnt");
		messageText = UiFactory.createText("", RES.notenought_zombies_content.length() + 30, font50, shadowEntity, 0);
		cashIcon = IconLabel.createFromText("i_cash2.png", font50, 0, 3 * RGame.SCALE_FACTOR, shadowEntity);

		// Vertical layout in scaled units: icon at 55, message at 170, price label at 205.
		// Horizontal centring waits for setAmounts, once the contents are known.
		iconSprite.setY(55 * RGame.SCALE_FACTOR);
		messageText.setY(170 * RGame.SCALE_FACTOR);
		cashIcon.setY(205 * RGame.SCALE_FACTOR);

		primaryButton = UiFactory.createToggle("b_cancel.png", "b_cancel_hold.png", background, this, this);
		okButton = setSecondaryButton(UiFactory.createToggle("b_okay.png", "b_okay_hold.png", background, this, this));

		// position
		okButton.setPosition(background.getWidth() / 2 + 6 * RGame.SCALE_FACTOR, background.getHeight() - 30 * RGame.SCALE_FACTOR - okButton.getHeight() * 0.5f);
		// Cancel's right edge sits 6 scaled units left of centre and okay's left edge 6 right of
		// it. Both are centred vertically 30 scaled units above the background's bottom.
		primaryButton.setPosition(background.getWidth() / 2 - 6 * RGame.SCALE_FACTOR - primaryButton.getWidth(), background.getHeight() - 30 * RGame.SCALE_FACTOR - primaryButton.getHeight() * 0.5f);

		// Both buttons start hidden and disabled. onEnterFinished turns them on and onResume turns them
		// off again, and back() does nothing while cancel is disabled.
		primaryButton.setVisible(false);
		primaryButton.setEnabled(false);

		okButton.setVisible(false);
		okButton.setEnabled(false);

		coinCounter = new ObfuscatedInt();
		zombieCounter = new ObfuscatedInt();
	}

	public NotEnoughDialog setAmounts(int coins, int zombies, Callback<Integer> callback)
	{
		// Negative amounts are clamped to 0, so -5 coins behaves like 0 coins and falls through to
		// the zombie layout below.
		if (coins < 0)
		{
			coins = 0;
		}
		if (zombies < 0)
		{
			zombies = 0;
		}
		okCallback = callback;

		coinCounter.storeValue(coins);
		zombieCounter.storeValue(zombies);

		int star;
		// Coins win when positive, even if zombies are positive too. With both at zero the zombie
		// layout is shown with a price of calcSlotsForValue(0).
		if (coins > 0)
		{
			setMessage(RES.notenough_coins_header);
			iconSprite.setTextureRegion(UiFactory.createImageOrNull("coin_1.png"));
			TextUtils.setFormattedText(messageText, RES.notenough_coins_content, TimeFormat.formatWithCommas(coins));
			star = RewardCalculator.calcValueForCoins(coins);
		}
		else
		{
			setMessage(RES.notenought_zombies_header);
			iconSprite.setTextureRegion(UiFactory.createImageOrNull("i_head1.png"));
			TextUtils.setFormattedText(messageText, RES.notenought_zombies_content, TimeFormat.formatWithCommas(zombies));
			star = RewardCalculator.calcSlotsForValue(zombies);
		}

		UiFactory.centerXAll(background.getWidth() * 0.5f, new RectangularShape[] { messageText, iconSprite });

		// price
		cashIcon.setAmount(star);
		// The amount is set before the label is measured, so getContentWidth already includes the
		// new price when the label is centred.
		cashIcon.setX((background.getWidth() - cashIcon.getContentWidth()) * 0.5f);

		return this;
	}

	@Override
	public void onClick(PressableSprite pButton)
	{
		// Clicks are ignored while the cancel button still has entity modifiers running.
		if (primaryButton.getEntityModifierCount() > 0)
		{
			return;
		}

		if (pButton == primaryButton)
		{
			back();
		}
		else if (pButton == okButton)
		{
			int costCoin = coinCounter.readValue();
			int costZombie = zombieCounter.readValue();

			// coins decide the price when set, as in setAmounts; otherwise zombies do
			int star = RewardCalculator.calcValueForCoins(costCoin);
			if (costCoin <= 0)
			{
				star = RewardCalculator.calcSlotsForValue(costZombie);
			}

			// A price of 0 or less leaves the dialog open and charges nothing.
			if (star <= 0)
			{
				return;
			}

			int oldCoins = GameSession.getInstance().getCashValue();
			// Example: a price of 50 with 30 cash gives hasNot 20, so OutOfCashDialog asks for 20
			// and this dialog stays open with its amounts. With 80 cash hasNot is -30 and the
			// purchase goes through.
			int hasNot = star - oldCoins;

			if (hasNot > 0)
			{
				// out of cash
				final OutOfCashDialog dailog = SceneManager.findSceneByClass(OutOfCashDialog.class);
				dailog.setCashAmount(hasNot).showSceneWithCallback(NotEnoughDialog.this, false, null);
				return;
			}
			else
			{
				// The price is taken by passing a negative value to addCoins, then the coin amount
				// is granted. addZombieHeadStat receives the stored zombie amount, which on the
				// coin path is 0 unless both amounts were set.
				GameSession.getInstance().addCoins(-star);
				if (costCoin > 0)
				{
					GameSession.getInstance().grantCoins(costCoin, false);
				}
				if (star > 0)
				{
					GameSession.getInstance().addZombieHeadStat(costZombie);
				}

				coinCounter.storeValue(0);
				zombieCounter.storeValue(0);
			}

			// The callback runs after back() and receives the price that was charged.
			back();

			if (okCallback != null)
			{
				okCallback.onCallback(star);
			}
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		primaryButton.setVisible(false);
		primaryButton.setEnabled(false);

		okButton.setVisible(false);
		okButton.setEnabled(false);
	}

	@Override
	public void onEnterFinished()
	{
		super.onEnterFinished();
		primaryButton.setVisible(true);
		primaryButton.setEnabled(true);

		okButton.setVisible(true);
		okButton.setEnabled(true);
	}

	@Override
	public void back()
	{
		// Closing only works while cancel is enabled, that is, after onEnterFinished and before the
		// next onResume.
		if (primaryButton.isEnabled())
		{
			super.back();
		}
	}
}
