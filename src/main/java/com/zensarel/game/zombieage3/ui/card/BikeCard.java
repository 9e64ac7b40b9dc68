/*
 * Renders one bike as a selectable card with an avatar, a red stacked label for sale, new or
 * equipped states, and a line for the unlock requirement. The constructor lays out the children
 * once. setData binds a Bike and fills the requirement line and the label. applyEquipState
 * dereferences that bike, so it must follow setData; it swaps the background and the avatar
 * shading. Both paths hide the label first and let syncItemStates show it again.
 */
package com.zensarel.game.zombieage3.ui.card;

import static com.zensarel.game.fw.activity.RGame.SCALE_FACTOR;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.animation.BaseSprite;
import com.zensarel.game.fw.core.TextureCache;
import com.zensarel.game.fw.core.FontCache;
import com.zensarel.game.fw.core.TextUtils;
import com.zensarel.game.fw.core.UiFactory;
import com.zensarel.game.zombieage3.gameplay.Bike;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.gameplay.UnlockCondition;
import com.zensarel.game.zombieage3.hud.StackedTextLabel;
import com.zensarel.game.zombieage3.shader.GrayscaleShaderProgram;
import com.zensarel.game.zombieage3.ui.SelectionBar;
import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.CountdownTimer;
import com.zensarel.game.zombieage3.utils.TimeFormat;

import org.andengine.entity.text.Text;
import org.andengine.opengl.shader.PositionColorTextureCoordinatesShaderProgram;
import org.andengine.opengl.texture.region.ITextureRegion;

public class BikeCard extends SelectionBar {

	private Bike bike;

	private BaseSprite avatar;
	private StackedTextLabel tag;
	private Text rankText;

	public BikeCard(ITextureRegion pTextureRegion, float pSelectionWidth) {
		super(pTextureRegion);
		setBoundsWidth(pSelectionWidth);

		avatar = new BaseSprite(TextureCache.getRegion("mc0_avatar_default.png"), RGame.vbo);
		attachChild(avatar);

		// The inherited side lines get z-index 100 so they draw above the avatar and the label
		// once sortChildren runs at the end of the constructor.
		leftLine.setZIndex(100);
		rightLine.setZIndex(100);

		tag = StackedTextLabel.create("red_label_4.png", FontCache.getFont("font40.fnt"), this, 0, 54 * SCALE_FACTOR, 33 * SCALE_FACTOR);
		UiFactory.alignTo(tag, background, 2);
		tag.setY(getY() + 1.5f * SCALE_FACTOR);
		tag.setX(getBoundsWidth() - tag.getWidth());
		// required kill text
		rankText = UiFactory.createText("", 20, FontCache.getFont("sfont60.fnt"), this);
		// Right-aligned with a 15 * SCALE_FACTOR margin, 7.5 * SCALE_FACTOR above the background's
		// bottom; setData repeats the X step after each text change because the width follows the
		// text.
		rankText.setPosition(getBoundsWidth() - rankText.getWidth() - 15 * SCALE_FACTOR, background.getHeight() - rankText.getHeight() - 7.5f * SCALE_FACTOR);
		
		sortChildren();
	}

	/**
	 * Only shows the tag and never hides it, so callers hide it first. A countdown that is
	 * non-null with time remaining wins; otherwise the new flag needs canUnlockWith to be false
	 * for the current level and a pending counter of -1.
	 */
	private void syncItemStates() {
		CountdownTimer saleTimer = bike.getCountdown();
		boolean isSaleReady = saleTimer != null && saleTimer.getRemaining() > 0;
		if (isSaleReady) {
			tag.setVisible(true);
			tag.setLabel(RES.promotion_on_sale);
		} else {
			int promoState = bike.getPendingCounter();
			if (!bike.canUnlockWith(GameSession.getInstance().getCurrentLevel()) && promoState == -1) {
				tag.setVisible(true);
				tag.setLabel(RES.new_flag);
			}
		}
	}

	@Override
	public void setData(Object item) {
		this.bike = (Bike) item;
		// Avatar file names are one-based, so a bike with id 0 loads bike1_avatar_owned.png.
		avatar.setRegion(TextureCache.getRegion("bike" + (bike.getId() + 1) + "_avatar_owned.png"));

		tag.setVisible(false);
		// rank
		if (bike.canUnlockWith(GameSession.getInstance().getCurrentLevel())) {
			// The rank requirement shows when the threshold is within the session rank limit.
			// Above it the unlock condition decides, and a completed condition leaves no
			// requirement text.
			if (bike.getUnlockThreshold() <= GameSession.getRankLimit()) {
				rankText.setVisible(true);
				TextUtils.setFormattedText(rankText, RES.required_rank, bike.getUnlockThreshold());
				rankText.setX(getBoundsWidth() - rankText.getWidth() - 15 * RGame.SCALE_FACTOR);
			} else {
				UnlockCondition condition = bike.getUnlockCondition();
				if (condition.isIncomplete()) {
					rankText.setVisible(true);
					if (condition.getType() == 2) {
						TextUtils.setFormattedText(rankText, RES.required_kill, TimeFormat.formatWithCommas((long) condition.getTarget()));
					} else {
						// Non-kill targets are divided by 1000 and truncated by the long cast, so
						// a target of 12500 shows as 12.
						TextUtils.setFormattedText(rankText, RES.required_ride, TimeFormat.formatWithCommas((long) (condition.getTarget() / 1000)));
					}
					rankText.setX(getBoundsWidth() - rankText.getWidth() - 15 * RGame.SCALE_FACTOR);
				} else {
					rankText.setVisible(false);
				}
			}
			
			syncItemStates();
		} else {
			rankText.setVisible(false);

			// new!
			int promoState = bike.getPendingCounter();
			if (promoState == -1 && bike.getLevel() <= 0) {
				tag.setVisible(true);
				tag.setLabel(RES.new_flag);
			}
		}
	}

	public void applyEquipState(boolean pIsEquipValid, boolean isSelectionValid) {
		tag.setVisible(false);
		if (isSelectionValid) {
			background.setRegion(TextureCache.getRegion("mc0_avatar_equiped.png"));
		} else {
			background.setRegion(TextureCache.getRegion("mc0_avatar_default.png"));
		}

		avatar.setRegion(TextureCache.getRegion("bike" + (bike.getId() + 1) + "_avatar_owned.png"));

		if (bike.getLevel() > 0) {
			avatar.setShaderProgram(PositionColorTextureCoordinatesShaderProgram.getInstance());
		} else {
			avatar.setShaderProgram(GrayscaleShaderProgram.getInstance());
		}

		// The equipped label is set after syncItemStates, so it replaces any sale or new label on
		// an equipped bike.
		syncItemStates();

		if (pIsEquipValid) {
			tag.setVisible(true);
			tag.setLabel(RES.gun_equipped);
		}
	}

	/**
	 * Returns the bike from the last setData call, or null before one.
	 */
	public Bike isSelectionValid() {
		return bike;
	}
}
