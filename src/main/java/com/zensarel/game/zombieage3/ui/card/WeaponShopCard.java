/*
 * Shows one boost item in the shop: a title, an icon frame with a quantity badge, a description,
 * and buy and equip buttons. setData binds a GunData, and syncItemStates fills every view from it
 * and from the session's slot board, choosing equip or unequip art and enabling buy below the max
 * level. Clicks route through onClick: buy opens the BuyBoostScene with the item, and equip either
 * frees the board slot holding the item and resyncs, or opens the EquipBoostDialog. onAttach
 * registers both buttons with the scene so touches reach them.
 */
package com.zensarel.game.zombieage3.ui.card;

import static com.zensarel.game.fw.activity.RGame.SCALE_FACTOR;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.animation.BaseSprite;
import com.zensarel.game.fw.core.EntityUtils;
import com.zensarel.game.fw.core.FontCache;
import com.zensarel.game.fw.core.SceneManager;
import com.zensarel.game.fw.core.TextUtils;
import com.zensarel.game.fw.core.TextureCache;
import com.zensarel.game.fw.core.UiFactory;
import com.zensarel.game.fw.ui.PressableSprite;
import com.zensarel.game.fw.ui.PressableSprite.ClickListener;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.gameplay.SlotManager;
import com.zensarel.game.zombieage3.weapon.data.GunData;
import com.zensarel.game.zombieage3.hud.ToggleSprite;
import com.zensarel.game.zombieage3.scene.BuyBoostScene;
import com.zensarel.game.zombieage3.scene.EquipBoostDialog;
import com.zensarel.game.zombieage3.ui.SelectionBar;
import com.zensarel.game.zombieage3.utils.LanguageManager.Language;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.UncoloredSprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.font.IFont;
import org.andengine.util.HorizontalAlign;

public class WeaponShopCard extends SelectionBar implements ClickListener {

	private BaseSprite frame;
	private BaseSprite icon;
	private UncoloredSprite quantityFrame;
	// quantity
	private Text quantityText;

	// title text
	private Text title;
	private Text description;

	// buy + equip
	private ToggleSprite buyButton;
	private ToggleSprite equipButton;

	private GunData item;

	public WeaponShopCard(float itemWidth, float itemHeight) {
		super(itemWidth, itemHeight);
		IFont font50 = FontCache.getFont("font50.fnt");
		// Spacing unit of 3 * SCALE_FACTOR: the frame sits 16 units down, and the buttons are
		// spaced from the bottom in these units.
		float gapSize = RGame.SCALE_FACTOR * 3;

		// title text
		title = UiFactory.createText("", 30, FontCache.getFont("font60.fnt"), this, 0);
		title.setPosition(0, 9 * SCALE_FACTOR);

		// boost frame
		frame = UiFactory.createImage("basic_frame_2.png", this);
		frame.setPosition(getBoundsWidth() / 2 - frame.getWidth() / 2, 16 * gapSize);

		// icon
		icon = UiFactory.createImage("i_b_1.png", frame);
		EntityUtils.centerInArea(icon, frame.getWidth(), frame.getHeight());

		// The badge is offset one gap unit up and to the left of the frame's corner.
		quantityFrame = new UncoloredSprite(-1 * gapSize, -1 * gapSize, TextureCache.getRegion("quantity_frame.png"), RGame.vbo);
		frame.attachChild(quantityFrame);

		quantityText = UiFactory.createText("", 5, font50, quantityFrame, 0);
		
		// The badge's vertical offset depends on language: Thai centers the text, Vietnamese
		// subtracts 7 * SCALE_FACTOR before halving, and all others subtract 3 * SCALE_FACTOR; a
		// 30-high frame with 20-high text at scale 1 gives y 3.5 for the default.
		int languageCode = RGame.getContext().getGameRef().getLanguage().getCode();
		if(languageCode == Language.TH.getCode()) {
			quantityText.setPosition(0, (quantityFrame.getHeight() - quantityText.getHeight())*0.5f);
		}
		else if(languageCode == Language.VI.getCode()){
			quantityText.setPosition(0, (quantityFrame.getHeight() - quantityText.getHeight() - 7*SCALE_FACTOR)*0.5f);
		}
		else if(languageCode == Language.RU.getCode()){
			quantityText.setPosition(0, (quantityFrame.getHeight() - quantityText.getHeight() - 3*SCALE_FACTOR)*0.5f);
		}
		else {
			quantityText.setPosition(0, (quantityFrame.getHeight() - quantityText.getHeight() - 3*SCALE_FACTOR)*0.5f);
		}

		// description
		description = UiFactory.createText("", 100, font50, this, 0, new TextOptions(HorizontalAlign.CENTER));
		description.setPosition(0, 159 * SCALE_FACTOR);

		// buttons
		buyButton = UiFactory.createToggle("b_buy", "b_buy_hold", "b_max", this, null, this);
		buyButton.setX(getBoundsWidth() / 2 - buyButton.getWidth() / 2);
		// Buy sits 4 gap units above the card's bottom, and equip sits 1.5 gap units above buy.
		buyButton.setY(itemHeight - buyButton.getHeight() - 4 * gapSize);

		equipButton = UiFactory.createToggle("b_equip", "b_equip_hold", "b_equipped", this, null, this);
		equipButton.setX(getBoundsWidth() / 2 - equipButton.getWidth() / 2);
		equipButton.setY(buyButton.getY() - equipButton.getHeight() - gapSize * 1.5f);

		addItem(equipButton);
		addItem(buyButton);
	}

	@Override
	public void onClick(PressableSprite c) {
		if (c == buyButton) {
			// Buy opens the purchase scene for the bound item; the level cap is kept by disabling
			// this button in syncItemStates.
			SceneManager.findSceneByClass(BuyBoostScene.class).setData(item).showSceneId(47);
		} else if (c == equipButton) {
			if (item != null) {
				SlotManager board = GameSession.getInstance().getBoard();
				// The board is searched by getMaxLevel2, the same key that picks the icon; -1
				// means no slot holds the item, so the equip dialog opens instead of unequipping.
				int slot = board.indexOfItem(item.getMaxLevel2());

				if (slot != -1) {
					board.unequipSlot(slot);

					// Resyncing swaps the button back to equip art and the frame to basic_frame_4.
					syncItemStates();
				} else {
					SceneManager.findSceneByClass(EquipBoostDialog.class).setSelectedGun(item).showSceneId(47);
				}
			}
		}
	}

	@Override
	public void setData(Object item) {
		// The cast fails for anything that is not a GunData, and syncItemStates then dereferences
		// the item, so it must not be null.
		this.item = (GunData) item;

		syncItemStates();
	}

	@Override
	public void onAttach(Scene target) {
		target.registerTouchArea(buyButton);
		target.registerTouchArea(equipButton);
	}

	public void syncItemStates() {
		// title
		TextUtils.setTextClamped(title, item.getGunName());
		title.setX(getBoundsWidth() * 0.5f - title.getWidth() * 0.5f);

		// description
		TextUtils.setTextClamped(description, item.getIconPath());
		description.setX(getBoundsWidth() * 0.5f - description.getWidth() * 0.5f);

		// icon
		icon.setRegion(TextureCache.getRegion("i_b_" + item.getMaxLevel2() + ".png"));
		int quantity = item.getLevel();
		// The quantity badge caps at 99, so a level of 150 shows 99.
		quantity = quantity <= 99 ? quantity : 99;
		TextUtils.setTextClamped(quantityText, String.valueOf(quantity));

		equipButton.setVisible(true);
		int slot = GameSession.getInstance().getBoard().indexOfItem(item.getMaxLevel2());
		// An equipped item gets basic_frame_2 and unequip art; otherwise it gets basic_frame_4 and
		// equip art.
		if (slot != -1) {
			frame.setRegion(TextureCache.getRegion("basic_frame_2.png"));
			equipButton.setAllRegions(UiFactory.createImageOrNull("b_unequip"),
					UiFactory.createImageOrNull("b_unequip_hold"),
					UiFactory.createImageOrNull("b_equipped.png"));
		} else {
			frame.setRegion(TextureCache.getRegion("basic_frame_4.png"));
			equipButton.setAllRegions(UiFactory.createImageOrNull("b_equip"),
					UiFactory.createImageOrNull("b_equip_hold"),
					UiFactory.createImageOrNull("b_equipped.png"));
		}

		// Equip is hidden when none are owned, overriding the setVisible(true) above.
		if (item.getLevel() <= 0) {
			equipButton.setVisible(false);
		}

		// Buy is disabled once the level reaches or passes getMaxLevel.
		if (item.getLevel() >= item.getMaxLevel()) {
			buyButton.setEnabled(false);
		} else {
			buyButton.setEnabled(true);
		}

		// center quantity
		quantityText.setX((quantityFrame.getWidth() - quantityText.getWidth()) * 0.5f);
	}

	public GunData getItem() {
		return item;
	}
}
