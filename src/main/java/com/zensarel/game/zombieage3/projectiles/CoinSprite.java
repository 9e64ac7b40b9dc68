/*
 * A pooled, animated pickup sprite with two launch animations, each of which returns the sprite to
 * its pool when it ends. setType picks the tile frames. launchUp hops the sprite in place and
 * launchSpread throws it sideways in an arc. Both build one AndEngine modifier sequence whose
 * listeners in this package fade the sprite in, start its frames, play a sound and free it. In
 * launchUp the sound listener reads type when the rise ends, so setType must have run by then.
 */
package com.zensarel.game.zombieage3.projectiles;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Pool;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.TextureCache;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.ease.EaseQuadIn;
import org.andengine.util.modifier.ease.EaseQuadOut;
import org.andengine.util.modifier.ease.EaseSineIn;
import org.andengine.util.modifier.ease.EaseSineOut;

public class CoinSprite extends AnimatedTileSprite {

	/**
	 * Type ids read by setType and by the sound listeners; TYPE_RESERVED has no branch of its own
	 * and gets the coin frames.
	 */
	public static final int	TYPE_COIN		= 0;
	public static final int	TYPE_RED_TOKEN	= 1;
	public static final int	TYPE_RESERVED	= 2;
	public static final int	TYPE_CASH		= 3;

	/**
	 * Package-visible so the listeners can read it directly; it decides both the frames and the
	 * pickup sound.
	 */
	int						type;
	private int				index;

	/**
	 * Starts at the origin; each launch sets the real position every time the sprite is reused
	 * from the pool.
	 */
	public CoinSprite(ITiledTextureRegion pTiledTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
		super(0f, 0f, pTiledTextureRegion, pVertexBufferObjectManager);
	}

	/**
	 * Hops the coin in place. It waits out the delay while transparent, then rises to a random 50
	 * to 80 scaled units above baseY while squashing. It falls back to baseY while stretching,
	 * settles, fades out over 0.25 s and is freed to the pool.
	 */
	public void launchUp(float x, float baseY, float delay,
			Pool<CoinSprite> pool) {
		setPosition(x, baseY);
		setVisible(true);
		setAlpha(0f);

		IEntityModifier[] modifiers = new IEntityModifier[4];
		// The rise starts 10 scaled units above baseY, so the coin pops up slightly as it appears.
		float upMaxY = getY() - 10 * RGame.SCALE_FACTOR;
		float normalY = getY();
		// Random peak height; y grows downward, so subtracting it lifts the coin.
		float distance = MathUtils.random(50, 80);
		float downMaxY = getY() - distance * RGame.SCALE_FACTOR;
		// Higher hops last longer: distance 50 gives 0.2 + 20 * 0.005 = 0.3 s and distance 80
		// gives 0.45 s, used for both rise and fall.
		float duration = 0.2f + ((distance - 30) * 0.005f);

		// Drops modifiers left from an earlier use so they do not run alongside the new sequence.
		this.clearEntityModifiers();
		// Scaling pivots at 75% of the height, so the squash stays anchored low on the sprite.
		setScaleCenter(getWidth() * 0.5f, getHeight() * 0.75f);

		// a negative delay means a random start delay
		if (delay < 0) {
			delay = MathUtils.random(0f, 0.15f);
		}

		// The sprite stays transparent during the delay; ResetAlphaListener then makes it opaque
		// and starts the frames.
		modifiers[0] = new DelayModifier(delay, new ResetAlphaListener(this));
		// Rise: the sound plays when the upward move ends, while X scale shrinks to 0.85 and Y
		// stretches to 1.2.
		modifiers[1] = new ParallelEntityModifier(new MoveYModifier(duration,
				upMaxY, downMaxY, new CoinSoundListener(this),
				EaseQuadOut.getInstance()),
				new ScaleModifier(duration, 1f, 0.85f, 1f, 1.2f,
						EaseQuadOut.getInstance())
				);
		// Fall back to baseY; the scale swing runs 0.05 s longer than the move, then a 0.15 s ease
		// brings the scale back to 1.
		modifiers[2] = new ParallelEntityModifier(new MoveYModifier(duration,
				downMaxY, normalY, EaseQuadIn.getInstance()),
				new SequenceEntityModifier(new ScaleModifier(duration + 0.05f,
						0.85f, 1.2f, 1.2f, 0.80f, EaseQuadIn.getInstance()),
						new ScaleModifier(0.15f, 1.2f, 1.0f, 0.80f, 1f,
								EaseQuadOut.getInstance())));
		// Final fade; when the outer sequence ends, its listener frees the sprite to the pool.
		modifiers[3] = new AlphaModifier(0.25f, 1f, 0f);

		this.registerEntityModifier(new SequenceEntityModifier(
				new SequencePoolFreeListener(this, pool), modifiers));
	}

	/**
	 * Launches the coin in an arc to one side: it fades in while rising, then falls and
	 * fades out, and is returned to the pool at the end.
	 */
	public void launchSpread(float x, float baseY, float delay,
			Pool<CoinSprite> pool, int side) {

		// Clearing first lets a sprite reused before its previous arc ended start fresh.
		clearEntityModifiers();
		setPosition(x, baseY);
		setVisible(true);
		setAlpha(0f);

		// Frame time per tile is random, in ms, so coins launched together do not spin in step.
		animate(MathUtils.random(125, 150));

		// side sets the throw direction: with side -1 and a roll of 60, the coin lands 60 scaled
		// units left of x; with side 0 it stays over x.
		float spread = MathUtils.random(0, 90) * side;
		spread *= RGame.SCALE_FACTOR;
		float targetX = x + spread;
		// The arc starts a tenth of the way out and peaks midway to the landing point; for spread
		// 60 it starts at x+6, peaks at x+33 and lands at x+60.
		float controlX = x + spread * 0.1f;
		float midX = (targetX + controlX) * 0.5f;

		float height = MathUtils.random(90, 180);
		height *= RGame.SCALE_FACTOR;

		// distY is the peak (y grows downward); controlY is the start and end height, a tenth of
		// the height above baseY.
		float distY = baseY - height;
		float controlY = baseY - height * 0.1f;

		// Unlike in launchUp, delay is used exactly as passed; a negative value is not replaced by
		// a random one.
		DelayModifier delayModifier = new DelayModifier(delay);
		AlphaModifier alphaIn = new AlphaModifier(0.25f, 0f, 1f);
		MoveYModifier upY = new MoveYModifier(0.5f, controlY, distY,
				EaseSineOut.getInstance());
		MoveXModifier upX = new MoveXModifier(0.5f, controlX, midX);
		ParallelEntityModifier up = new ParallelEntityModifier(alphaIn, upY,
				upX);

		MoveYModifier downY = new MoveYModifier(0.5f, distY, controlY,
				EaseSineIn.getInstance());
		MoveXModifier downX = new MoveXModifier(0.5f, midX, targetX);
		// The fade takes 0.2 to 0.4 s, so the coin is fully transparent before the 0.5 s fall
		// ends.
		AlphaModifier alphaOut = new AlphaModifier(
				MathUtils.random(0.2f, 0.4f), 1f, 0f);
		ParallelEntityModifier down = new ParallelEntityModifier(downY,
				alphaOut, downX);

		// There is no sound listener here, unlike launchUp; the pool gets the sprite back once
		// delay, rise and fall have all finished.
		registerEntityModifier(new SequenceEntityModifier(
				new PoolFreeListener(this, pool), delayModifier, up, down));
	}

	public void setType(int type, int nuberOfCoin) {
		this.type = type;
		if (this.type == TYPE_RED_TOKEN) {
			setTiledRegion(TextureCache.createTiledRegion(
					"red_token",
					new ITextureRegion[] {
							TextureCache.getRegion("red_token1.png"),
							TextureCache.getRegion("red_token2.png"),
							TextureCache.getRegion("red_token3.png"),
							TextureCache.getRegion("red_token4.png"),
							TextureCache.getRegion("red_token5.png"),
							TextureCache.getRegion("red_token6.png") }));
		} else if (type == TYPE_CASH) {
			// Cash repeats one image six times, so it keeps the six-frame layout but shows no
			// change when animated.
			setTiledRegion(TextureCache.createTiledRegion(
					"effect_cash_tiled",
					new ITextureRegion[] {
							TextureCache.getRegion("i_cash1.png"),
							TextureCache.getRegion("i_cash1.png"),
							TextureCache.getRegion("i_cash1.png"),
							TextureCache.getRegion("i_cash1.png"),
							TextureCache.getRegion("i_cash1.png"),
							TextureCache.getRegion("i_cash1.png") }));
		} else {
			setTiledRegion(TextureCache.createTiledRegion("coin",
					new ITextureRegion[] { TextureCache.getRegion("coin0.png"),
							TextureCache.getRegion("coin1.png"),
							TextureCache.getRegion("coin2.png"),
							TextureCache.getRegion("coin3.png"),
							TextureCache.getRegion("coin4.png"),
							TextureCache.getRegion("coin5.png") }));
		}
	}

	public void attachTo(IEntity entity) {
		entity.attachChild(this);
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getIndex() {
		return this.index;
	}

	public int getType() {
		return this.type;
	}

	/**
	 * Hiding also stops updates, so a pooled sprite runs no modifiers or frames until a launch
	 * shows it again.
	 */
	@Override
	public void setVisible(boolean pVisible) {
		super.setVisible(pVisible);
		this.setIgnoreUpdate(!pVisible);
	}
}
