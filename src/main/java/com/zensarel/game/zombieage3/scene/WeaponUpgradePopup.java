/*
 * Popup for upgrading one weapon. initUi builds the card, stats, time, note and button widgets.
 * setWeapon fills them for a weapon and either enables the upgrade button with a price badge or
 * shows a rank-limit note. Pressing upgrade calls upgrade(): when coins fall short it opens
 * NotEnoughDialog with an UpgradeCallback retry; otherwise it pays, starts the upgrade, closes the
 * popup and adds a notification. When a child scene is cleared, setWeapon runs again for the same
 * weapon.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.controller.focus.ControllerMapManager;
import com.zensarel.game.controller.focus.FocusManager;
import com.zensarel.game.controller.focus.FocusNode;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.ui.PressableSprite;
import com.zensarel.game.fw.core.AudioManager;
import com.zensarel.game.fw.core.FontCache;
import com.zensarel.game.fw.core.SceneManager;
import com.zensarel.game.fw.core.TextUtils;
import com.zensarel.game.fw.core.UiFactory;
import com.zensarel.game.zombieage3.hud.IconLabel;
import com.zensarel.game.zombieage3.hud.ToggleSprite;
import com.zensarel.game.zombieage3.hud.WeaponUpgradePanel;
import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.ui.card.CardView;

import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.font.IFont;
import org.andengine.util.call.Callback;

public class WeaponUpgradePopup extends BasePopup
{
	/**
	 * Weapon being shown; null until setWeapon runs, and upgrade() and clearChildScene skip their
	 * work while it is null.
	 */
	private com.zensarel.game.zombieage3.gameplay.weapon.WeaponStats weapon;
	private com.zensarel.game.zombieage3.utils.CountdownTimer upgradeInfo;

	private ToggleSprite upgradeButton;
	private WeaponUpgradePanel gunPreview;
	private Text timeText;
	private Text limitedRankText;

	private com.zensarel.game.zombieage3.hud.IconLabel priceBadge;
	private Sprite noteBackground;
	/**
	 * Horizontal centre of the weapon card, set in initUi; the time text is centred on it.
	 */
	private float centerX;
	private Text noteText;

	public WeaponUpgradePopup()
	{
		super(53);
	}

	public WeaponUpgradePopup setWeapon(com.zensarel.game.zombieage3.gameplay.weapon.WeaponStats gun)
	{
		return setWeapon(gun, false);
	}

	/**
	 * Needs the widgets made in initUi. force clears the preview rows first; the public overload
	 * never forces.
	 */
	private WeaponUpgradePopup setWeapon(com.zensarel.game.zombieage3.gameplay.weapon.WeaponStats gun, boolean force)
	{
		this.weapon = gun;

		if (force)
		{
			gunPreview.resetRows();
		}

		gunPreview.getIcon().setUnit(com.zensarel.game.zombieage3.gameplay.Hero.findByType(com.zensarel.game.zombieage3.gameplay.GameSession.getInstance().getTimerAValue()));
		gunPreview.updateStats(gun);

		// The card's frame style marks whether the gun sits in a weapon-bag slot; -1 means it does
		// not.
		if (com.zensarel.game.zombieage3.gameplay.GameSession.getInstance().getWeaponBag().getSlotOfGun(gun.getId()) != -1)
		{
			gunPreview.getIcon().setFrameStyle(true);
		}
		else
		{
			gunPreview.getIcon().setFrameStyle(false);
		}

		TextUtils.setFormattedText(messageText, RES.upgrade_weapon_header, gun.getShortName(), gun.getDisplayLevel());
		UiFactory.centerXAll(background.getWidth() * 0.5f, messageText);

		int level = com.zensarel.game.zombieage3.gameplay.GameSession.getInstance().getCurrentLevel();
		int requiredLevel = gun.getNextLevelValue();

		long millis = com.zensarel.game.zombieage3.utils.TimeFormat.secondsToMillis(gun.getCost());

		TextUtils.setFormattedText(timeText, RES.upgrade_weapon_time, com.zensarel.game.zombieage3.utils.TimeFormat.formatDuration(millis));
		timeText.setX(centerX - timeText.getWidth() * 0.5f);

		// The upgrade is offered only when the next level's requirement is at or below the current
		// level; otherwise the note replaces the price badge.
		if (requiredLevel <= level)
		{
			upgradeButton.setEnabled(true);
			noteBackground.setVisible(false);
			priceBadge.setVisible(true);
			priceBadge.setLeadIconTexture("i_coin2");
			updateCost(gun.getMaxUpgrades());
		}
		else
		{
			upgradeButton.setEnabled(false);
			noteBackground.setVisible(true);
			priceBadge.setVisible(false);

			TextUtils.setFormattedText(limitedRankText, RES.upgrade_weapon_limited_rank, requiredLevel);

			// Centres the note and rank texts as one group with a 12-unit gap. A note width of
			// 600, texts 100 and 200 wide and SCALE_FACTOR 1 give startX = (600 - 312) / 2 = 144
			// and a rank x of 256.
			float startX = (noteBackground.getWidth() - (noteText.getWidth() + RGame.SCALE_FACTOR * 12f + limitedRankText.getWidth())) * 0.5f;
			noteText.setX(startX);
			limitedRankText.setX(startX + noteText.getWidth() + RGame.SCALE_FACTOR * 12f);
		}

		return this;
	}

	/**
	 * The badge colour comes from comparing price with getCoinValue(). The badge is centred over the
	 * button with its bottom edge on the button's top edge.
	 */
	private void updateCost(int price)
	{
		com.zensarel.game.zombieage3.gameplay.GameSession session = com.zensarel.game.zombieage3.gameplay.GameSession.getInstance();
		priceBadge.setAmountAndColor(price, IconLabel.pickColor(price, session.getCoinValue()));
		// Example: a button at x 400 that is 200 wide, with an 80-wide badge, gives a badge x of
		// 400 + (200 - 80) / 2 = 460.
		priceBadge.setPosition(upgradeButton.getX() + (upgradeButton.getWidth() - priceBadge.getContentWidth()) * 0.5f, upgradeButton.getY() - priceBadge.getContentHeight());
	}

	final void upgrade()
	{
		// && binds tighter than ||, so this returns when no weapon is set, or when upgradeInfo
		// exists and still has time remaining.
		if (weapon == null || upgradeInfo != null && upgradeInfo.getRemaining() > 0)
		{
			return;
		}

		// Disabled at once; a later setWeapon, such as the one in clearChildScene, enables it
		// again when the rank allows.
		upgradeButton.setEnabled(false);

		int price = weapon.getMaxUpgrades();

		com.zensarel.game.zombieage3.gameplay.GameSession session = com.zensarel.game.zombieage3.gameplay.GameSession.getInstance();
		// Shortfall example: a price of 300 with 120 coins gives 180, which opens the dialog. A
		// result of 0 or less pays directly.
		int gap = price - session.getCoinValue();

		if (gap > 0)
		{
			// The dialog gets the shortfall and an UpgradeCallback that retries upgrade() when it
			// reports back.
			SceneManager.findSceneByClass(NotEnoughDialog.class)
					.setAmounts(gap, 0, new UpgradeCallback(this))
					.showSceneWithCallback(this, false, null);
		}
		else
		{
			// setWeapon refreshes the view before startUpgrade. The notification is added after
			// back(), using the bonus item's remaining time.
			session.addCash(-price);
			AudioManager.playSoundOnce(53);
			setWeapon(weapon, false);
			weapon.startUpgrade();
			back();
			
			com.zensarel.game.zombieage3.utils.NotificationCenter.addUpgradeNotification(weapon.getBonusItem().getRemainingTime(), weapon);
		}
	}

	@Override
	public FocusManager getFocusManager()
	{

		final FocusManager pointer = super.getFocusManager();

		// The first group inside the first group wraps around at its ends, with applyPrevIndex set
		// to FocusNode.ANY.
		pointer.getGroup(0)
				.getGroup(0)
				.setWrap(true)
				.applyPrevIndex(FocusNode.ANY);

		return pointer;
	}

	@Override
	public void onClick(PressableSprite button)
	{
		if (button == primaryButton)
		{
			back();
		}
		else if (button == upgradeButton)
		{
			upgrade();
		}
	}

	@Override
	public void enterScene(boolean animated, Callback<Void> listener)
	{
		super.enterScene(animated, listener);

		final ControllerMapManager managerA = ControllerMapManager.getInstance();
		// Controller focus starts on the upgrade button when it is enabled, otherwise on the close
		// button.
		managerA.getController(getSceneId()).focusOnData(upgradeButton.isEnabled() ? upgradeButton : primaryButton);
	}

	@Override
	protected void initUi()
	{
		this.background = createBigBackground();

		this.primaryButton = UiFactory.createToggle("b_close", "b_close_hold", this.background, this, this);
		this.primaryButton.setPosition(this.background.getWidth() / 2 - this.primaryButton.getWidth() / 2, this.background.getHeight() - 30f * RGame.SCALE_FACTOR - primaryButton.getHeight() * 0.5f);

		this.messageText = UiFactory.createText("", RES.upgrade_weapon_header.length() + 50, FontCache.getFont("font80.fnt"), this.background, 0);
		this.messageText.setY(12f * RGame.SCALE_FACTOR);

		gunPreview = new WeaponUpgradePanel();
		CardView weaponCard = gunPreview.getIcon();
		background.attachChild(weaponCard);
		IEntity weaponStats = gunPreview.getRoot();
		background.attachChild(weaponStats);

		weaponCard.setPosition(60 * RGame.SCALE_FACTOR, 75 * RGame.SCALE_FACTOR);
		centerX = (weaponCard.getX() + weaponCard.getWidth() * 0.5f);

		weaponStats.setPosition(weaponCard.getX() + weaponCard.getWidth() + 99 * RGame.SCALE_FACTOR, weaponCard.getY() + 21 * RGame.SCALE_FACTOR);

		IFont font50 = FontCache.getFont("font50.fnt");

		timeText = UiFactory.createText(RES.upgrade_weapon_time, RES.upgrade_weapon_time.length() + 15, FontCache.getFont("font60.fnt"), background, 0);
		timeText.setPosition(centerX - timeText.getWidth() * 0.5f, weaponCard.getY() + weaponCard.getHeight() + 18f * RGame.SCALE_FACTOR);

		this.upgradeButton = setSecondaryButton(UiFactory.createToggle("b_upgrade", "b_upgrade_hold", background, this, this));
		this.upgradeButton.setPosition(background.getWidth() - upgradeButton.getWidth() - 49f * RGame.SCALE_FACTOR, background.getHeight() - 72 * RGame.SCALE_FACTOR - upgradeButton.getHeight());

		this.priceBadge = IconLabel.createFromText("i_coin2.png", font50, 0, 3f * RGame.SCALE_FACTOR, background);

		noteBackground = UiFactory.createSprite("bg_note", background);
		// The note strip spans the popup's full width; its two texts are placed horizontally in
		// setWeapon.
		noteBackground.setWidth(background.getWidth());
		noteBackground.setY(251 * RGame.SCALE_FACTOR);

		limitedRankText = UiFactory.createText(RES.upgrade_weapon_limited_rank, RES.upgrade_weapon_limited_rank.length() + 10, font50, noteBackground, 0);
		limitedRankText.setY(17 * RGame.SCALE_FACTOR);

		noteText = UiFactory.createText(RES.note, FontCache.getFont("font70.fnt"), noteBackground, 0);
		noteText.setY(9 * RGame.SCALE_FACTOR);
	}

	@Override
	public void clearChildScene()
	{
		// Re-applies the current weapon before the child scene is cleared, so the button state and
		// the price badge are recomputed from the session.
		if (weapon != null)
		{
			setWeapon(weapon, false);
		}

		super.clearChildScene();
	}
}
