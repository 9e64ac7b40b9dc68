/*
 * Popup for picking which of three board slots receives a boost. setSelectedGun fills the slots
 * from the session board, and plus/equip taps in a slot mark it as the one candidate and show the
 * chosen gun there. OK then writes the choice into the board and suggests both the new and the
 * displaced boost in the shop scene. BoostSlot renders each slot, and the listener classes it
 * creates share state through the dialog's selectedIndex, selectedItem, slots and okButton fields.
 * initUi must run before setSelectedGun, enterScene or getFocusManager, because all of them read
 * the slots array.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.controller.focus.ControllerMapManager;
import com.zensarel.game.controller.focus.FocusManager;
import com.zensarel.game.controller.focus.ItemGroup;
import com.zensarel.game.controller.focus.Pointer;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.animation.BaseSprite;
import com.zensarel.game.fw.core.EntityUtils;
import com.zensarel.game.fw.core.FontCache;
import com.zensarel.game.fw.core.SceneManager;
import com.zensarel.game.fw.core.TextureCache;
import com.zensarel.game.fw.core.UiFactory;
import com.zensarel.game.fw.ui.PressableSprite;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.weapon.data.GunData;
import com.zensarel.game.zombieage3.hud.ToggleSprite;
import com.zensarel.game.zombieage3.utils.RES;

import org.andengine.entity.sprite.UncoloredSprite;
import org.andengine.entity.text.Text;
import org.andengine.util.call.Callback;
import org.andengine.util.color.Color;

public class EquipBoostDialog extends BasePopup {

	/**
	 * Exactly three entries, created in initUi; index i mirrors board slot i.
	 */
	BoostSlot[] slots;
	ToggleSprite okButton;

	/**
	 * Board slot the selected gun will go into, or -1 while no slot is picked; OK is enabled only
	 * while this is set.
	 */
	int selectedIndex;
	/**
	 * Gun being equipped; its getMaxLevel2 value is what equipItemInSlot receives.
	 */
	GunData selectedItem;

	public EquipBoostDialog() {
		super(22, false, 576 * RGame.SCALE_FACTOR,
				RES.equip_boost_header,
				RES.equip_boost_header.length());
	}

	@Override
	public FocusManager getFocusManager() {
		// Adds the three slots as a controller-navigable group at position 0 of the first group,
		// ahead of what the base popup already registered.
		FocusManager pointer = super.getFocusManager();
		pointer.getGroup(0).insertGroup(
				0,
				ItemGroup
						.create()
						.addItem(Pointer.create(slots[0]))
						.addItem(Pointer.create(slots[1]))
						.addItem(Pointer.create(slots[2])));
		return pointer;
	}

	/**
	 * Any earlier pick is dropped: selection goes back to -1 and every slot is redrawn from the
	 * board in its plain occupied or empty state.
	 */
	public EquipBoostDialog setSelectedGun(GunData gun) {
		this.selectedItem = gun;
		selectedIndex = -1;
		GunData[] guns = GameSession.getInstance().getBoard()
				.getSlots();
		// Expects getSlots() to hold at least slots.length entries; a null entry shows as
		// an empty slot.
		for (int i = 0, cap = slots.length; i < cap; i++) {
			if (guns[i] != null)
				slots[i].setItem(guns[i]);
			else
				slots[i].setEmpty();
		}
		okButton.setEnabled(false);
		return this;
	}

	@Override
	public void onClick(PressableSprite btn) {
		// Clicks are ignored while the cancel button still has a running entity modifier.
		if (primaryButton.getEntityModifierCount() > 0) {
			return;
		}

		if (btn == primaryButton) {
			back();
		} else if (btn == okButton) {
			// OK with nothing picked acts like cancel, so it still passes the enabled check in
			// back().
			if (selectedIndex < 0) {
				back();
			} else {
				// Read before equipItemInSlot so the displaced boost can still be suggested in the shop
				// afterwards.
				GunData replacedItem = GameSession.getInstance()
						.getBoard().getSlots()[selectedIndex];
				// Only the one picked slot changes; the replaced gun was read just before and is
				// no longer on the board.
				GameSession
						.getInstance()
						.getBoard()
						.equipItemInSlot(selectedItem.getMaxLevel2(),
								selectedIndex);
				// The new boost is always suggested; the displaced one only when the slot held
				// something.
				SceneManager
						.findSceneByClass(ShopBoostsScene.class)
						.suggestItem(selectedItem);
				if (replacedItem != null) {
					SceneManager
							.findSceneByClass(ShopBoostsScene.class)
							.suggestItem(replacedItem);
				}

				// Calls the base back() directly, skipping this class's gate on the cancel button.
				super.back();
			}
		}
	}

	@Override
	public void enterScene(boolean bringSceneToFront,
			Callback<Void> onCompleteCallback) {
		super.enterScene(bringSceneToFront, onCompleteCallback);
		FocusManager pointer = ControllerMapManager
				.getInstance().getController(getSceneId());
		GunData[] guns = GameSession.getInstance().getBoard()
				.getSlots();
		int i, cap;
		// Focus goes to the first empty slot; with board slots [gun, null, gun] slot 1 gets focus.
		for (i = 0, cap = slots.length; i < cap; i++) {
			if (guns[i] == null) {
				pointer.focusOnData(slots[i]);
				break;
			}
		}

		// i reaches cap only when the loop found no empty slot, so a full board focuses slot 0.
		if (i >= cap)
			pointer.focusOnData(slots[0]);
	}

	@Override
	protected void initUi() {
		primaryButton = UiFactory
				.createToggle("b_cancel.png",
						"b_cancel_hold.png", background,
						this, this);
		primaryButton.setPosition((background.getWidth() / 2)
				- primaryButton.getWidth() - 6 * RGame.SCALE_FACTOR,
				background.getHeight() - 30 * RGame.SCALE_FACTOR
						- 0.5f * primaryButton.getHeight());
		// setSecondaryButton returns the same toggle, so okButton is the instance the base popup
		// treats as its secondary button.
		okButton = setSecondaryButton(UiFactory
				.createToggle("b_okay.png", "b_okay_hold.png",
						"b_okay_disable.png", background, this,
						this));
		okButton.setPosition((background.getWidth() / 2) + 6
				* RGame.SCALE_FACTOR,
				background.getHeight() - 30 * RGame.SCALE_FACTOR
						- 0.5f * okButton.getHeight());

		Text txtGuide = new Text(0, 65 * RGame.SCALE_FACTOR,
				FontCache.getFont("font50.fnt"),
				RES.equip_boost_guide, RGame.vbo);
		txtGuide.setX((background.getWidth() / 2)
				- (txtGuide.getWidth() / 2));
		txtGuide.setColor(Color.BLACK);
		shadowEntity.attachChild(txtGuide);

		float iconWidth = TextureCache.getRegion(
				"basic_frame_3.png").getWidth();
		// Centres three frames with two 36-unit gaps; with background width 576, frame width 100
		// and SCALE_FACTOR 1 the row spans 372, giving startX 102 and slots at 102, 238 and 374.
		float startX = (background.getWidth() / 2)
				- ((3 * iconWidth + 2 * 36 * RGame.SCALE_FACTOR) / 2);
		slots = new BoostSlot[3];
		BoostSlot slot;
		for (int i = 0, cap = slots.length; i < cap; i++) {
			slot = slots[i] = new BoostSlot(i);
			slot.setPressedTextureRegion(UiFactory
					.createImageOrNull("basic_frame_hl.png"));
			// Each slot is vertically centred on y = 170 * SCALE_FACTOR.
			slot.setPosition((iconWidth + 36 * RGame.SCALE_FACTOR)
					* i + startX, 170 * RGame.SCALE_FACTOR
					- slot.getHeight() * 0.5f);
			shadowEntity.attachChild(slot);
		}

		// Both buttons start hidden and disabled; onEnterFinished shows both and enables cancel.
		primaryButton.setVisible(false);
		primaryButton.setEnabled(false);
		okButton.setVisible(false);
		okButton.setEnabled(false);
	}

	@Override
	public void back() {
		// Back is ignored while cancel is disabled, which is the case after initUi or onResume
		// until onEnterFinished.
		if (primaryButton.isEnabled())
			super.back();
	}

	@Override
	public void onResume() {
		// Hides both buttons and disables cancel again; OK keeps its enabled state but stays
		// hidden until onEnterFinished.
		super.onResume();
		primaryButton.setVisible(false);
		primaryButton.setEnabled(false);
		okButton.setVisible(false);
	}

	@Override
	public void onEnterFinished() {
		super.onEnterFinished();
		primaryButton.setVisible(true);
		primaryButton.setEnabled(true);
		okButton.setVisible(true);
	}

	/**
	 * One board slot with three display states: occupied (plus button, frame 2), picked (minus
	 * button, frame 3) and empty (equip button, frame 4). Exactly one of the three buttons is
	 * visible after any state call, and the frame tap plus the pressed and rest scaling are routed
	 * to that button.
	 */
	public class BoostSlot extends PressableSprite {
		int index;
		private BaseSprite itemIcon;
		private Text quantityText;

		private UncoloredSprite quantityFrame;
		ToggleSprite plusButton;
		ToggleSprite minusButton;
		ToggleSprite equipButton;

		// The dialog that owns this slot, used by the slot's button listeners.
		final EquipBoostDialog dialog = EquipBoostDialog.this;

		public BoostSlot(int index) {
			super(0, 0, TextureCache
					.getRegion("basic_frame_3.png"),
					RGame.vbo);
			// A scale of 1 keeps the frame itself from shrinking on press; the visible button
			// shows the feedback instead.
			pressedScale = 1.0f;
			this.index = index;
			itemIcon = new BaseSprite(
					TextureCache.getRegion("i_b_0.png"),
					RGame.vbo);
			attachChild(itemIcon);

			quantityFrame = new UncoloredSprite(
					-3 * RGame.SCALE_FACTOR,
					-3 * RGame.SCALE_FACTOR,
					TextureCache
							.getRegion("quantity_frame.png"),
					RGame.vbo);
			attachChild(quantityFrame);
			// The text is given room for 5 characters, enough for the clamped quantity of at most
			// 99.
			quantityText = new Text(0, 0, FontCache.getFont("font50.fnt"), "x10", 5,
					RGame.vbo);
			quantityText.setColor(Color.BLACK);
			quantityFrame.attachChild(quantityText);
			// The slot is registered as a touch area of the dialog, and a tap on the frame is
			// forwarded to whichever button is visible.
			EquipBoostDialog.this.registerTouchArea(this);
			setListener(new SlotForwardListener(this));

			plusButton = UiFactory.createToggle(
					"b_plus.png", "b_plus_hold.png", this,
					EquipBoostDialog.this, new SlotAddListener(this));
			minusButton = UiFactory.createToggle(
					"b_minus.png", "b_minus_hold.png",
					this, EquipBoostDialog.this,
					new SlotRemoveListener(this));
			// Equip shares the plus textures but has its own listener; only the visibility set by
			// the state methods decides which one is shown.
			equipButton = UiFactory.createToggle(
					"b_plus.png", "b_plus_hold.png", this,
					EquipBoostDialog.this, new SlotEquipListener(this));
			
			// All three buttons sit at the same point, 7.5 units in from the frame's bottom-right
			// corner.
			plusButton.setPosition(getWidth() - plusButton.getWidth() - 7.5f * RGame.SCALE_FACTOR, getHeight() - plusButton.getHeight() - 7.5f * RGame.SCALE_FACTOR);
			equipButton.setPosition(plusButton);
			minusButton.setPosition(plusButton);
		}

		/**
		 * Occupied state: the icon region is built from getMaxLevel2, so value 4 loads i_b_4.png,
		 * and the quantity comes from getLevel.
		 */
		public void setItem(GunData gun) {
			itemIcon.setRegion(TextureCache.getRegion("i_b_"
					+ gun.getMaxLevel2() + ".png"));
			itemIcon.setVisible(true);
			EntityUtils.centerInArea(itemIcon, getWidth(),
					getHeight());

			int qty = gun.getLevel();
			// Quantities above 99 show as 99, so a level of 150 reads "99".
			qty = (qty > 99 ? 99 : qty);
			quantityText.setText(String.valueOf(qty));
			EntityUtils.centerInArea(quantityText,
					quantityFrame.getWidth(),
					quantityFrame.getHeight() - 3
							* RGame.SCALE_FACTOR);
			quantityFrame.setVisible(true);
			plusButton.setVisible(true);
			minusButton.setVisible(false);
			equipButton.setVisible(false);
			setTextureRegion(TextureCache
					.getRegion("basic_frame_2.png"));

		}
		
		/**
		 * Picked state: same icon and quantity as setItem, but it shows the minus button and frame
		 * 3 so the pick can be undone.
		 */
		public void setItemRemovable(GunData gun) {
			itemIcon.setRegion(TextureCache.getRegion("i_b_"
					+ gun.getMaxLevel2() + ".png"));
			itemIcon.setVisible(true);
			EntityUtils.centerInArea(itemIcon, getWidth(),
					getHeight());

			int qty = gun.getLevel();
			qty = (qty > 99 ? 99 : qty);
			quantityText.setText(String.valueOf(qty));
			EntityUtils.centerInArea(quantityText,
					quantityFrame.getWidth(),
					quantityFrame.getHeight() - 3
							* RGame.SCALE_FACTOR);
			quantityFrame.setVisible(true);
			plusButton.setVisible(false);
			equipButton.setVisible(false);
			minusButton.setVisible(true);
			setTextureRegion(TextureCache
					.getRegion("basic_frame_3.png"));

		}
		
		@Override
		public void setAlpha(float alpha) {
			// Alpha changes are ignored for this slot.
		}

		@Override
		public void applyPressedScale() {
			// plusButton is null until the constructor has created the buttons, so earlier calls
			// do nothing; afterwards the first visible button in plus, minus, equip order gets the
			// scale.
			if (plusButton != null) {
				if (plusButton.isVisible()) {
					plusButton.applyPressedScale();
				}else if(minusButton.isVisible()){
					minusButton.applyPressedScale();
				}else if(equipButton.isVisible()){
					equipButton.applyPressedScale();
				}
			}
		}

		@Override
		public void applyRestScale() {
			if (plusButton != null) {
				if (plusButton.isVisible()) {
					plusButton.applyRestScale();
				}else if(minusButton.isVisible()){
					minusButton.applyRestScale();
				}else if(equipButton.isVisible()){
					equipButton.applyRestScale();
				}
			}
		}

		/**
		 * Empty state: the icon and quantity are hidden and only the equip button remains.
		 */
		public void setEmpty() {
			quantityFrame.setVisible(false);
			minusButton.setVisible(false);
			plusButton.setVisible(false);
			itemIcon.setVisible(false);
			equipButton.setVisible(true);
			setTextureRegion(TextureCache
					.getRegion("basic_frame_4.png"));
		}

	}

}
