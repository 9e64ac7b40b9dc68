package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.FontCache;
import com.zensarel.game.fw.core.SceneManager;
import com.zensarel.game.fw.core.TextUtils;
import com.zensarel.game.fw.core.UiFactory;
import com.zensarel.game.fw.ui.PressableSprite;
import com.zensarel.game.zombieage3.gameplay.Hero;
import com.zensarel.game.zombieage3.hud.CharacterInfoDisplay;
import com.zensarel.game.zombieage3.ui.card.CardView;
import com.zensarel.game.zombieage3.utils.RES;

import org.andengine.entity.IEntity;

/**
 * Popup with id 72 announcing a hero unlocked at the new rank, with cancel and check-it buttons.
 * It is laid out like NewGunScene, with the hero's stats in place of the gun's.
 */
public class NewHeroPopup extends BasePopup
{

	private CharacterInfoDisplay heroView;

	private PressableSprite checkButton;

	private Hero hero;

	public NewHeroPopup()
	{
		super(72);
	}

	/**
	 * Needs initUi to have run, since it uses heroView and messageText; the hero must be non-null.
	 */
	public NewHeroPopup setHero(Hero pHero)
	{
		hero = pHero;

		heroView.getIcon().setUnit(hero);
		heroView.setInfo2(hero);

		TextUtils.setFormattedText(messageText, RES.title_new_unlocked, hero.getName(),
				hero.getLevel());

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
			// Check it opens the team scene on this hero; closing it returns to scene 17.
			back();
			MyTeamScene teamScene = SceneManager.findSceneByClass(MyTeamScene.class);
			teamScene.setTransition(17);
			if (hero != null)
			{
				teamScene.setWeapon(hero, false);
			}
			SceneManager.switchToScene(teamScene);
		}
	}

	@Override
	protected void initUi()
	{
		background = createBigBackground();

		primaryButton = UiFactory.createToggle("b_cancel.png", "b_cancel_hold.png", background, this,
				this);

		checkButton = setSecondaryButton(
				UiFactory.createToggle("b_checkit.png", "b_checkit_hold.png", background, this,
						this));

		// The buttons mirror around the centre with a 6-unit gap each side.
		checkButton.setPosition(background.getWidth() / 2f + 6f * RGame.SCALE_FACTOR,
				background.getHeight() - 30f * RGame.SCALE_FACTOR - checkButton.getHeight() * .5f);

		primaryButton.setPosition(background.getWidth() / 2f - 6f * RGame.SCALE_FACTOR
				- primaryButton.getWidth(), background.getHeight() - 30f * RGame.SCALE_FACTOR
				- primaryButton.getHeight() * .5f);

		// Capacity is the template length plus 50 characters for the inserted name and level.
		messageText = UiFactory.createText("", RES.title_new_unlocked.length() + 50,
				FontCache.getFont("font80.fnt"), background, 0);

		messageText.setY(12f * RGame.SCALE_FACTOR);

		heroView = new CharacterInfoDisplay();
		IEntity previewhud = heroView.getRoot();
		background.attachChild(previewhud);
		CardView view = heroView.getIcon();
		background.attachChild(view);
		view.setPosition(60 * RGame.SCALE_FACTOR, 85 * RGame.SCALE_FACTOR);
		previewhud.setPosition(view.getX() + view.getWidth() + 99f * RGame.SCALE_FACTOR, view.getY()
				+ 21f * RGame.SCALE_FACTOR);
	}
}
