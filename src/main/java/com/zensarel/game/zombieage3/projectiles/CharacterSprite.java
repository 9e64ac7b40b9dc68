/*
 * Assembles an animated character from pooled sprites, one per bitmap in a definition, and moves,
 * tints, flips and hides them together as one entity. load() must run before any animation plays:
 * it obtains the sprites, builds one AnimationPlayer per child group and computes the scale, then
 * sorts the sprites into four EntityBatch layers that the constructor added to the pool's layer.
 * Each update, onManagedUpdate first shifts every sprite by how far the entity has moved, then
 * advances every player. A player shows a frame by calling applyFrame for each sprite its mask
 * owns, placing that sprite at the entity position plus the frame's scaled offset. Collision and
 * point tests use a polygon in local coordinates that is transformed to the scene on each call.
 */
package com.zensarel.game.zombieage3.projectiles;

import android.graphics.Color;

import com.badlogic.gdx.utils.Array;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.animation.AnimationData2;
import com.zensarel.game.fw.animation.EffectSprite;
import com.zensarel.game.fw.animation.FrameNode;
import com.zensarel.game.fw.animation.HullShape;
import com.zensarel.game.fw.animation.LayeredSprite;
import com.zensarel.game.fw.animation.MeshShape;
import com.zensarel.game.fw.animation.ParentContext;
import com.zensarel.game.fw.animation.SpriteSheetData;
import com.zensarel.game.fw.core.EntityBatch;
import com.zensarel.game.fw.core.EntityUtils;
import com.zensarel.game.fw.core.TextureCache;
import com.zensarel.resource.ScaleSetup;

import org.andengine.engine.handler.physics.PhysicsHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.shape.IShape;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.algorithm.collision.RectangularShapeCollisionChecker;
import org.andengine.util.algorithm.collision.ShapeCollisionChecker;
import org.andengine.util.texturepack.TexturePackTextureRegionLibrary;

/**
 * The drawn pieces are not children of this entity; they sit in four EntityBatch layers inside the
 * pool's layer, so the overrides at the end push position, colour, visibility and z-order to them
 * by hand.
 */
public class CharacterSprite extends Entity {
	// Constants -------------------------------------------------------

	public static final int ANIM_ONCE = 0;
	/**
	 * Modes read by AnimationPlayer.advance at the end of a pass: ANIM_ONCE jumps back to the
	 * start end, ANIM_LOOP reverses direction (ping-pong); play and blendTo always reset the mode
	 * to ANIM_ONCE.
	 */
	public static final int ANIM_LOOP = 1;

	/**
	 * Name prefix that marks a mirrored bitmap; textureNameOf and load test the same literal, and
	 * 5 in textureNameOf is its length.
	 */
	private static final String FLIP_PREFIX = "flip_";

	// Fields -------------------------------------------------------
	public boolean flippedHorizontal;
	protected boolean flippedVertical;
	protected float baseWidth;
	protected float baseHeight;
	/**
	 * Holds definition.fps as set by load; getDuration returns it unchanged.
	 */
	protected float duration;
	public float velocityX;
	public float velocityY;
	protected boolean frozen;

	/**
	 * When set by load, loadRegion looks regions up here instead of in TextureCache.
	 */
	protected TexturePackTextureRegionLibrary textureLibrary;

	/**
	 * Collision polygon as x,y pairs in local coordinates; null until setVertices or the first
	 * getSceneVertices, which builds a centred box.
	 */
	private float[] localVertices;
	/**
	 * Output buffer reused by every getSceneVertices call, so a caller that keeps the result must
	 * copy it before the next call.
	 */
	private float[] sceneVertices;

	/**
	 * Entity position at the last sprite sync; getValue moves the sprites by the difference from
	 * it.
	 */
	private float lastX;

	private float lastY;

	/**
	 * Local point that getSceneCenter transforms: half the base size after load, or the vertex
	 * average after setVertices.
	 */
	private float[] pivot = { 0, 0 };

	/**
	 * Reused output buffer of getSceneCenter.
	 */
	private float[] scenePivot = { 0, 0 };

	protected float unitScale = ScaleSetup.getScale();

	protected ParentContext spritePool;

	/**
	 * Ratio of the first bitmap's region width to definition.baseWidth, -1 while not computed;
	 * e.g. a 256-wide region over baseWidth 128 gives 2, which doubles frame offsets and the base
	 * size.
	 */
	private float scaleFactor;
	/**
	 * Index-aligned with definition.bitmaps; FrameNode.spriteIndex and each player's mask index
	 * into it.
	 */
	public Array<LayeredSprite> sprites;
	/**
	 * Parallel to animationNames: the player at index i plays the group named at index i.
	 */
	private Array<AnimationPlayer> animations;
	private Array<String> animationNames;
	/**
	 * Moves this entity by velocity and acceleration; getValue then carries the sprites along.
	 */
	protected PhysicsHandler physicsHandler;
	// Constructors ---------------------------------------------------

	public CharacterSprite(SortableLayer spritePool) {
		this.spritePool = spritePool;

		// -1 marks the scale as not yet computed; load sets it from its definition.
		scaleFactor = -1;

		sprites = new Array<LayeredSprite>();
		animations = new Array<AnimationPlayer>();
		animationNames = new Array<String>();

		// Runs inside super.onManagedUpdate, after the sprites were synced, so its movement
		// reaches them on the next update.
		physicsHandler = new PhysicsHandler(this);
		registerUpdateHandler(physicsHandler);

		// Base size is still zero here, so the pivot starts at the origin; load recomputes it.
		pivot[0] = this.getBaseWidth() * 0.5f;
		pivot[1] = this.getBaseHeight() * 0.5f;

		layerMiddle = new EntityBatch();
		layerShadow = new EntityBatch();
		layerFront = new EntityBatch();
		layerBack = new EntityBatch();

		// Layers go into the pool's layer, not under this entity, so they exist before load and
		// are only emptied and refilled by it.
		spritePool.addToLayer(layerFront);
		spritePool.addToLayer(layerMiddle);
		spritePool.addToLayer(layerBack);
		spritePool.addToLayer(layerShadow);
	}

	protected static int indexOfString(String item, String[] array) {
		return EntityUtils.indexOfString(item, array);
	}

	/**
	 * Keeps sprites glued to the entity by translating them with its movement; e.g. going from
	 * (100,50) to (104,50) moves every sprite by (4,0). Without a change nothing is touched and
	 * lastX/lastY stay, and null slots are skipped.
	 */
	private void getValue() {
		float value = this.mX - this.lastX;
		float value2 = this.mY - this.lastY;

		if (value != 0 || value2 != 0) {
			for (int i = 0; i < this.sprites.size; i++) {
				LayeredSprite sprite = this.sprites.get(i);

				if (sprite == null)
					continue;
				sprite.translate(value, value2);
			}

			this.lastX = this.mX;
			this.lastY = this.mY;
		}
	}

	/**
	 * Places one sprite for a frame node: offsets are scaled by scaleFactor and the entity scale
	 * (offset 10, scaleFactor 2, scaleX 0.5 gives 10), scale is multiplied by the entity scale,
	 * alpha by the entity alpha, and rotation is taken from the node alone. A frozen character
	 * ignores frames, and a disabled sprite is only hidden.
	 */
	private void applyFrame(FrameNode value) {
		if (this.frozen)
			return;
		LayeredSprite sprite = this.sprites.get(value.spriteIndex);

		if (sprite == null)
			return;
		// Drops any update handlers on the sprite before the frame overwrites its state.
		sprite.clearUpdateHandlers();

		if (sprite.enabled) {
			sprite.setVisible(true);
			sprite.setPositionWithOffset(this.mX, this.mY, value.offsetX * this.scaleFactor * this.getScaleX(), value.offsetY
					* this.scaleFactor * this.getScaleY());
			sprite.setRotation(value.rotation);
			sprite.setScaleX(value.scaleX * this.getScaleX());
			sprite.setScaleY(value.scaleY * this.getScaleY());
			sprite.setAlpha(this.getAlpha() * value.alpha);
		} else {
			sprite.setVisible(false);
		}
	}

	/**
	 * Hands every sprite back to the pool, walking from the end, then empties the list so indices
	 * from an old definition cannot be reused.
	 */
	private void clearSprites() {
		for (int i = this.sprites.size - 1; i >= 0; i--) {
			LayeredSprite sprite = this.sprites.get(i);

			if (sprite == null)
				continue;

			this.spritePool.releaseSprite(sprite);
		}

		this.sprites.clear();
	}

	/**
	 * Derives the texture path from a sprite name by removing a leading "flip_" and everything
	 * from the first '#'; e.g. "flip_arm#2" gives "arm", while "leg" stays "leg".
	 */
	public static String textureNameOf(String spriteName) {
		String value = spriteName.startsWith("flip_") ? spriteName.substring(5) : spriteName;
		int i = value.indexOf("#");

		if (i < 0)
			i = value.length();
		value = value.substring(0, i);
		return value;
	}

	/**
	 * Linear search of one frame's nodes for the node that drives spriteIndex; returns the first
	 * match or -1 when that sprite is not in the frame.
	 */
	protected int findFrameIndex(int spriteIndex, FrameNode[] frames) {
		for (int i = 0; i < frames.length; i++) {
			if (frames[i].spriteIndex == spriteIndex)
				return i;
		}
		return -1;
	}

	/**
	 * Appends ".png" and prefers the library given to load, falling back to the global
	 * TextureCache.
	 */
	protected ITextureRegion loadRegion(String path) {
		if (this.textureLibrary != null)
			return this.textureLibrary.get(path + ".png");

		return TextureCache.getRegion(path + ".png");
	}

	/**
	 * Rebuilds the character from a definition: previous sprites go back to the pool, new ones are
	 * obtained in bitmap order, players are rebuilt, size and pivot are recomputed and the layers
	 * are refilled.
	 */
	public void load(EmptyEffect definition, TexturePackTextureRegionLibrary textureLibrary) {
		// Forces the scale to be recomputed from this definition, so the check further down always
		// passes.
		this.scaleFactor = -1;
		this.textureLibrary = textureLibrary;

		String[] spriteNames = definition.bitmaps;
		this.clearSprites();

		for (int i = 0; i < spriteNames.length; i++) {
			String spriteName = spriteNames[i];

			LayeredSprite sprite = this.spritePool.obtainSprite();
			// Added in bitmap order, so sprite i always belongs to bitmap i.
			this.sprites.add(sprite);

			sprite.enabled = true;
			sprite.setTextureRegion(loadRegion(CharacterSprite.textureNameOf(spriteName)));
			sprite.setName(spriteName);
			// Called after the region and name are set and before the mirrored and tintable flags
			// below, which it would otherwise be able to overwrite.
			sprite.resetState();

			if (spriteName.startsWith("flip_")) {
				sprite.mirrored = true;
			}

			// Hidden until some player's frame shows it.
			sprite.setVisible(false);

			if (spriteName.contains("shadow")) {
				sprite.tintable = false;
			}
		}

		// Animations
		this.animationNames.clear();
		this.animations.clear();

		// One player per child group; childBitmapMap[i] is the mask whose non-zero entries mark
		// the sprites that player owns.
		for (int i = 0; i < definition.childNames.size; i++) {
			String groupName = definition.childNames.get(i);
			AnimationPlayer action = new AnimationPlayer();

			action.setGroup(groupName);
			action.setFrames(definition, definition.childBitmapMap[i]);

			this.animations.add(action);
			this.animationNames.add(groupName);
		}

		this.duration = definition.fps;

		if (this.scaleFactor < 0) {
			// Reads spriteNames[0], so the definition needs at least one bitmap; the region comes
			// from TextureCache even when a library was given.
			ITextureRegion region = loadRegion2(CharacterSprite.textureNameOf(spriteNames[0]));

			this.scaleFactor = region.getWidth() / definition.baseWidth;
		}

		// e.g. definition.width 100 with scaleFactor 2 gives a base width of 200.
		this.baseWidth = definition.width * this.scaleFactor;
		this.baseHeight = definition.height * this.scaleFactor;

		this.pivot[0] = this.getBaseWidth() * 0.5f;
		this.pivot[1] = this.getBaseHeight() * 0.5f;

		// Re-applies the current flip flags to the freshly obtained sprites.
		this.setFlippedHorizontal2(this.flippedHorizontal);
		this.setFlippedVertical(this.flippedVertical);

		getSpritePool().refresh();

		// The layers still hold sprites from the previous load, which were handed back to the pool
		// above.
		this.layerFront.clearChildren();
		this.layerMiddle.clearChildren();
		this.layerBack.clearChildren();
		this.layerShadow.clearChildren();

		// Sort the sprites into the shadow, front, back and middle layers by name
		for (int i = 0; i < spriteNames.length; i++) {
			// Tests use contains and are checked in this order, so a name holding "shadow" goes to
			// the shadow layer even if it also holds a front or back marker; all other names land
			// in the middle layer.
			if (spriteNames[i].contains("shadow")) {
				layerShadow.addChild(sprites.get(i));
			} else if (spriteNames[i].contains("b4_hand11") || spriteNames[i].contains("b4_hand12")
					|| spriteNames[i].contains("b4_hand13") || spriteNames[i].contains("b4_arm11")
					|| spriteNames[i].contains("b4_arm12") || spriteNames[i].contains("z12_frozen3")) {
				layerFront.addChild(sprites.get(i));
			} else if (spriteNames[i].contains("b4_arm21") || spriteNames[i].contains("b4_hand21")
					|| spriteNames[i].contains("b4_hand22") || spriteNames[i].contains("b4_hand23")
					|| spriteNames[i].contains("z12_frozen4")) {
				layerBack.addChild(sprites.get(i));
			} else {
				layerMiddle.addChild(sprites.get(i));
			}
		}
	}

	public void setupFrames(SpriteSheetData animations, TexturePackTextureRegionLibrary textureLibrary,
			int... spriteIds) {
	}

	/**
	 * Hook called by blendTo with the player's group, the two set names and the requested start
	 * frame and repeat count, before any state changes.
	 */
	protected void onAnimationPlay(String key, String name, String blendedName, int frame, int repeatCount) {
	}

	/**
	 * Hook called by play with the player's group and the request, after the frame set was found
	 * and the repeat count accepted, before any state changes.
	 */
	protected void onAnimationPlay(String key, String name, boolean forced, int frame, int repeatCount) {
	}

	/**
	 * Keeps the caller's array as the collision polygon and sets the pivot to the vertex average;
	 * e.g. square (0,0),(10,0),(10,10),(0,10) has length 8 and sums 20,20, so the pivot is 40/8 =
	 * 5 on each axis.
	 */
	public void setVertices(float[] vertices) {
		this.localVertices = vertices;

		int length = this.localVertices.length;
		float numX = 0;
		float numY = 0;

		for (int i = 0; i < length / 2; i++) {
			numX += this.localVertices[i * 2 + 0];
			numY += this.localVertices[i * 2 + 1];
		}

		this.pivot[0] = (numX * 2) / length;
		this.pivot[1] = (numY * 2) / length;

		// Output buffer sized to match the new polygon.
		this.sceneVertices = new float[this.localVertices.length];
	}

	/**
	 * Swaps the region of a named sprite and clears its offset; the arrays must have equal length
	 * or nothing happens, and the method returns after the first replacement it makes. Replacement
	 * paths get ".png" appended but no "flip_" or '#' stripping.
	 */
	public void replaceSprites(String[] spriteNames, String[] replacements) {
		if (spriteNames.length != replacements.length)
			return;

		for (int i = 0; i < spriteNames.length; i++) {
			for (int j = 0; j < this.sprites.size; j++) {
				if (spriteNames[i].equals(this.sprites.get(j).getName())) {
					this.sprites.get(j).setTextureRegion(this.loadRegion(replacements[i]));
					this.sprites.get(j).setOffset(0.0f, 0.0f);
					return;
				}
			}
		}
	}

	/**
	 * Hidden characters never collide. The other shape must be one of the listed kinds, with
	 * rectangles expanded to their four scene corners; any other kind, or an empty polygon on
	 * either side, gives false. Vertex counts are half the array lengths.
	 */
	public boolean collidesWith(IShape shape) {
		if (!this.isVisible())
			return false;

		float[] vertices = this.getSceneVertices();

		if (vertices.length == 0)
			return false;
		float[] otherVertices;

		if (shape instanceof HullShape)
			otherVertices = ((HullShape) shape).getCollisionVertices();
		else if (shape instanceof EffectSprite)
			otherVertices = ((EffectSprite) shape).getCollisionVertices();
		else if (shape instanceof MeshShape)
			otherVertices = ((MeshShape) shape).getCollisionVertices();
		else if (shape instanceof RectangularShape) {
			RectangularShape rectShape = (RectangularShape) shape;

			otherVertices = new float[8];
			RectangularShapeCollisionChecker.fillVertices(rectShape, otherVertices);
		} else
			return false;

		if (otherVertices.length == 0)
			return false;

		return ShapeCollisionChecker.checkCollision(vertices, vertices.length / 2, otherVertices,
				otherVertices.length / 2);
	}

	public float getPositionX() {
		return this.getX();
	}

	public float getPositionY() {
		return this.getY();
	}

	/**
	 * The default box, centred on the local origin from the base size, is built only once, so a
	 * box made before load set the base size keeps that size. The local polygon is copied into the
	 * shared buffer and transformed in place.
	 */
	public float[] getSceneVertices() {
		if (this.localVertices == null) {
			this.localVertices = new float[8];
			this.sceneVertices = new float[8];

			float halfWidth = this.getBaseWidth() * 0.5f;
			float halfHeight = this.getBaseHeight() * 0.5f;

			this.localVertices[0] = -halfWidth;
			this.localVertices[1] = -halfHeight;

			this.localVertices[2] = halfWidth;
			this.localVertices[3] = -halfHeight;

			this.localVertices[4] = halfWidth;
			this.localVertices[5] = halfHeight;

			this.localVertices[6] = -halfWidth;
			this.localVertices[7] = halfHeight;
		}

		int length = this.localVertices.length;

		for (int i = 0; i < length; i++) {
			this.sceneVertices[i] = this.localVertices[i];
		}

		this.getLocalToSceneTransformation().transform(this.sceneVertices);

		return this.sceneVertices;
	}

	/**
	 * Same copy-and-transform as getSceneVertices, but for the pivot only, into a shared buffer.
	 */
	public float[] getSceneCenter() {
		for (int i = 0; i < 2; i++) {
			this.scenePivot[i] = this.pivot[i];
		}

		this.getLocalToSceneTransformation().transform(this.scenePivot);

		return this.scenePivot;
	}

	public boolean isFrozen() {
		return this.frozen;
	}

	public ParentContext getSpritePool() {
		return this.spritePool;
	}

	public float getDuration() {
		return this.duration;
	}

	/**
	 * Clears flips and frozen, restores full alpha, stops every player and returns the sprites to
	 * the pool; the players themselves are kept, and updates stay off until something turns them
	 * back on.
	 */
	public void recycle() {
		this.reset();
		this.setAlpha(1f);

		for (AnimationPlayer animation : this.animations) {
			animation.stop();
		}

		this.clearSprites();
		this.setIgnoreUpdate(true);
	}

	/**
	 * Always uses TextureCache, even when a library was given; load uses it for the scale.
	 */
	protected ITextureRegion loadRegion2(String path) {
		return TextureCache.getRegion(path + ".png");
	}

	/**
	 * name selects the group; getAnimation returns null for an unknown group, and the call then
	 * throws.
	 */
	public void playAnimation(String name, String blendedKey, String blendedName, int frame, int loopCount) {
		this.getAnimation(name).playTagged(blendedKey, blendedName, frame, loopCount);
	}

	public void playAnimation(String name, String blendedName, boolean forced, int frame, int loopCount) {
		this.getAnimation(name).play(blendedName, forced, frame, loopCount);
	}

	/**
	 * Same visibility and polygon rules as collidesWith, testing a scene point.
	 */
	public boolean containsPoint2(float x, float y) {
		if (!this.isVisible())
			return false;

		float[] vertices = this.getSceneVertices();

		if (vertices.length == 0)
			return false;

		return ShapeCollisionChecker.checkContains(vertices, vertices.length / 2, x, y);
	}

	public boolean isFlippedVertical() {
		return this.flippedVertical;
	}

	/**
	 * Stores the flag and pushes it to every sprite; load reapplies it to new sprites.
	 */
	public void setFlippedHorizontal2(boolean flipped) {
		this.flippedHorizontal = flipped;

		for (int i = 0; i < this.sprites.size; i++) {
			LayeredSprite sprite = this.sprites.get(i);

			if (sprite == null)
				continue;

			sprite.setFlippedHorizontal(flipped);
		}
	}

	/**
	 * First sprite whose name equals name exactly, or null.
	 */
	public LayeredSprite getSprite(String name) {
		for (int i = 0; i < this.sprites.size; i++) {
			LayeredSprite sprite = this.sprites.get(i);

			if (sprite == null)
				continue;

			if (sprite.getName().equals(name))
				return sprite;
		}

		return null;
	}

	/**
	 * Returns a new array on each call, empty when no sprite name starts with the prefix.
	 */
	public Array<LayeredSprite> getSprites(String startWith) {
		Array<LayeredSprite> result = new Array<LayeredSprite>();

		for (int i = 0; i < this.sprites.size; i++) {
			LayeredSprite sprite = this.sprites.get(i);

			if (sprite == null)
				continue;

			if (sprite.getName().startsWith(startWith)) {
				result.add(sprite);
			}
		}

		return result;
	}

	public boolean isFlippedHorizontal() {
		return this.flippedHorizontal;
	}

	/**
	 * indexOf with identity false compares names with equals; null for an unknown group.
	 */
	public AnimationPlayer getAnimation(String groupName) {
		int index = this.animationNames.indexOf(groupName, false);

		return index == -1 ? null : this.animations.get(index);
	}

	/**
	 * Keeps the current vertical component.
	 */
	public void setVelocityX(float velocityX) {
		this.setVelocity(velocityX, this.velocityY);
	}

	public int indexOfSprite(String name) {
		return EntityUtils.indexOfName(name, this.sprites);
	}

	/**
	 * Keeps the current horizontal component.
	 */
	public void setVelocityY(float velocityY) {
		this.setVelocity(this.velocityX, velocityY);
	}

	/**
	 * Only changed components reach the handler; these fields track only what went through here,
	 * while getVelocityX and getVelocityY read the handler.
	 */
	public void setVelocity(float velocityX, float velocityY) {
		if (this.velocityX != velocityX) {
			this.velocityX = velocityX;

			this.physicsHandler.setVelocityX(velocityX);
		}

		if (this.velocityY != velocityY) {
			this.velocityY = velocityY;

			this.physicsHandler.setVelocityY(velocityY);
		}
	}

	/**
	 * Bounds-checked: any index outside the list gives null rather than an exception.
	 */
	public LayeredSprite getSprite(int spriteIndex) {
		return spriteIndex >= 0 && spriteIndex < this.sprites.size ? this.sprites.get(spriteIndex) : null;
	}

	public float getBaseWidth() {
		return this.baseWidth;
	}

	/**
	 * Splits an Android colour int into channels from 0 to 1, dropping alpha; e.g. 0xFF8000 gives
	 * r 1, g about 0.502, b 0. It goes through the setColor override, so every sprite is tinted
	 * too.
	 */
	public void setTint(int tint) {
		this.setColor(Color.red(tint) / 255f, Color.green(tint) / 255f, Color.blue(tint) / 255f);
	}

	public float getBaseHeight() {
		return this.baseHeight;
	}

	/**
	 * Shows the same frame index on every player; players whose set is shorter ignore it inside
	 * showFrame.
	 */
	public void setFrameAll(int frame) {
		for (AnimationPlayer animation : this.animations) {
			animation.showFrame(frame);
		}
	}

	public void setAcceleration(float accelerationX, float accelerationY) {
		this.physicsHandler.setAcceleration(accelerationX, accelerationY);
	}

	public float getVelocityX() {
		return this.physicsHandler.getVelocityX();
	}

	/**
	 * The four layers that actually draw the sprites; their relative z is set in setZIndex.
	 */
	private EntityBatch layerMiddle;

	private EntityBatch layerShadow;

	private EntityBatch layerFront;

	private EntityBatch layerBack;

	/**
	 * b is handed straight to setDrawEnabled, so true lets all four layers draw and false stops
	 * them.
	 */
	public void setLayersPaused(boolean b) {
		layerFront.setDrawEnabled(b);
		layerMiddle.setDrawEnabled(b);
		layerBack.setDrawEnabled(b);
		layerShadow.setDrawEnabled(b);
	}

	/**
	 * Turns this entity, which rotates the polygons from getSceneVertices and getSceneCenter;
	 * applyFrame still takes each sprite's rotation from the frame alone.
	 */
	public void setAngularVelocity(float angularVelocity) {
		this.physicsHandler.setAngularVelocity(angularVelocity);
	}

	public float getVelocityY() {
		return this.physicsHandler.getVelocityY();
	}

	/**
	 * Stores the flag and pushes it to every sprite; load reapplies it to new sprites.
	 */
	public void setFlippedVertical(boolean flipped) {
		this.flippedVertical = flipped;

		for (int i = 0; i < this.sprites.size; i++) {
			LayeredSprite sprite = this.sprites.get(i);

			if (sprite == null)
				continue;

			sprite.setFlippedVertical(flipped);
		}
	}

	/**
	 * Plays named frame sets from frameData for the sprites its mask owns. repeatCount -2 means
	 * stopped (advance and redraw do nothing), -1 repeats forever, and n at or above 0 plays n+1
	 * passes before onEnd; e.g. 2 drops to 1, then 0, and the third pass ends.
	 */
	public class AnimationPlayer {
		private String group;

		private AnimationData2 currentSet;

		private SpriteSheetData frameData;

		/**
		 * Mask indexed like the outer sprites list; a non-zero entry means this player owns and
		 * draws that sprite.
		 */
		private int[] frameSprites;

		private int frameCount;

		private AnimationListener listener;

		boolean finished;

		/**
		 * +1 steps forward, -1 backward; play and blendTo reset it to 1.
		 */
		int direction;

		private int mode;

		protected String currentName;

		/**
		 * Frames per second; one step every 1/speed seconds, e.g. 24 gives about 0.0417 s.
		 */
		private float speed;

		private int repeatCount;

		private int frameIndex;

		/**
		 * Time accumulated toward the next step.
		 */
		private float elapsed;

		public AnimationPlayer() {
			// constructor
			this.direction = 1;
			this.mode = CharacterSprite.ANIM_ONCE;
			this.currentName = "";

			this.speed = 24;
			this.repeatCount = -2;
			this.frameIndex = 0;
			this.elapsed = 0;
		}

		/**
		 * At most one frame step per call, so a long delta leaves the rest in elapsed for later
		 * calls; e.g. at 24 fps a 0.1 s delta steps once and keeps about 0.058 s. The index is
		 * clamped to 0 and, going forward, to the last frame.
		 */
		public void advance(float deltaTime) {
			if (this.repeatCount > -2) {
				this.elapsed += deltaTime;

				float frameInterval = 1 / this.speed;

				if (this.elapsed >= frameInterval) {
					this.elapsed -= frameInterval;
					this.frameIndex += this.direction;

					this.frameIndex = Math.max(0, this.frameIndex);

					// End of a pass: the last frame going forward, frame 0 going backward.
					int maxIndex = 0;

					if (this.direction > 0) {
						maxIndex = this.frameCount - 1;

						this.frameIndex = Math.min(this.frameIndex, this.frameCount - 1);
					}

					if (this.frameIndex < this.frameCount) {
						this.showFrame(this.frameIndex);

						if (this.listener != null)
							this.listener.onFrame(this, this.frameIndex);
					}

					// Reached the end of the pass: count down, or finish and report onEnd when no
					// repeats are left.
					if (this.frameIndex == maxIndex) {
						if (this.repeatCount > 0)
							--this.repeatCount;
						else if (this.repeatCount == 0) {
							this.repeatCount = -2;

							if (this.listener != null)
								this.listener.onEnd(this);
							return;
						}

						if (this.listener != null)
							this.listener.onRepeat(this, this.repeatCount);

						// For ANIM_ONCE this gives the start end: with 4 frames forward, 4 - 3 - 1
						// = 0; backward, 4 - 0 - 1 = 3.
						if (this.mode == CharacterSprite.ANIM_LOOP)
							this.direction = -this.direction;
						else
							this.frameIndex = this.frameCount - maxIndex - 1;

						if (this.frameIndex < 0)
							this.frameIndex = 0;
					}
				}
			}
		}

		public void setMode(int value) {
			this.mode = value;
		}

		/**
		 * Copies the mask into an array allocated on the first call and reused after, takes the
		 * speed from frameData.fps and leaves the player stopped at frame 0.
		 */
		public void setFrames(SpriteSheetData frameData, int[] frameSprites) {
			this.frameData = frameData;

			if (this.frameSprites == null)
				this.frameSprites = new int[frameSprites.length];

			for (int i = 0; i < frameSprites.length; i++) {
				this.frameSprites[i] = frameSprites[i];
			}

			this.speed = this.frameData.fps;
			this.repeatCount = -2;
			this.frameIndex = 0;
			this.elapsed = 0;
		}

		public void setGroup(String value) {
			this.group = value;
		}

		/**
		 * These overloads fill in frame 0, frameStart 0, repeat -1 and no listener as needed
		 * before the full version.
		 */
		public void playTagged(String blendedKey, String blendedName) {
			this.playTagged(blendedKey, blendedName, 0, 0, -1, null);
		}

		public void playTagged(String blendedKey, String blendedName, AnimationListener listener) {
			this.playTagged(blendedKey, blendedName, 0, 0, -1, listener);
		}

		public void playTagged(String blendedKey, String blendedName, int frame) {
			this.playTagged(blendedKey, blendedName, frame, 0, -1, null);
		}

		public void playTagged(String blendedKey, String blendedName, int frame, AnimationListener listener) {
			this.playTagged(blendedKey, blendedName, frame, 0, -1, listener);
		}

		public void playTagged(String blendedKey, String blendedName, int frame, int repeat) {
			this.playTagged(blendedKey, blendedName, frame, 0, repeat, null);
		}

		public void playTagged(String blendedKey, String blendedName, int frame, int repeat, AnimationListener listener) {
			this.playTagged(blendedKey, blendedName, frame, 0, repeat, listener);
		}

		public void playTagged(String blendedKey, String blendedName, int frame, int frameStart, int repeat) {
			this.playTagged(blendedKey, blendedName, frame, frameStart, repeat, null);
		}

		/**
		 * Plays blendedName once, forced, and wraps the listener in a SelectionListener with the
		 * name that was playing, blendedKey, frameStart and repeat. While playing backward the
		 * start frame counts from the end: 10 frames, frame 2 gives index 7.
		 */
		public void playTagged(String blendedKey, String blendedName, int frame, int frameStart, int repeat,
				AnimationListener listener) {
			String prevName = this.currentName;

			this.play(blendedName, true, this.direction > 0 ? frame : this.getFrameCountOf(blendedName) - 1 - frame, 0,
					new SelectionListener(this, prevName, blendedKey, frameStart, repeat, listener));
		}

		/**
		 * These overloads default to not forced, frame 0 and repeat -1 (endless).
		 */
		public void play(String name, AnimationListener listener) {
			this.play(name, false, 0, -1, listener);
		}

		public void play(String name, boolean forced) {
			this.play(name, forced, 0, -1, null);
		}

		public void play(String name, boolean forced, AnimationListener listener) {
			this.play(name, forced, 0, -1, listener);
		}

		public void play(String name, boolean forced, int repeatCount) {
			this.play(name, forced, 0, repeatCount, null);
		}

		public void play(String name, boolean forced, int frameIndex, AnimationListener listener) {
			this.play(name, forced, 0, frameIndex, listener);
		}

		public void play(String name, boolean forced, int frameIndex, int repeatCount) {
			this.play(name, forced, frameIndex, repeatCount, null);
		}

		/**
		 * Starts a set from frameIndex with repeatCount; onStart comes after the first frame is
		 * shown.
		 */
		public void play(String name, boolean forced, int frameIndex, int repeatCount, AnimationListener listener) {
			this.finished = false;

			// Unless forced, passing the very String stored in currentName (compared by reference)
			// returns here and keeps the running state.
			if (this.currentName == name && !forced)
				return;
			// animation sets
			AnimationData2 frameSet = this.findFrameSet(name);

			// For an unknown set a listener still gets onStart and onEnd at once, and the player
			// state stays as it was.
			if (frameSet == null) {
				if (listener != null) {
					listener.onStart(this);
					listener.onEnd(this);
				}

				return;
			}

			// -2 is the stopped marker, so lower counts are refused.
			if (repeatCount < -1)
				return;

			CharacterSprite.this.onAnimationPlay(this.group, name, forced, frameIndex, repeatCount);

			// Hides every owned sprite so pieces absent from the new set do not linger from the
			// previous one.
			if (this.frameSprites != null) {
				for (int i = 0; i < this.frameSprites.length; i++) {
					if (this.frameSprites[i] == 0)
						continue;

					LayeredSprite sprite = CharacterSprite.this.sprites.get(i);

					if (sprite == null)
						continue;

					sprite.setVisible(false);
				}
			}

			this.currentName = name;
			this.listener = listener;
			this.repeatCount = repeatCount;
			this.currentSet = frameSet;
			this.frameCount = this.currentSet.frames.length;

			// A start frame outside the set falls back to 0.
			if (frameIndex >= 0 && frameIndex < this.frameCount)
				this.frameIndex = frameIndex;
			else
				this.frameIndex = 0;

			this.elapsed = 0;
			this.mode = CharacterSprite.ANIM_ONCE;
			this.direction = this.mode == CharacterSprite.ANIM_ONCE ? 1 : -1;

			this.showFrame(this.frameIndex);

			if (this.listener != null)
				this.listener.onStart(this);
		}

		public void play(String name, int frameIndex) {
			this.play(name, false, 0, frameIndex, null);
		}

		public void play(String name, int frameIndex, AnimationListener listener) {
			this.play(name, false, 0, frameIndex, listener);
		}

		public void play(String name, int frameIndex, int repeatCount) {
			this.play(name, false, frameIndex, repeatCount, null);
		}

		public void play(String name, int frameIndex, int repeatCount, AnimationListener listener) {
			this.play(name, false, frameIndex, repeatCount, listener);
		}

		/**
		 * Starts name from frame 0, repeating endlessly, unless that same String instance is
		 * already playing.
		 */
		public void advanceTo(String name) {
			this.play(name, false, 0, -1, null);
		}

		public boolean isFinished() {
			return this.finished;
		}

		public int getMode() {
			return this.mode;
		}

		public void setSpeed(float speed) {
			this.speed = speed;
		}

		public void setDirection(int direction) {
			this.direction = direction;
		}

		public void blendTo(String fromName, String toName) {
			this.blendTo(fromName, toName, 0, -1, null);
		}

		public void blendTo(String fromName, String toName, int repeatCount) {
			this.blendTo(fromName, toName, 0, repeatCount, null);
		}

		public void blendTo(String fromName, String toName, int repeatCount, AnimationListener listener) {
			this.blendTo(fromName, toName, 0, repeatCount, listener);
		}

		public void blendTo(String fromName, String toName, int frameIndex, int repeatCount) {
			this.blendTo(fromName, toName, frameIndex, repeatCount, null);
		}

		/**
		 * Plays the longer of the two sets, with each node of the shorter set copied onto the node
		 * for the same sprite in the same frame; ties use fromName. e.g. from has 10 frames and to
		 * has 6: from plays, frames 0 to 5 take to's nodes, frames 6 to 9 stay. findFrameSet
		 * returns the stored set, not a copy, so copyFrom writes into it for later plays too.
		 */
		public void blendTo(String fromName, String toName, int frameIndex, int repeatCount, AnimationListener listener) {
			AnimationData2 leftSet = this.findFrameSet(fromName);
			AnimationData2 rightSet = this.findFrameSet(toName);

			if (leftSet == null || rightSet == null)
				return;

			if (repeatCount < -1)
				return;

			CharacterSprite.this.onAnimationPlay(this.group, fromName, toName, frameIndex, repeatCount);

			if (this.frameSprites != null) {
				for (int i = 0; i < this.frameSprites.length; i++) {
					if (this.frameSprites[i] == 0)
						continue;

					LayeredSprite sprite = CharacterSprite.this.sprites.get(i);

					if (sprite == null)
						continue;

					sprite.setVisible(false);
				}
			}

			// currentName becomes fromName, and onStart fires before the repeat count, set and
			// first frame are in place.
			this.currentName = fromName;
			this.listener = listener;

			if (this.listener != null)
				this.listener.onStart(this);
			this.repeatCount = repeatCount;

			// The longer set is used and takes over the matching frames of the shorter one
			if (leftSet.frames.length >= rightSet.frames.length) {
				this.currentSet = leftSet;

				for (int j = 0; j < rightSet.frames.length; j++) {
					for (int k = 0; k < rightSet.frames[j].length; k++) {
						FrameNode targetFrame = rightSet.frames[j][k];
						int frameIndex1 = CharacterSprite.this.findFrameIndex(targetFrame.spriteIndex, this.currentSet.frames[j]);
						if (frameIndex1 == -1)
							continue;
						this.currentSet.frames[j][frameIndex1].copyFrom(targetFrame);
					}
				}
			} else {
				this.currentSet = rightSet;

				for (int j = 0; j < leftSet.frames.length; j++) {
					for (int k = 0; k < leftSet.frames[j].length; k++) {
						FrameNode targetFrame = leftSet.frames[j][k];
						int frameIndex1 = CharacterSprite.this.findFrameIndex(targetFrame.spriteIndex, this.currentSet.frames[j]);
						if (frameIndex1 == -1)
							continue;
						this.currentSet.frames[j][frameIndex1].copyFrom(targetFrame);
					}
				}
			}

			this.frameCount = this.currentSet.frames.length;

			if (frameIndex >= 0 && frameIndex < this.frameCount)
				this.frameIndex = frameIndex;
			else
				this.frameIndex = 0;

			this.elapsed = 0;
			this.mode = CharacterSprite.ANIM_ONCE;
			this.direction = this.mode == CharacterSprite.ANIM_ONCE ? 1 : -1;

			this.showFrame(this.frameIndex);
		}

		public boolean isCurrent(String name) {
			return this.getCurrentName().equals(name);
		}

		public String getCurrentName() {
			return this.currentName;
		}

		/**
		 * Ignored without a set or mask, or for an index outside the set. Otherwise it hides every
		 * owned sprite, then applies only nodes for owned sprites, so two players sharing a
		 * character never draw each other's pieces.
		 */
		public void showFrame(int value) {
			if (this.currentSet == null || this.frameSprites == null)
				return;

			if (value < 0 || value >= this.currentSet.frames.length)
				return;

			if (this.frameSprites != null) {
				for (int i = 0; i < this.frameSprites.length; i++) {
					if (this.frameSprites[i] == 0)
						continue;

					LayeredSprite sprite = CharacterSprite.this.sprites.get(i);

					if (sprite == null)
						continue;

					sprite.setVisible(false);
				}
			}

			for (FrameNode next : this.currentSet.frames[value]) {
				int spriteIndex = next.spriteIndex;

				if (this.frameSprites[spriteIndex] == 0)
					continue;

				CharacterSprite.this.applyFrame(next);
			}
		}

		/**
		 * Linear search by exact name, first match; null without frame data.
		 */
		protected AnimationData2 findFrameSet(String name) {
			if (this.frameData == null)
				return null;

			for (int i = 0; i < this.frameData.animations.length; i++) {
				if (this.frameData.animations[i].name.equals(name)) {
					return this.frameData.animations[i];
				}
			}

			return null;
		}

		/**
		 * Steps forward one frame, wrapping to 0, regardless of repeat count or direction; needs a
		 * current set.
		 */
		public void nextFrame() {
			this.frameIndex = this.frameIndex + 1;

			if (this.frameIndex >= this.currentSet.frames.length) {
				this.frameIndex = 0;
			}

			this.showFrame(this.frameIndex);
		}

		public void setRepeatCount(int value) {
			this.repeatCount = value;
		}

		public int getFrameCount() {
			return this.currentSet == null ? 0 : this.currentSet.frames.length;
		}

		public int getFrameCountOf(String name) {
			AnimationData2 frameSet = this.findFrameSet(name);

			return frameSet == null ? 0 : frameSet.frames.length;
		}

		/**
		 * Adds to the raw count, so on a stopped player (-2) adding 2 gives 0 and advance runs one
		 * more pass.
		 */
		public void addRepeatCount(int repeatCount) {
			this.repeatCount = this.repeatCount + repeatCount;
		}

		/**
		 * Only marks the player stopped; the sprites keep the last frame they showed.
		 */
		public void stop() {
			this.repeatCount = -2;
		}

		public boolean hasFrameSet(String name) {

			if (this.frameData == null)

				return false;

			for (int i = 0; i < this.frameData.animations.length; i++) {
				if (this.frameData.animations[i].name.equals(name)) {
					return true;
				}
			}

			return false;
		}

		/**
		 * Re-applies the current frame only while the player is running.
		 */
		public void redraw() {
			if (this.currentSet == null)
				return;

			if (this.repeatCount > -2)
				this.showFrame(this.frameIndex);
		}

		public void setCurrentName(String value) {
			this.currentName = value;
		}

		public int getDirection() {
			return this.direction;
		}

		/**
		 * Unlike getFrameCountOf, an unknown name is not handled here: the null from findFrameSet
		 * is dereferenced.
		 */
		public int getSetLength(String name) {
			return this.findFrameSet(name).frames.length;
		}

		public float getSpeed() {
			return this.speed;
		}

		/**
		 * The frame data's rate, ignoring any setSpeed change; speed only when no frame data is
		 * set.
		 */
		public float getDefaultSpeed() {
			return this.frameData != null ? this.frameData.fps : this.speed;
		}

		public int getFrameIndex() {
			return this.frameIndex;
		}

		public int getRepeatCount() {
			return this.repeatCount;
		}
	}

	/**
	 * onStart follows a play, onFrame follows each step advance shows, onRepeat comes at the end
	 * of a pass that continues, and onEnd comes when the count runs out or the requested set is
	 * missing.
	 */
	public interface AnimationListener {
		void onStart(AnimationPlayer animate);

		void onFrame(AnimationPlayer animate, int frameIndex);

		void onEnd(AnimationPlayer animate);

		void onRepeat(AnimationPlayer animate, int repeat);
	}

	@Override
	protected void onManagedUpdate(float deltaTimeInSecond) {

		// Syncs sprites first so frames applied below start from the current position; movement
		// made by the physics handler inside super reaches the sprites on the next update.
		this.getValue();

		// By index: an animation's end can stop or recycle this sprite, which walks the same
		// array again (a nested for-each would break this loop).
		for (int i = 0; i < this.animations.size; i++) {
			this.animations.get(i).advance(deltaTimeInSecond);
		}

		super.onManagedUpdate(deltaTimeInSecond);
	}

	@Override
	public void reset() {
		this.setFlippedHorizontal2(false);
		this.setFlippedVertical(false);
		this.frozen = false;
	}

	@Override
	public void setColor(float r, float g, float b) {
		super.setColor(r, g, b);
		for (int i = 0; i < this.sprites.size; i++) {
			LayeredSprite sprite = this.sprites.get(i);

			if (sprite == null)
				continue;

			sprite.setColor(r, g, b);
		}
	}

	@Override
	public void setPosition(float pX, float pY) {
		super.setPosition(pX, pY);

		this.getValue();
	}

	@Override
	public void setVisible(boolean pVisible) {
		super.setVisible(pVisible);

		this.setIgnoreUpdate(!pVisible);
		this.layerFront.setVisible(pVisible);
		this.layerMiddle.setVisible(pVisible);
		this.layerBack.setVisible(pVisible);
		this.layerShadow.setVisible(pVisible);

		if (!pVisible) {
			final int sizes = this.sprites.size;

			for (int i = 0; i < sizes; i++) {
				LayeredSprite sprite = this.sprites.get(i);

				if (sprite == null)
					continue;

				sprite.setPosition(-500, -500);
				sprite.setVisible(false);
			}

			this.setVelocity(0.0f, 0.0f);

			for (AnimationPlayer animation : this.animations) {
				animation.stop();
			}
		}
	}

	@Override
	public void setZIndex(int z) {
		this.mZIndex = z;
		this.layerFront.setZIndex((int) (RGame.SCALE_FACTOR * 10) + z);
		this.layerMiddle.setZIndex(z);
		this.layerBack.setZIndex(z - (int) (RGame.SCALE_FACTOR * 10));
		this.layerShadow.setZIndex((int) (RGame.SCALE_FACTOR * 50));
	}
}
