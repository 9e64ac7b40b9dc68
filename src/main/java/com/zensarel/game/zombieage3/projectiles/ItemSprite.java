/*
 * A pickup sprite for dropped rewards. It carries a shadow and, for levels 11 to 13, a pulsing
 * boundary ring, and attachTo adds all of them to one parent. setTypeAndData picks the texture,
 * pivot and payload; show then places the item and plays an entry hop whose landing sets ready and
 * whose end starts the idle bob. While the item is ready and online, onManagedUpdate tests overlap
 * with two Hero boards each frame, gives the reward for the primary board, sends message 19 in
 * mode 1 and plays the collect animation; that animation's fade releases the item to
 * PickupManager, as does 15s of unlocked idling.
 */
package com.zensarel.game.zombieage3.projectiles;

import javax.microedition.khronos.opengles.GL10;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.AudioManager;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.fw.core.TextureCache;
import com.zensarel.game.fw.animation.BaseSprite;
import com.zensarel.game.zombieage3.effects.PickupManager;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.gameplay.weapon.WeaponStats;
import com.zensarel.game.zombieage3.weapon.data.GunData;
import com.zensarel.game.zombieage3.hero.Hero;
import com.zensarel.game.zombieage3.multiplayer.MessageHub;
import com.zensarel.game.zombieage3.multiplayer.NetworkConstants;
import com.zensarel.game.zombieage3.multiplayer.message.ThreeIntFlagMessage;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.ease.EaseQuadIn;
import org.andengine.util.modifier.ease.EaseQuadOut;

public class ItemSprite extends BaseSprite {

	public static final int TYPE_NONE = 0;
	public static final int TYPE_ITEM = 1;
	public static final int TYPE_WEAPON = 2;
	public static final int TYPE_SKILL = 3;

	public static final int SHADOW_OFFSET = 100;
	/**
	 * An item value equal to this selects texture i_b_0 with pivot height 67; any other value
	 * selects i_b_1 with pivot height 71.
	 */
	public static final int SPECIAL_LEVEL = 50;

	/**
	 * Holds one of the TYPE_ constants and decides which cast of data and which reward path onTap
	 * and onManagedUpdate take.
	 */
	private int type;
	/**
	 * Set from GunData.getMaxLevel2 only in setTypeAndData's TYPE_NONE branch and otherwise reset
	 * to 0; levels 11, 12 and 13 get the boundary ring.
	 */
	private int level;
	private int slot;
	private Object data;
	private float idleTimer;

	private boolean collected;
	/**
	 * The buffer getBounds fills and returns; each call overwrites it, so callers must not hold on
	 * to it.
	 */
	private float[] bounds = new float[4];

	/**
	 * The ground-contact point inside the texture. show subtracts it so that (atX, atY) lands
	 * under it, and it is also the scale center for the hop.
	 */
	private float pivotX;
	private float pivotY;

	private Hero primaryBoard;
	private Hero secondaryBoard;
	private int id;
	private Sprite shadow;
	/**
	 * Package-visible so that ItemShowListener can set it at touchdown.
	 */
	boolean ready;
	Sprite boundary;
	Sprite boundaryOverlay;
	/**
	 * A locked item is exempt from the 15s online expiry.
	 */
	private boolean locked;

	public int getId() {
		return id;
	}

	public ItemSprite(ITextureRegion pTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(0, 0, pTextureRegion, pVertexBufferObjectManager);

		shadow = new Sprite(0, 0, TextureCache.getRegion("shadow.png"),
				pVertexBufferObjectManager);
		shadow.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

		ready = false;
		// The ring starts at -500 times SCALE_FACTOR and the overlay at an unscaled -500;
		// showBoundary later moves the ring, and through its forwarding setPosition the overlay
		// too.
		boundary = new ItemBoundarySprite(this, -500f * RGame.SCALE_FACTOR, -500f
				* RGame.SCALE_FACTOR,
				TextureCache.getRegion("item_boundary.png"),
				RGame.vbo);
		// This must exist before any ring setter runs, because ItemBoundarySprite forwards to it.
		boundaryOverlay = new Sprite(-500f, -500f,
				TextureCache.getRegion("item_boundary1.png"),
				RGame.vbo);
		boundaryOverlay.setZIndex(2);
	}

	/**
	 * Centres the ring on atX and puts its top 0.9 of its height above atY, lowered by 6 scaled
	 * units; a 100-high ring with a factor of 1 at atY 300 gets y = 300 - 90 + 6 = 216.
	 */
	private void showBoundary(float atX, float atY) {
		boundary.setPosition(
				atX - boundary.getWidth() * 0.5f,
				atY - boundary.getHeight() * 0.9f + 6
						* RGame.SCALE_FACTOR);
		boundary.setVisible(true);
		boundaryOverlay.setVisible(true);
		boundary.setScaleCenter(boundary.getWidth() * 0.5f, 125f
				* RGame.SCALE_FACTOR);
		// Collapsing X makes the 0.25s modifier grow the width from 0 to 0.85 while Y stays at
		// 0.85; BoundaryPulseListener takes over when it ends.
		boundary.setScaleX(0f);
		boundary.setScaleCenter(boundary.getWidth() * 0.5f, 125f
				* RGame.SCALE_FACTOR);
		boundary.setScaleX(0f);
		boundary.registerEntityModifier(new ScaleModifier(.25f, 0f, .85f, .85f, .85f, new BoundaryPulseListener(this), EaseQuadOut.getInstance()));
		// Uses the same ground-Y depth key that show gives the item.
		boundary.setZIndex((int) atY);
	}

	public void show(float atX, float atY) {
		// Flags are cleared first so that onManagedUpdate neither expires nor collects the item
		// during its entry hop.
		ready = false;
		collected = false;
		idleTimer = 0f;
		setVisible(true);
		// Clears any idle bob or collect fade left over from the item's previous use.
		clearEntityModifiers();

		shadow.clearEntityModifiers();
		shadow.setAlpha(1.0f);

		setAlpha(1.0f);
		// Puts the pivot at (atX, atY); pivot (30, 71) with atX 200 and atY 400 places the sprite
		// at (170, 329).
		setPosition(atX - pivotX, atY - pivotY);

		if (level == 13 || level == 11 || level == 12) {
			showBoundary(atX, atY);
		} else {
			// Non-ring items clear the ring here, because setVisible(true) just made it visible.
			hideBoundary();
		}

		shadow.setPosition(atX - shadow.getWidth() * 0.5f, atY
				- shadow.getHeight() * 0.5f);

		setZIndex((int) atY);
		setScaleCenter(pivotX, pivotY);

		IEntityModifier[] mds = new IEntityModifier[2];

		// Offsets are taken from the Y just set: the hop starts 20 scaled units above rest, peaks
		// 40 above it and lands at rest.
		float fromY = getY() - 20 * RGame.SCALE_FACTOR;
		float toY = getY();
		float jumpY = getY() - 40 * RGame.SCALE_FACTOR;

		// Skill items shift all three heights up by 10 scaled units, so they come to rest higher.
		if (type == TYPE_SKILL) {
			fromY -= 10 * RGame.SCALE_FACTOR;
			toY -= 10 * RGame.SCALE_FACTOR;
			jumpY -= 10 * RGame.SCALE_FACTOR;
		}

		mds[0] = new ParallelEntityModifier(new MoveYModifier(.25f, fromY,
				jumpY, EaseQuadOut.getInstance()), new ScaleModifier(
				.25f, 1f, .85f, 1f, 1.2f, EaseQuadOut.getInstance()));
		
		// ItemShowListener sits on the move rather than the whole step, so ready becomes true at
		// touchdown (0.25s) while the 0.4s scale settle is still running.
		mds[1] = new ParallelEntityModifier(
				new MoveYModifier(.25f, jumpY, toY, new ItemShowListener(this),
						EaseQuadIn.getInstance()), new SequenceEntityModifier(
						new ScaleModifier(.25f, .85f, 1.2f, 1.2f, .9f,
								EaseQuadIn.getInstance()), new ScaleModifier(
								.15f, 1.2f, 1f, 0.9f, 1f,
								EaseQuadOut.getInstance())));

		// IdleBobListener fires after both steps and reads getY, which by then equals toY.
		registerEntityModifier(new SequenceEntityModifier(
				new IdleBobListener(this), mds));
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Takes an int key. Unlike setTypeAndData it leaves level unchanged, looks up the GunData on
	 * the session board for TYPE_NONE, and for TYPE_WEAPON takes the last branch and fetches
	 * WeaponStats from the weapon bag.
	 */
	public void setTypeAndTexture(int t, int obj) {
		if (t == TYPE_ITEM) {
			int enumItem = Integer.valueOf(obj);

			if (enumItem == SPECIAL_LEVEL) {
				setTextureRegion(TextureCache.getRegion("i_b_0.png"));

				pivotX = getWidth() * 0.5f;
				pivotY = 67f * RGame.SCALE_FACTOR;
			} else {
				setTextureRegion(TextureCache.getRegion("i_b_1.png"));

				pivotX = getWidth() * 0.5f;
				pivotY = 71f * RGame.SCALE_FACTOR;
			}

			setSlot(obj);
		} else if (t == TYPE_NONE) {
			int enumGun = Integer.valueOf(obj);
			setTextureRegion(TextureCache.getRegion("i_b_" + enumGun + ".png"));
			pivotY = 72 * RGame.SCALE_FACTOR;

			GunData gunData = GameSession.getInstance().getBoard().getItem(obj);
			data = gunData;

			pivotX = getWidth() * 0.5f;

			shadow.setScaleX(1f);

			switch (enumGun) {
			case 2:
				pivotY = 76 * RGame.SCALE_FACTOR;
				break;
			case 3:
				pivotY = 72 * RGame.SCALE_FACTOR;
				break;
			case 4:
				pivotY = 68f * RGame.SCALE_FACTOR;
				break;
			case 5:
				pivotY = 76 * RGame.SCALE_FACTOR;
				shadow.setScaleX(0.8f);
				break;
			case 9: {
				pivotX = getWidth() * 0.5f - 8 * RGame.SCALE_FACTOR;
				shadow.setScaleX(0.8f);
			}
				break;
			case 10: {
				pivotY = 66 * RGame.SCALE_FACTOR;
			}
				break;

			default:
				pivotY = 72 * RGame.SCALE_FACTOR;
				break;
			}

		} else {
			WeaponStats type = GameSession.getInstance().getWeaponBag()
					.getWeaponById(obj);

			ITextureRegion tr = TextureCache
					.getRegion(type.getFallbackName());
			setTextureRegion(tr);

			setFlippedVertical(false);
			setFlippedHorizontal(false);

			// Rotated atlas regions are flipped vertically and others horizontally; both flags are
			// cleared first so that a reused sprite does not keep an earlier flip.
			if (tr.isRotated()) {
				setFlippedVertical(true);
			} else {
				setFlippedHorizontal(true);
			}

			pivotX = getWidth() * 0.5f;
			pivotY = getHeight() * 0.95f;
			data = type;
		}
		type = t;
	}

	/**
	 * obj must be an Integer for TYPE_ITEM and for type 2 (a coin reward: its amount is the slot
	 * applyPowerUp pays), a GunData for TYPE_NONE, and a WeaponStats otherwise. Anything else throws
	 * ClassCastException.
	 */
	public void setTypeAndData(int t, Object obj) {
		// Resetting to 0 means that only the TYPE_NONE branch, which copies the gun's level, can
		// turn on the boundary ring.
		level = 0;
		if (t == TYPE_ITEM || t == TYPE_WEAPON) {
			int enumItem = (Integer) obj;

			if (enumItem == SPECIAL_LEVEL) {
				setTextureRegion(TextureCache.getRegion("i_b_0.png"));

				pivotX = getWidth() * 0.5f;
				pivotY = 67f * RGame.SCALE_FACTOR;
			} else {
				setTextureRegion(TextureCache.getRegion("i_b_1.png"));

				pivotX = getWidth() * 0.5f;
				pivotY = 71f * RGame.SCALE_FACTOR;
			}

			setSlot((Integer) obj);
		} else if (t == TYPE_NONE) {
			// The gun's max level names the texture and becomes level; 12, for example, loads
			// i_b_12.png, falls to the default pivot height of 72 and shows the ring.
			int enumGun = ((GunData) obj).getMaxLevel2();
			setTextureRegion(TextureCache.getRegion("i_b_" + enumGun + ".png"));
			pivotX = getWidth() * 0.5f;
			data = obj;

			// Reset before the switch so that a shadow narrowed for an earlier gun does not carry
			// over.
			shadow.setScaleX(1f);

			level = enumGun;

			// Pivot heights per texture; case 9 also moves the pivot 8 scaled units left, and
			// cases 5 and 9 narrow the shadow to 0.8.
			switch (enumGun) {
			case 2:
				pivotY = 76 * RGame.SCALE_FACTOR;
				break;
			case 3:
				pivotY = 72 * RGame.SCALE_FACTOR;
				break;
			case 4:
				pivotY = 68f * RGame.SCALE_FACTOR;
				break;
			case 5:
				pivotY = 76 * RGame.SCALE_FACTOR;
				shadow.setScaleX(0.8f);
				break;
			case 9: {
				pivotY = 76f * RGame.SCALE_FACTOR;
				pivotX = getWidth() * 0.5f - 8 * RGame.SCALE_FACTOR;
				shadow.setScaleX(0.8f);
			}
				break;
			case 10: {
				pivotY = 66 * RGame.SCALE_FACTOR;
			}
				break;

			default:
				pivotY = 72 * RGame.SCALE_FACTOR;
				break;
			}

		} else {
			ITextureRegion tr = TextureCache
					.getRegion(((WeaponStats) obj).getFallbackName());
			setTextureRegion(tr);

			setFlippedVertical(false);
			setFlippedHorizontal(false);

			if (tr.isRotated()) {
				setFlippedVertical(true);
			} else {
				setFlippedHorizontal(true);
			}

			pivotX = getWidth() * 0.5f;
			pivotY = getHeight() * 0.95f;
			data = obj;
		}
		type = t;
	}

	public void setBoards(Hero primary, Hero secondary) {
		primaryBoard = primary;
		secondaryBoard = secondary;
	}

	/**
	 * All four sprites share the parent's coordinate space; the shadow gets Z index 10, and the
	 * item and ring take their Z from atY in show.
	 */
	public void attachTo(IEntity e) {
		e.attachChild(this);

		e.attachChild(boundary);
		e.attachChild(boundaryOverlay);
		e.attachChild(shadow);

		shadow.setZIndex(10);
	}

	public void setLocked(boolean b) {
		locked = b;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getLevel() {
		return level;
	}

	public void setSlot(int slot) {
		this.slot = slot;
	}

	public int getSlot() {
		return slot;
	}

	/**
	 * With source 1 the reward goes to the primary board just as in onManagedUpdate's overlap
	 * path; any other source only plays the collect animation. Neither case sends a network
	 * message or checks ready or collected.
	 */
	public void onTap(int source) {
		DebugLog.logError("SItem::collectForHandler", source, getType());

		if (source == 1) {
			if (getType() == TYPE_NONE) {
				primaryBoard
						.applyEvent((GunData) getData(), true);
			} else if (getType() == TYPE_SKILL) {
				GameSession.getInstance().getWeaponBag()
						.equipSpecialWeapon((WeaponStats) getData(),
								!primaryBoard.isRanged());
				primaryBoard.setFrozen2(true);
				AudioManager.playSoundOnce(15);
			} else {
				primaryBoard.applyPowerUp(getType(),
						getLevel(), getSlot());
			}
		}
		playCollectAnimation();
	}

	public Object getData() {
		return data;
	}

	public boolean isCollected() {
		return collected;
	}

	public boolean isReady() {
		return ready;
	}

	public void playCollectAnimation() {
		// Set first so that onManagedUpdate stops testing overlap and expiry.
		collected = true;
		ready = false;
		clearEntityModifiers();

		// Replaces the ground-Y depth with RGame.CAMERA_WIDTH for the rising fade.
		super.setZIndex((int) RGame.CAMERA_WIDTH);

		// Floats up 40 scaled units while fading out over 0.5s; ItemHideListener on the fade
		// releases the item when the fade ends.
		registerEntityModifier(new ParallelEntityModifier(new MoveYModifier(
				0.5f, getY(), getY() - 40 * RGame.SCALE_FACTOR),
				new AlphaModifier(0.5f, 1.0f, 0, new ItemHideListener(
						this))));

		shadow.registerEntityModifier(new AlphaModifier(0.5f, 1.0f, 0));

		if (level == 13 || level == 11 || level == 12) {
			// Stops the pulse loop so that it cannot fight the 0.2s X shrink, after which
			// BoundaryHideListener hides the ring.
			boundary.clearEntityModifiers();
			boundary.registerEntityModifier(new ScaleModifier(.2f, 1f, 0f, 1f,
					1f, new BoundaryHideListener(this), EaseQuadIn
							.getInstance()));
		} else {
			hideBoundary();
		}
	}

	/**
	 * Returns [left, right, top, bottom] of a flat box centred on the sprite's bottom edge, as
	 * wide as the sprite and half as tall as its width; x 100, y 200, width 40 and height 60 give
	 * [100, 140, 250, 270].
	 */
	public float[] getBounds() {
		float x = getX();
		float y = getY() + getHeight(); // bottom

		float w = getWidth();
		float h = w / 4;

		bounds[0] = x;
		bounds[1] = x + w;
		bounds[2] = y - h;
		bounds[3] = y + h;

		return bounds;
	}

	public void hideBoundary() {
		boundary.clearEntityModifiers();
		boundary.setVisible(false);
		boundaryOverlay.setVisible(false);
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		// A mode of -1 counts as offline; expiry and collection below run only online.
		boolean isOnline = NetworkConstants.mode != -1;

		if (ready) {
			// Idle time counts only while the item is ready, so the entry hop and the collect fade
			// do not count toward expiry.
			idleTimer += pSecondsElapsed;

			// Online, an unlocked item idle for over 15s is released. Message 19 goes out only
			// when mode is 1.
			if (isOnline && idleTimer > 15f && !locked) {
				PickupManager.getInstance().releaseItem(this);

				if (NetworkConstants.mode == 1) {
					ThreeIntFlagMessage msg = (ThreeIntFlagMessage) MessageHub.getInstance().getMessage((byte) 19);
					msg.setValues(getId(), 1, 0);
					MessageHub.getInstance().sendMessage(msg);
				}

				idleTimer = 0f;
				// Clearing ready also skips the overlap checks below in this same frame.
				ready = false;
			}
		}

		if (!isCollected() && isReady() && isOnline) {
			float ai[] = getBounds();

			if (primaryBoard != null) {
				float abl[] = primaryBoard.getBounds();

				// overlap test between the board's and the item's bounds
				if ((abl[0] <= ai[1]) && (abl[1] >= ai[0])
						&& (abl[2] <= ai[3]) && (abl[3] >= ai[2])) {

					if (NetworkConstants.mode == 1) {
						ThreeIntFlagMessage msg = (ThreeIntFlagMessage) MessageHub.getInstance().getMessage((byte) 19);
						// Message values are (id, 0, 2) for a primary-board pickup, (id, 0, 1) for
						// a secondary one and (id, 1, 0) for expiry.
						msg.setValues(getId(), 0, 2);
						MessageHub.getInstance().sendMessage(msg);
					}

					if (getType() == TYPE_NONE) {
						primaryBoard.applyEvent((GunData) getData(),
								true);
					} else if (getType() == TYPE_SKILL) {
						GameSession.getInstance().getWeaponBag()
								.equipSpecialWeapon((WeaponStats) getData(), !primaryBoard.isRanged());
						primaryBoard.setFrozen2(true);
						AudioManager.playSoundOnce(15);
					} else {
						primaryBoard.applyPowerUp(getType(),
								getLevel(), getSlot());
					}

					playCollectAnimation();
					// Returning skips the secondary check, so an item is collected at most once
					// per frame.
					return;
				}
			}

			if (secondaryBoard != null) {
				// The secondary board is skipped while its input is locked; its pickup gives no
				// reward here, only the message and the animation.
				if (!secondaryBoard.isInputLocked()) {
					float abl1[] = secondaryBoard.getBounds();

					if ((abl1[0] <= ai[1]) && (abl1[1] >= ai[0])
							&& (abl1[2] <= ai[3]) && (abl1[3] >= ai[2])) {
						if (NetworkConstants.mode == 1) {
							ThreeIntFlagMessage msg = (ThreeIntFlagMessage) MessageHub.getInstance().getMessage((byte) 19);
							msg.setValues(getId(), 0, 1);
							MessageHub.getInstance().sendMessage(msg);
						}

						playCollectAnimation();
					}
				}
			}
		}
	}

	@Override
	public void reset() {
		collected = false;
		ready = false;

		idleTimer = 0f;
		data = null;
		slot = -1;
		locked = false;
	}

	@Override
	public void setVisible(boolean pVisible) {
		super.setVisible(pVisible);
		setIgnoreUpdate(!pVisible);

		shadow.setVisible(pVisible);
		shadow.setIgnoreUpdate(!pVisible);

		boundary.setVisible(pVisible);
		boundaryOverlay.setVisible(pVisible);

		if (!pVisible) {
			boundary.setPosition(-500f, -500f);
		}
	}
}
