/*
 * Shows one hero, bike rider or weapon as an animated portrait in a frame, with a star row for
 * level and two text lines for unlock information. setUnit, setRider and setItem cache what was
 * last shown and reload the animation only when its identity changes, while the mode set by
 * setMode decides which of them also refreshes the stars. setUnlockState and setActive choose
 * whether the stars or the rank and subtitle lines show, and tint the portrait. reset clears the
 * caches so the next setter reloads.
 */
package com.zensarel.game.zombieage3.ui.card;

import static com.zensarel.game.fw.activity.RGame.SCALE_FACTOR;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.animation.BaseSprite;
import com.zensarel.game.fw.animation.ParentContext;
import com.zensarel.game.fw.core.DataCache;
import com.zensarel.game.fw.core.FontCache;
import com.zensarel.game.fw.core.TextUtils;
import com.zensarel.game.fw.core.TextureCache;
import com.zensarel.game.fw.core.UiFactory;
import com.zensarel.game.zombieage3.gameplay.Bike;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.gameplay.Hero;
import com.zensarel.game.zombieage3.gameplay.LevelUpgrade;
import com.zensarel.game.zombieage3.gameplay.UnlockCondition;
import com.zensarel.game.zombieage3.gameplay.weapon.WeaponStats;
import com.zensarel.game.zombieage3.hero.CharacterSprite;
import com.zensarel.game.zombieage3.hud.StarIndicator;
import com.zensarel.game.zombieage3.utils.LanguageManager;
import com.zensarel.game.zombieage3.utils.RES;

import org.andengine.entity.Entity;
import org.andengine.entity.modifier.ColorModifier;
import org.andengine.entity.text.Text;
import org.andengine.opengl.texture.region.ITextureRegion;

public class CardView extends BaseSprite {
	public static final int MODE_NONE = 0;
	public static final int MODE_ITEM = 1;
	public static final int MODE_RIDER = 2;

	/**
	 * Package-visible so CardListener can switch its animation.
	 */
	protected CharacterSprite animation;

	private Hero unit;
	private Bike rider;
	private WeaponStats item;

	private int mode;

	private Text rank;
	private Text subtitle;
	private StarIndicator stars;

	/**
	 * When false, every path that would show the stars hides them instead.
	 */
	private boolean showStars;

	/**
	 * One-shot flag: the next updateStars call that gets past the visibility check animates the
	 * stars if the count changed, then clears it.
	 */
	private boolean selectPending;

	/**
	 * Loads the default character data so the portrait draws before any setter runs. Z-indices
	 * keep the stars under the animation holder and the rank and subtitle lines above the
	 * animation.
	 */
	public CardView(ITextureRegion region) {
		super(0, 0, region, RGame.vbo);

		Entity animationHolder = new Entity();
		attachChild(animationHolder);

		ParentContext context = new ParentContext(animationHolder,
				TextureCache.getRegion("hand21.png"), RGame.vbo);

		animation = new CharacterSprite(context, this);
		animation.load(DataCache.get("gfx/game/mc.json"), null);
		animation.setIgnoreUpdate(false);
		animationHolder.attachChild(animation);
		animation.setPosition(60 * SCALE_FACTOR, 135 * SCALE_FACTOR);

		stars = StarIndicator.create(null, "small_star_3.png",
				"small_star_2.png", 1, this,
				21.0f * SCALE_FACTOR);
		stars.setPosition(0, getHeight() - 30 * SCALE_FACTOR);

		subtitle = UiFactory.createText("", 20, FontCache.getFont("sfont40.fnt"), this);
		rank = UiFactory.createText("", 20, FontCache.getFont("sfont50.fnt"), this);
		
		int languageID = RGame.getContext().getGameRef().getLanguage().getCode();
		
		// Per-language vertical offsets for the two text lines; any language not listed uses the
		// default values at the end.
		if (languageID == LanguageManager.Language.TH.getCode()) {
			subtitle.setY(111 * SCALE_FACTOR);
			rank.setY(136 * SCALE_FACTOR);
			
		} else if (languageID == LanguageManager.Language.VI.getCode()) {
			subtitle.setY(109 * SCALE_FACTOR);
			rank.setY(133 * SCALE_FACTOR);
			
		} else if (languageID == LanguageManager.Language.RU.getCode()) {
			subtitle.setY(114 * SCALE_FACTOR);
			rank.setY(138 * SCALE_FACTOR);

		} else {
			subtitle.setY(111 * SCALE_FACTOR);
			rank.setY(135.5f * SCALE_FACTOR);
		}

		animationHolder.setZIndex(1);
		stars.setZIndex(0);
		sortChildren(true);

		showStars = true;

		animation.setZIndex(1);
		rank.setZIndex(2);
		subtitle.setZIndex(2);
		sortChildren(true);
	}

	public float getRankY() {
		return rank.getY();
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	/**
	 * barLevel is the lit star count and colorLevel goes to setLayout; e.g. with selectPending
	 * true and the row at 2, updateStars(3, 5) animates to 3, while without the flag it sets 3 at
	 * once. The early return for hidden stars leaves selectPending set.
	 */
	public void updateStars(int barLevel, int colorLevel) {
		if (!showStars) {
			stars.setVisible(false);
			return;
		}
		
		stars.setLayout(5.1f * SCALE_FACTOR, 9 * SCALE_FACTOR, 9 * SCALE_FACTOR, 0, colorLevel);

		// animate only when a pending selection changed the star count
		if (selectPending) {
			if (stars.getBaseCount() != barLevel) {
				stars.animateStar(barLevel);

			} else {
				stars.setBaseCount(barLevel);
			}

		} else {
			stars.setBaseCount(barLevel);
		}

		selectPending = false;

		// Re-centred because the row's total width can change with the new count or layout.
		stars.setX((getWidth() - stars.getTotalWidth()) * 0.5f);
	}

	/**
	 * Resets the unlock look and clears the active tint first; stars use the weapon's current and
	 * max level only in item mode, and the animation is re-selected only when the weapon id
	 * differs from the cached one.
	 */
	public void setItem(WeaponStats item) {
		setUnlockState(false, null);

		setActive(false);

		if (mode == MODE_ITEM) {
			updateStars(item.getCurrentLevelValue(), item.getMaxLevelValue());
		}

		if (this.item == null || this.item.getId() != item.getId()) {
			this.item = item;

			animation.applySelection(this.item);
		}
	}

	/**
	 * The hero data is set from the hero manager's selected type on every call, but the bike rider
	 * data is loaded and "up" played once only when the rider id changes; CardListener then
	 * switches to "rider1".
	 */
	public void setRider(Bike rider) {
		setUnlockState(false, null);

		setActive(false);

		animation.setData(GameSession.getInstance().getHeroManager()
				.findByType(GameSession.getInstance().getHeroManager().getSelectedType()));

		animation.setHero(rider);

		if (mode == MODE_RIDER) {
			updateStars(rider.getCurrentLevelValue(), rider.getMaxLevelValue());
		}

		if (this.rider == null || this.rider.getId() != rider.getId()) {
			this.rider = rider;

			animation
					.load(DataCache.get("gfx/game/bike_rider.json"), null);
			animation.refreshSlots();
			animation
					.playAnimation("up", 0, new CardListener(this));
		}
	}

	/**
	 * Passing -1 makes the stars use the hero's own level.
	 */
	public void setUnit(Hero unit) {
		setUnit(unit, -1);
	}

	public void setUnit(Hero unit, int level) {
		setUnlockState(false, null);

		// A new hero type reloads the animation and drops the cached rider and weapon, so the next
		// setItem or setRider reloads as well.
		if (this.unit == null || this.unit.getType() != unit.getType()) {
			animation.initWithMonster(unit);
			animation.playAnimation("idle", -1);

			item = null;
			rider = null;

			// Clears any weapon selection for the first hero shown, or on every type change in
			// mode none.
			if (this.unit == null || mode == MODE_NONE) {
				animation.applySelection((WeaponStats) null);
			}

			this.unit = unit;
		}

		// Stars follow the hero only in mode none; a non-negative level replaces the hero's own
		// level before getCappedValue is applied.
		if (mode == MODE_NONE) {
			if (level < 0) {
				updateStars(unit.getCappedValue(unit.getLevel()), unit.getMaxLevelValue());
			} else {
				updateStars(unit.getCappedValue(level), unit.getMaxLevelValue());
			}
		}
	}

	public void setSubtitle(String text) {
		TextUtils.setTextClamped(subtitle, text);

		UiFactory.centerXAll(getWidth() * 0.5f, subtitle);
	}

	/**
	 * Active shows the two text lines instead of the stars and dims the frame and portrait to 75%;
	 * inactive restores full colour.
	 */
	public void setActive(boolean active) {
		subtitle.setVisible(active);
		rank.setVisible(active);
		if (showStars) {
			stars.setVisible(!active);

		} else {
			stars.setVisible(false);
		}

		if (active) {
			setColor(0.75f, 0.75f, 0.75f);
			animation.setColor(0.75f, 0.75f, 0.75f);

			animation.setZIndex(1);
			rank.setZIndex(2);
			subtitle.setZIndex(2);
			sortChildren(true);

		} else {
			setColor(1, 1, 1);
			animation.setColor(1, 1, 1);
		}
	}

	public void setUnlockState(boolean unlocked, LevelUpgrade condition) {
		setUnlockState(unlocked, condition, false);
	}

	/**
	 * Unlocked with a condition shows progress text or a rank threshold; unlocked without one
	 * hides both lines. With highlight the portrait fades from full brightness to 75% over 0.3
	 * seconds, otherwise it is dimmed at once. Locked restores full colour and shows the stars
	 * when enabled.
	 */
	public void setUnlockState(boolean unlocked, LevelUpgrade condition,
			boolean highlight) {
		if (unlocked) {
			if (condition == null) {
				rank.setVisible(false);
				subtitle.setVisible(false);
			} else {
				UnlockCondition cond = condition.getUnlockCondition();
				if (cond.isUnlockable()) {
					TextUtils.setTextClamped(rank, cond.getProgressText());
					TextUtils.setTextClamped(subtitle, cond.getUnlockText());

				} else {
					TextUtils.setFormattedText(rank, RES.rank_format,
							condition.getUnlockThreshold());
					TextUtils.setTextClamped(subtitle, RES.unlocked_free_at);
				}

				UiFactory.centerXAll(getWidth() * 0.5f, rank);

				UiFactory.centerXAll(getWidth() * 0.5f, rank, subtitle);

				rank.setVisible(true);
				subtitle.setVisible(true);
			}

			// Old colour modifiers are cleared so a running fade cannot override the new tint.
			animation.clearEntityModifiers();
			clearEntityModifiers();

			if (highlight) {
				animation.setColor(1f, 1f, 1f);
				animation.registerEntityModifier(new ColorModifier(0.3f, 1f,
						0.75f, 1f, 0.75f, 1f, 0.75f));

				setColor(1f, 1f, 1f);
				registerEntityModifier(new ColorModifier(0.3f, 1f, 0.75f, 1f,
						0.75f, 1f, 0.75f));

			} else {
				animation.setColor(0.75f, 0.75f, 0.75f);
				setColor(0.75f, 0.75f, 0.75f);
			}
			
			if (showStars) {
				stars.setVisible(false);
			}

		} else {
			if (showStars) {
				stars.setVisible(true);
			}
			rank.setVisible(false);
			subtitle.setVisible(false);

			clearEntityModifiers();
			setColor(1f, 1f, 1f);

			animation.clearEntityModifiers();
			animation.setColor(1f, 1f, 1f);
		}
	}

	public Hero getUnit() {
		return unit;
	}

	public void setRank(String text) {
		TextUtils.setTextClamped(rank, text);
		UiFactory.centerXAll(getWidth() * 0.5f, rank);
	}

	public void setFrameStyle(boolean highlighted) {
		if (highlighted) {
			setRegion(TextureCache.getRegion("char_frame1.png"));

		} else {
			setRegion(TextureCache.getRegion("char_frame2.png"));
		}
	}

	public CharacterSprite getAnimation() {
		return animation;
	}

	public void setSelectPending(boolean selectPending) {
		this.selectPending = selectPending;
	}

	public void setStarsEnabled(boolean enable) {
		showStars = enable;
		stars.setVisible(enable);
	}

	@Override
	public void reset() {
		unit = null;
		rider = null;
		item = null;
	}

	public Text getRankText() {
		return rank;
	}
}
