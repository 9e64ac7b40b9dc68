package com.zensarel.game.zombieage3.projectiles;

import javax.microedition.khronos.opengles.GL10;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.TextureCache;
import com.zensarel.game.zombieage3.game.MissionManager;
import com.zensarel.game.zombieage3.game.ZombieSpawner;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.hero.Hero;
import com.zensarel.game.zombieage3.multiplayer.NetworkConstants;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.ease.EaseQuadIn;
import org.andengine.util.modifier.ease.EaseQuadOut;

/**
 * Coin pickup on the ground: a stack of count coins of one type (the types of CoinSprite). It
 * hops in with its shadow, then bobs (one coin) or spins (a stack). Once it has landed, the first
 * board whose bounds overlap it takes it: the primary board adds the coins to the round (a mission
 * item, type 2, counts for the mission instead), the secondary one (the other player) only takes it
 * away. Collection runs on the host and in single player; a client releases its coins on the host's
 * message.
 */
public class CoinStackSprite extends CoinSprite {

	/**
	 * The shadow under the coin; it shrinks while the coin is up and grows back as it lands.
	 */
	Sprite innerSprite;
	/**
	 * True from a drop until the drop's listener clears it; the coin can be taken only after that.
	 */
	boolean bobbing;

	private int id;
	private int count;
	private boolean collected;
	private Hero primaryBoard;
	private Hero secondaryBoard;
	/**
	 * Reused by every getBounds call.
	 */
	private float[] bounds = new float[4];

	public CoinStackSprite(ITiledTextureRegion pTiledTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pTiledTextureRegion, pVertexBufferObjectManager);
		innerSprite = new Sprite(0, 0, TextureCache.getRegion("shadow.png"), pVertexBufferObjectManager);
		innerSprite.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
	}

	/**
	 * The coin and its shadow must share one parent to be z-sorted together.
	 */
	@Override
	public void attachTo(IEntity e) {
		e.attachChild(this);
		e.attachChild(innerSprite);
		innerSprite.setZIndex(10);
	}

	public void setBoards(Hero primary, Hero secondary) {
		primaryBoard = primary;
		secondaryBoard = secondary;
	}

	/**
	 * The type's frames are set by CoinSprite.setType.
	 */
	public void setCoinStack(int type, int count) {
		setType(type, count);
		this.count = count;
	}

	/**
	 * Drops the coin in place at (x, y) (its top-left) after delay seconds: it hops 40 scaled units
	 * up and lands, with the shadow under its bottom edge.
	 */
	public void drop(float x, float y, float delay) {
		prepare(x, y, x, y);
		final float upY = y - 40 * RGame.SCALE_FACTOR;
		registerEntityModifier(new SequenceEntityModifier(new HoverBobListener(this),
				new DelayModifier(delay, new PulseFadeListener(this, 0.25f)),
				new ParallelEntityModifier(new MoveYModifier(0.25f, y, upY, EaseQuadOut.getInstance()),
						new ScaleModifier(0.25f, 1f, 0.85f, 1f, 1.2f, EaseQuadOut.getInstance())),
				new ParallelEntityModifier(new MoveYModifier(0.25f, upY, y, new ItemSoundListener(this), EaseQuadIn.getInstance()),
						new SequenceEntityModifier(new ScaleModifier(0.25f, 0.85f, 1.2f, 1.2f, 0.9f, EaseQuadIn.getInstance()),
								new ScaleModifier(0.15f, 1.2f, 1f, 0.9f, 1f, EaseQuadOut.getInstance())))));
	}

	/**
	 * Throws the coin from (x, y) (its top-left) to the spot offsetX, offsetY away, in a 0.5 s
	 * arc; offsets of 0 drop it in place.
	 */
	public void drop(float x, float y, float offsetX, float offsetY) {
		final float toX = x + offsetX;
		final float toY = y + offsetY;
		prepare(x, y, toX, toY);
		final float midX = x + offsetX * 0.5f;
		final float midY = Math.min(y, toY) - 60 * RGame.SCALE_FACTOR;
		registerEntityModifier(new SequenceEntityModifier(new HoverLoopListener(this),
				new DelayModifier(0f, new PulseFadeListener(this, 0.25f)),
				new MoveModifier(0.25f, x, midX, y, midY, EaseQuadOut.getInstance()),
				new MoveModifier(0.25f, midX, toX, midY, toY, new ItemSoundListener(this), EaseQuadIn.getInstance())));
	}

	/**
	 * Shows the coin hidden at (x, y) and puts its shadow under the landing spot.
	 */
	private void prepare(float x, float y, float toX, float toY) {
		collected = false;
		bobbing = true;
		stop();
		setCurrentTile(0);
		setVisible(true);
		setAlpha(0f);
		setScale(1f);
		setPosition(x, y);
		setScaleCenter(getWidth() * 0.5f, getHeight());
		innerSprite.clearEntityModifiers();
		innerSprite.setAlpha(0f);
		innerSprite.setPosition(toX + (getWidth() - innerSprite.getWidth()) * 0.5f,
				toY + getHeight() - innerSprite.getHeight() * 0.5f);
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public int getStackCount() {
		return count;
	}

	/**
	 * The peer's count for this coin.
	 */
	public void setCount(int count) {
		this.count = count;
	}

	/**
	 * Returns [left, right, top, bottom] of a band centred on the coin's bottom edge.
	 */
	public float[] getBounds() {
		float x = getX();
		float y = getY() + getHeight();
		float h = getWidth() * 0.5f;
		bounds[0] = x;
		bounds[1] = x + getWidth();
		bounds[2] = y - h;
		bounds[3] = y + h;
		return bounds;
	}

	private boolean overlaps(Hero board) {
		float[] b = board.getBounds();
		float[] c = getBounds();
		return b[0] <= c[1] && b[1] >= c[0] && b[2] <= c[3] && b[3] >= c[2];
	}

	/**
	 * The coin rises and fades over 0.5 s; ReturnToPoolListener then releases it.
	 */
	private void collect() {
		collected = true;
		clearEntityModifiers();
		registerEntityModifier(new ParallelEntityModifier(new MoveYModifier(0.5f, getY(), getY() - 40 * RGame.SCALE_FACTOR),
				new AlphaModifier(0.5f, 1f, 0f, new ReturnToPoolListener(this))));
		innerSprite.clearEntityModifiers();
		innerSprite.registerEntityModifier(new AlphaModifier(0.5f, innerSprite.getAlpha(), 0f));
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);

		if (collected || bobbing || NetworkConstants.mode == -1) {
			return;
		}

		if (primaryBoard != null && overlaps(primaryBoard)) {
			if (type == CoinSprite.TYPE_RESERVED) {
				// The mission's collectible (lucky obstacles, event candies) counts toward the
				// collect missions, as the mission's target item.
				ZombieSpawner mission = MissionManager.getInstance().getCurrent();
				mission.onEvent(mission.getMission().getTargetId(), count);
			} else {
				GameSession.getInstance().addScaledValue(count, 0f);
			}
			collect();
		} else if (secondaryBoard != null && !secondaryBoard.isInputLocked() && overlaps(secondaryBoard)) {
			collect();
		}
	}

	public void reset() {
		collected = false;
		bobbing = false;
		count = 0;
		stop();
		clearEntityModifiers();
		innerSprite.clearEntityModifiers();
	}

	@Override
	public void setVisible(boolean pVisible) {
		super.setVisible(pVisible);
		innerSprite.setVisible(pVisible);
	}
}
