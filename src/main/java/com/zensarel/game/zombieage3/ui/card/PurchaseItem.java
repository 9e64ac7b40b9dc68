/*
 * Builds a shop card on the size-given SelectionBar, so its edge lines are vertical. initLayers
 * creates every child; create then rearranges them with layout, while createPremium keeps the
 * initLayers positions and hides the lines. setData fills frame, badge, prices and time text from
 * an offer. Each frame, onManagedUpdate calls updateAwaiting, which keeps the countdown text
 * current while awaitingOffer is set and re-runs setData once the offer is no longer buyable. A
 * buy click flows through PurchaseClickListener to PurchaseCallback, which calls the listener and
 * refills the card.
 */
package com.zensarel.game.zombieage3.ui.card;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.animation.BaseSprite;
import com.zensarel.game.fw.core.EntityUtils;
import com.zensarel.game.fw.core.FontCache;
import com.zensarel.game.fw.core.TextUtils;
import com.zensarel.game.fw.core.TextureCache;
import com.zensarel.game.fw.core.UiFactory;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.hud.AmountText;
import com.zensarel.game.zombieage3.hud.StackedTextLabel;
import com.zensarel.game.zombieage3.hud.TextPair;
import com.zensarel.game.zombieage3.hud.ToggleSprite;
import com.zensarel.game.zombieage3.hud.TwoLineLabel;
import com.zensarel.game.zombieage3.ui.SelectionBar;
import com.zensarel.game.zombieage3.utils.CountdownTimer;
import com.zensarel.game.zombieage3.utils.CountdownTimer2;
import com.zensarel.game.zombieage3.utils.LanguageManager;
import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.TimeFormat;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.call.Callback;

/**
 * Shop card for a shop offer (gameplay.PurchaseItem). Cards from create run layout and end in MODE_PREMIUM; cards from
 * createPremium skip it and stay in MODE_NORMAL. The mode picks the icon source, time format and
 * time-text position.
 */
public class PurchaseItem extends SelectionBar
{
	/**
	 * Package-visible so the click listener and callback can reach it; null until the first
	 * setData.
	 */
	com.zensarel.game.zombieage3.gameplay.PurchaseItem offer;

	private Rectangle separator;
	private Text totalText;

	private TextPair currencyLabel;
	private BaseSprite iconSprite;
	private BaseSprite frameSprite;
	private TwoLineLabel levelBadge;
	private StackedTextLabel discountLabel;

	private ToggleSprite buyButton;
	private AmountText amountText;
	private AmountText countText;
	private Text timeText;

	/**
	 * Cards from create get a disabled frame; createPremium passes none, so frameDisabled stays
	 * null there and unavailable offers fall back to the sale frame.
	 */
	private ITextureRegion frameNormal;
	private ITextureRegion frameSale;
	private ITextureRegion frameDisabled;

	/**
	 * Invoked with null by PurchaseCallback after each purchase result; may stay null.
	 */
	Callback<Void> listener;

	private static final int MODE_NORMAL = 0;
	private static final int MODE_PREMIUM = 1;

	/**
	 * Package-visible because PurchaseClickListener passes mode == MODE_NORMAL into the purchase
	 * call.
	 */
	int mode;

	/**
	 * True only while the time text shows a live countdown; updateAwaiting does nothing otherwise.
	 */
	private boolean awaitingOffer;

	private PurchaseItem(float width, float height)
	{
		super(width, height);
	}

	public static PurchaseItem create(Scene scene, float width, float height)
	{
		PurchaseItem pack = new PurchaseItem(width, height);
		// Nine-argument overload: normal, sale and disabled frames, then the amount, count, bonus,
		// second count and timer fonts.
		pack.initLayers(scene, TextureCache.getRegion("basic_frame_2.png"), TextureCache.getRegion("basic_frame_1.png"), TextureCache.getRegion("basic_frame_4.png"), FontCache.getFont("font70.fnt"), FontCache.getFont("font50.fnt"), FontCache.getFont("font60.fnt"), FontCache.getFont("font40.fnt"), FontCache.getFont("font50.fnt"));
		pack.layout();
		return pack;
	}

	/**
	 * Eight-argument form for cards without a disabled frame; it forwards null in that slot.
	 */
	private void initLayers(Scene scene, ITextureRegion frameRegionNormal, ITextureRegion frameRegionSale, IFont amountFont, IFont countFont, IFont bonusCashFont, IFont countFont2, IFont timerFont)
	{
		initLayers(scene, frameRegionNormal, frameRegionSale, null, amountFont, countFont, bonusCashFont, countFont2, timerFont);
	}

	private void initLayers(Scene scene, ITextureRegion frameRegionNormal, ITextureRegion frameRegionSale, ITextureRegion frameRegionDisabled, IFont amountFont, IFont countFont, IFont bonusCashFont, IFont countFont2, IFont timerFont)
	{
		this.frameNormal = frameRegionNormal;
		this.frameSale = frameRegionSale;
		this.frameDisabled = frameRegionDisabled;

		IFont levelFont = FontCache.getFont("font40.fnt");
		IFont buttonFont = FontCache.getFont("font50.fnt");

		IFont buttonCurrencyFont = FontCache.getFont("sfont50.fnt");

		float scale = RGame.SCALE_FACTOR;

		// Every position in this method is in units scaled by RGame.SCALE_FACTOR.
		frameSprite = new BaseSprite(frameNormal, RGame.vbo);
		attachChild(frameSprite);

		iconSprite = UiFactory.createImage("cash_1.png", this);

		levelBadge = TwoLineLabel.create("red_label_2.png", levelFont, 0, this);
		levelBadge.setPosition(39 * scale, 12 * scale);

		timeText = UiFactory.createText("", 30, timerFont, this, 0xffffff, new TextOptions(HorizontalAlign.CENTER));
		timeText.setPosition(2 * scale, 96 * scale);

		// The button is the card's only selectable target; its clicks start purchases through
		// PurchaseClickListener.
		buyButton = UiFactory.createToggle("b_purchase.png", "b_purchase_hold.png", "b_purchase_disable.png", this, scene, new PurchaseClickListener(this));
		this.addItem(buyButton);
		buyButton.setPosition(115 * scale, 75 * scale);

		// Created against the buy button; setData centres it using only the button's width.
		currencyLabel = TextPair.create(FontCache.getFont("currency50s.fnt"), buttonCurrencyFont, buyButton, 0xffffff);

		float learningOffset_x = 5 * scale;
		float learningOffset_y = 7 * scale;

		int lang = RGame.getContext().getGameRef().getLanguage().getCode();
		// Vietnamese uses tighter label offsets inside the button (1.5 and 3.5 instead of 5 and
		// 7).
		if (lang == LanguageManager.Language.VI.getCode())
		{
			learningOffset_x = 1.5f * scale;
			learningOffset_y = 3.5f * scale;
		}

		buyButton.setTargetPositions(currencyLabel, learningOffset_x, learningOffset_y);

		amountText = AmountText.create(30, amountFont, bonusCashFont, RGame.vbo, this, 0);

		countText = AmountText.create(10, countFont, countFont2, RGame.vbo, this, 0);

		// Stacks the amount above the button and the count above the amount; setData repeats this
		// because new text changes the heights.
		amountText.setY(buyButton.getY() - amountText.getHeight());
		countText.setY(amountText.getY() - countText.getHeight());

		// A red bar at 60% alpha laid across the count text. Its width of 10 is replaced in
		// setData, and it is shown only together with countText.
		separator = new Rectangle(0, 0, 10, 3 * scale, RGame.vbo);
		separator.setColor(1, 0, 0);
		separator.setAlpha(0.6f);
		attachChild(separator);

		discountLabel = StackedTextLabel.create("red_label_3.png", buttonFont, this, 0, 42 * scale, 24 * scale);
		discountLabel.setPosition(getBoundsWidth() - discountLabel.getWidth() - 1.5f * scale, 1.5f * scale);

		mode = MODE_NORMAL;
	}

	/**
	 * Adds the top title, moves the frame down to 48, centres the main pieces and pins the badge
	 * to the frame's top-left corner, tilted -15 degrees about its centre. sortChildren must
	 * follow the z-index changes for the order badge over icon over discount to take effect.
	 */
	private void layout()
	{
		totalText = UiFactory.createText("", 30, FontCache.getFont("font60.fnt"), this, 0);
		totalText.setY(9 * RGame.SCALE_FACTOR);

		frameSprite.setY(48 * RGame.SCALE_FACTOR);

		UiFactory.centerXAll(getBoundsWidth() * 0.5f, buyButton, frameSprite, timeText);
		EntityUtils.tintEntity(timeText, 0);

		// The badge's centre sits on the frame's left edge, 15 units below the frame's top edge.
		levelBadge.setPosition(frameSprite.getX() - levelBadge.getWidth() * 0.5f, frameSprite.getY() - levelBadge.getHeight() * 0.5f + 15f * RGame.SCALE_FACTOR);

		timeText.setY(frameSprite.getY() + frameSprite.getHeight() + 12f * RGame.SCALE_FACTOR);

		levelBadge.setRotationCenter(levelBadge.getWidth() * 0.5f, levelBadge.getHeight() * 0.5f);
		levelBadge.setRotation(-15);

		// Moves the button to the bottom with a 12-unit margin.
		buyButton.setY(this.getBoundsHeight() - buyButton.getHeight() - 12f * RGame.SCALE_FACTOR);

		discountLabel.setPosition(getBoundsWidth() - discountLabel.getWidth(), 0);

		discountLabel.setZIndex(1);
		iconSprite.setZIndex(2);
		levelBadge.setZIndex(3);

		sortChildren(true);

		mode = MODE_PREMIUM;
	}

	/**
	 * Called after every time-text change because centring depends on the current text width.
	 * Normal mode centres at x = 50 units; premium mode centres on the card.
	 */
	private void layoutTimeText()
	{
		if (mode == MODE_NORMAL)
		{
			UiFactory.centerXAll(50 * RGame.SCALE_FACTOR, timeText);
		}
		else
		{
			UiFactory.centerXAll(this.getBoundsWidth() * 0.5f, timeText);
		}
	}

	@Override
	public void setData(Object data)
	{
		offer = (com.zensarel.game.zombieage3.gameplay.PurchaseItem) data;

		if (mode == MODE_PREMIUM)
		{
			iconSprite.setRegion(UiFactory.createImageOrNull(offer.getSubtitle()));
		}
		else
		{
			iconSprite.setRegion(UiFactory.createImageOrNull(offer.getDescription()));
		}

		int discountValue = offer.getDiscountPercent();
		if (discountValue > 0)
		{
			// Example: a discount of 20 shows "+20%"; zero or negative hides the label.
			discountLabel.setLabel("+" + discountValue + "%");
		}
		else
		{
			discountLabel.setVisible(false);
		}

		boolean onSale = offer.canBuyNow();
		// Cleared first and re-armed only by the buyable or daily-limit branches, so a
		// subscription or plain offer shows no countdown.
		this.awaitingOffer = false;
		if (onSale)
		{
			this.awaitingOffer = true;
			frameSprite.setRegion(frameSale);
			timeText.setVisible(true);
			// Fills the countdown at once instead of waiting for the next frame.
			this.updateAwaiting(0);

			levelBadge.setVisible(true);

			// The badge shows the remaining chances for a daily limit; otherwise it shows the
			// bonus timer's label while time remains and the label is non-null.
			if (offer.hasDailyLimit())
			{
				levelBadge.setText(offer.getChancesText());
			}
			else
			{
				CountdownTimer2 timer = offer.getBonusTimer();
				if (timer.getRemaining() > 0)
				{
					String label = timer.getLabel();
					if (label != null)
					{
						levelBadge.setText(label);
					}
				}
			}
		}
		else
		{
			frameSprite.setRegion(frameNormal);
			levelBadge.setVisible(false);
			timeText.setVisible(false);

			// Unavailable daily offers use the disabled frame with no badge when that frame
			// exists; otherwise they show the sale frame and the chances badge. Either way the
			// countdown runs.
			if (offer.hasDailyLimit())
			{
				if (!offer.isAvailable() && frameDisabled != null)
				{
					frameSprite.setRegion(frameDisabled);
					levelBadge.setVisible(false);
				}
				else
				{
					frameSprite.setRegion(frameSale);
					levelBadge.setVisible(true);
					levelBadge.setText(offer.getChancesText());
				}

				this.awaitingOffer = true;
				timeText.setVisible(true);
				this.updateAwaiting(0);

			}
			else if (offer.isSubscription())
			{
				if (!offer.isAvailable() && frameDisabled != null)
				{
					levelBadge.setVisible(false);
					frameSprite.setRegion(frameDisabled);
				}
				else
				{
					frameSprite.setRegion(frameSale);
					levelBadge.setVisible(true);
					levelBadge.setText(RES.pack_best_value);
				}

				timeText.setVisible(true);
				TextUtils.setTextClamped(timeText, offer.getSubscriptionText());
				this.layoutTimeText();
			}

		}

		int currentPrice = offer.getCurrentPrice();
		int rawPrice = offer.getRawPrice();

		// countText shows the raw price with thousands separators, and amountText shows the
		// quantity.
		TextUtils.setFormattedText(countText, RES.quantity_format_string, TimeFormat.formatWithCommas(rawPrice));

		TextUtils.setTextClamped(amountText, offer.getQuantityText());

		// Centred over the button: x = button.x + (button.width - text.width) / 2, so a 200-wide
		// button and an 80-wide text give button.x + 60.
		countText.setX(buyButton.getX() + (buyButton.getWidth() - countText.getWidth()) * 0.5f);
		amountText.setX(buyButton.getX() + (buyButton.getWidth() - amountText.getWidth()) * 0.5f);

		amountText.setY(buyButton.getY() - amountText.getHeight());
		countText.setY(amountText.getY() - countText.getHeight());

		// 12 units wider than the count text and centred on it; a 100-wide text gives a 112-wide
		// bar starting 6 units left of the text.
		separator.setWidth(countText.getWidth() + 12 * RGame.SCALE_FACTOR);
		separator.setX(countText.getX() + (countText.getWidth() - separator.getWidth()) * 0.5f);

		// Most languages centre the bar vertically on the count text. Vietnamese adds 8 (premium)
		// or 6 (normal) before halving, so the bar sits 4 or 3 units lower. At scale 1, text
		// height 40 and bar height 3 give text.y + 18.5, or + 22.5 for Vietnamese premium.
		int lang = RGame.getContext().getGameRef().getLanguage().getCode();
		if (lang == LanguageManager.Language.TH.getCode())
		{
			separator.setY(countText.getY() + (countText.getHeight() - separator.getHeight()) * 0.5f);
		}
		else if (lang == LanguageManager.Language.VI.getCode())
		{
			if (mode == MODE_PREMIUM)
			{
				separator.setY(countText.getY() + (countText.getHeight() - separator.getHeight() + 8f * RGame.SCALE_FACTOR) * 0.5f);
			}
			else
			{
				separator.setY(countText.getY() + (countText.getHeight() - separator.getHeight() + 6f * RGame.SCALE_FACTOR) * 0.5f);
			}
		}
		else if (lang == LanguageManager.Language.RU.getCode())
		{
			separator.setY(countText.getY() + (countText.getHeight() - separator.getHeight()) * 0.5f);
		}
		else
		{
			separator.setY(countText.getY() + (countText.getHeight() - separator.getHeight()) * 0.5f);
		}

		// The raw price and its bar appear only when the current price differs from it.
		if (currentPrice != rawPrice)
		{
			countText.setVisible(true);
			separator.setVisible(true);
		}
		else
		{
			countText.setVisible(false);
			separator.setVisible(false);
		}

		offer.fillPanel(currencyLabel);
		// Centred by text width after the offer has filled it, since the price text sets the
		// width.
		currencyLabel.setX((buyButton.getWidth() - currencyLabel.getTextWidth()) * 0.5f);

		// totalText exists only after layout, and only layout sets MODE_PREMIUM, so this is the
		// only branch that touches it.
		if (mode == MODE_PREMIUM)
		{
			TextUtils.setTextClamped(totalText, offer.getItemId());
			iconSprite.setPosition(frameSprite);
			UiFactory.centerXAll(this.getBoundsWidth() * 0.5f, totalText);
		}
		else
		{
			iconSprite.setPosition(frameSprite);
		}

		// The button follows availability even while the card shows a countdown.
		buyButton.setEnabled(offer.isAvailable());
	}

	public void setListener(Callback<Void> onBuyCallback)
	{
		this.listener = onBuyCallback;
	}

	/**
	 * Registers the buy button's touch handling with the given scene.
	 */
	public void setScene(Scene scene)
	{
		buyButton.registerTouch(scene);
	}

	public com.zensarel.game.zombieage3.gameplay.PurchaseItem getOffer()
	{
		return offer;
	}

	public ToggleSprite getBuyButton()
	{
		return buyButton;
	}

	/**
	 * Sized to the normal premium frame, with edge lines hidden and no layout pass, so it stays in
	 * MODE_NORMAL.
	 */
	public static PurchaseItem createPremium(Scene scene)
	{
		ITextureRegion frameRegionNormal = TextureCache.getRegion("premium_shop_frame_1.png");
		ITextureRegion frameRegionSale = TextureCache.getRegion("premium_shop_frame_1_sale_off.png");
		PurchaseItem pack = new PurchaseItem(frameRegionNormal.getWidth(), frameRegionNormal.getHeight());
		pack.initLayers(scene, frameRegionNormal, frameRegionSale, FontCache.getFont("font60.fnt"), FontCache.getFont("font40.fnt"), FontCache.getFont("font50.fnt"), FontCache.getFont("font30.fnt"), FontCache.getFont("sfont50.fnt"));
		pack.setLinesVisible(false);
		return pack;
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed)
	{
		// The base update runs first; the timer text is then refreshed every frame.
		super.onManagedUpdate(pSecondsElapsed);
		this.updateAwaiting(pSecondsElapsed);
	}

	private void updateAwaiting(float pSecondsElapsed)
	{
		if (awaitingOffer && offer != null)
		{
			// An offer that is no longer buyable and has no daily limit stops the countdown and is
			// redrawn. setData re-arms awaitingOffer only for buyable or daily-limit offers, which
			// take the else branch, so this cannot re-enter itself.
			if (!offer.canBuyNow() && !offer.hasDailyLimit())
			{
				awaitingOffer = false;
				setData(offer);
			}
			else
			{
				CountdownTimer timer = offer.getBonusTimer();

				// an inactive offer timer falls back to the bank timer
				if (!timer.isActive())
				{
					timer = GameSession.getInstance().getDataManager().getBank().getStartCounter();
				}

				// Remaining time from whichever timer is active, passed on for formatting.
				this.updateTimer(timer.getRemaining());
			}
		}
	}

	/**
	 * Normal mode shows the bare duration. Premium mode wraps it in time_text for DE, SP, BR and
	 * RU; other languages use bank_time_left when the offer is available and goals_next_in when it
	 * is not.
	 */
	private void updateTimer(long time)
	{
		if (mode == MODE_NORMAL)
		{
			TextUtils.setTextClamped(timeText, TimeFormat.formatDuration(time));
		}
		else
		{
			int lang = RGame.getContext().getGameRef().getLanguage().getCode();

			if (lang == LanguageManager.Language.DE.getCode() || lang == LanguageManager.Language.SP.getCode() || lang == LanguageManager.Language.BR.getCode() || lang == LanguageManager.Language.RU.getCode())
			{
				TextUtils.setFormattedText(timeText, RES.time_text, TimeFormat.formatDuration(time));
			}
			else
			{
				if (offer.isAvailable())
				{
					TextUtils.setFormattedText(timeText, RES.bank_time_left, TimeFormat.formatDuration(time));
				}
				else
				{
					TextUtils.setFormattedText(timeText, RES.goals_next_in, TimeFormat.formatDuration(time));
				}
			}
		}
		this.layoutTimeText();
	}

}
