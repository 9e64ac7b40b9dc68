/*
 * A popup that shows one hero's stats and trains that hero for coins. initUi builds the widgets,
 * and populateHero, reached through showHero or clearChildScene, fills them in. populateHero
 * compares the hero's next level value with the session's current level to decide between offering
 * the train button with its cost and showing a rank note. A press on the train button runs
 * trainHero. If coins are short, trainHero opens NotEnoughDialog with the shortfall and a
 * TrainHeroCallback that reruns it. Otherwise it pays, starts training, schedules a notification
 * and closes. While GameSession.hasUnlockedD() is false, enterScene points a tutorial arrow at the
 * train button and disables the close button, which also blocks back().
 */
package com.zensarel.game.zombieage3.scene;

import com.badlogic.gdx.utils.Array;
import com.zensarel.game.controller.focus.ControllerMapManager;
import com.zensarel.game.controller.focus.FocusManager;
import com.zensarel.game.controller.focus.FocusNode;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.AudioManager;
import com.zensarel.game.fw.core.FontCache;
import com.zensarel.game.fw.core.SceneManager;
import com.zensarel.game.fw.core.TextUtils;
import com.zensarel.game.fw.core.UiFactory;
import com.zensarel.game.fw.ui.PressableSprite;
import com.zensarel.game.zombieage3.effects.TutorialHelper;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.gameplay.Hero;
import com.zensarel.game.zombieage3.gameplay.SkillInfo;
import com.zensarel.game.zombieage3.hud.CharacterInfoDisplay;
import com.zensarel.game.zombieage3.hud.IconLabel;
import com.zensarel.game.zombieage3.hud.SkillHub;
import com.zensarel.game.zombieage3.hud.ToggleSprite;
import com.zensarel.game.zombieage3.ui.card.CardView;
import com.zensarel.game.zombieage3.utils.CountdownTimer;
import com.zensarel.game.zombieage3.utils.NotificationCenter;
import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.TimeFormat;

import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.font.IFont;
import org.andengine.util.call.Callback;

public class TrainHeroScene extends BasePopup
{
	private CharacterInfoDisplay heroView;
	private SkillHub rankBadge;
	private ToggleSprite actionButton;
	private Text timeText;
	private Text unlockText;
	/**
	 * Horizontal centre of the card view, set in initUi. The time text is re-centred on it each
	 * time its content changes.
	 */
	private float centerX;

	private IconLabel costLabel;
	/**
	 * When set and still counting down, trainHero returns without doing anything.
	 */
	private CountdownTimer busyTimer;

	private Text noteText;
	private Text limitedRankText;
	/**
	 * The hero last passed to populateHero. It is null until then, and while it is null trainHero
	 * and clearChildScene skip it.
	 */
	private Hero hero;
	private Sprite noteBg;

	public TrainHeroScene()
	{
		super(51);
	}

	/**
	 * Refreshes the hero-dependent widgets and returns this for chaining. With soft true it clears
	 * the info rows first. Every call in this class passes false.
	 */
	private TrainHeroScene populateHero(Hero h, boolean soft)
	{
		hero = h;

		if (soft)
		{
			heroView.resetRows();
		}

		// The card icon shows the hero whose type equals getTimerAValue(), which is not
		// necessarily h. The frame style set below marks whether h is that hero.
		heroView.getIcon().setUnit(Hero.findByType(GameSession.getInstance().getTimerAValue()));

		heroView.setInfo2(h);
		if (h.getType() == GameSession.getInstance().getTimerAValue())
		{
			heroView.getIcon().setFrameStyle(true);
		}
		else
		{
			heroView.getIcon().setFrameStyle(false);
		}

		TextUtils.setFormattedText(messageText, RES.train_character_header, h.getName(), h.getLevel());
		UiFactory.centerXAll(background.getWidth() * 0.5f, messageText);

		// Training is offered only when the next level value is at or below the current level. For
		// example, a next value of 12 at current level 15 enables the button, while 18 shows the
		// note with 18.
		final int level = GameSession.getInstance().getCurrentLevel();
		final int rank = h.getNextLevelValue();
		if (rank <= level)
		{
			// getNextDuration is in seconds and is converted to milliseconds before formatting.
			long millis = TimeFormat.secondsToMillis(h.getNextDuration());
			TextUtils.setFormattedText(timeText, RES.training_hero_time, TimeFormat.formatDuration(millis));
			timeText.setX(centerX - timeText.getWidth() * 0.5f);

			actionButton.setEnabled(true);
			noteBg.setVisible(false);
			costLabel.setVisible(true);

			updateCost(h.getMaxUpgrades());
		}
		else
		{
			actionButton.setEnabled(false);
			noteBg.setVisible(true);
			costLabel.setVisible(false);

			TextUtils.setFormattedText(limitedRankText, RES.training_hero_limited_rank, rank);

			// Centres the note and the rank text as one row with a 12*scale gap. At scale 1, with
			// a note width of 800, text widths of 100 and 200, the start is (800-312)*0.5 = 244,
			// and the rank text goes at 356.
			float startX = (noteBg.getWidth()
					- (noteText.getWidth() + 12 * RGame.SCALE_FACTOR + limitedRankText.getWidth())) * 0.5f;
			noteText.setX(startX);
			limitedRankText.setX(startX + noteText.getWidth() + 12 * RGame.SCALE_FACTOR);
		}

		// Both are hidden here and shown again only if the loop below finds a matching skill.
		unlockText.setVisible(false);
		rankBadge.setVisible(false);

		Array<SkillInfo> upgrades = h.getSkills();
		if (upgrades.size > 0)
		{
			// Walks the skills from last to first and shows the first match, one whose threshold
			// is above the hero's stars but no higher than the capped value for the hero's level.
			// With 2 stars, a cap of 4 and thresholds [1,3,5], 5 is over the cap and is skipped,
			// so 3 is shown.
			for (int i = upgrades.size - 1; i >= 0; i--)
			{
				SkillInfo s = upgrades.get(i);
				final int curHeroLevel = hero.getStars();
				final int requiredHereLevel = s.getThreshold();
				final int bonusThreholdD = hero.getCappedValue(hero.getLevel());

				if (curHeroLevel < requiredHereLevel && requiredHereLevel <= bonusThreholdD)
				{
					unlockText.setVisible(true);
					rankBadge.setVisible(true);
					rankBadge.showSkill(0, s, true);
					break;
				}
			}
		}

		return this;
	}

	private void updateCost(int cost2)
	{
		// The colour compares the cost with the getCoinValue() balance. The label is centred on the
		// action button with its bottom edge at the button's top.
		costLabel.setAmountAndColor(cost2, IconLabel.pickColor(cost2, GameSession.getInstance().getCoinValue()));
		costLabel.setPosition(actionButton.getX() + (actionButton.getWidth() - costLabel.getContentWidth()) * 0.5f,
				actionButton.getY() - costLabel.getContentHeight());
	}

	final void trainHero()
	{
		// Ignores the request when no hero has been shown or when the busy timer is still running.
		if (hero == null || (busyTimer != null && busyTimer.getRemaining() > 0))
		{
			return;
		}

		// Disabled before either branch. populateHero turns it back on when training is allowed,
		// either below or through clearChildScene once the dialog is dismissed.
		actionButton.setEnabled(false);

		final int cost = hero.getMaxUpgrades();
		// The shortfall in coins. For example, a cost of 500 with 320 coins gives 180, which opens
		// the dialog. A value of 0 or less means the purchase goes ahead.
		final int starsNeeded = cost - GameSession.getInstance().getCoinValue();
		if (starsNeeded > 0)
		{
			// NotEnoughDialog receives the shortfall and a TrainHeroCallback, so a successful
			// top-up re-enters trainHero and passes the coin check again.
			SceneManager.findSceneByClass(NotEnoughDialog.class).setAmounts(starsNeeded, 0, new TrainHeroCallback(this))
					.showSceneWithCallback(TrainHeroScene.this, false, null);
		}
		else
		{
			// Same condition that shows the tutorial arrow in enterScene. Training here clears
			// unlock flag 10 and opens the speed-up panel on MyTeamScene.
			if (!GameSession.getInstance().hasUnlockedD())
			{
				GameSession.getInstance().getUnlockData().setFlag(10, false);
				MyTeamScene myTeam = SceneManager.findSceneByClass(MyTeamScene.class);
				myTeam.showSpeedupPanel();
			}

			AudioManager.playSoundOnce(53);

			// The coins are taken (addCash changes the coin balance) before repopulating, so the cost
			// colour reflects the new balance.
			GameSession.getInstance().addCash(-cost);
			populateHero(hero, false);
			hero.startTraining();

			NotificationCenter.addTrainingNotification(hero.getBonusItem().getRemainingTime(), hero);

			// Calls BasePopup.back directly, because the overridden back() would refuse to close
			// while the tutorial keeps the close button disabled.
			super.back();
		}
	}

	@Override
	public FocusManager getFocusManager()
	{
		FocusManager focus = super.getFocusManager();

		// The first inner focus group wraps around at its ends, and its previous index is set to
		// FocusNode.ANY.
		focus.getGroup(0).getGroup(0).setWrap(true)
				.applyPrevIndex(FocusNode.ANY);

		return focus;
	}

	public TrainHeroScene showHero(Hero h)
	{
		return populateHero(h, false);
	}

	@Override
	public void onClick(PressableSprite pButtonSprite)
	{
		if (pButtonSprite == primaryButton)
		{
			back();
		}
		else if (pButtonSprite == actionButton)
		{
			trainHero();
		}
	}

	@Override
	public void enterScene(boolean loading, Callback<Void> callback)
	{
		// Tutorial state: an arrow is placed 10*scale to the left of the train button and centred
		// vertically on it. Focus moves to that button, and the close button is disabled so the
		// player cannot leave.
		if (!GameSession.getInstance().hasUnlockedD())
		{
			TutorialHelper.getInstance().showArrowAt(false, 0, true,
					-TutorialHelper.getInstance().getArrowWidth() - 10 * RGame.SCALE_FACTOR,
					actionButton.getHeight() / 2 - TutorialHelper.getInstance().getArrowHeight() / 2, actionButton);

			ControllerMapManager.getInstance().getController(getSceneId()).focusOnData(actionButton);
			primaryButton.setEnabled(false);
		}
		else
		{
			primaryButton.setEnabled(true);
		}

		super.enterScene(loading, callback);

		// Focus is set again after BasePopup's enterScene, on the train button if it is enabled
		// and otherwise on the close button.
		ControllerMapManager.getInstance().getController(getSceneId())
				.focusOnData(actionButton.isEnabled() ? actionButton : primaryButton);
	}

	@Override
	protected void initUi()
	{
		background = createBigBackground();

		primaryButton = UiFactory.createToggle("b_close", "b_close_hold", background, this, this);
		primaryButton.setPosition(background.getWidth() / 2 - primaryButton.getWidth() / 2,
				background.getHeight() - 30 * RGame.SCALE_FACTOR - primaryButton.getHeight() * 0.5f);

		// The header buffer is sized from upgrade_weapon_header's length plus 50, so formatted
		// hero headers must fit in that many characters.
		messageText = UiFactory.createText("", RES.upgrade_weapon_header.length() + 50,
				FontCache.getFont("font80.fnt"), background, 0);
		messageText.setY(12 * RGame.SCALE_FACTOR);

		unlockText = UiFactory.createText(RES.unlock, FontCache.getFont("font50.fnt"), background, 0);

		heroView = new CharacterInfoDisplay();
		IEntity infoPanel = heroView.getRoot();
		background.attachChild(infoPanel);

		CardView cardView = heroView.getIcon();
		background.attachChild(cardView);

		cardView.setPosition(60 * RGame.SCALE_FACTOR, 75 * RGame.SCALE_FACTOR);
		// Stored so that populateHero can re-centre the time text under the card after its width
		// changes.
		centerX = cardView.getX() + cardView.getWidth() * 0.5f;
		infoPanel.setPosition(cardView.getX() + cardView.getWidth() + 99 * RGame.SCALE_FACTOR,
				cardView.getY() + 12 * RGame.SCALE_FACTOR);

		IFont font = FontCache.getFont("font50.fnt");

		// The text starts as the header string, with room for 15 extra characters. populateHero
		// replaces it with the formatted training time.
		timeText = UiFactory.createText(RES.train_character_header, RES.train_character_header.length() + 15,
				FontCache.getFont("font60.fnt"), background, 0);
		timeText.setPosition(centerX - timeText.getWidth() * 0.5f,
				cardView.getY() + cardView.getHeight() + 18 * RGame.SCALE_FACTOR);

		actionButton = setSecondaryButton(UiFactory.createToggle("b_train", "b_train_hold", background, this, this));
		actionButton.setPosition(background.getWidth() - actionButton.getWidth() - 49 * RGame.SCALE_FACTOR,
				background.getHeight() - 72 * RGame.SCALE_FACTOR - actionButton.getHeight());

		costLabel = IconLabel.createFromText("i_coin2.png", font, 0, 3 * RGame.SCALE_FACTOR, background);

		rankBadge = new SkillHub(1, this);
		background.attachChild(rankBadge);

		unlockText.setX(infoPanel.getX() - unlockText.getWidth() - 9 * RGame.SCALE_FACTOR);
		unlockText.setY(219 * RGame.SCALE_FACTOR);

		rankBadge.setX(infoPanel.getX() - 15 * RGame.SCALE_FACTOR);
		// Centres the badge vertically on the unlock label, assuming a badge height of 72*scale.
		// At scale 1, with a label height of 40, y = 219 - (72-40)*0.5 = 203.
		rankBadge.setY(unlockText.getY() - (72 * RGame.SCALE_FACTOR - unlockText.getHeight()) * 0.5f);

		// notice level training hero
		noteBg = UiFactory.createSprite("bg_note", background);
		noteBg.setWidth(background.getWidth());
		noteBg.setY(251 * RGame.SCALE_FACTOR);

		limitedRankText = UiFactory.createText(RES.training_hero_limited_rank,
				RES.training_hero_limited_rank.length() + 10, font, noteBg, 0);
		limitedRankText.setY(17 * RGame.SCALE_FACTOR);

		noteText = UiFactory.createText(RES.note, FontCache.getFont("font70.fnt"), noteBg, 0);
		noteText.setY(9 * RGame.SCALE_FACTOR);

	}

	@Override
	public void back()
	{
		// Closes only while the close button is enabled, so back input is ignored during the
		// tutorial state.
		if (primaryButton.isEnabled())
		{
			super.back();
		}
	}

	@Override
	public void clearChildScene()
	{
		// Repopulates before delegating, so the cost colour and the enabled state reflect any
		// change a child dialog made to the coin balance.
		if (hero != null)
		{
			populateHero(hero, false);
		}

		super.clearChildScene();
	}
}
