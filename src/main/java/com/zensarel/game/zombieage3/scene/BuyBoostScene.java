/*
 * Shows a popup with four purchasable boost offers for one item, laid out as two rows of two.
 * initUi builds the background, title, close button and the four BoostSlot children, so it must
 * run before setData or getFocusManager. setData then fills slot i from pair i-1 of the item's
 * GunLevelTable entry and enables or disables every buy button by level. A buy click reaches
 * BoostSlot.purchase() through BoostBuyClickListener. It either opens a shortfall dialog, or
 * upgrades the item and closes the popup via onBoostPurchased. getFocusManager adds the four buy
 * buttons to controller focus, and two listeners redirect certain moves between slots 2 and 3.
 */
package com.zensarel.game.zombieage3.scene;

import com.badlogic.gdx.utils.Array;
import com.zensarel.game.controller.focus.FocusManager;
import com.zensarel.game.controller.focus.GroupList;
import com.zensarel.game.controller.focus.ItemGroup;
import com.zensarel.game.controller.focus.Pointer;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.animation.BaseSprite;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.fw.core.EntityUtils;
import com.zensarel.game.fw.core.FontCache;
import com.zensarel.game.fw.core.SceneManager;
import com.zensarel.game.fw.core.TextUtils;
import com.zensarel.game.fw.core.TextureCache;
import com.zensarel.game.fw.core.UiFactory;
import com.zensarel.game.fw.ui.PressableSprite;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.weapon.data.GunData;
import com.zensarel.game.zombieage3.weapon.data.GunLevelTable;
import com.zensarel.game.zombieage3.weapon.data.GunLevelTable.IntPair;
import com.zensarel.game.zombieage3.hud.AmountText;
import com.zensarel.game.zombieage3.hud.CurrencyDisplay;
import com.zensarel.game.zombieage3.hud.IconLabel;
import com.zensarel.game.zombieage3.hud.ToggleSprite;
import com.zensarel.game.zombieage3.utils.LanguageManager;
import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.TimeFormat;

import org.andengine.entity.sprite.UncoloredSprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.color.Color;

public class BuyBoostScene extends BasePopup {

	private Text titleText;
	private BoostSlot boostSlot1;
	/**
	 * Package-visible, as is boostSlot3, because the focus listeners in this package read these
	 * two slots' buy buttons directly.
	 */
	BoostSlot boostSlot2;
	BoostSlot boostSlot3;
	private BoostSlot boostSlot4;

	/**
	 * One offer tile holding an item icon in a frame, a quantity line, a discount badge, a price
	 * label and a buy button. update() fills it, and purchase() acts on the cost and quantity that
	 * update() stored.
	 */
	public class BoostSlot extends UncoloredSprite {
		private BaseSprite discountBadge;
		private CurrencyDisplay priceLabel;
		private Text discountText;
		private BaseSprite frameSprite;
		private AmountText quantityText;
		/**
		 * item, totalCost and quantity are set only by update(), so update() must run before a buy
		 * click, or purchase() has no item to read.
		 */
		private GunData item;
		private int totalCost;
		private int quantity;
		/**
		 * Package-visible so the focus setup and the focus listeners can reference this button.
		 */
		ToggleSprite buyButton;

		public BoostSlot(float pX, float pY, ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
			super(pX, pY, pTextureRegion, pVertexBufferObjectManager);

			frameSprite = new BaseSprite(0, 0, 80, 60, TextureCache.getRegion("quantity_frame.png"), pVertexBufferObjectManager);
			this.attachChild(frameSprite);

			quantityText = AmountText.create(5, FontCache.getFont("font50.fnt"), FontCache.getFont("font40.fnt"), RGame.vbo, this, 0);

			buyButton = UiFactory.createToggle("b_buy.png", "b_buy_hold.png", "b_max.png", this, BuyBoostScene.this, new BoostBuyClickListener(this));

			discountBadge = new BaseSprite(TextureCache.getRegion("red_label_3.png"), RGame.vbo);
			this.attachChild(discountBadge);
			// The badge overhangs the slot: its right edge sits one SCALE_FACTOR past the slot's
			// right edge, and its y is -SCALE_FACTOR.
			discountBadge.setX(getWidth() - discountBadge.getWidth() + RGame.SCALE_FACTOR);
			discountBadge.setY(-RGame.SCALE_FACTOR);
			
			priceLabel = new CurrencyDisplay(FontCache.getFont("font50.fnt"), FontCache.getFont("font40.fnt"), TextureCache.getRegion("i_cash2.png"));
			priceLabel.getPrimaryText().setColor(Color.BLACK);
			priceLabel.setValues(12, 123);
			priceLabel.attachTo(this);
			
			buyButton.setPosition(175f * RGame.SCALE_FACTOR - buyButton.getWidth() * 0.5f, 60 * RGame.SCALE_FACTOR);
			// The price label is centred horizontally on the buy button and offset from the
			// button's y by its own height. update() repeats this, because the label's width
			// changes with its text.
			priceLabel.setPosition(buyButton.getX() + buyButton.getWidth() * 0.5f - priceLabel.getTotalWidth() * 0.5f, buyButton.getY() - priceLabel.getHeight());
			frameSprite.setPosition(50 * RGame.SCALE_FACTOR - frameSprite.getWidth() * 0.5f, 75 * RGame.SCALE_FACTOR - frameSprite.getHeight() * 0.5f);
			
			discountText = UiFactory.createText("-10%", 15, FontCache.getFont("font50.fnt"), discountBadge);
			discountText.setColor(Color.BLACK);
		}
		
		final void purchase() {
			// needed is totalCost minus the balance in the item's currency, which is cash when
			// isPaidByCash() and coins otherwise. Zero or less means the balance covers the price.
			int needed = totalCost;
			if (item.isPaidByCash()) {
				needed -= GameSession.getInstance().getCashValue();
			} else {
				needed -= GameSession.getInstance().getCoinValue();
			}
			
			// Example: totalCost 500 with a balance of 320 gives needed 180, which opens
			// OutOfCashDialog or NotEnoughDialog for 180 over this scene. Only the coin dialog
			// gets a BoostBuyCallback, which calls purchase() again.
			if (needed > 0) {
				if (item.isPaidByCash()) {
					final OutOfCashDialog dialog = SceneManager.findSceneByClass(OutOfCashDialog.class);
					dialog.setCashAmount(needed)
							.showSceneId(getSceneId());
				} else {
					final NotEnoughDialog dialog = SceneManager.findSceneByClass(NotEnoughDialog.class);
					dialog.setAmounts(needed, -1, new BoostBuyCallback(this))
							.showSceneId(getSceneId());
				}
			} else {
				// Covered price: the balance is compared with totalCost again before
				// item.upgradeTo(quantity) and onBoostPurchased, which closes the popup.
				if (item.isPaidByCash()) {
					if (GameSession.getInstance().getCashValue() >= totalCost) {
						GameSession.getInstance().addCoins(-totalCost);
						item.upgradeTo(quantity);
						onBoostPurchased(item, quantity);
					}
					
				} else {
					if (GameSession.getInstance().getCoinValue() >= totalCost) {
						GameSession.getInstance().addCash(-totalCost);
						item.upgradeTo(quantity);
						onBoostPurchased(item, quantity);
					}
				}
				
				// This runs after any covered purchase, whether or not the inner balance check
				// passed. If the board has no entry for the item's getMaxLevel2() value
				// (indexOfItem gives -1), EquipBoostDialog opens for the item.
				if (GameSession.getInstance().getBoard().indexOfItem(item.getMaxLevel2()) == -1) {
					final EquipBoostDialog ebd = SceneManager.findSceneByClass(EquipBoostDialog.class);
					ebd.setSelectedGun(item)
					   .showSceneId(47);
				}
			}
		}

		/**
		 * Loads one offer and repositions the parts whose size depends on it. pPair.first is the
		 * quantity and pPair.second the discount percentage.
		 */
		public void update(final GunData pData, final IntPair pPair) {
			item = pData;
			final int itemName = pData.getMaxLevel2();
			final int percentage = pPair.second;

			// The icon texture name is built from getMaxLevel2(). The frame is scaled about its
			// top-left corner so its width becomes 70 * SCALE_FACTOR, and the scaled size is used
			// when it is positioned below.
			frameSprite.setTextureRegion(TextureCache.getRegion("i_b_" + itemName + ".png"));
			frameSprite.setScaleCenter(0, 0);
			frameSprite.setScale(RGame.SCALE_FACTOR * 70f / frameSprite.getWidth());
			
			TextUtils.setFormattedText(quantityText, RES.quantity_format_string, TimeFormat.formatWithCommas(pPair.first));
			
			// Integer arithmetic that multiplies before dividing, so the discount applies to the
			// whole amount. For example, min level 20, quantity 50 and 10% give 20 * 50 * 90 / 100
			// = 900; any remainder is dropped.
			totalCost = pData.getMinLevel() * pPair.first * (100 - percentage) / 100;
			quantity = pPair.first;
			
			// A percentage of zero or less hides the badge. Otherwise the text is centred on the
			// badge, shifted 9 * SCALE_FACTOR in x and -9 * SCALE_FACTOR in y, and rotated 45
			// degrees about its own centre.
			if (percentage > 0) {
				discountText.setText("-" + percentage + "%");
				discountText.setPosition(discountBadge.getWidth() / 2f - discountText.getWidth() / 2f + 9 * RGame.SCALE_FACTOR,
						discountBadge.getHeight() / 2f - discountText.getHeight() / 2f - 9 * RGame.SCALE_FACTOR);
				discountText.setRotationCenter(discountText.getWidth() / 2f, discountText.getHeight() / 2f);
				discountText.setRotation(45f);
				discountBadge.setVisible(true);
			} else {
				discountBadge.setVisible(false);
			}
			
			if (pData.isPaidByCash()) {
				// The label receives both the discounted total and the undiscounted min level *
				// quantity. Its main text is tinted by IconLabel.pickColor from the cost and the
				// current balance in the same currency.
				priceLabel.showCash(totalCost,  pData.getMinLevel() * pPair.first);
				EntityUtils.tintEntity(priceLabel.getPrimaryText(), IconLabel.pickColor(totalCost, GameSession.getInstance().getCashValue()));
			} else {
				priceLabel.showCoins(totalCost,  pData.getMinLevel() * pPair.first);
				EntityUtils.tintEntity(priceLabel.getPrimaryText(), IconLabel.pickColor(totalCost, GameSession.getInstance().getCoinValue()));
			}
			
			// Repositioned after the text changes, since the centring uses getTotalWidth().
			priceLabel.setPosition(buyButton.getX() + buyButton.getWidth() * 0.5f - priceLabel.getTotalWidth() * 0.5f, buyButton.getY() - priceLabel.getHeight());
			frameSprite.setPosition(47 * RGame.SCALE_FACTOR - frameSprite.getWidthScaled() * 0.5f, 70 * RGame.SCALE_FACTOR - frameSprite.getHeightScaled() * 0.5f);
			quantityText.setPosition(50 * RGame.SCALE_FACTOR - quantityText.getWidth() / 2f, 16 * RGame.SCALE_FACTOR - quantityText.getHeight() / 2f);
		}

		public void setButtonEnabled(boolean pEnabled) {
			buyButton.setEnabled(pEnabled);
		}
	}

	public BuyBoostScene() {
		super(48);
	}

	/**
	 * Once the item has reached its max level, all four buy buttons are disabled. Then
	 * ShopBoostsScene is asked to suggest the item and the popup closes.
	 */
	private void onBoostPurchased(GunData pItem, final int pQuantity) {
		if (pItem.getLevel() >= pItem.getMaxLevel()) {
			boostSlot1.setButtonEnabled(false);
			boostSlot2.setButtonEnabled(false);
			boostSlot3.setButtonEnabled(false);
			boostSlot4.setButtonEnabled(false);
		}
		SceneManager.findSceneByClass(ShopBoostsScene.class).suggestItem(pItem);
		back();
	}

	@Override
	public FocusManager getFocusManager() {
		FocusManager fc = super.getFocusManager();
		// Both groups are inserted at index 0 of group 0: the slot 3 and slot 4 group first, then
		// the slot 1 and slot 2 group. Both use nearest mode.
		GroupList focusGroup = fc.getGroup(0);
		focusGroup.insertGroup(0, ItemGroup.create().setNearestMode(true)
				.addItem(Pointer.create(boostSlot3.buyButton).setListener(new BuyBoostLeftListener(this, fc)))
				.addItem(Pointer.create(boostSlot4.buyButton)));
		focusGroup.insertGroup(0, ItemGroup.create().setNearestMode(true)
				.addItem(Pointer.create(boostSlot1.buyButton))
				.addItem(Pointer.create(boostSlot2.buyButton).setListener(new BuyBoostRightListener(this, fc))));

		// Initial focus goes to slot 1's buy button, which exists only after initUi.
		fc.setFocusedObject(boostSlot1.buyButton);

		return fc;
	}

	/**
	 * Fills the title and the four slots for pData and returns this scene so a show call can be
	 * chained.
	 */
	public BuyBoostScene setData(final GunData pData) {
		DebugLog.logInfo("BuyBoostScene::setData() - pData.getName() = ", pData.getGunName());

		titleText.setText(pData.getGunName());
		// Re-centred because the title's width changes with the name.
		titleText.setX(background.getWidth() / 2f - titleText.getWidth() / 2f);

		// The entry for getMaxLevel2() needs at least four pairs, since libGDX Array.get throws
		// for an index at or past its size. Only pairs 0 to 3 are used.
		final Array<IntPair> pairs = GunLevelTable.getInstance().getLevel(pData.getMaxLevel2());
		final IntPair pair1 = pairs.get(0);
		final IntPair pair2 = pairs.get(1);
		final IntPair pair3 = pairs.get(2);
		final IntPair pair4 = pairs.get(3);

		boostSlot1.update(pData, pair1);
		boostSlot2.update(pData, pair2);
		boostSlot3.update(pData, pair3);
		boostSlot4.update(pData, pair4);

		// Both branches set every button, so reusing the popup for another item undoes an earlier
		// max-level disable.
		if (pData.getLevel() >= pData.getMaxLevel()) {
			boostSlot1.setButtonEnabled(false);
			boostSlot2.setButtonEnabled(false);
			boostSlot3.setButtonEnabled(false);
			boostSlot4.setButtonEnabled(false);
		} else {
			boostSlot1.setButtonEnabled(true);
			boostSlot2.setButtonEnabled(true);
			boostSlot3.setButtonEnabled(true);
			boostSlot4.setButtonEnabled(true);
		}

		return this;
	}

	@Override
	public void onClick(PressableSprite button) {
		// Only the close button is handled here; the buy buttons use their own
		// BoostBuyClickListener.
		if (button == primaryButton) {
			back();
		}
	}

	@Override
	protected void initUi() {
		// scene background
		background = new UncoloredSprite(0, 0, RGame.SCALE_FACTOR * 660, TextureCache.getRegion("pop_up_bg_big.png").getHeight(), TextureCache.getRegion("pop_up_bg_big.png"), RGame.vbo);
		attachChild(background);
		// The background is 660 * SCALE_FACTOR wide, as tall as its texture, and centred on the
		// camera. Everything below is attached to it, so those positions are relative to it.
		EntityUtils.centerInArea(background, RGame.CAMERA_WIDTH, RGame.CAMERA_HEIGHT);
		primaryButton = UiFactory.createToggle("b_close.png", "b_close_hold.png", background, this, this);
		// The close button is centred horizontally, and its centre sits 30 * SCALE_FACTOR short of
		// the background's height.
		primaryButton.setPosition(background.getWidth() / 2f - primaryButton.getWidth() / 2f, background.getHeight() - 30 * RGame.SCALE_FACTOR - primaryButton.getHeight() * 0.5f);

		// create boost title text
		float ignore = RGame.SCALE_FACTOR * 14;
		
		titleText = new Text(0, ignore, FontCache.getFont("font80.fnt"), "ammo box", 30, RGame.vbo);
		titleText.setX(background.getWidth() / 2f - titleText.getWidth() / 2f);
		// For the VI language, the title's y is reduced by a further 6 * SCALE_FACTOR from its 14
		// * SCALE_FACTOR start.
		if (RGame.getContext().getGameRef().getLanguage().getCode() == LanguageManager.Language.VI.getCode()) {
			titleText.setY(titleText.getY() - 6 * RGame.SCALE_FACTOR);
		}
		titleText.setColor(Color.BLACK);
		background.attachChild(titleText);

		// create 4 boosts
		final float width = TextureCache.getRegion("boost_frame.png").getWidth();
		
		// gap centres the two columns. It is half the background width minus half of (two frame
		// widths plus 10 * SCALE_FACTOR spacing). With a 660 background, 300-wide frames and
		// SCALE_FACTOR 1, gap = 330 - 305 = 25, and slot 2 starts at 335.
		float gap = (background.getWidth() / 2f) - ((width * 2f + RGame.SCALE_FACTOR * 10) / 2f);
		boostSlot1 = new BoostSlot(gap, 60 * RGame.SCALE_FACTOR, TextureCache.getRegion("boost_frame.png"), RGame.vbo);
		background.attachChild(boostSlot1);

		boostSlot2 = new BoostSlot(gap + width + RGame.SCALE_FACTOR * 10, 60 * RGame.SCALE_FACTOR, TextureCache.getRegion("boost_frame.png"), RGame.vbo);
		background.attachChild(boostSlot2);

		// The second row uses the same two x positions at y 180 * SCALE_FACTOR instead of 60.
		boostSlot3 = new BoostSlot(gap, 180 * RGame.SCALE_FACTOR, TextureCache.getRegion("boost_frame.png"), RGame.vbo);
		background.attachChild(boostSlot3);

		boostSlot4 = new BoostSlot(gap + width + 10 * RGame.SCALE_FACTOR, 180 * RGame.SCALE_FACTOR, TextureCache.getRegion("boost_frame.png"), RGame.vbo);
		background.attachChild(boostSlot4);
	}
}
