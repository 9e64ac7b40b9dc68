/*
 * Runs a tappable pickup that appears at one of two fixed points and bounces until collected. When
 * collected, it either hands a rolled reward to a video popup, or pays coins at once and plays a
 * burst of pooled coin sprites with a rising "+amount" label. State goes IDLE to SHOWING in show2,
 * SHOWING to COLLECTED in collect2, and back to IDLE when showCoinRewardEffect ends. On the video
 * path the sprite stays COLLECTED until applyReward runs the effect. attachTo must run before
 * show2 or any pooled coin is created, since both rely on getParent().
 */
package com.zensarel.game.zombieage3.projectiles;

import android.graphics.PointF;
import android.opengl.GLES20;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Pool;
import com.zensarel.game.controller.focus.Pointer;
import com.zensarel.game.controller.focus.PointerTarget;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.fw.core.AudioManager;
import com.zensarel.game.fw.core.FontCache;
import com.zensarel.game.fw.core.SceneManager;
import com.zensarel.game.fw.core.TextureCache;
import com.zensarel.game.fw.core.UiFactory;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.loadingtip.InfoData;
import com.zensarel.game.zombieage3.logic.RewardCalculator;
import com.zensarel.game.zombieage3.quest.Goal;
import com.zensarel.game.zombieage3.scene.VideoRewardPopup;
import com.zensarel.game.zombieage3.utils.CoinRewardUtils;
import com.zensarel.game.zombieage3.utils.EventTracking;
import com.zensarel.game.zombieage3.utils.SttInfo;
import com.zensarel.game.zombieage3.utils.TimeFormat;
import com.zensarel.game.zombieage3.utils.VideoAdsManager;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.shader.PositionColorTextureCoordinatesShaderProgram;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.ease.EaseQuadIn;
import org.andengine.util.modifier.ease.EaseQuadOut;

public class CoinRewardSprite extends Sprite implements PointerTarget {
	/**
	 * The states gate the public calls: show2 starts only from IDLE, and collect2 pays out only
	 * from SHOWING.
	 */
	private static final int STATE_IDLE = 0;
	private static final int STATE_SHOWING = 1;
	private static final int STATE_COLLECTED = 2;
	private int state;

	private int rewardId;

	private Array<PointF> spawnPoints;
	private float spawnX;
	private float spawnY;
	/**
	 * Slot in spawnPoints chosen by the last show2, or -1 before the first. show2 reorders the
	 * list, so this names the slot after that reorder.
	 */
	private int lastPointIndex;

	Text valueText;
	float baseOffset;
	float baseY;
	private float textOffsetY;
	private float textGap;
	private Pool<CoinSprite> coinPool;

	/**
	 * Wall-clock start of the current show, read only by getElapsedSeconds.
	 */
	private long showStartMillis;

	private int rewardKind; // 1: may offer a video reward

	/**
	 * Set when collect2 passes the reward to the video popup; applyReward plays the effect only
	 * while this is true.
	 */
	private boolean awaitingVideo;

	public CoinRewardSprite(float x, float y, ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
		super(0, 0, pTextureRegion, pVertexBufferObjectManager);

		// The label holds at most 20 characters, so "+" plus the comma-formatted amount must fit
		// in that.
		valueText = new Text(0, 0, FontCache.getFont("ssfont80.fnt"), "123456", 20, pVertexBufferObjectManager);
		valueText.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		valueText.setVisible(false);

		textGap = getWidth() + 3 * RGame.SCALE_FACTOR;
		// Vertical offset that centres the label against this sprite's height when it is placed at
		// the spawn point.
		textOffsetY = (getHeight() - valueText.getHeight()) * 0.5f;

		lastPointIndex = -1;
		spawnPoints = new Array<PointF>();
		spawnPoints.add(new PointF(528, 132));
		spawnPoints.add(new PointF(312, 219));
		// Offsets are scaled and subtracted from the constructor's x and y to give absolute
		// points. For example, with a scale factor of 1 and x = 1000, the first point gets x =
		// 1000 - 528 = 472.
		for (int i = 0, size = spawnPoints.size; i < size; i++) {
			PointF pPointF = spawnPoints.get(i);
			pPointF.x = x - pPointF.x * RGame.SCALE_FACTOR;
			pPointF.y = y - pPointF.y * RGame.SCALE_FACTOR;
		}

		// Six coin frames are merged into one tiled region, which the pool deep-copies for each
		// coin.
		TiledTextureRegion coinTiledRegion = TextureCache.createTiledRegion(
				"coin_tiled",
				new ITextureRegion[] {
						TextureCache.getRegion("coin0.png"),
						TextureCache.getRegion("coin1.png"),
						TextureCache.getRegion("coin2.png"),
						TextureCache.getRegion("coin3.png"),
						TextureCache.getRegion("coin4.png"),
						TextureCache.getRegion("coin5.png") });
		// The pool only receives the region here; coins are built on first obtain, by which time
		// this sprite must have a parent.
		coinPool = new CoinSpritePool(this, coinTiledRegion);

		state = STATE_IDLE;

		// highlight image
		Pointer.attachSprite(UiFactory.createImageOrNull("map_gift_box_hl.png"), this).setShaderProgram(PositionColorTextureCoordinatesShaderProgram.getInstance());
	}

	/**
	 * Plays the payout for a goal, then returns this sprite to a hidden IDLE state on every path.
	 * A count below 1 skips the effect, a count of 1 launches a single unspread coin, and larger
	 * counts launch several alternating coins. Clearing awaitingVideo first is what makes
	 * applyReward act once.
	 */
	private void showCoinRewardEffect(Goal goal) {
		awaitingVideo = false;
		final int coinReward = goal.getCount();
		DebugLog.logInfo("SCoinReward::showCoinRewardEffect() - pCoinReward = ", coinReward);
		if (coinReward < 1) {
			getParent().sortChildren();
			setAlpha(0f);
			setVisible(false);
			state = STATE_IDLE;
			return;
		} else if (coinReward == 1) {
			AudioManager.playSoundOnce(52);
			SttInfo.notifyDailyGoalB();
			valueText.setVisible(false);
			CoinSprite coin = coinPool.obtain();
			coin.clearEntityModifiers();
			// Goal types 0, 1 and 3 map to coin types 0, 3 and 1; type 3 starts its coin 12 scaled
			// units higher.
			if (goal.getType() == 0) {
				int coinType = 0;
				coin.setType(coinType, 0);
				coin.launchSpread(spawnX + (getWidth() - coin.getWidth()) * 0.5f, spawnY, 0, coinPool, 0);
			} else if (goal.getType() == 1) {
				int coinType = 3;
				coin.setType(coinType, 0);
				coin.launchSpread(spawnX + (getWidth() - coin.getWidth()) * 0.5f, spawnY, 0, coinPool, 0);
			} else if (goal.getType() == 3) {
				int coinType = 1;
				coin.setType(coinType, 0);
				coin.launchSpread(spawnX + (getWidth() - coin.getWidth()) * 0.5f, spawnY - 12 * RGame.SCALE_FACTOR, 0,
						coinPool, 0);
			}

			coin.setZIndex(5000);
			valueText.setText("+" + TimeFormat.formatWithCommas(coinReward));
			valueText.setPosition(spawnX + getWidth() * 0.5f - valueText.getWidth() * 0.5f,
					spawnY + textOffsetY);
			// Old label modifiers are cleared so a new payout restarts the pop, rise and fade
			// instead of stacking on a running one.
			valueText.clearEntityModifiers();
			valueText.setAlpha(1f);
			valueText.setVisible(true);

			// text modifiers
			ParallelEntityModifier pModifier = new ParallelEntityModifier(new SequenceEntityModifier(new ScaleModifier(
					0.2f, 1f, 1.25f), new DelayModifier(0.3f), new ScaleModifier(0.5f, 1.25f, 1f)), new MoveYModifier(
					2f, getY(), getY() - 90 * RGame.SCALE_FACTOR, new HideChildModifierListener(this),
					EaseQuadOut.getInstance()), new SequenceEntityModifier(new DelayModifier(0.8f), new AlphaModifier(
					1.2f, 1f, 0f)));
			valueText.registerEntityModifier(pModifier);
		} else {
			AudioManager.playSoundOnce(52);
			SttInfo.notifyDailyGoalB();
			// Coin count comes from a tier with inclusive bounds. Goal type 1 gets 2 to 5;
			// otherwise the amount decides, e.g. 700 falls below 1000 and gives 6 to 8 coins,
			// while 50000 or more gives 18 to 20.
			int n = MathUtils.random(13, 17);
			if (goal.getType() == 1) {
				n = MathUtils.random(2, 5);
			} else if (coinReward < 250) {
				n = MathUtils.random(2, 4);
			} else if (coinReward < 500) {
				n = MathUtils.random(4, 6);
			} else if (coinReward < 1000) {
				n = MathUtils.random(6, 8);
			} else if (coinReward < 2500) {
				n = MathUtils.random(8, 10);
			} else if (coinReward < 5000) {
				n = MathUtils.random(10, 12);
			} else if (coinReward < 10000) {
				n = MathUtils.random(12, 14);
			} else if (coinReward < 25000) {
				n = MathUtils.random(14, 16);
			} else if (coinReward < 50000) {
				n = MathUtils.random(16, 18);
			} else {
				n = MathUtils.random(18, 20);
			}
			DebugLog.logInfo("SCoinReward::showCoinRewardEffect() - n = ", n);
			// mul starts at -1 and flips after each coin, so spread directions go -1, 1, -1 and so
			// on. Each coin also starts 0.04 s after the previous one, so with 5 coins the last
			// waits 0.16 s.
			int mul = -1;
			// launch coins
			for (int i = 0; i < n; i++) {
				CoinSprite coin = coinPool.obtain();
				coin.clearEntityModifiers();
				{
					if (goal.getType() == 0) {
						int coinType = 0;
						coin.setType(coinType, 0);
					} else if (goal.getType() == 1) {
						int coinType = 3;
						coin.setType(coinType, 0);
					} else if (goal.getType() == 3) {
						int coinType = 1;
						coin.setType(coinType, 0);
					}
					coin.launchSpread(spawnX + (getWidth() - coin.getWidth()) * 0.5f, spawnY, i * 0.04f, coinPool, mul);
					// alternate the spread direction
					mul *= -1;
					coin.setZIndex(5000);
				}
			}
			valueText.setText("+" + TimeFormat.formatWithCommas(coinReward));
			valueText.setPosition(spawnX + getWidth() * 0.5f - valueText.getWidth() * 0.5f,
					spawnY + textOffsetY);
			valueText.clearEntityModifiers();
			valueText.setAlpha(1f);
			valueText.setVisible(true);

			// text modifiers
			ParallelEntityModifier pModifier = new ParallelEntityModifier(new SequenceEntityModifier(new ScaleModifier(
					0.2f, 1f, 1.25f), new DelayModifier(0.3f), new ScaleModifier(0.5f, 1.25f, 1f)), new MoveYModifier(
					2f, getY(), getY() - 90 * RGame.SCALE_FACTOR, new HideChildModifierListener2(this),
					EaseQuadOut.getInstance()), new SequenceEntityModifier(new DelayModifier(0.8f), new AlphaModifier(
					1.2f, 1f, 0f)));
			valueText.registerEntityModifier(pModifier);
		}

		// Sorting applies the coins' z index of 5000 and the label's position in draw order before
		// the next frame.
		getParent().sortChildren();
		// Hiding also stops this sprite's updates through the setVisible override. The label and
		// coins are separate entities, so their animations keep running.
		setAlpha(0f);
		setVisible(false);
		state = STATE_IDLE;
	}

	public void setRewardId(int rewardId) {
		this.rewardId = rewardId;
	}

	/**
	 * Only acts after collect2 has taken the video path. showCoinRewardEffect clears the flag, so
	 * repeated calls do nothing.
	 */
	public void applyReward(Goal goal) {
		if (awaitingVideo) {
			showCoinRewardEffect(goal);
		}
	}

	/**
	 * The label is attached first and this sprite second, on the same parent; the label's z of
	 * 10000 keeps it above the coins' 5000 after sorting.
	 */
	public void attachTo(IEntity pParent) {
		valueText.setZIndex(10000);
		pParent.attachChild(valueText);
		pParent.attachChild(this);
		pParent.sortChildren();
	}

	@Override
	public void setActive(boolean active) {
		// Shows or hides the highlight image attached in the constructor.
		Pointer.setSpriteVisible((RectangularShape) this, active);
	}

	@Override
	public boolean isInteractive() {
		// Only a visible pickup counts as interactive.
		return isVisible();
	}

	public int getRewardId() {
		return rewardId;
	}

	/**
	 * Ignored unless IDLE. It picks a spawn point other than the previous one when possible, moves
	 * there, takes its z from its bottom edge, and starts a hop-in followed by an endless idle
	 * bounce.
	 */
	public void show2(int rewardKind) {
		if (state != STATE_IDLE) {
			return;
		}
		showStartMillis = System.currentTimeMillis();
		this.rewardKind = rewardKind;

		state = STATE_SHOWING;

		DebugLog.logInfo("SCoinReward::show()");
		awaitingVideo = false;
		int size = spawnPoints.size;
		// The previous point is swapped to the end and left out. With two points and
		// lastPointIndex 0, the points swap and size drops to 1, then to 0 below; random(0)
		// returns 0, the slot now holding the other point, so shows alternate. On the first call
		// size goes from 2 to 1 and either point can be picked.
		if (lastPointIndex >= 0 && lastPointIndex < size) {
			PointF pOldPointF = spawnPoints.get(lastPointIndex);
			PointF pLastPointF = spawnPoints.get(size - 1);
			spawnPoints.set(lastPointIndex, pLastPointF);
			spawnPoints.set(size - 1, pOldPointF);
			size--;
		}
		// MathUtils.random(int) includes its bound, so the count is turned into a last index
		// first.
		size--;
		lastPointIndex = MathUtils.random(size);
		float pX = spawnPoints.get(lastPointIndex).x;
		float pY = spawnPoints.get(lastPointIndex).y;
		spawnX = pX;
		spawnY = pY;

		DebugLog.logInfo("SCoinReward::show() pX", pX, "pY", pY);
		setPosition(pX, pY);
		// Deriving z from the bottom edge makes lower spawn points draw in front.
		setZIndex((int) (pY + getHeight())); // move correct area z index
		DebugLog.logInfo("SCoinReward::show() mZIndex = ", mZIndex);
		getParent().sortChildren();
		setVisible(true);
		valueText.setVisible(false);
		IEntityModifier pModifiers[] = new IEntityModifier[3];
		// The hop starts 10 scaled units above rest, rises addY scaled units above it, then falls
		// back. Each leg lasts ds, so addY 30 gives 0.2 s and addY 50 gives 0.3 s.
		float before = getY() - 10 * RGame.SCALE_FACTOR;
		float after = getY();
		float addY = MathUtils.random(30, 50);
		float curY = getY() - RGame.SCALE_FACTOR * addY;
		float ds = 0.2f + (addY - 30) * 0.005f;
		setAlpha(1f);
		clearEntityModifiers();
		// With the scale centre three quarters down, the squash and stretch (x toward 0.85, y
		// toward 1.2) pivots near the bottom.
		setScaleCenter(getWidth() * 0.5f, getHeight() * 0.75f);
		pModifiers[0] = new ParallelEntityModifier(new MoveYModifier(ds, before, curY,
				new CoinAnimationListener(this), EaseQuadOut.getInstance()), new ScaleModifier(ds, 1f, 0.85f, 1f, 1.2f,
				EaseQuadOut.getInstance()));
		pModifiers[1] = new ParallelEntityModifier(new MoveYModifier(ds, curY, after, EaseQuadIn.getInstance()),
				new SequenceEntityModifier(new ScaleModifier((ds + 0.05f), 0.85f, 1.2f, 1.2f, 0.8f, EaseQuadIn
						.getInstance()), new ScaleModifier(0.15f, 1.2f, 1f, 0.8f, 1f, EaseQuadOut.getInstance())));

		// After the hop-in, the loop waits 3 s and then does a smaller 9-unit hop with the same
		// squash. It repeats until the modifiers are cleared.
		IEntityModifier pLoopSequence[] = {
				new DelayModifier(3f),
				new ParallelEntityModifier(new MoveYModifier(0.25f, after, after - 9 * RGame.SCALE_FACTOR,
						EaseQuadOut.getInstance()), new ScaleModifier(0.25f, 1f, 0.85f, 1f, 1.2f, EaseQuadOut
						.getInstance())),
				new ParallelEntityModifier(new MoveYModifier(0.25f, after - 9 * RGame.SCALE_FACTOR, after, EaseQuadIn
						.getInstance()), new SequenceEntityModifier(new ScaleModifier(0.3f, 0.85f, 1.2f, 1.2f, 0.9f,
						EaseQuadIn.getInstance()), new ScaleModifier(0.15f, 1.2f, 1f, 0.9f, 1f, EaseQuadOut
						.getInstance()))) };
		SequenceEntityModifier pLoopSequenceModifier = new SequenceEntityModifier(pLoopSequence);
		pModifiers[2] = new LoopEntityModifier(pLoopSequenceModifier);
		registerEntityModifier(new SequenceEntityModifier(new EmptyModifierListener(this), pModifiers));
	}

	/**
	 * Only a SHOWING pickup pays out; any other state just forces it hidden and IDLE. For
	 * rewardKind 1 the video path needs an available video. A tap-sourced collect keeps that path
	 * only when the roll of 0 to 99 is at most getMadnessChance(); a chance of 30 keeps it for 31
	 * of 100 rolls.
	 */
	public void collect2(boolean isVideoSource) {
		if (state != STATE_SHOWING) {
			state = STATE_IDLE;
			setVisible(false);
			return;
		}
		state = STATE_COLLECTED;
		boolean b = false;
		if (rewardKind == 1) {
			b = VideoAdsManager.isVideoAvailable();
			if (isVideoSource && GameSession.getMadnessChance() < MathUtils.random(0, 99)) {
				DebugLog.logInfo("SCoinRward::collect() - this is madness!!!!!!!!!!!!!!");
				b = false;
			}
		}
		DebugLog.logInfo("SCoinReward::collect() - viewCount = ", GameSession.getInstance().getDataManager()
				.getInfoData().getVideoCount(), " -- hasVideoAds = ", b);
		// The rolled goal goes to the popup, awaitingVideo lets a later applyReward play the
		// effect, and the pickup fades out in 0.05 s while staying COLLECTED.
		if (b) {
			Goal _goal = RewardCalculator.rollVideoReward(false);
			VideoRewardPopup p = SceneManager.findSceneByClass(VideoRewardPopup.class);
			p.applyReward(_goal);
			p.showSceneWithCallback(SceneManager.getScene2(17), false, null);
			awaitingVideo = true;
			registerEntityModifier(new AlphaModifier(0.05f, 1f, 0f, new HideSelfModifierListener(this)));
		} else {
			// Cash is added and the claim recorded before the effect, which then returns the
			// sprite to IDLE. The tracking event receives the value returned by
			// addCoinRewardCounter.
			GameSession gs = GameSession.getInstance();
			int coinReward = RewardCalculator.rollCoinReward(true);
			gs.addCash(coinReward);
			CoinRewardUtils.claimReward(false);
			showCoinRewardEffect(Goal.createKind0(0, coinReward));
			InfoData iData = gs.getDataManager().getInfoData();
			DebugLog.logInfo("InfoData::collect() - infoData.addCoinRewardCounter();");
			EventTracking.onCoinReward(true, "coin", iData.addCoinRewardCounter());
		}
	}

	public boolean isIdle() {
		return state == STATE_IDLE;
	}

	public boolean isCollected() {
		return state == STATE_COLLECTED;
	}

	public int getRewardKind() {
		return rewardKind;
	}

	public long getElapsedSeconds() {
		// Returns 0 outside SHOWING. Otherwise it gives whole seconds since show2 started,
		// truncated, so 2500 ms gives 2.
		if (state != STATE_SHOWING)
			return 0;
		return (System.currentTimeMillis() - showStartMillis) / 1000L;
	}

	public Array<PointF> getSpawnPoints() {
		return spawnPoints;
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		// Collects on touch release only, as a tap source; the event is still passed to the
		// superclass.
		if (pSceneTouchEvent.isActionUp()) {
			collect2(true);
		}
		return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		// Hidden sprites also skip updates, so their own modifiers pause until they are shown
		// again.
		setIgnoreUpdate(!visible);
	}

	@Override
	public void setY(float y) {
		super.setY(y);
	}
}
