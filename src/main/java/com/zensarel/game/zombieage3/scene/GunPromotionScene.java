/*
 * Shows a popup about a weapon's timed promotion and sends the player to the weapon shop if they
 * accept. initUi lays out the cancel and check buttons, the header, the weapon panel, the note
 * strip and the red countdown label, and starts a repeating one-second timer. setData then fills
 * these from a WeaponStats, so it needs initUi to have run first. Each tick goes through
 * GunPromotionTimerCallback to updateNote, which rewrites the red label from the weapon's
 * countdown and closes the popup once no time remains; hasPromotion and gun, both set in setData,
 * gate every tick.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.fw.core.FontCache;
import com.zensarel.game.fw.core.SceneManager;
import com.zensarel.game.fw.core.TextUtils;
import com.zensarel.game.fw.core.UiFactory;
import com.zensarel.game.fw.ui.PressableSprite;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.gameplay.Hero;
import com.zensarel.game.zombieage3.gameplay.weapon.WeaponStats;
import com.zensarel.game.zombieage3.hud.StackedTextLabel;
import com.zensarel.game.zombieage3.hud.WeaponUpgradePanel;
import com.zensarel.game.zombieage3.ui.card.CardView;
import com.zensarel.game.zombieage3.utils.CountdownTimer2;
import com.zensarel.game.zombieage3.utils.RES;

import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.font.IFont;

public class GunPromotionScene extends BasePopup {

	private WeaponUpgradePanel gunModel;
	private PressableSprite confirmButton;
	private Text noteText;
	private StackedTextLabel redLabel;
	private WeaponStats gun;
	private boolean hasPromotion;

	public GunPromotionScene() {
		super(67);
	}

	@Override
	protected void initUi() {
		IFont font80 = FontCache.getFont("font80.fnt");
		IFont font70 = FontCache.getFont("font70.fnt");
		IFont font50 = FontCache.getFont("font50.fnt");
		IFont font40 = FontCache.getFont("font40.fnt");

		background = createBigBackground();

		primaryButton = UiFactory.createToggle("b_cancel.png", "b_cancel_hold.png", background, this, this);

		confirmButton = setSecondaryButton(UiFactory.createToggle("b_checkit.png", "b_checkit_hold.png", background, this, this));
		// The two buttons sit 12 scaled units apart around the centre line, both centred 30 scaled
		// units above the bottom edge; with width 800, scale 1 and a 150-wide cancel button, check
		// starts at x 406 and cancel spans 244 to 394.
		confirmButton.setPosition(background.getWidth() / 2 + 6 * RGame.SCALE_FACTOR,
				background.getHeight() - 30 * RGame.SCALE_FACTOR - 0.5f * confirmButton.getHeight());
		primaryButton.setPosition(background.getWidth() / 2 - 6 * RGame.SCALE_FACTOR - primaryButton.getWidth(),
				background.getHeight() - 30 * RGame.SCALE_FACTOR - 0.5f * primaryButton.getHeight());

		// Sized as the header pattern's length plus 50, leaving room for the weapon name and
		// number that setData substitutes.
		messageText = UiFactory.createText("", 50 + RES.promotion_gun_popup_header.length(), font80, background, 0);
		messageText.setY(12 * RGame.SCALE_FACTOR);

		gunModel = new WeaponUpgradePanel();

		IEntity root = gunModel.getRoot();
		background.attachChild(root);

		CardView card = gunModel.getIcon();
		background.attachChild(card);

		card.setPosition(60 * RGame.SCALE_FACTOR, 75 * RGame.SCALE_FACTOR);

		// The panel root goes 99 scaled units right of the card and 21 below the card's top.
		root.setPosition(card.getX() + card.getWidth() + 99 * RGame.SCALE_FACTOR, card.getY() + 21 * RGame.SCALE_FACTOR);

		Sprite bgNote = UiFactory.createSprite("bg_note", background);
		bgNote.setWidth(background.getWidth());
		bgNote.setY(251 * RGame.SCALE_FACTOR);

		// The placeholder stays only if setData finds no running promotion; otherwise setData
		// replaces it with the formatted note.
		noteText = UiFactory.createText("note!", 50, font70, bgNote, 0);
		noteText.setY(9 * RGame.SCALE_FACTOR);

		// The label is attached to the scene itself rather than to the background, then aligned
		// against the background with mode 2.
		redLabel = StackedTextLabel.createDouble("red_label_1", font50, font40, this, 0, 85 * RGame.SCALE_FACTOR,
				40 * RGame.SCALE_FACTOR);

		UiFactory.alignTo(redLabel, background, 2);

		// refreshes the promotion countdown once per second
		registerUpdateHandler(new TimerHandler(1f, new GunPromotionTimerCallback(this)));
	}

	/**
	 * Does nothing until setData has stored a weapon and set hasPromotion. While the countdown has
	 * time left, it shows the label with the formatted count and the time text. Once the remaining
	 * time is zero or less, it closes the popup instead, so an expired promotion dismisses itself
	 * on the next call.
	 */
	void updateNote(float elapsed) {
		if (!hasPromotion || gun == null) {
			return;
		}

		CountdownTimer2 countdown = gun.getCountdown();
		if (countdown == null) {
			return;
		}

		if (countdown.getRemaining() > 0) {
			redLabel.setVisible(true);
			redLabel.setLabels(TextUtils.format(RES.percentage_display2, countdown.getCount()), countdown.getTimeText());
		} else {
			back();
		}
	}

	/**
	 * The parameter shares its name with the panel field, so this.gunModel below is the
	 * WeaponUpgradePanel and this.gun is the passed weapon.
	 */
	public GunPromotionScene setData(WeaponStats gunModel) {

		DebugLog.logInfo("GunPromotionScene::setData() promote gun", gunModel.getId(), gunModel.getGunName());

		this.gun = gunModel;

		this.gunModel.getIcon().setUnit(Hero.findByType(GameSession.getInstance().getTimerAValue()));
		this.gunModel.updatePreview(this.gun, false);

		// The header number is the countdown total when getUpgradeCount for the current level is
		// nonzero, otherwise the level itself; for example, level 3 with an upgrade count of 0
		// shows 3.
		int number = this.gun.getUpgradeCount(this.gun.getLevel()) != 0 ? this.gun.getCountdown().getTotal() : this.gun.getLevel();
		TextUtils.setFormattedText(messageText, RES.promotion_gun_popup_header, this.gun.getShortName(), number);
		UiFactory.centerXAll(background.getWidth() * 0.5f, messageText);

		CountdownTimer2 countdown = this.gun.getCountdown();
		hasPromotion = countdown != null && countdown.getRemaining() > 0;

		if (hasPromotion) {
			TextUtils.setFormattedText(noteText, RES.promotion_note, Math.abs(countdown.getCount()));
			UiFactory.centerXAll(background.getWidth() * 0.5f, noteText);
		}

		// Forcing true makes the immediate call and every later tick check the countdown. With an
		// expired countdown, the call below closes the popup at once.
		hasPromotion = true;
		updateNote(0);

		return this;
	}

	@Override
	public void onClick(PressableSprite button) {
		// Both buttons close the popup. Check then reuses the registered ShopWeaponScene, hands it
		// the weapon when one was set, and switches to it.
		if (button == primaryButton) {
			back();
		} else if (button == confirmButton) {
			back();

			ShopWeaponScene scene = SceneManager.findSceneByClass(ShopWeaponScene.class);
			scene.setTransition(17);
			if (gun != null) {
				scene.suggestGun(gun, true);
			}

			SceneManager.switchToScene(scene);
		}
	}

}
