/*
 * Popup announcing a newly unlocked hero. initUi builds the background, cancel and check buttons,
 * title text, a character info display with its card, and a skill list. setData then fills those
 * views from a Hero, so it only works after initUi has run. Cancel only closes the popup, while
 * check also opens MyTeamScene with the hero selected.
 */
package com.zensarel.game.zombieage3.scene;

import com.badlogic.gdx.utils.Array;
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
import com.zensarel.game.zombieage3.hud.SkillHub;
import com.zensarel.game.zombieage3.ui.card.CardView;
import com.zensarel.game.zombieage3.utils.RES;

import org.andengine.entity.IEntity;
import org.andengine.entity.text.Text;
import org.andengine.opengl.font.IFont;

public class HeroPromotionScene2 extends BasePopup
{

	private SkillHub abilityList;

	private CharacterInfoDisplay heroView;

	private PressableSprite checkButton;

	private Hero hero;

	public HeroPromotionScene2()
	{
		super(72);
	}

	/**
	 * Needs a non-null hero, because its id and name are logged before anything else, and returns
	 * this so calls can be chained.
	 */
	public HeroPromotionScene2 setData(Hero hero)
	{
		DebugLog.logInfo("HeroPromotionScene::setData() promote hero", hero.getId(), hero.getName());

		this.hero = hero;

		// The card's unit is looked up from the session's timer A value, not taken from the
		// promoted hero.
		heroView.getIcon()
				.setUnit(Hero.findByType(GameSession.getInstance()
						.getTimerAValue()));

		heroView.setInfoPreview(this.hero, false);

		// The skill list is shown only when the hero has at least one skill and is hidden
		// otherwise.
		Array affs = this.hero.getSkills();
		if (affs.size > 0)
		{
			abilityList.setVisible(true);
			abilityList.setPosition(heroView.getRoot().getX() - 15f * RGame.SCALE_FACTOR,
					200 * RGame.SCALE_FACTOR);
			abilityList.showSkills(affs, this.hero.getCurrentLevelValue());
		} else
		{
			abilityList.setVisible(false);
		}

		// The title takes the hero's name and level and is then recentred, since its width follows
		// the text.
		TextUtils.setFormattedText(messageText, RES.title_new_unlocked, this.hero.getName(),
				this.hero.getLevel());

		UiFactory.centerXAll(background.getWidth() * 0.5f, messageText);

		return this;
	}

	@Override
	public void onClick(PressableSprite sprite)
	{
		// Both buttons close the popup first; check then switches to MyTeamScene and selects the
		// stored hero only if setData has set one.
		if (sprite == primaryButton)
		{
			back();
		} else if (sprite == checkButton)
		{
			back();

			MyTeamScene gunScene = SceneManager.findSceneByClass(MyTeamScene.class);
			gunScene.setTransition(17);
			if(hero != null) {
				gunScene.setWeapon(hero, true);
			}
			SceneManager.switchToScene(gunScene);
		}
	}

	@Override
	protected void initUi()
	{
		IFont boldFont = FontCache.getFont("font80.fnt");
		IFont regularFont = FontCache.getFont("font50.fnt");

		background = createBigBackground();

		primaryButton = UiFactory.createToggle("b_cancel.png", "b_cancel_hold.png", background, this,
				this);

		// The buttons sit on either side of the centre, 12 scaled units apart, and each is
		// vertically centred 30 scaled units above the bottom edge.
		checkButton = setSecondaryButton(
				UiFactory.createToggle("b_checkit.png", "b_checkit_hold.png", background, this,
						this));
		checkButton.setPosition(background.getWidth() / 2f + 6f * RGame.SCALE_FACTOR,
				background.getHeight() - 30f * RGame.SCALE_FACTOR - checkButton.getHeight() * .5f);

		primaryButton.setPosition(background.getWidth() / 2f - 6f * RGame.SCALE_FACTOR
				- primaryButton.getWidth(), background.getHeight() - 30f * RGame.SCALE_FACTOR
				- primaryButton.getHeight() * .5f);

		// The text capacity is the template length plus 50 characters, which leaves room for the
		// name and level that setData inserts.
		messageText = UiFactory.createText("", RES.title_new_unlocked.length() + 50, boldFont,
				background, 0);
		messageText.setY(12f * RGame.SCALE_FACTOR);

		heroView = new CharacterInfoDisplay();
		IEntity previewhud = heroView.getRoot();
		background.attachChild(previewhud);
		CardView view = heroView.getIcon();
		background.attachChild(view);
		view.setPosition(60 * RGame.SCALE_FACTOR, 85 * RGame.SCALE_FACTOR);
		previewhud.setPosition(view.getX() + view.getWidth() + 99f * RGame.SCALE_FACTOR, view.getY()
				+ 5f * RGame.SCALE_FACTOR);

		Text text = UiFactory.createText(RES.hero_abilities, regularFont, background, 0);
		text.setX(previewhud.getX() - text.getWidth() - 10f * RGame.SCALE_FACTOR);
		text.setY(215 * RGame.SCALE_FACTOR);
		abilityList = new SkillHub(3, this);
		background.attachChild(abilityList);
	}
}
