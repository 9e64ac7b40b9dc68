/*
 * Popup announcing a newly unlocked gun: initUi builds the background, cancel and check buttons,
 * title text and a weapon upgrade panel with its card, and setData fills them from a WeaponStats.
 * Check calls back() and then opens the weapon shop with the gun suggested. While the session's
 * hasUnlockedC is false, enterScene disables cancel and points a tutorial arrow at check.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.fw.core.FontCache;
import com.zensarel.game.fw.core.SceneManager;
import com.zensarel.game.fw.core.TextUtils;
import com.zensarel.game.fw.core.UiFactory;
import com.zensarel.game.fw.ui.PressableSprite;
import com.zensarel.game.zombieage3.effects.TutorialHelper;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.gameplay.Hero;
import com.zensarel.game.zombieage3.gameplay.weapon.WeaponStats;
import com.zensarel.game.zombieage3.hud.WeaponUpgradePanel;
import com.zensarel.game.zombieage3.ui.card.CardView;
import com.zensarel.game.zombieage3.utils.RES;

import org.andengine.entity.IEntity;
import org.andengine.opengl.font.IFont;
import org.andengine.util.call.Callback;

public class NewGunScene extends BasePopup
{

	private WeaponUpgradePanel gunView;

	private PressableSprite checkButton;

	private WeaponStats gun;

	public NewGunScene()
	{
		super(71);
	}

	/**
	 * Needs a non-null weapon, because its id and name are logged before anything else, and
	 * returns this so calls can be chained.
	 */
	public NewGunScene setData(WeaponStats weapon)
	{
		DebugLog.logInfo("NewGunScene::setData() gun", weapon.getId(), weapon.getGunName());

		gun = weapon;

		gunView.getIcon()
				.setUnit(Hero.findByType(GameSession.getInstance()
						.getTimerAValue()));

		gunView.updatePreview(gun, false);

		// The title uses the gun's short name and level and is recentred, since its width follows
		// the text.
		TextUtils.setFormattedText(messageText, RES.title_new_unlocked, gun.getShortName(),
				gun.getLevel());

		UiFactory.centerXAll(background.getWidth() * 0.5f, messageText);

		return this;
	}

	@Override
	public void onClick(PressableSprite sprite)
	{
		if (sprite == primaryButton)
		{
			back();
		} else if (sprite == checkButton)
		{
			// While cancel is disabled, this back() does nothing, but the scene switch below still
			// runs.
			back();
			ShopWeaponScene gunScene = SceneManager.findSceneByClass(ShopWeaponScene.class);
			gunScene.setTransition(17);
			gunScene.setTutorialStep(71);
			if(gun != null) {
				gunScene.suggestGun(gun, true);
			}
			SceneManager.switchToScene(gunScene);
		}
	}

	@Override
	public void enterScene(boolean popupAttached, Callback<Void> callback)
	{
		super.enterScene(popupAttached, callback);
		if (GameSession.getInstance()
				.hasUnlockedC() == false)
		{
			primaryButton.setEnabled(false);
			// The arrow is centred horizontally on check and placed its own height plus 10 scaled
			// units above it, with coordinates relative to the button.
			TutorialHelper.getInstance()
					.showArrowAt(false, 90, false,
							checkButton.getWidth() / 2f - TutorialHelper.getInstance()
									.getArrowWidth() / 2f,
							-TutorialHelper.getInstance()
									.getArrowHeight() - 10f * RGame.SCALE_FACTOR, checkButton);
		} else
		{
			// Re-enabling cancel here means one disabled on an earlier tutorial entry works again
			// once hasUnlockedC is true.
			primaryButton.setEnabled(true);
		}
	}

	@Override
	protected void initUi()
	{
		IFont boldFont = FontCache.getFont("font80.fnt");

		background = createBigBackground();

		primaryButton = UiFactory.createToggle("b_cancel.png", "b_cancel_hold.png", background, this,
				this);

		checkButton = setSecondaryButton(
				UiFactory.createToggle("b_checkit.png", "b_checkit_hold.png", background, this,
						this));

		// The buttons sit on either side of the centre, 12 scaled units apart, and each is
		// vertically centred 30 scaled units above the bottom edge.
		checkButton.setPosition(background.getWidth() / 2f + 6f * RGame.SCALE_FACTOR,
				background.getHeight() - 30f * RGame.SCALE_FACTOR - checkButton.getHeight() * .5f);

		primaryButton.setPosition(background.getWidth() / 2f - 6f * RGame.SCALE_FACTOR
				- primaryButton.getWidth(), background.getHeight() - 30f * RGame.SCALE_FACTOR
				- primaryButton.getHeight() * .5f);

		// The capacity is the template length plus 50 characters, which leaves room for the
		// inserted name and level.
		messageText = UiFactory.createText("", RES.title_new_unlocked.length() + 50, boldFont,
				background, 0);

		messageText.setY(12f * RGame.SCALE_FACTOR);

		gunView = new WeaponUpgradePanel();
		IEntity previewhud = gunView.getRoot();
		background.attachChild(previewhud);
		CardView view = gunView.getIcon();
		background.attachChild(view);
		view.setPosition(60 * RGame.SCALE_FACTOR, 85 * RGame.SCALE_FACTOR);
		previewhud.setPosition(view.getX() + view.getWidth() + 99f * RGame.SCALE_FACTOR, view.getY()
				+ 21f * RGame.SCALE_FACTOR);
	}

	/**
	 * Cancel's enabled state acts as the tutorial lock: while enterScene keeps it disabled, every
	 * back request is ignored, including the one from check.
	 */
	@Override
	public void back()
	{
		// Prevent NewGun popup from being closed during the tutorial.
		if (primaryButton.isEnabled())
		{
			super.back();
		}
	}
}
