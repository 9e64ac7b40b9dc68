/*
 * Renders one hero as a selectable card with an avatar, a star bar for level progress, a level
 * line, a required-rank line and a red stacked label for selected, sale or new states. The
 * constructor lays out the children. setData binds a Hero and decides whether the level or the
 * rank requirement shows. applyEquipState needs that hero, so it must follow setData; it swaps the
 * background and the avatar shading. The label is hidden at the start of both paths, and
 * syncItemStates may show it again.
 */
package com.zensarel.game.zombieage3.ui.card;

import static com.zensarel.game.fw.activity.RGame.SCALE_FACTOR;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.animation.BaseSprite;
import com.zensarel.game.fw.core.FontCache;
import com.zensarel.game.fw.core.TextUtils;
import com.zensarel.game.fw.core.TextureCache;
import com.zensarel.game.fw.core.UiFactory;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.gameplay.Hero;
import com.zensarel.game.zombieage3.hud.StackedTextLabel;
import com.zensarel.game.zombieage3.hud.StarIndicator;
import com.zensarel.game.zombieage3.shader.GrayscaleShaderProgram;
import com.zensarel.game.zombieage3.ui.SelectionBar;
import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.CountdownTimer;

import org.andengine.entity.text.Text;
import org.andengine.opengl.shader.PositionColorTextureCoordinatesShaderProgram;
import org.andengine.opengl.texture.region.ITextureRegion;

public class CharacterCard extends SelectionBar {

	private BaseSprite avatar;

	private StarIndicator starBar;

	private Hero character;

	private StackedTextLabel flagLabel;
	private Text levelText, rankText;

	public CharacterCard(ITextureRegion pTextureRegion, float pSelectionWidth) {
		super(pTextureRegion);
		setBoundsWidth(pSelectionWidth);

		// -----------------------------------------
		// avatar
		// -----------------------------------------
		avatar = new BaseSprite(TextureCache.getRegion("mc0_avatar_default.png"), RGame.vbo);
		attachChild(avatar);

		// -----------------------------------------
		// star bar
		// -----------------------------------------
		starBar = StarIndicator.create("7_start_frame.png", "small_star_3.png", "small_star_2.png", 21 * SCALE_FACTOR);
		attachChild(starBar);
		// The star bar sits 1.5 * SCALE_FACTOR above the card's origin.
		starBar.setPosition(0, -1.5f * SCALE_FACTOR);

		leftLine.setZIndex(100);
		rightLine.setZIndex(100);

		// -----------------------------------------
		// tags, new, on sale, etc.
		// -----------------------------------------
		flagLabel = StackedTextLabel.create("red_label_4.png", FontCache.getFont("font40.fnt"), this, 0, 54 * SCALE_FACTOR, 33 * SCALE_FACTOR);
		UiFactory.alignTo(flagLabel, background, 2);
		flagLabel.setY(getY() + 1.5f * SCALE_FACTOR);
		flagLabel.setX(getBoundsWidth() - flagLabel.getWidth());

		//----------------------------------------------
		// level or required rank
		//----------------------------------------------
		levelText = UiFactory.createText("", 30, FontCache.getFont("sfont60.fnt"), this);
		// levelText and rankText share the same bottom-right anchor, and setData leaves at most
		// one of them visible.
		levelText.setPosition(getBoundsWidth() - levelText.getWidth() - 15 * SCALE_FACTOR, background.getHeight() - levelText.getHeight() - 7.5f * SCALE_FACTOR);

		//--------------------------------------------------------
		// level or required rank
		//--------------------------------------------------------
		rankText = UiFactory.createText("", RES.required_rank.length() + 5, FontCache.getFont("sfont60.fnt"), this);
		rankText.setPosition(getBoundsWidth() - rankText.getWidth() - 15 * SCALE_FACTOR, background.getHeight() - rankText.getHeight() - 7.5f * SCALE_FACTOR);
		
		sortChildren();
	}

	/**
	 * Only shows the label and never hides it. A countdown with time remaining shows the on-sale
	 * text; otherwise the new flag needs canUnlockWith to be false and a pending counter of -1.
	 */
	private void syncItemStates() {
		CountdownTimer saleTimer = character.getCountdown();
		boolean isSaleReady = saleTimer != null && saleTimer.getRemaining() > 0;
		if (isSaleReady) {
			flagLabel.setVisible(true);
			flagLabel.setLabel(RES.promotion_on_sale);
		} else {
			int promoState = character.getPendingCounter();
			if (!character.canUnlockWith(GameSession.getInstance().getCurrentLevel()) && promoState == -1) {
				flagLabel.setVisible(true);
				flagLabel.setLabel(RES.new_flag);
			}
		}
	}

	@Override
	public void setData(Object item) {
		this.character = (Hero) item;

		// The star bar is relaid for each hero: the slot count comes from the max level value and
		// the filled count from the current level value.
		starBar.setLayout(4.5f * SCALE_FACTOR, 4.5f * SCALE_FACTOR, 15 * SCALE_FACTOR, 0, character.getMaxLevelValue());
		starBar.setBaseCount(character.getCurrentLevelValue());
		// Avatar files are one-based, so id 0 loads mc1_avatar_owned.png.
		avatar.setRegion(TextureCache.getRegion("mc" + (character.getId() + 1) + "_avatar_owned.png"));

		TextUtils.setFormattedText(levelText, RES.level_format, character.getLevel());
		levelText.setX(getBoundsWidth() - levelText.getWidth() - 15 * SCALE_FACTOR);

		flagLabel.setVisible(false);
		// When canUnlockWith is true, the rank requirement replaces the level line. Otherwise the
		// level shows unless it is 0, and the new flag appears for a level of 0 or less with a
		// pending counter of -1.
		if (character.canUnlockWith(GameSession.getInstance().getCurrentLevel())) {
			rankText.setVisible(true);
			TextUtils.setFormattedText(rankText, RES.required_rank, character.getUnlockThreshold());
			rankText.setX(getBoundsWidth() - rankText.getWidth() - 15 * SCALE_FACTOR);
			levelText.setVisible(false);
			
			syncItemStates();
		} else {
			rankText.setVisible(false);
			if (character.getLevel() == 0) {
				levelText.setVisible(false);
			} else {
				levelText.setVisible(true);
			}

			// new!
			int promoState = character.getPendingCounter();
			if (promoState == -1 && character.getLevel() <= 0) {
				flagLabel.setVisible(true);
				flagLabel.setLabel(RES.new_flag);
			}
		}
	}

	public void applyEquipState(boolean pIsEquipValid, boolean isSelectionValid) {
		flagLabel.setVisible(false);
		if (isSelectionValid) {
			background.setRegion(TextureCache.getRegion("mc0_avatar_equiped.png"));
		} else {
			background.setRegion(TextureCache.getRegion("mc0_avatar_default.png"));
		}

		// The selected label is set before syncItemStates, so a sale or new label shown there
		// replaces the char_selected text.
		if (pIsEquipValid) {
			flagLabel.setVisible(true);
			flagLabel.setLabel(RES.char_selected);
		}

		avatar.setRegion(TextureCache.getRegion("mc" + (character.getId() + 1) + "_avatar_owned.png"));

		// Heroes at level 0 or below draw in grayscale, and any positive level restores the
		// standard textured shader.
		if (character.getLevel() > 0) {
			avatar.setShaderProgram(PositionColorTextureCoordinatesShaderProgram.getInstance());
		} else {
			avatar.setShaderProgram(GrayscaleShaderProgram.getInstance());
		}
		
		syncItemStates();
	}

	/**
	 * Returns the hero from the last setData call, or null before one.
	 */
	public Hero isSelectionValid() {
		return character;
	}
}
