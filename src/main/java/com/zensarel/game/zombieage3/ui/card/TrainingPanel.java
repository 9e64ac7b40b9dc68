/*
 * Shows a training slot: an animated hero figure, a centered row of level stars and a ready-in
 * countdown. Both constructors build the same children, load the hero animation from
 * gfx/game/mc.json and start with the hero of type 0. They differ in position, the disabled region
 * and the animation's parent context. setCharacter and refresh size the star pool to the hero's
 * max level value and light one star per GameSession.getStarsPerLevel levels. setTimeLeft updates
 * the countdown, and moveTarget switches between the countdown with a dimmed hero and the
 * full-color hero alone.
 */
package com.zensarel.game.zombieage3.ui.card;

import static com.zensarel.game.fw.activity.RGame.SCALE_FACTOR;

import com.badlogic.gdx.utils.Array;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.animation.ParentContext;
import com.zensarel.game.fw.core.DataCache;
import com.zensarel.game.fw.core.FontCache;
import com.zensarel.game.fw.core.TextUtils;
import com.zensarel.game.fw.core.TextureCache;
import com.zensarel.game.fw.core.UiFactory;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.gameplay.Hero;
import com.zensarel.game.zombieage3.gameplay.weapon.WeaponStats;
import com.zensarel.game.zombieage3.hero.CharacterSprite;
import com.zensarel.game.zombieage3.hud.ToggleSprite;
import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.TimeFormat;

import org.andengine.entity.Entity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.UncoloredSprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class TrainingPanel extends ToggleSprite {

	private Hero character;
	/**
	 * Parent of the hero animation and both star pools, so they move and draw as one group under
	 * the panel.
	 */
	private Entity starRoot = new Entity();
	/**
	 * Overlay stars (small_star_2, z-index 10) that showStars toggles to mark earned stars; index
	 * i pairs with the same index in stars.
	 */
	private Array<Sprite> starSprites;
	/**
	 * Base star frames (small_star_3, z-index 5) drawn under the overlays; this pool only grows.
	 */
	private Array<UncoloredSprite> stars;
	protected CharacterSprite characterAnim;
	private Text readyLabel;
	private Text timeLabel;

	public TrainingPanel(float pX, float pY, ITextureRegion pTiledTextureRegion, ITextureRegion pTiledDisabledTextureRegion, VertexBufferObjectManager vbo) {
		super(pX, pY, pTiledTextureRegion, pTiledDisabledTextureRegion, vbo);
		attachChild(starRoot);
		stars = new Array<UncoloredSprite>();
		starSprites = new Array<Sprite>();
		characterAnim = new CharacterSprite(new ParentContext(starRoot, TextureCache.getRegion("hand21.png"), RGame.vbo), this);
		characterAnim.load(DataCache.get("gfx/game/mc.json"), null);
		characterAnim.setIgnoreUpdate(false);
		starRoot.attachChild(characterAnim);
		characterAnim.setPosition(60 * SCALE_FACTOR, 135 * SCALE_FACTOR);

		readyLabel = UiFactory.createText(RES.train_character_ready_in, FontCache.getFont("font40.fnt"), this);
		timeLabel = UiFactory.createText("", 20, FontCache.getFont("font50.fnt"), this);

		readyLabel.setY(110 * SCALE_FACTOR);
		timeLabel.setY(readyLabel.getY() + 27 * SCALE_FACTOR);

		// A z-index of 1000 ranks both labels above the stars, which use 5 and 10.
		readyLabel.setZIndex(1000);
		timeLabel.setZIndex(1000);

		UiFactory.centerXAll(getWidth() * 0.5f, readyLabel, timeLabel);

		setCharacter(Hero.findByType(0));
	}
	
	public TrainingPanel(ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
		super(0f, 0f, pTextureRegion, pTextureRegion, pVertexBufferObjectManager);
		attachChild(starRoot);
		stars = new Array<UncoloredSprite>();
		starSprites = new Array<Sprite>();
		characterAnim = new CharacterSprite(new ParentContext(this, TextureCache.getRegion("hand21.png"), RGame.vbo), this);
		characterAnim.load(DataCache.get("gfx/game/mc.json"), null);
		characterAnim.setIgnoreUpdate(false);
		starRoot.attachChild(characterAnim);
		characterAnim.setPosition(60 * SCALE_FACTOR, 135 * SCALE_FACTOR);

		readyLabel = UiFactory.createText(RES.train_character_ready_in, FontCache.getFont("font40.fnt"), this);
		timeLabel = UiFactory.createText("", 20, FontCache.getFont("font50.fnt"), this);

		readyLabel.setY(110 * SCALE_FACTOR);
		timeLabel.setY(readyLabel.getY() + 27 * SCALE_FACTOR);

		readyLabel.setZIndex(1000);
		timeLabel.setZIndex(1000);

		UiFactory.centerXAll(getWidth() * 0.5f, readyLabel, timeLabel);

		setCharacter(Hero.findByType(0));
	}

	public void setTimeLeft(long timeLeft) {
		// Recentered after every update because the formatted duration changes the label width.
		TextUtils.setTextClamped(timeLabel, TimeFormat.formatDuration(timeLeft));
		UiFactory.centerXAll(getWidth() * 0.5f, timeLabel);
	}

	public void setCharacter(Hero pCharacter) {
		// The animation is rebuilt only for a different hero, but the star update below runs every
		// time, even for the same hero.
		if (character != pCharacter) {
			characterAnim.initWithMonster(pCharacter);
			characterAnim.playAnimation("idle", -1);
			characterAnim.applySelection((WeaponStats) null);
			characterAnim.applySelection((WeaponStats) null);
			// White undoes the dimming that moveTarget applies.
			characterAnim.setColor(1, 1, 1);
		}

		character = pCharacter;
		setStarCount(character.getMaxLevelValue());
		// Integer division: level 7 with 3 stars per level lights 2 stars.
		int numStars = character.getLevel() / GameSession.getStarsPerLevel();
		showStars(numStars);
	}

	/**
	 * Toggles only the overlay sprites and leaves the base frames as setStarCount set them;
	 * indexes below pTotal are shown.
	 */
	public void showStars(int pTotal) {
		for (int i = 0; i < stars.size; i++) {
			if (i < pTotal) {
				starSprites.get(i).setVisible(true);
			} else {
				starSprites.get(i).setVisible(false);
			}
		}
	}

	public void moveTarget(boolean pMove) {
		readyLabel.setVisible(!pMove);
		timeLabel.setVisible(!pMove);
		// When not moving, the panel shows the countdown and dims the hero to 30% brightness; when
		// moving, it hides the labels and restores full color.
		if (!pMove) {
			characterAnim.setColor(0.3f, 0.3f, 0.3f);
		} else {
			characterAnim.setColor(1, 1, 1);
		}
	}

	public void setStarCount(int pCount) {
		// Grows both pools by one pair per missing star and never removes any, so a later smaller
		// count reuses the existing pairs and hides the rest.
		for (int i = stars.size; i < pCount; i++) {
			UncoloredSprite sprite = new UncoloredSprite(0f, 0f, 21 * SCALE_FACTOR, 21 * SCALE_FACTOR, TextureCache.getRegion("small_star_3.png"), RGame.vbo);
			sprite.setZIndex(5);
			starRoot.attachChild(sprite);
			stars.add(sprite);

			Sprite spriteIndicator = new Sprite(0f, 0f, TextureCache.getRegion("small_star_2.png"), RGame.vbo);
			spriteIndicator.setZIndex(10);
			starRoot.attachChild(spriteIndicator);
			starSprites.add(spriteIndicator);
		}

		for (int i = 0; i < stars.size; i++) {
			stars.get(i).setVisible(true);
			starSprites.get(i).setVisible(true);
		}
		
		for (int i = pCount; i < stars.size; i++) {
			stars.get(i).setVisible(false);
			starSprites.get(i).setVisible(false);
		}

		layoutStars(pCount);
	}
	
	/**
	 * Centers the first pTotalStar stars in 21 * SCALE_FACTOR steps at y 138 * SCALE_FACTOR; with
	 * width 200, scale 1 and 5 stars, leftX is 100 - 52.5 = 47.5, then 68.5 and so on. pTotalStar
	 * must not exceed the pool size, which setStarCount ensures before calling.
	 */
	public void layoutStars(int pTotalStar){
		float SIRIUS_WIDTH = 21 * SCALE_FACTOR;
		float leftX = (getWidth() * 0.5f) - (pTotalStar * SIRIUS_WIDTH * 0.5f);

		for (int i = 0; i < pTotalStar; i++) {
			stars.get(i).setPosition((i * SIRIUS_WIDTH) + leftX, 138 * SCALE_FACTOR);
			starSprites.get(i).setPosition((i * SIRIUS_WIDTH) + leftX, 138 * SCALE_FACTOR);
		}
	}

	/**
	 * Re-reads the current hero's level and max level without rebuilding the animation; it relies
	 * on a hero already set, which both constructors do.
	 */
	public void refresh() {
		setStarCount(character.getMaxLevelValue());
		int numStars = character.getLevel() / GameSession.getStarsPerLevel();
		showStars(numStars);
	}
}
