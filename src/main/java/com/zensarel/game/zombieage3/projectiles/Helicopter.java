/*
 * Drives a helicopter character that flies in, hovers with a jitter while its engine runs, shows a
 * boundary zone that characters can step into, and later climbs away. flyTo, land and flyAway
 * start MoveModifiers, and LandingListener, ArrivalListener and DepartureListener finish each step
 * by updating inTransit, the shake anchors and the boundary. onManagedUpdate reads the shake and
 * engine flags each frame. It jitters the body, emits pooled smoke puffs at the target point and
 * sets the engine volume by distance to the target. The boundary grows in first, then
 * TutorialListener sets boundaryActive, which isOverlapping requires.
 */
package com.zensarel.game.zombieage3.projectiles;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Pool;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.AudioManager;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.fw.core.TextureCache;
import com.zensarel.game.zombieage3.effects.TutorialHelper;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.hero.BaseCharacter;
import com.zensarel.game.zombieage3.hero.Hero;
import com.zensarel.game.zombieage3.hero.SurvivorBase;
import com.zensarel.game.zombieage3.multiplayer.MessageHub;
import com.zensarel.game.zombieage3.multiplayer.NetworkConstants;
import com.zensarel.game.zombieage3.multiplayer.message.FloatBoolMessage;
import com.zensarel.game.zombieage3.ui.card.AvatarCard;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.modifier.ease.EaseQuadIn;
import org.andengine.util.modifier.ease.EaseQuadOut;

public class Helicopter extends CharacterSprite {

	/**
	 * Set true by flyTo, land and flyAway. Cleared when flyTo places the helicopter without flying
	 * in, and by reset6.
	 */
	private boolean active = true;
	private boolean locked;
	private boolean shaking;
	private boolean engineOn;
	private float engineSoundTimer;
	private boolean outOfScreen;

	private int animIndex = 0;
	/**
	 * Region names that loadRegion and loadRegion2 load without the mc prefix.
	 */
	private String[] unprefixedNames = { "h_body2", "h_pilot", "h_body1",
			"h_door", "h_wing4", "h_wing3", "h_wing2", "h_wing1" };

	/**
	 * Shared output array for getValue and clearSprites; each call overwrites what the previous
	 * call returned.
	 */
	private float[] boundsBuffer = new float[4];
	/**
	 * [0] and [1] are offsets from the position, [2] and [3] are the extents that clearSprites
	 * applies as ± half sizes, and [4] is the x shift used as offsetX while flipped.
	 */
	private float[] boundsOffsets = new float[] {
			0,
			0,
			95 * RGame.SCALE_FACTOR,
			30 * RGame.SCALE_FACTOR,
			0
	};

	private float shakeRange;
	/**
	 * While true, the shake jitter is not clamped. It has package access so the listener classes
	 * can clear it when a move ends.
	 */
	boolean inTransit;
	/**
	 * Horizontal shift for the boundary and the bounds: boundsOffsets[4] while flipped, otherwise
	 * 0.
	 */
	private float offsetX;

	private int engineState;

	/**
	 * Centre of the ±5 clamp applied to the shake when not in transit.
	 */
	float anchorX, anchorY;

	private float smokeTimer;
	/**
	 * Landing point given to flyTo. Smoke placement, smoke size, engine volume and the boundary
	 * position all measure from it.
	 */
	private float targetX;
	private float targetY;
	
	/**
	 * A MirrorSprite, so every move and scale of it is copied onto boundaryOverlay.
	 */
	Sprite boundarySprite;
	Sprite boundaryOverlay;
	Pool<Sprite> spritePool2;
	Array<Sprite> smokeSprites;

	/**
	 * Gates isOverlapping. Only TutorialListener sets it, once the boundary's grow-in ends.
	 */
	boolean boundaryActive;

	/**
	 * Adds "mc" + (animIndex + 1) + "_" unless the name is in either list or starts with w. For
	 * example, with animIndex 2, "tail" becomes "mc3_tail", while "h_door" and "wing" stay as
	 * given.
	 */
	@Override
	protected ITextureRegion loadRegion(String regionName) {
		boolean prefixed = true;

		// Names from either list, or starting with "w", are used without the "mc" prefix
		if (indexOfString(regionName, BaseCharacter.SPRITE_NAMES_WM) != -1) {
			prefixed = false;
		} else if (indexOfString(regionName, unprefixedNames) != -1) {
			prefixed = false;
		} else {
			if (regionName.startsWith("w", 0)) {
				prefixed = false;
			}
		}

		if (prefixed) {
			regionName = "mc" + (animIndex + 1) + "_" + regionName;
		}

		return super.loadRegion(regionName);
	}

	/**
	 * Applies the same prefix rule as loadRegion before delegating to super.loadRegion2.
	 */
	@Override
	protected ITextureRegion loadRegion2(String regionName) {
		boolean prefixed = true;

		// Names from either list, or starting with "w", are used without the "mc" prefix
		if (indexOfString(regionName, BaseCharacter.SPRITE_NAMES_WM) != -1) {
			prefixed = false;
		} else if (indexOfString(regionName, unprefixedNames) != -1) {
			prefixed = false;
		} else {
			if (regionName.startsWith("w", 0)) {
				prefixed = false;
			}
		}

		if (prefixed) {
			regionName = "mc" + (animIndex + 1) + "_" + regionName;
		}

		return super.loadRegion2(regionName);
	}

	/**
	 * Builds the boundary pair and the smoke pool. The pool attaches puffs to layerBoundary, while
	 * attachTo adds the helicopter and both boundary sprites to a parent.
	 */
	public Helicopter(SortableLayer layer, IEntity parent, IEntity layerBoundary) {
		super(layer);

		boundarySprite = new MirrorSprite(this, -500 * RGame.SCALE_FACTOR, -500 * RGame.SCALE_FACTOR,
				TextureCache.getRegion("item_boundary.png"), RGame.vbo);
		
		// Created after the boundary sprite, which forwards all its later moves and scales to this
		// overlay.
		boundaryOverlay = new Sprite(-500, -500, TextureCache.getRegion("item_boundary1.png"), RGame.vbo);
		boundaryOverlay.setZIndex(2);
		
		spritePool2 = new SpritePool(this, layerBoundary);
		smokeSprites = new Array<Sprite>();

		boundaryActive = false;
	}

	/**
	 * Called from setEngineState(1). It records the current position as the clamp centre.
	 */
	private void beginShake(float range) {
		shaking = true;
		shakeRange = range;
		anchorX = getX();
		anchorY = getY();

	}

	@Override
	protected void onManagedUpdate(float dt) {
		super.onManagedUpdate(dt);

		// Each frame while shaking, moves by a random amount up to shakeRange on each axis,
		// starting from the current position.
		if (shaking) {
			int dirX = Math.random() < 0.5 ? -1 : 1;
			int dirY = Math.random() < 0.5 ? -1 : 1;

			float grindX = (float) (getX() + Math.random() * shakeRange * dirX);
			float grindY = (float) (getY() + Math.random() * shakeRange * dirY);

			// When not in transit, the result is clamped to anchor ±5, so repeated jitter cannot
			// drift away from where the helicopter settled.
			if (!inTransit) {
				grindX = Math.min(Math.max(grindX, anchorX - 5), anchorX + 5);
				grindY = Math.min(Math.max(grindY, anchorY - 5), anchorY + 5);
			}

			setPosition(grindX, grindY);

			// smoke
			smokeTimer += dt;
			// Emits about one puff every 0.15s. The timer is reset to 0, so any time past 0.15 is
			// dropped.
			if (smokeTimer > 0.15f) {
				smokeTimer = 0;

				// Puffs come from the pool and stay in smokeSprites until FadeOutListener or
				// clearSmoke returns them.
				Sprite sprite = spritePool2.obtain();
				smokeSprites.add(sprite);

				sprite.setVisible(true);
				sprite.setIgnoreUpdate(false);
				// Resets a reused sprite by dropping the modifiers and alpha left from its last
				// fade.
				sprite.clearEntityModifiers();
				sprite.setAlpha(1);

				// dy is the unscaled distance from the helicopter's y to targetY, clamped to
				// 100..400.
				float dy = targetY - mY;

				dy /= RGame.SCALE_FACTOR;

				if (dy > 400) {
					dy = 400f;
				} else if (dy < 100) {
					dy = 100f;
				}

				// Closer means bigger puffs. At dy 400, from is 0.05–0.1 and to is 0.4–0.8. At dy
				// 100, from is 0.15 plus 0.05–0.1 and to is 1.5 plus 0.4–0.8.
				float from = (400 - dy) / 2000;
				from += MathUtils.random(0.05f, 0.1f);

				float to = (400 - dy) / 200;
				to += MathUtils.random(0.4f, 0.8f);

				float len = to - from;
				// The duration is a tenth of the scale span; for example, from 0.25 to 2.0 gives
				// 0.175s.
				float duration = len / 10f;

				// Centred on the target with a random offset: x by ±10 scaled units and y by ±5
				// unscaled units.
				sprite.setPosition(targetX - sprite.getWidth() * 0.5f + MathUtils.random(-10, 10) * RGame.SCALE_FACTOR, 
						targetY - sprite.getHeight() * 0.5f + MathUtils.random(-5, 5));
				// Scale and fade run together. The AlphaModifier's FadeOutListener recycles the
				// puff when the fade ends.
				sprite.registerEntityModifier(new ParallelEntityModifier(new ScaleModifier(duration, from, to,
						EaseQuadOut.getInstance()), new AlphaModifier(duration, 1, MathUtils.random(0f, 0.2f),
						new FadeOutListener(this, sprite), EaseQuadOut.getInstance())));
			}
		}

		// Volume rises as the helicopter nears the target. dy is clamped to 100..400 and mapped to
		// (400 − dy) / 300, so 400 gives 0, 250 gives 0.5 and 100 gives 1.
		if (engineOn) {
			float dy = targetY - mY;

			dy /= RGame.SCALE_FACTOR;

			if (dy > 400) {
				dy = 400f;
			} else if (dy < 100) {
				dy = 100f;
			}

			dy = (400 - dy) / 300;

			AudioManager.setSoundVolume(16, dy);

			// Replays the sound every 0.9s while engineOn. setEngineState(1) zeroes the timer, so
			// the first replay comes 0.9s after the engine starts.
			engineSoundTimer += dt;
			if (engineSoundTimer >= 0.9f) {
				engineSoundTimer = 0;
				AudioManager.playSoundOnce(16);
			}
		}
	}

	public void onPositionSet(float x, float y) {
		
	}

	@Override
	public void setPosition(float x, float y) {
		// While not shaking, the boundary follows the helicopter, centred on x plus offsetX and
		// 0.3 of its height past y. While shaking, it stays put so the jitter does not move it.
		if (!shaking) {
			boundarySprite.setPosition(x - boundarySprite.getWidth() * 0.5f + offsetX, y + boundarySprite.getHeight()
					* 0.3f);
		}
		
		super.setPosition(x, y);
	}

	public void flyTo(float x, float y, boolean flyIn, boolean showBoundary) {
		// On the host (mode 1) the call is also sent as a network message before being applied locally.
		if (NetworkConstants.mode == 1) {
			FloatBoolMessage msg = (FloatBoolMessage) MessageHub.getInstance().getMessage((byte) 23);
			msg.setValues(x, y, flyIn, showBoundary);
			MessageHub.getInstance().sendMessage(msg);
		}
		
		// The target is stored before either branch because showBoundary, the smoke and the engine
		// volume read it.
		targetX = x;
		targetY = y;

		active = true;
		setVisible(true);

		// setVisible(true) has just shown the boundary pair and cleared this body's modifiers;
		// this hides any boundary left from a previous landing and stops its animation.
		boundarySprite.setVisible(false);
		boundaryOverlay.setVisible(false);
		boundarySprite.clearEntityModifiers();

		// Cleared before setPosition so the boundary moves with the helicopter. setEngineState(1)
		// in the fly-in branch turns it back on.
		shaking = false;
		// Without flyIn, the helicopter is placed at the target with the engine off, a z-index
		// equal to its y and the shake anchored there.
		if (!flyIn) {
			setZIndex((int) y);
			setPosition(x, y);
			setEngineState(0);

			if (showBoundary) {
				showBoundary();
			}

			active = false;
			inTransit = false;
			anchorX = getX();
			anchorY = getY();
		} else {
			// Fly-in starts at y = −getBaseHeight() and moves over 3s, easing out, to targetY −
			// 130 scaled units, where LandingListener finishes it.
			setPosition(x, -getBaseHeight());
			setZIndex((int) (260 * RGame.SCALE_FACTOR));
			this.setEngineState(1);

			inTransit = true;
			this.registerEntityModifier(new MoveModifier(3f, mX, mX, mY, targetY - 130
					* RGame.SCALE_FACTOR, new LandingListener(this, showBoundary), EaseQuadOut.getInstance()));
		}
	}

	/**
	 * State 0 stops the engine, its sound and the shake. State 1 starts them with a shake range of
	 * 1. Any other value changes only engineState. Every call clears boundaryActive, so
	 * isOverlapping is false until TutorialListener sets it again.
	 */
	public void setEngineState(int state) {
		engineState = state;
		if (engineState == 0) {
			this.getAnimation("BODY").advanceTo("engine_off");
			engineOn = false;
			shaking = false;
		} else if (engineState == 1) {
			this.getAnimation("BODY").advanceTo("engine_on1");
			this.beginShake(1);
			engineOn = true;
			engineSoundTimer = 0;
		}

		boundaryActive = false;
	}

	/**
	 * Restarts the engine and moves at the same x from the current y to 130 scaled units over 2s.
	 * Clearing modifiers first stops any move still running, and ArrivalListener handles the end.
	 */
	public void land(AvatarCard.Callback2 callback) {
		setEngineState(1);

		active = true;
		inTransit = true;
		clearEntityModifiers();
		float landY = 130 * RGame.SCALE_FACTOR;
		this.registerEntityModifier(new MoveModifier(2f, mX, mX, getY(), landY, new ArrivalListener(this, callback)));
	}

	public void changeAnimData(EmptyEffect rambo, com.zensarel.game.zombieage3.gameplay.Hero sidekick) {
		// animIndex must be set before super.load because loadRegion uses it for the mc prefix.
		// Without a sidekick it is 0, which gives "mc1_".
		animIndex = 0;
		if (sidekick != null) {
			animIndex = sidekick.getType();
		}

		super.load(rambo, null);
		
		if (sidekick != null) {

			com.zensarel.game.zombieage3.gameplay.Hero next = sidekick;
			DebugLog.logError("SHelicopter::changeAnimData", next, sidekick);

			// Stores into the sidekick, for each of its model names, the index of the matching
			// sprite in this helicopter.
			String[] modelNames = next.getModelNames();
			for (int i = 0; i < modelNames.length; i++) {
				next.setStatValue(modelNames[i], indexOfSprite(modelNames[i]), i);
			}

			// Disables each sprite listed in the stat values, then enables those listed in the
			// stat bonuses, so the bonus list wins when both name the same sprite. Entries of −1
			// and missing sprites are skipped.
			int[] spriteIds = next.getStatValues();
			for (int i = 0; i < spriteIds.length; i++) {
				if (spriteIds[i] != -1 && sprites.get(spriteIds[i]) != null) {
					sprites.get(spriteIds[i]).enabled = false;
				}
			}

			spriteIds = next.getStatBonuses();
			for (int i = 0; i < spriteIds.length; i++) {
				if (spriteIds[i] != -1 && sprites.get(spriteIds[i]) != null) {
					sprites.get(spriteIds[i]).enabled = true;
				}
			}
		}
	}

	/**
	 * Adds the helicopter and both boundary sprites to one parent; the constructor does not attach
	 * them.
	 */
	public void attachTo(IEntity parent) {
		parent.attachChild(this);
		parent.attachChild(boundarySprite);
		parent.attachChild(boundaryOverlay);
	}

	public void flyAway(final AvatarCard.Callback2 callback) {
		// While hasUnlockedB is false, clears an unlock flag and fades out the arrow that
		// TutorialListener showed.
		if (!GameSession.getInstance().hasUnlockedB()) {
			GameSession.getInstance().getUnlockData().setFlag(7, false);
			TutorialHelper.getInstance().fadeArrowOut();
		}

		this.getAnimation("BODY")
				.playTagged("engine_on2", "door_close", 0, -1);
		inTransit = true;

		active = true;
		clearEntityModifiers();

		// The boundary shrinks horizontally to 0 over 0.2s. HideBoundaryListener then hides it and
		// clears boundaryActive.
		boundarySprite.clearEntityModifiers();
		boundarySprite.registerEntityModifier(new ScaleModifier(0.2f, 1, 0, 1, 1, new HideBoundaryListener(this),
				EaseQuadIn.getInstance()));

		// After a 0.5s delay, the body moves over 3s to the camera's centre y minus half its
		// height minus the base height, and DepartureListener then hides it.
		this.registerEntityModifier(new SequenceEntityModifier(new DelayModifier(0.5f), new MoveModifier(3f, mX,
				mX, getY(), RGame.getContext().getCamera().getCenterY() - RGame.CAMERA_HALF_HEIGHT - getBaseHeight(),
				new DepartureListener(this, callback), EaseQuadIn.getInstance())));
	}

	public void setOutOfScreen(boolean outOfScreen) {
		this.outOfScreen = outOfScreen;
	}

	/**
	 * Reads the character's bounds as [left, right, top, bottom] and tests them against a strip
	 * inset 40 scaled units from each side of the boundary, spanning 115 to 135 scaled units past
	 * its y. Any separation gives false, and the result is always false while the boundary is
	 * hidden or not yet active.
	 */
	public boolean isOverlapping(Hero character) {
		boolean overlap = true;

		if (boundarySprite.isVisible() && boundaryActive) {
			float[] value = character.getBounds();
			float left = boundarySprite.getX() + 40 * RGame.SCALE_FACTOR;
			float right = boundarySprite.getX() + boundarySprite.getWidth() - 40 * RGame.SCALE_FACTOR;
			float top = boundarySprite.getY() + 115 * RGame.SCALE_FACTOR;
			float bot = boundarySprite.getY() + 135 * RGame.SCALE_FACTOR;

			if (left > value[1] || right < value[0] || top > value[3] || bot < value[2]) {
				overlap = false;
			}
		} else {
			overlap = false;
		}

		return overlap;
	}

	/**
	 * Same strip test as the Hero overload, applied to a SurvivorBase.
	 */
	public boolean isOverlapping(SurvivorBase survivor) {
		boolean overlap = true;

		if (boundarySprite.isVisible() && boundaryActive) {
			float[] value = survivor.getBounds();
			float left = boundarySprite.getX() + 40 * RGame.SCALE_FACTOR;
			float right = boundarySprite.getX() + boundarySprite.getWidth() - 40 * RGame.SCALE_FACTOR;
			float top = boundarySprite.getY() + 115 * RGame.SCALE_FACTOR;
			float bot = boundarySprite.getY() + 135 * RGame.SCALE_FACTOR;

			if (left > value[1] || right < value[0] || top > value[3] || bot < value[2]) {
				overlap = false;
			}
		} else {
			overlap = false;
		}

		return overlap;
	}

	/**
	 * Shows or hides the boundary pair along with the body. It always sets inTransit, so the shake
	 * clamp stays off until a listener or flyTo clears it. Showing cancels running modifiers, and
	 * hiding moves the body to (-500, -500).
	 */
	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);

		boundarySprite.setVisible(visible);
		boundaryOverlay.setVisible(visible);

		inTransit = true;

		if (visible) {
			clearEntityModifiers();
		} else {
			setPosition(-500, -500);
		}
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	/**
	 * Returns the shared buffer as position plus offsets [0] and [1] and offsetX, with [2] and [3]
	 * copied unchanged.
	 */
	public float[] getValue() {
		boundsBuffer[0] = boundsOffsets[0] + mX + offsetX;
		boundsBuffer[1] = boundsOffsets[1] + mY;
		boundsBuffer[2] = boundsOffsets[2];
		boundsBuffer[3] = boundsOffsets[3];

		return boundsBuffer;
	}

	/**
	 * Stores the given array itself. It needs at least five entries because setFlippedHorizontal2
	 * reads index 4.
	 */
	public void setBounds(float[] bounds) {
		boundsOffsets = bounds;
	}

	/**
	 * Returns the shared buffer as [left, right, top, bottom], each a centre ± half extent. For
	 * example, at scale 1 with x 100, offsets {0, 0, 95, 30} and offsetX 0, left is 5 and right is
	 * 195.
	 */
	public float[] clearSprites() {
		boundsBuffer[0] = boundsOffsets[0] + mX - boundsOffsets[2] + offsetX;
		boundsBuffer[1] = boundsOffsets[0] + mX + boundsOffsets[2] + offsetX;
		boundsBuffer[2] = boundsOffsets[1] + mY - boundsOffsets[3];
		boundsBuffer[3] = boundsOffsets[1] + mY + boundsOffsets[3];

		return boundsBuffer;
	}

	/**
	 * Centres the boundary on targetX plus offsetX so that targetY falls at 90% of its height. It
	 * then grows from zero width to 0.85 over 0.25s about a centre 125 scaled units down, and
	 * TutorialListener runs when the grow-in ends.
	 */
	final void showBoundary() {
		boundarySprite.setPosition(targetX - boundarySprite.getWidth() * 0.5f + offsetX, targetY
				- boundarySprite.getHeight() * 0.9f);

		boundarySprite.setVisible(true);
		boundaryOverlay.setVisible(true);

		boundarySprite.setScaleCenter(boundarySprite.getWidth() * 0.5f, 125 * RGame.SCALE_FACTOR);
		boundarySprite.setScaleX(0f);

		boundarySprite.setScaleCenter(boundarySprite.getWidth() * 0.5f, 125 * RGame.SCALE_FACTOR);
		boundarySprite.setScaleX(0f);
		boundarySprite.registerEntityModifier(new ScaleModifier(0.25f, 0, 0.85f, 0.85f, 0.85f, 
				new TutorialListener(this), EaseQuadOut.getInstance()));

		// A z-index of the boundary's y plus 130 scaled units sorts it among entities ordered by
		// y, as flyTo does with setZIndex((int) y).
		boundarySprite.setZIndex((int) (boundarySprite.getY() + 130 * RGame.SCALE_FACTOR));
	}

	/**
	 * Hides the boundary pair and clears active, shaking and boundaryActive. engineOn and the
	 * body's position are left unchanged.
	 */
	public void reset6() {
		boundarySprite.clearEntityModifiers();
		boundarySprite.setVisible(false);
		boundaryOverlay.setVisible(false);

		active = false;
		shaking = false;
		boundaryActive = false;
	}

	@Override
	public void setZIndex(int zIndex) {
		super.setZIndex(zIndex);
	}

	/**
	 * Flies in to (x, y) and shows the boundary on arrival.
	 */
	public void flyIn(float x, float y) {
		flyTo(x, y, true, true);
	}

	/**
	 * The new offsetX takes effect on the next setPosition, showBoundary, getValue or clearSprites
	 * call.
	 */
	@Override
	public void setFlippedHorizontal2(boolean flipEnabled) {
		if (flipEnabled) {
			offsetX = boundsOffsets[4];
		} else {
			offsetX = 0;
		}

		super.setFlippedHorizontal2(flipEnabled);
	}

	public float getTargetX() {
		return targetX;
	}

	public float getTargetY() {
		return targetY;
	}

	public boolean isOutOfScreen() {
		return outOfScreen;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public boolean isLocked() {
		return locked;
	}

	/**
	 * Walks backwards because removeValue shifts later entries down. Each puff is hidden, has its
	 * updates stopped and is returned to the pool.
	 */
	public void clearSmoke() {
		for (int i = smokeSprites.size - 1; i >= 0; i--) {
			Sprite sprite = smokeSprites.get(i);
			sprite.setVisible(false);
			sprite.setIgnoreUpdate(true);
			smokeSprites.removeValue(sprite, true);
			spritePool2.free(sprite);
		}
	}

	/**
	 * setVisible(false) does not clear modifiers, so this also stops any move still pending on the
	 * body.
	 */
	public void hideAll() {
		setVisible(false);
		clearEntityModifiers();
	}
}
