/*
 * A pressable HUD slot that shows one of three looks: an empty slot (the disabled frame with a
 * plus sign), a GunData with its level badge, or a WeaponStats with its level. For a WeaponStats
 * whose bonus cooldown is still running, the slot also shows a dimmed icon and a countdown.
 * setItem picks the look and, while a cooldown runs, registers a one-second TimerHandler whose
 * CooldownTimerCallback calls refreshCooldown until the time runs out. The press and release hooks
 * swap the frame region using the same item and cooldown checks.
 */
package com.zensarel.game.zombieage3.hud;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.animation.BaseSprite;
import com.zensarel.game.fw.core.EntityUtils;
import com.zensarel.game.fw.core.FontCache;
import com.zensarel.game.fw.core.TextUtils;
import com.zensarel.game.fw.core.TextureCache;
import com.zensarel.game.fw.core.UiFactory;
import com.zensarel.game.fw.ui.PressableSprite;
import com.zensarel.game.zombieage3.gameplay.weapon.WeaponStats;
import com.zensarel.game.zombieage3.utils.CountdownTimer;
import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.TimeFormat;
import com.zensarel.game.zombieage3.weapon.data.GunData;

import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.text.Text;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class ItemSlot extends PressableSprite {

	private Object item;
	/**
	 * The running bonus cooldown of a WeaponStats item. It is null for other items, for an empty
	 * slot and once the countdown has ended.
	 */
	private CountdownTimer cooldown = null;
	private ITextureRegion normalRegion;
	private ITextureRegion pressedRegion;
	private ITextureRegion disabledRegion;
	private BaseSprite iconSprite;
	private Text readyLabel;
	private Text timeLabel;
	private BaseSprite plusSprite;
	private AmountText countText;

	public ItemSlot(float pX, float pY, ITextureRegion mainRegion, ITextureRegion downRegion,
			ITextureRegion inactiveRegion, IFont font, IFont font2, VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, mainRegion, pVertexBufferObjectManager);
		this.pressedScale = 1.0f;
		this.normalRegion = mainRegion;
		this.pressedRegion = downRegion;
		this.disabledRegion = inactiveRegion;

		iconSprite = new BaseSprite(mainRegion, pVertexBufferObjectManager);
		attachChild(iconSprite);
		// The icon starts with the frame region and is centred once here; setItem later replaces
		// its region without moving it.
		EntityUtils.centerInArea(iconSprite, mWidth, mHeight);

		readyLabel = UiFactory.createText(RES.upgrade_ready_in, FontCache.getFont("font40.fnt"), this);
		readyLabel.setVisible(false);
		timeLabel = UiFactory.createText("00:00:00", 10, FontCache.getFont("font60.fnt"), this);
		timeLabel.setVisible(false);

		// This centres the two labels vertically as one stacked pair. For example, a height of
		// 200, a time label of 40 and a ready label of 30 give bot = 65, so the ready label sits
		// at 65 and the time label at 95.
		float bot = (getHeight() - timeLabel.getHeight() - readyLabel.getHeight()) * 0.5f;
		readyLabel.setPosition((getWidth() - readyLabel.getWidth()) * 0.5f, bot);
		timeLabel.setPosition((getWidth() - timeLabel.getWidth()) * 0.5f, bot + readyLabel.getHeight());
		plusSprite = new BaseSprite(TextureCache.getRegion("b_plus.png"), pVertexBufferObjectManager);
		plusSprite.setVisible(false);
		attachChild(plusSprite);
		plusSprite.setPosition(getWidth() - plusSprite.getWidth() - 9 * RGame.SCALE_FACTOR, getHeight()
				- plusSprite.getHeight() - 9 * RGame.SCALE_FACTOR);
		countText = AmountText.create(10, font, font2, RGame.vbo, this, 0xFFFFFF);
	}

	/**
	 * Runs once a second from CooldownTimerCallback. While time remains, it rewrites the countdown
	 * and re-centres it, because the text width changes. When the time is up, it drops the
	 * cooldown, removes every update handler on the slot (which stops the timer) and restores the
	 * normal frame, colour and count.
	 */
	final void refreshCooldown() {
		if (cooldown != null && cooldown.getRemaining() > 0) {
			timeLabel.setText(TimeFormat.formatDuration(cooldown.getRemaining()));
			timeLabel.setX(getWidth() / 2 - timeLabel.getWidth() / 2);
			readyLabel.setVisible(true);
			timeLabel.setVisible(true);
		} else {
			cooldown = null;
			clearUpdateHandlers();
			setTextureRegion(normalRegion);
			iconSprite.setColor(1, 1, 1);
			countText.setVisible(true);
			readyLabel.setVisible(false);
			timeLabel.setVisible(false);
			plusSprite.setVisible(false);

		}
	}

	/**
	 * Clearing the cooldown and the update handlers first stops a timer left by the previous item
	 * from refreshing this one. Items that are neither GunData nor WeaponStats only get the icon
	 * and count made visible, and keep the previous icon region and frame.
	 */
	public void setItem(Object item) {
		this.item = item;
		cooldown = null;
		clearUpdateHandlers();
		if (this.item == null) {
			iconSprite.setVisible(false);
			setTextureRegion(disabledRegion);
			readyLabel.setVisible(false);
			timeLabel.setVisible(false);
			countText.setVisible(false);
			plusSprite.setVisible(true);
			plusSprite.setTextureRegion(TextureCache.getRegion("b_plus.png"));
		} else {
			iconSprite.setVisible(true);
			countText.setVisible(true);
			if (this.item instanceof GunData) {
				// The icon file name is built from the gun's max level, and the badge shows the
				// current level with comma grouping.
				iconSprite.setTextureRegion(TextureCache.getRegion("i_b_" + ((GunData) this.item).getMaxLevel2() + ".png"));
				updateBadge(((GunData) this.item).getLevel());
				iconSprite.setColor(1, 1, 1);
				setTextureRegion(normalRegion);
				readyLabel.setVisible(false);
				timeLabel.setVisible(false);
				plusSprite.setVisible(false);
			} else if (this.item instanceof WeaponStats) {
				iconSprite.setTextureRegion(TextureCache.getRegion(((WeaponStats) this.item).getNameKey()));
				setLevel(((WeaponStats) this.item).getLevel());
				// A non-null cooldown with time left switches to the locked look: disabled frame,
				// plus sign, icon darkened to 0.2 and the count hidden.
				this.cooldown = ((WeaponStats) this.item).getBonusItem();
				if (cooldown != null && cooldown.getRemaining() > 0) {
					setTextureRegion(disabledRegion);
					plusSprite.setVisible(true);
					plusSprite.setTextureRegion(TextureCache.getRegion("b_plus.png"));
					readyLabel.setVisible(true);
					timeLabel.setVisible(true);
					iconSprite.setColor(0.2f, 0.2f, 0.2f);
					timeLabel.setText(TimeFormat.formatDuration(cooldown.getRemaining()));
					timeLabel.setX(getWidth() / 2 - timeLabel.getWidth() / 2);
					countText.setVisible(false);
					// The callback resets this handler on every tick, so it fires every second
					// until refreshCooldown clears the handlers.
					registerUpdateHandler(new TimerHandler(1.0f, new CooldownTimerCallback(this)));
				} else {
					iconSprite.setColor(1, 1, 1);
					setTextureRegion(normalRegion);
					plusSprite.setVisible(false);
					readyLabel.setVisible(false);
					timeLabel.setVisible(false);
				}
			}

		}
	}

	@Override
	public void updateBadge(int value) {
		countText.setVisible(true);
		TextUtils.setFormattedText(countText, RES.quantity_format_string, TimeFormat.formatWithCommas(value));
		countText.setX(getWidth() - countText.getWidth() - 15 * RGame.SCALE_FACTOR);
		countText.setY(getHeight() - countText.getHeight() - 10 * RGame.SCALE_FACTOR);
	}

	/**
	 * Uses the same bottom-right placement as updateBadge, but formats the number with the level
	 * format instead of a comma-grouped quantity.
	 */
	public void setLevel(int value) {
		countText.setVisible(true);
		TextUtils.setFormattedText(countText, RES.level_format, value);
		countText.setX(getWidth() - countText.getWidth() - 15 * RGame.SCALE_FACTOR);
		countText.setY(getHeight() - countText.getHeight() - 10 * RGame.SCALE_FACTOR);
	}

	@Override
	protected void applyPressedScale() {
		if (this.item == null) {
			if (disabledRegion != null) {
				setTextureRegion(disabledRegion);
				plusSprite.setTextureRegion(TextureCache.getRegion("b_plus_hold.png"));
			}

		} else {
			if (item instanceof GunData) {
				setTextureRegion(pressedRegion);
			} else {
				cooldown = ((WeaponStats) item).getBonusItem();
				if (cooldown != null && cooldown.getRemaining() > 0) {
					setTextureRegion(disabledRegion);
					plusSprite.setTextureRegion(TextureCache.getRegion("b_plus_hold.png"));
				} else {
					setTextureRegion(pressedRegion);
				}
			}
		}

	}

	@Override
	protected void applyRestScale() {

		if (this.item == null) {
			if (pressedRegion != null) {
				setTextureRegion(disabledRegion);
				plusSprite.setTextureRegion(TextureCache.getRegion("b_plus.png"));
			}
		} else {
			if (item instanceof GunData) {
				setTextureRegion(normalRegion);
			} else if (item instanceof WeaponStats) {
				cooldown = ((WeaponStats) item).getBonusItem();
				if (cooldown != null && cooldown.getRemaining() > 0) {
					setTextureRegion(disabledRegion);
					plusSprite.setTextureRegion(TextureCache.getRegion("b_plus.png"));
				} else {
					setTextureRegion(normalRegion);
				}
			}
		}
	}

	public Object getItem() {
		return item;
	}
}
