/*
 * Popup that advertises one bike: setData5 fills a card, an upgrade preview, a header, a
 * percentage label and a note from a Bike and its pack. The cancel button just closes it, while
 * the check button closes it and opens the bike shop with that bike preselected. initUi builds
 * every widget that setData5 fills, so it has to have run before setData5 is called.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.fw.core.FontCache;
import com.zensarel.game.fw.core.SceneManager;
import com.zensarel.game.fw.core.TextUtils;
import com.zensarel.game.fw.core.UiFactory;
import com.zensarel.game.fw.ui.PressableSprite;
import com.zensarel.game.zombieage3.gameplay.Bike;
import com.zensarel.game.zombieage3.gameplay.ComboPack;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.gameplay.Hero;
import com.zensarel.game.zombieage3.hud.BikeUpgradePanel;
import com.zensarel.game.zombieage3.hud.StackedTextLabel;
import com.zensarel.game.zombieage3.hud.ToggleSprite;
import com.zensarel.game.zombieage3.ui.card.CardView;
import com.zensarel.game.zombieage3.utils.RES;

import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.font.IFont;

public class BikePromotionScene extends BasePopup {
	private ToggleSprite checkButton;
	private Bike bikeData;
	private BikeUpgradePanel bikeSelector;
	private Text noteText;
	private StackedTextLabel percentageBar;
	
	public BikePromotionScene() {
		super(89);
	}

	/**
	 * Needs a non-null bike, since its id and name are read for the log first; the card's unit
	 * comes from the hero type found for the session's timer A value, not from the bike.
	 */
	public BikePromotionScene setData5(final Bike data) 
	{
		DebugLog.logInfo("BikePromotionScene::setData() promote bike", data.getId(), data.getName());
		this.bikeData = data;
		bikeSelector.getIcon().setUnit(Hero.findByType(GameSession.getInstance().getTimerAValue()));
		bikeSelector.updatePreview(bikeData, false);

		TextUtils.setFormattedText(messageText, RES.promotion_gun_popup_header, bikeData.getName(), 1);
		UiFactory.centerXAll(background.getWidth() * 0.5f, messageText);

		percentageBar.setVisible(true);

		ComboPack pack = bikeData.getPack();
		// The label is formatted with the pack's price label value as is, the note with its
		// absolute value, so -20 goes in as -20 for the label and 20 for the note.
		percentageBar.setLabel( TextUtils.format(RES.percentage_display1, pack.getPriceLabel()));
		TextUtils.setFormattedText(noteText, RES.promotion_note, Math.abs(pack.getPriceLabel()));			
		UiFactory.centerXAll(background.getWidth() * 0.5f,noteText);

		return this;
	}
	
	@Override
	public void onClick(PressableSprite pressed) 
	{
		if (pressed == primaryButton) {
			back();
		} else if (pressed == checkButton) {
			// The popup closes before the shop is switched in; bikeData is null only if setData5
			// never ran, and then no bike is preselected.
			back();
			
			ShopBikeScene shopBike = SceneManager.findSceneByClass(ShopBikeScene.class);
			shopBike.setTransition(17);
			
			if (bikeData != null)
			{
				shopBike.selectBike(bikeData, true);
			}
			
			SceneManager.switchToScene(shopBike);
		}
	}
	
	@Override
	protected void initUi() {
		IFont titleFont = FontCache.getFont("font80.fnt");
		IFont noteFont = FontCache.getFont("font70.fnt");
		IFont percentageFont = FontCache.getFont("font40.fnt");
		
		background = createBigBackground();
		primaryButton = UiFactory.createToggle("b_cancel.png",
				"b_cancel_hold.png", background, this, this);
				
		checkButton = setSecondaryButton(UiFactory.createToggle("b_checkit.png", "b_checkit_hold.png", background, this, this));
		
		// The buttons sit either side of the centre line with a 6-unit gap each, both at the
		// background height minus 30 units minus half their own height; with a width of 800 and a
		// scale of 1, the check button starts at x 406 and the cancel button ends at x 394.
		checkButton.setPosition(background.getWidth() / 2 + RGame.SCALE_FACTOR * 6,
				background.getHeight() - RGame.SCALE_FACTOR * 30 - checkButton.getHeight() * 0.5f);
		primaryButton.setPosition(background.getWidth() / 2 - RGame.SCALE_FACTOR * 6 - primaryButton.getWidth(),
				background.getHeight() - RGame.SCALE_FACTOR * 30 - primaryButton.getHeight() * 0.5f);
		
		int headerLength = RES.promotion_gun_popup_header.length();
		// Capacity is the header template length plus 50 spare characters for what setData5
		// formats into it.
		messageText = UiFactory.createText("", headerLength + 50, titleFont, background, 0);
		messageText.setY(12 * RGame.SCALE_FACTOR);
		
		// main info
		bikeSelector = new BikeUpgradePanel();
		
		IEntity previewUpgrade = bikeSelector.getRoot();
		background.attachChild(previewUpgrade);
		
		CardView cardItem = bikeSelector.getIcon();
		background.attachChild(cardItem);
		cardItem.setPosition(60 * RGame.SCALE_FACTOR, 75 * RGame.SCALE_FACTOR);
		// The preview's position is computed from the card, 99 units past its right edge and 21
		// units lower, so changing the card position above shifts the preview too.
		previewUpgrade.setPosition(cardItem.getX() + cardItem.getWidth() + 99 * RGame.SCALE_FACTOR, cardItem.getY() + 21 * RGame.SCALE_FACTOR);
		
		//pre-info
		Sprite noteBg = UiFactory.createSprite("bg_note", background);
		noteBg.setWidth(background.getWidth());
		noteBg.setY(251 * RGame.SCALE_FACTOR);
		
		noteText = UiFactory.createText("note!", 50, noteFont, noteBg, 0);
		noteText.setY(9 * RGame.SCALE_FACTOR);
		
		//Percentage BAR
		percentageBar = StackedTextLabel.createDouble("red_label_1", noteFont, percentageFont,
				this, 0, 75 * RGame.SCALE_FACTOR, 45 * RGame.SCALE_FACTOR);
		UiFactory.alignTo(percentageBar, background, 2);
		
	}
}
