/*
 * Shows brief rising, scaling and fading alerts: texts in a small or large style and an
 * out-of-ammo sprite. Each kind has its own pool, whose factory attaches new items to the shared
 * parent, and its own live list, so freeAll can return everything at once. Each show call
 * registers one modifier tree with a listener on its movement; the ammo listener calls
 * releaseAmmo, and releaseText returns texts. initialize must run before getInstance returns an
 * instance.
 */
package com.zensarel.game.zombieage3.effects;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.animation.BaseSprite;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.fw.core.TextureCache;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.text.Text;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.ease.EaseQuartOut;

public class TextAlertPool {
	/**
	 * TYPE_SMALL selects the small style; TYPE_DEFAULT, TYPE_LARGE and any other value take the
	 * large one.
	 */
	public static final int TYPE_DEFAULT = 0;
	public static final int TYPE_SMALL = 1;
	public static final int TYPE_LARGE = 2;

	private static TextAlertPool instance;

	private Array<BaseSprite> ammoSprites;
	private Array<Text> smallTexts;
	private Array<Text> largeTexts;
	private Pool<BaseSprite> ammoPool;
	private Pool<Text> smallTextPool;
	private Pool<Text> largeTextPool;

	/**
	 * Z-order given to the newest large text, so it draws over older ones still on screen.
	 */
	private int zIndexCounter;

	int createdCount = 0;

	private TextAlertPool(IEntity parent, VertexBufferObjectManager vbo) {
		ammoSprites = new Array<BaseSprite>(false, 20);
		smallTexts = new Array<Text>(false, 10);
		largeTexts = new Array<Text>(false, 10);

		ammoPool = new AmmoSpritePool(this, vbo, parent);
		smallTextPool = new SmallTextPool(this, vbo, parent);
		largeTextPool = new LargeTextPool(this, vbo, parent);
	}

	public static TextAlertPool getInstance() {
		return instance;
	}

	public static TextAlertPool initialize(IEntity parent, VertexBufferObjectManager vbo) {
		instance = new TextAlertPool(parent, vbo);
		return instance;
	}

	public Text showText(int type, String str, final float x, final float y) {
		Text item;
		if (type == TYPE_SMALL) {
			item = smallTextPool.obtain();
			smallTexts.add(item);

			item.setText(str);
			item.setVisible(true);
			item.setIgnoreUpdate(false);
			// Centres the text on x after setText, so the new width is used.
			item.setPosition(x - item.getWidth() * 0.5f, y);
			item.clearEntityModifiers();

			// Pops to 1.25x and back within 0.5 s, eases up 60 scaled units over 2 s, and fades
			// from 0.8 s to 2.0 s, becoming invisible as the rise ends.
			item.registerEntityModifier(new ParallelEntityModifier(new SequenceEntityModifier(new ScaleModifier(0.1f, 1.0f, 1.25f), new DelayModifier(
					0.15f), new ScaleModifier(0.25f, 1.25f, 1.0f)), new MoveYModifier(2.0f, y, y - 60f * RGame.SCALE_FACTOR, new ScoreTextListener(this, type, item),
					EaseQuartOut.getInstance()), new SequenceEntityModifier(new DelayModifier(0.8f), new AlphaModifier(1.2f, 1f, 0f))));
		} else {
			item = largeTextPool.obtain();
			// Resets to 0 when no large text is live and otherwise counts up, so three shown back
			// to back get 0, 1 and 2.
			if (largeTexts.size == 0) {
				zIndexCounter = 0;
			} else {
				zIndexCounter++;
			}

			largeTexts.add(item);
			item.setZIndex(zIndexCounter);
			// Re-sorts the parent's children so the new z-index takes effect.
			item.getParent().sortChildren();
			item.setText(str);
			item.setVisible(true);
			item.setIgnoreUpdate(false);
			item.setPosition(x - item.getWidth() * 0.5f, y);
			item.clearEntityModifiers();

			// Pops to 1.5x and back within 0.8 s and rises 99 scaled units over 2 s, but has faded
			// out by 1.0 s, so it stays live and invisible for the last second.
			item.registerEntityModifier(new ParallelEntityModifier(new SequenceEntityModifier(new ScaleModifier(0.2f, 1.0f, 1.5f), new DelayModifier(
					0.2f), new ScaleModifier(0.4f, 1.5f, 1.0f)), new MoveYModifier(2f, y, y - 99f * RGame.SCALE_FACTOR, new ComboTextListener(this, type, item),
					EaseQuartOut.getInstance()), new SequenceEntityModifier(new DelayModifier(0.6f), new AlphaModifier(0.4f, 1f, 0f))));
		}

		return item;
	}

	public void showAmmoAlert(int type, final float x, final float y) {
		BaseSprite item = ammoPool.obtain();
		item.setRegion(TextureCache.getRegion("r_out_of_ammo.png"));
		item.setVisible(true);
		item.setIgnoreUpdate(false);
		ammoSprites.add(item);

		item.setPosition(x - item.getWidth() / 2f, y);
		item.clearEntityModifiers();
		// Starts at 0.75 to match the first scale step, which grows to 1.25 and settles at 1.0.
		item.setScale(0.75f);
		// The rise lasts 2.5 s and its listener releases the sprite; the fade ends at 1.4 s.
		item.registerEntityModifier(new ParallelEntityModifier(new SequenceEntityModifier(new ScaleModifier(0.1f, 0.75f, 1.25f), new DelayModifier(
				0.15f), new ScaleModifier(0.25f, 1.25f, 1.0f)), new MoveYModifier(2.5f, y, y - 50f * RGame.SCALE_FACTOR, new AmmoAlertListener(this),
				EaseQuartOut.getInstance()), new SequenceEntityModifier(new DelayModifier(0.8f), new AlphaModifier(0.6f, 1f, 0f))));

	}

	public void releaseText(int type, Text text) {
		// Alpha is restored because the fade leaves it at 0.
		text.setAlpha(1f);
		text.setVisible(false);
		text.setIgnoreUpdate(true);
		// type must match the pool the text came from, since the text is freed to the pool that
		// type selects.
		if (type == TYPE_SMALL) {
			smallTexts.removeValue(text, false);
			smallTextPool.free(text);
		} else {
			largeTexts.removeValue(text, false);
			largeTextPool.free(text);
		}
	}

	public void releaseAmmo(BaseSprite ammo) {
		ammo.setAlpha(1f);
		ammo.setVisible(false);
		ammo.setIgnoreUpdate(true);
		// Freed only if it was live, so a repeated release does not add it to the pool twice.
		if (ammoSprites.removeValue(ammo, false)) {
			ammoPool.free(ammo);
		}
	}

	public int getCreatedCount() {
		return createdCount;
	}

	public void freeAll() {
		int count = 0;
		count += ammoSprites.size;
		// Each loop walks backward because the release call removes from the list being walked.
		for (int i = ammoSprites.size - 1; i >= 0; i--) {
			BaseSprite blood = ammoSprites.get(i);
			releaseAmmo(blood);
		}

		count += smallTexts.size;
		for (int i = smallTexts.size - 1; i >= 0; i--) {
			Text blood = smallTexts.get(i);
			releaseText(TYPE_SMALL, blood);
		}

		count += largeTexts.size;
		for (int i = largeTexts.size - 1; i >= 0; i--) {
			Text blood = largeTexts.get(i);
			releaseText(TYPE_LARGE, blood);
		}

		DebugLog.logInfo("PoolTextAlert::freeAll() size = ", count);
	}
}
