/*
 * Lets the player pick which of three equip slots receives a weapon. setGun must run before the
 * dialog is shown, and it redraws each slot from the weapon bag. Taps on a slot or its buttons go
 * to the slot listeners, which keep one slot at a time in a preview state and record it in
 * selectedSlot. Okay writes the choice to the weapon bag and closes. onEnterFinished decides
 * whether level bonus mode applies, in which only the middle slot works, cancel stays off and a
 * tutorial arrow guides the player.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.controller.focus.ControllerMapManager;
import com.zensarel.game.controller.focus.FocusManager;
import com.zensarel.game.controller.focus.ItemGroup;
import com.zensarel.game.controller.focus.Pointer;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.animation.BaseSprite;
import com.zensarel.game.fw.ui.PressableSprite;
import com.zensarel.game.fw.core.EntityUtils;
import com.zensarel.game.fw.core.FontCache;
import com.zensarel.game.fw.core.SceneManager;
import com.zensarel.game.fw.core.TextureCache;
import com.zensarel.game.fw.core.UiFactory;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.gameplay.weapon.WeaponStats;
import com.zensarel.game.zombieage3.effects.TutorialHelper;
import com.zensarel.game.zombieage3.hud.ToggleSprite;
import com.zensarel.game.zombieage3.utils.RES;

import org.andengine.entity.sprite.UncoloredSprite;
import org.andengine.entity.text.Text;
import org.andengine.util.call.Callback;
import org.andengine.util.color.Color;

public class EquipGunDialog extends BasePopup {

	public EquipGunDialog() {
		super(54, false, 576 * RGame.SCALE_FACTOR, RES.equip_gun_header, RES.equip_gun_header.length());
	}

	/**
	 * Index of the slot now previewing gun, or -1 for none. The listeners that set an index also
	 * enable okay, and the places that reset it to -1 disable okay.
	 */
	int selectedSlot;

	@Override
	public FocusManager getFocusManager() {
		// Adds the three slots as their own group at position 0 of the first focus group, ahead of
		// whatever the base class put there. The slots must already exist, so initUi has to have
		// run first.
		FocusManager fc = super.getFocusManager();
		fc.getGroup(0).insertGroup(
				0,
				ItemGroup.create().addItem(Pointer.create(slots[0]))
						.addItem(Pointer.create(slots[1]))
						.addItem(Pointer.create(slots[2])));
		return fc;
	}

	/**
	 * Weapon being equipped. setGun sets it, and the previewing slot shows it.
	 */
	WeaponStats gun;

	ToggleSprite okayButton;

	/**
	 * initUi creates exactly three entries. enterScene and onEnterFinished index 0 to 2 directly.
	 */
	GunSlot[] slots;

	/**
	 * Clears the selection and redraws every slot from the equipped guns, so a preview from an
	 * earlier opening does not carry over. getEquippedGuns() must return at least slots.length entries.
	 */
	public EquipGunDialog setGun(WeaponStats gun) {
		this.gun = gun;
		this.selectedSlot = -1;
		WeaponStats[] guns = GameSession.getInstance().getWeaponBag().getEquippedGuns();
		for (int i = 0; i < slots.length; i++) {
			if (guns[i] != null) {
				slots[i].setItem(guns[i]);
			} else {
				slots[i].setEmpty();
			}
		}
		// Okay stays off until a slot listener records a target slot.
		okayButton.setEnabled(false);
		return this;
	}

	@Override
	public void onClick(PressableSprite pSprite) {
		// Clicks are dropped while the cancel button still has an entity modifier running on it.
		if (primaryButton.getEntityModifierCount() > 0) {
			return;
		}
		if (pSprite == primaryButton) {
			back();
		} else if (pSprite == okayButton) {
			final GameSession session = GameSession.getInstance();
			// equip the gun into the selected slot
			session.getWeaponBag().equipWeaponToSlot(gun.getId(), selectedSlot);
			SceneManager.findSceneByClass(ShopWeaponScene.class)
					.refreshButtons();
			// Clears unlock flag 11.
			session.getUnlockData().setFlag(11, false);
			// In level bonus mode the tutorial arrow is stopped and hidden before the popup
			// closes.
			if (hasLevelBonus) {
				TutorialHelper.getInstance().getArrow().clearEntityModifiers();
				TutorialHelper.getInstance().getArrow().setVisible(false);
			}
			// Calls super.back() directly because this class's back() is ignored while cancel is
			// disabled, which is the case throughout level bonus mode.
			super.back();
			// The upgrade popup opens only after this dialog has closed.
			if (hasLevelBonus) {
				SceneManager
						.findSceneByClass(ShopWeaponScene.class).showUpgradePopup();
			}

		}
	}

	@Override
	public void enterScene(boolean pPlaySound, Callback<Void> callback) {
		super.enterScene(pPlaySound, callback);
		// Focuses the first slot with no equipped gun, or slot 0 if all are filled. Example:
		// equipped [gun, null, null] focuses slot 1. With [gun, gun, gun] the loop ends with i =
		// 3, so slot 0 is focused.
		FocusManager fc = ControllerMapManager.getInstance().getController(
				getSceneId());
		WeaponStats[] guns = GameSession.getInstance().getWeaponBag().getEquippedGuns();
		int i;
		for (i = 0; i < slots.length; i++) {
			if (guns[i] == null) {
				fc.focusOnData(slots[i]);
				break;
			}
		}
		if (i >= slots.length) {
			fc.focusOnData(slots[0]);
		}
	}

	@Override
	protected void initUi() {
		// BUTTON: Cancel
		primaryButton = UiFactory.createToggle("b_cancel.png",
				"b_cancel_hold.png", background, this, this);
		// Cancel sits with its right edge 6*scale left of the background's centre, and okay
		// mirrors it on the right. Both are centred vertically 30*scale above the bottom edge.
		primaryButton.setPosition(
				(background.getWidth() / 2) - primaryButton.getWidth()
						- (9F - 3F) * RGame.SCALE_FACTOR, background.getHeight()
						- 30 * RGame.SCALE_FACTOR - primaryButton.getHeight()
						* .5f);

		// BUTTON: Okay
		okayButton = setSecondaryButton(UiFactory.createToggle(
				"b_okay.png", "b_okay_hold.png", "b_okay_disable.png",
				background, this, this));
		okayButton.setPosition(
				(background.getWidth() / 2) + (9F - 3F) * RGame.SCALE_FACTOR,
				background.getHeight() - 30 * RGame.SCALE_FACTOR
						- okayButton.getHeight() * .5f);

		final Text guideText = UiFactory.createText(RES.equip_gun_guide,
				FontCache.getFont("font50.fnt"), shadowEntity);
		guideText.setColor(Color.BLACK);
		guideText.setX((background.getWidth() / 2f - guideText.getWidth() / 2));
		guideText.setY((65F) * RGame.SCALE_FACTOR);

		// Slot width comes from the empty-slot frame. slotSpacing covers the two 36*scale gaps
		// used in the loop, so startX centres the whole row. Example at scale 1 with a 150-wide
		// frame: the row is 3*150+72 = 522 wide, and slots start at startX, startX+186 and
		// startX+372.
		float slotWidth = TextureCache.getRegion("basic_frame_4.png")
				.getWidth();
		final float slotSpacing = (12F) * 3 * 2 * RGame.SCALE_FACTOR;
		final float startX = background.getWidth() / 2f
				- (slotWidth * 3 + slotSpacing) / 2f;
		slots = new GunSlot[3];
		for (int i = 0; i < slots.length; i++) {
			slots[i] = new GunSlot(i);
			slots[i].setPressedTextureRegion(UiFactory
					.createImageOrNull("basic_frame_hl.png"));
			slots[i].setPosition(startX + (slotWidth + 12 * 3 * RGame.SCALE_FACTOR) * i,
					(170 * RGame.SCALE_FACTOR - slots[i].getHeight() * .5f));
			shadowEntity.attachChild(slots[i]);
		}

		// Both buttons start hidden and disabled. onEnterFinished reveals them.
		primaryButton.setVisible(false);
		primaryButton.setEnabled(false);
		okayButton.setVisible(false);
		okayButton.setEnabled(false);
	}

	/**
	 * Back is ignored until onEnterFinished enables cancel, and throughout level bonus mode.
	 */
	@Override
	public void back() {
		if (primaryButton.isEnabled()) {
			super.back();
		}
	}

	/**
	 * setLevel sets this before showing. onEnterFinished compares it with 71 and then overwrites
	 * it.
	 */
	int levelId;

	public EquipGunDialog setLevel(int levelId) {
		this.levelId = levelId;
		return this;
	}

	@Override
	public void onResume() {
		// Hides both buttons and disables cancel, so they come back only through onEnterFinished.
		// Okay is hidden, but its enabled state is left as it was.
		super.onResume();

		primaryButton.setVisible(false);
		primaryButton.setEnabled(false);
		okayButton.setVisible(false);
	}

	private boolean hasLevelBonus;

	@Override
	public void onEnterFinished() {
		super.onEnterFinished();

		primaryButton.setVisible(true);
		primaryButton.setEnabled(true);
		okayButton.setVisible(true);
		// Recomputed on every entry. The mode needs hasUnlockedD and hasUnlockedB true,
		// hasUnlockedC false, and a level id of 71.
		hasLevelBonus = false; 
		
		if (GameSession.getInstance().hasUnlockedD()
				&& GameSession.getInstance().hasUnlockedB()
				&& !GameSession.getInstance().hasUnlockedC()
				&& levelId == 71) {
			hasLevelBonus = true;
		}
		
		if (hasLevelBonus) {
			// Only the middle slot accepts input. Cancel is turned off below, so back() stays
			// ignored until the dialog closes through okay.
			slots[0].setEnabled(false);
			slots[2].setEnabled(false);
			slots[1].setEnabled(true);
			// The arrow is centred over slot 1 and raised by its own height plus 30*scale. Slot 1
			// also takes controller focus.
			TutorialHelper.getInstance().showArrowAt(false, 90, false, 
					slots[1].getWidth() / 2 - TutorialHelper.getInstance().getArrowWidth() / 2f, 
					slots[1].getHeight() / 2 - TutorialHelper.getInstance().getArrowHeight() - 30 * RGame.SCALE_FACTOR, slots[1]);
			final FocusManager focus = ControllerMapManager.getInstance().getController(getSceneId());
			focus.focusOnData(slots[1]);
			primaryButton.setEnabled(false);
		} else {
			slots[0].setEnabled(true);
			slots[2].setEnabled(true);
			slots[1].setEnabled(true);
			primaryButton.setEnabled(true);
		}
		
		// 17 is not 71, so a later entry without a new setLevel(71) does not reopen level bonus
		// mode.
		levelId = 17;
	}

	/**
	 * One equip slot drawn in one of three looks. setItem shows an equipped gun with the plus
	 * button. setUpgradeItem previews gun with the minus button. setEmpty shows the upgrade button
	 * on the empty frame. Each setter leaves exactly one of the three buttons visible, and touches
	 * and press scaling go to that button.
	 */
	public class GunSlot extends PressableSprite {

		// enclosing dialog, used by the slot listeners
		final EquipGunDialog dialog = EquipGunDialog.this;

		ToggleSprite plusButton;
		ToggleSprite minusButton;
		ToggleSprite upgradeButton;
		private BaseSprite gunIcon;
		private UncoloredSprite frame;
		private Text levelText;
		int index;

		public GunSlot(int index) {
			super(0, 0, TextureCache.getRegion("basic_frame_3.png"),
					RGame.vbo);
			// A pressed scale of 1 keeps the slot itself still when pressed. applyPressedScale
			// scales the visible button instead.
			this.pressedScale = 1f;
			this.index = index;
			gunIcon = new BaseSprite(TextureCache.getRegion("w1.png"),
					RGame.vbo);
			attachChild(gunIcon);
			gunIcon.setPosition(3F * RGame.SCALE_FACTOR,
					3F * RGame.SCALE_FACTOR);

			frame = new UncoloredSprite(-3 * RGame.SCALE_FACTOR,
					-3 * RGame.SCALE_FACTOR,
					TextureCache.getRegion("level_frame.png"),
					RGame.vbo);
			attachChild(frame);
			// A capacity of 10 fits "lv. " plus a level of up to six digits.
			levelText = new Text(0, 0, FontCache.getFont("font50.fnt"), "x10",
					10, RGame.vbo);
			levelText.setColor(Color.BLACK);
			frame.attachChild(levelText);
			// Registers the slot on the dialog so it gets touches, which GunSlotTouchListener then
			// handles.
			EquipGunDialog.this.registerTouchArea(this);
			setListener(new GunSlotTouchListener(this));

			plusButton = UiFactory.createToggle("b_plus.png",
					"b_plus_hold.png", this, EquipGunDialog.this,
					new SlotPlusListener(this));

			minusButton = UiFactory.createToggle("b_minus.png",
					"b_minus_hold.png", this, EquipGunDialog.this,
					new SlotMinusListener(this));

			upgradeButton = UiFactory.createToggle("b_plus.png",
					"b_plus_hold.png", this, EquipGunDialog.this,
					new SlotEquipListener2(this));

			// All three buttons share the bottom-right corner, 7.5*scale in from each edge,
			// because only one is shown at a time.
			plusButton.setPosition(getWidth()
					- plusButton.getWidth() - 7.5F * RGame.SCALE_FACTOR, getHeight()
					- plusButton.getHeight() - 7.5F * RGame.SCALE_FACTOR);
			upgradeButton.setPosition(plusButton);
			minusButton.setPosition(plusButton);
		}

		public void setItem(WeaponStats gun) {
			gunIcon.setRegion(TextureCache.getRegion(gun.getNameKey()));
			gunIcon.setVisible(true);
			levelText.setText("lv. " + String.valueOf(gun.getLevel()));
			EntityUtils.centerInArea(levelText, frame.getWidth(),
					frame.getHeight());
			frame.setVisible(true);
			plusButton.setVisible(true);
			minusButton.setVisible(false);
			upgradeButton.setVisible(false);
			setTextureRegion(TextureCache.getRegion("basic_frame_2.png"));
		}

		/**
		 * Shows the given gun as the one to be equipped into this slot.
		 */
		public void setUpgradeItem(WeaponStats gun) {
			gunIcon.setRegion(TextureCache.getRegion(gun.getNameKey()));
			gunIcon.setVisible(true);
			levelText.setText("lv. " + String.valueOf(gun.getLevel()));
			EntityUtils.centerInArea(levelText, frame.getWidth(),
					frame.getHeight());
			frame.setVisible(true);
			plusButton.setVisible(false);
			upgradeButton.setVisible(false);
			minusButton.setVisible(true);
			setTextureRegion(TextureCache.getRegion("basic_frame_3.png"));
		}

		@Override
		public void setEnabled(boolean arg0) {
			// Enabling or disabling the slot also applies to all three buttons, so a disabled slot
			// can't be used through a button either.
			super.setEnabled(arg0);
			plusButton.setEnabled(arg0);
			minusButton.setEnabled(arg0);
			upgradeButton.setEnabled(arg0);
		}

		@Override
		public void applyPressedScale() {
			// The null check covers calls made before the constructor has assigned plusButton.
			// Buttons are checked in the order plus, minus, upgrade.
			if (plusButton != null) {
				if (plusButton.isVisible()) {
					plusButton.applyPressedScale();
				} else if (minusButton.isVisible()) {
					minusButton.applyPressedScale();
				} else if (upgradeButton.isVisible()) {
					upgradeButton.applyPressedScale();
				}
			}
		}

		@Override
		public void applyRestScale() {
			if (plusButton != null) {
				if (plusButton.isVisible()) {
					plusButton.applyRestScale();
				} else if (minusButton.isVisible()) {
					minusButton.applyRestScale();
				} else if (upgradeButton.isVisible()) {
					upgradeButton.applyRestScale();
				}
			}
		}

		public void setEmpty() {
			frame.setVisible(false);
			minusButton.setVisible(false);
			plusButton.setVisible(false);
			gunIcon.setVisible(false);
			upgradeButton.setVisible(true);
			setTextureRegion(TextureCache.getRegion("basic_frame_4.png"));
		}

		@Override
		public void setAlpha(float pAlpha) {
			// slots ignore alpha changes
		}
	}

}
