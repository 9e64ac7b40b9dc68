/*
 * Shows a popup about a hero's timed promotion and sends the player to the team screen if they
 * accept. initUi builds the same layout as the weapon popup, with a CharacterInfoDisplay in place
 * of the weapon panel, and starts a one-second timer. setData fills it from a Hero and needs
 * initUi to have run first. Each tick goes through HeroPromotionTimerCallback to updateNote, which
 * refreshes the red countdown label or closes the popup when time runs out. Unlike the weapon
 * popup, setData fills the label straight away only while time remains, so an expired countdown
 * closes on the first tick rather than at once.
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
import com.zensarel.game.zombieage3.hud.CharacterInfoDisplay;
import com.zensarel.game.zombieage3.hud.StackedTextLabel;
import com.zensarel.game.zombieage3.ui.card.CardView;
import com.zensarel.game.zombieage3.utils.CountdownTimer2;
import com.zensarel.game.zombieage3.utils.RES;

import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.font.IFont;

public class HeroPromotionScene extends BasePopup {

	private PressableSprite confirmButton;
	private StackedTextLabel redLabel;
	private CharacterInfoDisplay heroModel;
	private Hero hero;
	private Text noteText;
	private boolean hasPromotion;

	public HeroPromotionScene() {
		super(66);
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
		// The buttons sit 6 scaled units either side of the centre line, both centred 30 scaled
		// units above the bottom edge.
		confirmButton.setPosition(background.getWidth() / 2 + 6 * RGame.SCALE_FACTOR,
				background.getHeight() - 30 * RGame.SCALE_FACTOR - 0.5f * confirmButton.getHeight());
		primaryButton.setPosition(background.getWidth() / 2 - 6 * RGame.SCALE_FACTOR - primaryButton.getWidth(),
				background.getHeight() - 30 * RGame.SCALE_FACTOR - 0.5f * primaryButton.getHeight());

		// The buffer is sized from the note pattern's length plus 50, though setData fills it with
		// the hero header pattern.
		messageText = UiFactory.createText("", 50 + RES.promotion_note.length(), font80, background, 0);
		messageText.setY(12 * RGame.SCALE_FACTOR);

		heroModel = new CharacterInfoDisplay();

		IEntity root = heroModel.getRoot();
		background.attachChild(root);

		CardView card = heroModel.getIcon();
		background.attachChild(card);

		card.setPosition(60 * RGame.SCALE_FACTOR, 75 * RGame.SCALE_FACTOR);

		// Same placement as the weapon popup except the root is only 12 scaled units below the
		// card's top.
		root.setPosition(card.getX() + card.getWidth() + 99 * RGame.SCALE_FACTOR, card.getY() + 12 * RGame.SCALE_FACTOR);

		Sprite bgNote = UiFactory.createSprite("bg_note", background);
		bgNote.setWidth(background.getWidth());
		bgNote.setY(251 * RGame.SCALE_FACTOR);

		noteText = UiFactory.createText(RES.promotion_note, 50, font70, bgNote, 0);
		noteText.setY(9 * RGame.SCALE_FACTOR);

		// The label is attached to the scene and aligned against the background with mode 2.
		redLabel = StackedTextLabel.createDouble("red_label_1", font50, font40, this, 0, 85 * RGame.SCALE_FACTOR,
				40 * RGame.SCALE_FACTOR);

		UiFactory.alignTo(redLabel, background, 2);

		// refreshes the promotion countdown once per second
		registerUpdateHandler(new TimerHandler(1f, new HeroPromotionTimerCallback(this)));
	}

	/**
	 * Both buttons close the popup. Check then reuses the registered MyTeamScene, passes it the
	 * hero through setWeapon when one was set, and switches to it.
	 */
	@Override
	public void onClick(PressableSprite button) {
		if (button == primaryButton) {
			back();
		} else if (button == confirmButton) {
			back();

			MyTeamScene scene = SceneManager.findSceneByClass(MyTeamScene.class);
			scene.setTransition(17);
			if (hero != null) {
				scene.setWeapon(hero, true);
			}
			SceneManager.switchToScene(scene);
		}
	}

	/**
	 * Returns early before setData has stored a hero. While time remains, it shows the count and
	 * the time text; at zero or below, it closes the popup.
	 */
	void updateNote(float elapsed) {
		if (!hasPromotion || hero == null) {
			return;
		}

		CountdownTimer2 countdown = hero.getCountdown();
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
	 * The parameter must be non-null, since it is logged and dereferenced before anything else.
	 */
	public HeroPromotionScene setData(Hero hero) {
		DebugLog.logInfo("HeroPromotionScene::setData() promote hero", hero.getId(), hero.getName());

		this.hero = hero;

		this.heroModel.getIcon().setUnit(Hero.findByType(GameSession.getInstance().getTimerAValue()));
		this.heroModel.setInfoPreview(this.hero, false);

		CountdownTimer2 countdown = this.hero.getCountdown();
		hasPromotion = countdown != null && countdown.getRemaining() > 0;

		// Uses the countdown total when the upgrade count at the current level is nonzero,
		// otherwise the level; a level-5 hero with count 0 shows 5.
		int number = this.hero.getUpgradeCount(this.hero.getLevel()) != 0 ? this.hero.getCountdown().getTotal() : this.hero.getLevel();
		TextUtils.setFormattedText(messageText, RES.promotion_hero_popup_header, this.hero.getName(), number);
		UiFactory.centerXAll(background.getWidth() * 0.5f, messageText);

		if (hasPromotion) {
			TextUtils.setFormattedText(noteText, RES.promotion_note, Math.abs(countdown.getCount()));
			UiFactory.centerXAll(background.getWidth() * 0.5f, noteText);
		}

		// Fills the red label at once rather than on the first tick, while time remains.
		if (hasPromotion) {
			updateNote(0);
		}

		// Forced to true so the timer ticks always check the countdown.
		hasPromotion = true;

		return this;
	}

}
