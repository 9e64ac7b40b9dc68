// Plain stand-in for AndEngine's org.andengine.entity.Entity (classic GLES2 layout: x/y is the
// top-left corner in the parent, y grows downwards; rotation, scale and skew turn about centres
// given in local coordinates). It keeps the entity tree, its transforms, colour, visibility, tags
// and user data, runs update handlers, modifiers and children on each update, and walks the tree
// on each draw, though nothing is drawn.
package org.andengine.entity;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.handler.UpdateHandlerList;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.opengl.util.GLState;
import org.andengine.util.adt.list.SmartList;
import org.andengine.util.adt.transformation.Transformation;
import org.andengine.util.algorithm.sort.InsertionSorter;
import org.andengine.util.color.Color;
import org.andengine.util.modifier.IModifier;

public class Entity implements IEntity {
	private static final InsertionSorter<IEntity> Z_INDEX_SORTER = new InsertionSorter<IEntity>();
	private static final Comparator<IEntity> Z_INDEX_COMPARATOR = new Comparator<IEntity>() {
		@Override
		public int compare(final IEntity pA, final IEntity pB) {
			return Integer.compare(pA.getZIndex(), pB.getZIndex());
		}
	};

	protected boolean mDisposed;
	protected boolean mVisible = true;
	protected boolean mCullingEnabled;
	protected boolean mIgnoreUpdate;
	protected boolean mChildrenVisible = true;
	protected boolean mChildrenIgnoreUpdate;
	protected boolean mChildrenSortPending;

	protected int mTag;
	/** mX, mY and mZIndex are public: the game's listener classes read them from other packages. */
	public int mZIndex;

	protected IEntity mParent;
	protected SmartList<IEntity> mChildren;
	private ArrayList<IEntityModifier> mEntityModifiers;
	private UpdateHandlerList mUpdateHandlers;

	protected final Color mColor = new Color(1, 1, 1, 1);

	/**
	 * AndEngine declares mX, mY and mZIndex protected, not public.
	 */
	public float mX;
	public float mY;

	protected float mRotation;
	protected float mRotationCenterX;
	protected float mRotationCenterY;

	protected float mScaleX = 1;
	protected float mScaleY = 1;
	protected float mScaleCenterX;
	protected float mScaleCenterY;

	protected float mSkewX;
	protected float mSkewY;
	protected float mSkewCenterX;
	protected float mSkewCenterY;

	private Object mUserData;

	private final Transformation mLocalToParentTransformation = new Transformation();
	private final Transformation mParentToLocalTransformation = new Transformation();
	private final Transformation mLocalToSceneTransformation = new Transformation();
	private final Transformation mSceneToLocalTransformation = new Transformation();

	public Entity() {
		this(0, 0);
	}

	public Entity(final float pX, final float pY) {
		this.mX = pX;
		this.mY = pY;
	}

	// ===========================================================
	// State
	// ===========================================================

	@Override
	public boolean isDisposed() {
		return this.mDisposed;
	}

	@Override
	public boolean isVisible() {
		return this.mVisible;
	}

	@Override
	public void setVisible(final boolean pVisible) {
		this.mVisible = pVisible;
	}

	@Override
	public boolean isCullingEnabled() {
		return this.mCullingEnabled;
	}

	@Override
	public void setCullingEnabled(final boolean pCullingEnabled) {
		this.mCullingEnabled = pCullingEnabled;
	}

	/** A plain entity has no area, so it is never culled. */
	@Override
	public boolean isCulled(final Camera pCamera) {
		return false;
	}

	@Override
	public boolean isChildrenVisible() {
		return this.mChildrenVisible;
	}

	@Override
	public void setChildrenVisible(final boolean pChildrenVisible) {
		this.mChildrenVisible = pChildrenVisible;
	}

	@Override
	public boolean isIgnoreUpdate() {
		return this.mIgnoreUpdate;
	}

	@Override
	public void setIgnoreUpdate(final boolean pIgnoreUpdate) {
		this.mIgnoreUpdate = pIgnoreUpdate;
	}

	@Override
	public boolean isChildrenIgnoreUpdate() {
		return this.mChildrenIgnoreUpdate;
	}

	@Override
	public void setChildrenIgnoreUpdate(final boolean pChildrenIgnoreUpdate) {
		this.mChildrenIgnoreUpdate = pChildrenIgnoreUpdate;
	}

	@Override
	public boolean hasParent() {
		return this.mParent != null;
	}

	@Override
	public IEntity getParent() {
		return this.mParent;
	}

	@Override
	public void setParent(final IEntity pEntity) {
		this.mParent = pEntity;
	}

	@Override
	public int getTag() {
		return this.mTag;
	}

	@Override
	public void setTag(final int pTag) {
		this.mTag = pTag;
	}

	@Override
	public int getZIndex() {
		return this.mZIndex;
	}

	/** Takes effect on the parent's next sortChildren. */
	@Override
	public void setZIndex(final int pZIndex) {
		this.mZIndex = pZIndex;
	}

	@Override
	public Object getUserData() {
		return this.mUserData;
	}

	@Override
	public void setUserData(final Object pUserData) {
		this.mUserData = pUserData;
	}

	// ===========================================================
	// Position, rotation, scale, skew
	// ===========================================================

	@Override
	public float getX() {
		return this.mX;
	}

	@Override
	public float getY() {
		return this.mY;
	}

	@Override
	public void setX(final float pX) {
		this.mX = pX;
	}

	@Override
	public void setY(final float pY) {
		this.mY = pY;
	}

	@Override
	public void setPosition(final IEntity pOtherEntity) {
		this.setPosition(pOtherEntity.getX(), pOtherEntity.getY());
	}

	@Override
	public void setPosition(final float pX, final float pY) {
		this.mX = pX;
		this.mY = pY;
	}

	@Override
	public float getRotation() {
		return this.mRotation;
	}

	@Override
	public boolean isRotated() {
		return this.mRotation != 0;
	}

	/** Degrees, clockwise. */
	@Override
	public void setRotation(final float pRotation) {
		this.mRotation = pRotation;
	}

	@Override
	public float getRotationCenterX() {
		return this.mRotationCenterX;
	}

	@Override
	public float getRotationCenterY() {
		return this.mRotationCenterY;
	}

	@Override
	public void setRotationCenterX(final float pRotationCenterX) {
		this.mRotationCenterX = pRotationCenterX;
	}

	@Override
	public void setRotationCenterY(final float pRotationCenterY) {
		this.mRotationCenterY = pRotationCenterY;
	}

	@Override
	public void setRotationCenter(final float pRotationCenterX, final float pRotationCenterY) {
		this.mRotationCenterX = pRotationCenterX;
		this.mRotationCenterY = pRotationCenterY;
	}

	@Override
	public boolean isScaled() {
		return this.mScaleX != 1 || this.mScaleY != 1;
	}

	@Override
	public float getScaleX() {
		return this.mScaleX;
	}

	@Override
	public float getScaleY() {
		return this.mScaleY;
	}

	@Override
	public void setScaleX(final float pScaleX) {
		this.mScaleX = pScaleX;
	}

	@Override
	public void setScaleY(final float pScaleY) {
		this.mScaleY = pScaleY;
	}

	@Override
	public void setScale(final float pScale) {
		this.mScaleX = pScale;
		this.mScaleY = pScale;
	}

	@Override
	public void setScale(final float pScaleX, final float pScaleY) {
		this.mScaleX = pScaleX;
		this.mScaleY = pScaleY;
	}

	@Override
	public float getScaleCenterX() {
		return this.mScaleCenterX;
	}

	@Override
	public float getScaleCenterY() {
		return this.mScaleCenterY;
	}

	@Override
	public void setScaleCenterX(final float pScaleCenterX) {
		this.mScaleCenterX = pScaleCenterX;
	}

	@Override
	public void setScaleCenterY(final float pScaleCenterY) {
		this.mScaleCenterY = pScaleCenterY;
	}

	@Override
	public void setScaleCenter(final float pScaleCenterX, final float pScaleCenterY) {
		this.mScaleCenterX = pScaleCenterX;
		this.mScaleCenterY = pScaleCenterY;
	}

	@Override
	public boolean isSkewed() {
		return this.mSkewX != 0 || this.mSkewY != 0;
	}

	@Override
	public float getSkewX() {
		return this.mSkewX;
	}

	@Override
	public float getSkewY() {
		return this.mSkewY;
	}

	@Override
	public void setSkewX(final float pSkewX) {
		this.mSkewX = pSkewX;
	}

	@Override
	public void setSkewY(final float pSkewY) {
		this.mSkewY = pSkewY;
	}

	@Override
	public void setSkew(final float pSkew) {
		this.mSkewX = pSkew;
		this.mSkewY = pSkew;
	}

	@Override
	public void setSkew(final float pSkewX, final float pSkewY) {
		this.mSkewX = pSkewX;
		this.mSkewY = pSkewY;
	}

	@Override
	public float getSkewCenterX() {
		return this.mSkewCenterX;
	}

	@Override
	public float getSkewCenterY() {
		return this.mSkewCenterY;
	}

	@Override
	public void setSkewCenterX(final float pSkewCenterX) {
		this.mSkewCenterX = pSkewCenterX;
	}

	@Override
	public void setSkewCenterY(final float pSkewCenterY) {
		this.mSkewCenterY = pSkewCenterY;
	}

	@Override
	public void setSkewCenter(final float pSkewCenterX, final float pSkewCenterY) {
		this.mSkewCenterX = pSkewCenterX;
		this.mSkewCenterY = pSkewCenterY;
	}

	@Override
	public boolean isRotatedOrScaledOrSkewed() {
		return this.isRotated() || this.isScaled() || this.isSkewed();
	}

	// ===========================================================
	// Colour
	// ===========================================================

	@Override
	public float getRed() {
		return this.mColor.getRed();
	}

	@Override
	public float getGreen() {
		return this.mColor.getGreen();
	}

	@Override
	public float getBlue() {
		return this.mColor.getBlue();
	}

	@Override
	public float getAlpha() {
		return this.mColor.getAlpha();
	}

	@Override
	public Color getColor() {
		return this.mColor;
	}

	@Override
	public void setRed(final float pRed) {
		this.setColor(pRed, this.getGreen(), this.getBlue(), this.getAlpha());
	}

	@Override
	public void setGreen(final float pGreen) {
		this.setColor(this.getRed(), pGreen, this.getBlue(), this.getAlpha());
	}

	@Override
	public void setBlue(final float pBlue) {
		this.setColor(this.getRed(), this.getGreen(), pBlue, this.getAlpha());
	}

	@Override
	public void setAlpha(final float pAlpha) {
		// In this stub, setAlpha and every setColor overload call onUpdateColor even when the
		// stored values do not change. AndEngine calls it only when a component actually changes.
		this.mColor.setAlpha(pAlpha);
		this.onUpdateColor();
	}

	@Override
	public void setColor(final Color pColor) {
		this.setColor(pColor.getRed(), pColor.getGreen(), pColor.getBlue(), pColor.getAlpha());
	}

	/** Keeps the alpha. */
	@Override
	public void setColor(final float pRed, final float pGreen, final float pBlue) {
		this.mColor.set(pRed, pGreen, pBlue);
		this.onUpdateColor();
	}

	@Override
	public void setColor(final float pRed, final float pGreen, final float pBlue, final float pAlpha) {
		this.mColor.set(pRed, pGreen, pBlue, pAlpha);
		this.onUpdateColor();
	}

	/** Told after each colour or alpha change. */
	protected void onUpdateColor() {
	}

	// ===========================================================
	// Children
	// ===========================================================

	@Override
	public int getChildCount() {
		return this.mChildren == null ? 0 : this.mChildren.size();
	}

	@Override
	public IEntity getChildByIndex(final int pIndex) {
		return this.mChildren == null ? null : this.mChildren.get(pIndex);
	}

	@Override
	public IEntity getFirstChild() {
		return this.getChildCount() == 0 ? null : this.mChildren.get(0);
	}

	@Override
	public IEntity getLastChild() {
		return this.getChildCount() == 0 ? null : this.mChildren.get(this.mChildren.size() - 1);
	}

	@Override
	public IEntity getChildByTag(final int pTag) {
		for (int i = 0; i < this.getChildCount(); i++) {
			final IEntity child = this.mChildren.get(i);
			if (child.getTag() == pTag) {
				return child;
			}
		}
		return null;
	}

	@Override
	public IEntity getChildByMatcher(final IEntityMatcher pEntityMatcher) {
		for (int i = 0; i < this.getChildCount(); i++) {
			final IEntity child = this.mChildren.get(i);
			if (pEntityMatcher.matches(child)) {
				return child;
			}
		}
		return null;
	}

	/** An entity that already has a parent is refused. */
	@Override
	public void attachChild(final IEntity pEntity) throws IllegalStateException {
		if (pEntity.hasParent()) {
			throw new IllegalStateException("pEntity '" + pEntity.getClass().getSimpleName() + "' already has a parent: '"
					+ pEntity.getParent().getClass().getSimpleName() + "'. New parent: '" + this.getClass().getSimpleName() + "'!");
		}
		synchronized (this) {
			if (this.mChildren == null) {
				this.mChildren = new SmartList<IEntity>(4);
			}
			this.mChildren.add(pEntity);
		}
		pEntity.setParent(this);
		pEntity.onAttached();
	}

	@Override
	public boolean detachSelf() {
		final IEntity parent = this.mParent;
		return parent != null && parent.detachChild(this);
	}

	@Override
	public boolean detachChild(final IEntity pEntity) {
		synchronized (this) {
			if (this.mChildren == null || !this.mChildren.remove(pEntity)) {
				return false;
			}
		}
		pEntity.setParent(null);
		pEntity.onDetached();
		return true;
	}

	@Override
	public IEntity detachChild(final int pIndex) {
		final IEntity child;
		synchronized (this) {
			if (this.mChildren == null) {
				return null;
			}
			child = this.mChildren.remove(pIndex);
		}
		child.setParent(null);
		child.onDetached();
		return child;
	}

	@Override
	public IEntity detachChild(final IEntityMatcher pEntityMatcher) {
		final IEntity child = this.getChildByMatcher(pEntityMatcher);
		if (child != null) {
			this.detachChild(child);
		}
		return child;
	}

	@Override
	public boolean detachChildren(final IEntityMatcher pEntityMatcher) {
		boolean detached = false;
		for (int i = this.getChildCount() - 1; i >= 0; i--) {
			if (pEntityMatcher.matches(this.mChildren.get(i))) {
				this.detachChild(i);
				detached = true;
			}
		}
		return detached;
	}

	@Override
	public void detachChildren() {
		for (int i = this.getChildCount() - 1; i >= 0; i--) {
			this.detachChild(i);
		}
	}

	@Override
	public void onAttached() {
	}

	@Override
	public void onDetached() {
	}

	/** Sorts the children by z-index at once; children with equal z-index keep their order. */
	@Override
	public void sortChildren() {
		this.sortChildren(true);
	}

	/**
	 * pImmediate true sorts at once; false sorts before the next draw. Either way children with equal
	 * z-index keep their order.
	 */
	@Override
	public synchronized void sortChildren(final boolean pImmediate) {
		if (this.mChildren == null) {
			return;
		}
		if (pImmediate) {
			Z_INDEX_SORTER.sort((List<IEntity>) this.mChildren, Z_INDEX_COMPARATOR);
		} else {
			this.mChildrenSortPending = true;
		}
	}

	@Override
	public synchronized void sortChildren(final IEntityComparator pEntityComparator) {
		if (this.mChildren != null) {
			Z_INDEX_SORTER.sort((List<IEntity>) this.mChildren, pEntityComparator);
		}
	}

	@Override
	public void callOnChildren(final IEntityParameterCallable pEntityParameterCallable) {
		for (int i = 0; i < this.getChildCount(); i++) {
			pEntityParameterCallable.call(this.mChildren.get(i));
		}
	}

	@Override
	public void callOnChildren(final IEntityParameterCallable pEntityParameterCallable, final IEntityMatcher pEntityMatcher) {
		for (int i = 0; i < this.getChildCount(); i++) {
			final IEntity child = this.mChildren.get(i);
			if (pEntityMatcher.matches(child)) {
				pEntityParameterCallable.call(child);
			}
		}
	}

	/** Searches the whole subtree, depth first. */
	@Override
	public ArrayList<IEntity> query(final IEntityMatcher pEntityMatcher) {
		return this.query(pEntityMatcher, new ArrayList<IEntity>());
	}

	@Override
	public <L extends List<IEntity>> L query(final IEntityMatcher pEntityMatcher, final L pResult) {
		for (int i = 0; i < this.getChildCount(); i++) {
			final IEntity child = this.mChildren.get(i);
			if (pEntityMatcher.matches(child)) {
				pResult.add(child);
			}
			child.query(pEntityMatcher, pResult);
		}
		return pResult;
	}

	@Override
	public IEntity queryFirst(final IEntityMatcher pEntityMatcher) {
		for (int i = 0; i < this.getChildCount(); i++) {
			final IEntity child = this.mChildren.get(i);
			if (pEntityMatcher.matches(child)) {
				return child;
			}
			final IEntity found = child.queryFirst(pEntityMatcher);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	@Override
	public <S extends IEntity> S queryFirstForSubclass(final IEntityMatcher pEntityMatcher) {
		return (S) this.queryFirst(pEntityMatcher);
	}

	@Override
	public <S extends IEntity> ArrayList<S> queryForSubclass(final IEntityMatcher pEntityMatcher) throws ClassCastException {
		return this.queryForSubclass(pEntityMatcher, new ArrayList<S>());
	}

	@SuppressWarnings("unchecked")
	@Override
	public <L extends List<S>, S extends IEntity> L queryForSubclass(final IEntityMatcher pEntityMatcher, final L pResult) throws ClassCastException {
		for (int i = 0; i < this.getChildCount(); i++) {
			final IEntity child = this.mChildren.get(i);
			if (pEntityMatcher.matches(child)) {
				pResult.add((S) child);
			}
			child.queryForSubclass(pEntityMatcher, pResult);
		}
		return pResult;
	}

	// ===========================================================
	// Modifiers and update handlers
	// ===========================================================

	@Override
	public void registerEntityModifier(final IEntityModifier pEntityModifier) {
		if (this.mEntityModifiers == null) {
			this.mEntityModifiers = new ArrayList<IEntityModifier>(4);
		}
		this.mEntityModifiers.add(pEntityModifier);
	}

	@Override
	public boolean unregisterEntityModifier(final IEntityModifier pEntityModifier) {
		return this.mEntityModifiers != null && this.mEntityModifiers.remove(pEntityModifier);
	}

	@Override
	public boolean unregisterEntityModifiers(final IEntityModifier.IEntityModifierMatcher pEntityModifierMatcher) {
		boolean removed = false;
		for (int i = this.getEntityModifierCount() - 1; i >= 0; i--) {
			if (pEntityModifierMatcher.matches(this.mEntityModifiers.get(i))) {
				this.mEntityModifiers.remove(i);
				removed = true;
			}
		}
		return removed;
	}

	/** Drops the modifiers without telling their listeners. */
	@Override
	public void clearEntityModifiers() {
		if (this.mEntityModifiers != null) {
			this.mEntityModifiers.clear();
		}
	}

	@Override
	public int getEntityModifierCount() {
		return this.mEntityModifiers == null ? 0 : this.mEntityModifiers.size();
	}

	@Override
	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
		if (this.mUpdateHandlers == null) {
			this.mUpdateHandlers = new UpdateHandlerList();
		}
		this.mUpdateHandlers.add(pUpdateHandler);
	}

	@Override
	public boolean unregisterUpdateHandler(final IUpdateHandler pUpdateHandler) {
		return this.mUpdateHandlers != null && this.mUpdateHandlers.remove(pUpdateHandler);
	}

	@Override
	public boolean unregisterUpdateHandlers(final IUpdateHandler.IUpdateHandlerMatcher pUpdateHandlerMatcher) {
		return this.mUpdateHandlers != null && this.mUpdateHandlers.removeMatching(pUpdateHandlerMatcher);
	}

	@Override
	public void clearUpdateHandlers() {
		if (this.mUpdateHandlers != null) {
			this.mUpdateHandlers.clear();
		}
	}

	@Override
	public int getUpdateHandlerCount() {
		return this.mUpdateHandlers == null ? 0 : this.mUpdateHandlers.size();
	}

	// ===========================================================
	// Transformations
	// ===========================================================

	/** Scale about the scale centre, then skew, then rotation about the rotation centre, then the position. */
	@Override
	public Transformation getLocalToParentTransformation() {
		final Transformation transformation = this.mLocalToParentTransformation.setToIdentity();
		if (this.isScaled()) {
			transformation.postTranslate(-this.mScaleCenterX, -this.mScaleCenterY);
			transformation.postScale(this.mScaleX, this.mScaleY);
			transformation.postTranslate(this.mScaleCenterX, this.mScaleCenterY);
		}
		if (this.isSkewed()) {
			transformation.postTranslate(-this.mSkewCenterX, -this.mSkewCenterY);
			transformation.postSkew(this.mSkewX, this.mSkewY);
			transformation.postTranslate(this.mSkewCenterX, this.mSkewCenterY);
		}
		if (this.isRotated()) {
			transformation.postTranslate(-this.mRotationCenterX, -this.mRotationCenterY);
			transformation.postRotate(this.mRotation);
			transformation.postTranslate(this.mRotationCenterX, this.mRotationCenterY);
		}
		transformation.postTranslate(this.mX, this.mY);
		return transformation;
	}

	@Override
	public Transformation getParentToLocalTransformation() {
		return this.mParentToLocalTransformation.setTo(this.getLocalToParentTransformation()).invert();
	}

	@Override
	public Transformation getLocalToSceneTransformation() {
		final Transformation transformation = this.mLocalToSceneTransformation.setTo(this.getLocalToParentTransformation());
		if (this.mParent != null) {
			transformation.postConcat(this.mParent.getLocalToSceneTransformation());
		}
		return transformation;
	}

	@Override
	public Transformation getSceneToLocalTransformation() {
		return this.mSceneToLocalTransformation.setTo(this.getLocalToSceneTransformation()).invert();
	}

	@Override
	public float[] convertLocalToSceneCoordinates(final float pX, final float pY) {
		return this.convertLocalToSceneCoordinates(pX, pY, new float[2]);
	}

	@Override
	public float[] convertLocalToSceneCoordinates(final float pX, final float pY, final float[] pReuse) {
		pReuse[0] = pX;
		pReuse[1] = pY;
		this.getLocalToSceneTransformation().transform(pReuse);
		return pReuse;
	}

	@Override
	public float[] convertLocalToSceneCoordinates(final float[] pCoordinates) {
		return this.convertLocalToSceneCoordinates(pCoordinates[0], pCoordinates[1]);
	}

	@Override
	public float[] convertLocalToSceneCoordinates(final float[] pCoordinates, final float[] pReuse) {
		return this.convertLocalToSceneCoordinates(pCoordinates[0], pCoordinates[1], pReuse);
	}

	@Override
	public float[] convertSceneToLocalCoordinates(final float pX, final float pY) {
		return this.convertSceneToLocalCoordinates(pX, pY, new float[2]);
	}

	@Override
	public float[] convertSceneToLocalCoordinates(final float pX, final float pY, final float[] pReuse) {
		pReuse[0] = pX;
		pReuse[1] = pY;
		this.getSceneToLocalTransformation().transform(pReuse);
		return pReuse;
	}

	@Override
	public float[] convertSceneToLocalCoordinates(final float[] pCoordinates) {
		return this.convertSceneToLocalCoordinates(pCoordinates[0], pCoordinates[1]);
	}

	@Override
	public float[] convertSceneToLocalCoordinates(final float[] pCoordinates, final float[] pReuse) {
		return this.convertSceneToLocalCoordinates(pCoordinates[0], pCoordinates[1], pReuse);
	}

	/** A plain entity has no size: its centre is its local origin. */
	@Override
	public float[] getSceneCenterCoordinates() {
		return this.convertLocalToSceneCoordinates(0, 0);
	}

	@Override
	public float[] getSceneCenterCoordinates(final float[] pReuse) {
		return this.convertLocalToSceneCoordinates(0, 0, pReuse);
	}

	// ===========================================================
	// Update and draw
	// ===========================================================

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		if (!this.mIgnoreUpdate) {
			this.onManagedUpdate(pSecondsElapsed);
		}
	}

	/** Runs the update handlers, then the modifiers, then the children (unless they ignore updates). */
	protected void onManagedUpdate(final float pSecondsElapsed) {
		// AndEngine runs the entity modifiers before the update handlers; this stub runs the
		// handlers first. So a handler here sees the values from before this update's modifiers,
		// for example the previous frame's position under a move modifier.
		if (this.mUpdateHandlers != null) {
			this.mUpdateHandlers.onUpdate(pSecondsElapsed);
		}
		if (this.mEntityModifiers != null && !this.mEntityModifiers.isEmpty()) {
			// Modifiers run in registration order here, and a finished one is always dropped.
			// AndEngine's modifier list runs them from the last registered to the first, and drops
			// a finished modifier only when it is set to auto-unregister.
			for (final IEntityModifier modifier : this.mEntityModifiers.toArray(new IEntityModifier[this.mEntityModifiers.size()])) {
				if (this.mEntityModifiers.contains(modifier)) {
					modifier.onUpdate(pSecondsElapsed, this);
					if (modifier.isFinished()) {
						this.mEntityModifiers.remove(modifier);
					}
				}
			}
		}
		if (this.mChildren != null && !this.mChildrenIgnoreUpdate) {
			// A child detached during this walk is skipped, and one attached during it first
			// updates on the next call. AndEngine walks the live child list by index, with the
			// count taken before the loop.
			for (final IEntity child : this.copyChildren()) {
				if (child.getParent() == this) {
					child.onUpdate(pSecondsElapsed);
				}
			}
		}
	}

	/** The walks' copy of the children, taken under the entity's lock: another thread may attach or detach meanwhile. */
	private synchronized IEntity[] copyChildren() {
		return this.mChildren.toArray(new IEntity[this.mChildren.size()]);
	}

	@Override
	public void onDraw(final GLState pGLState, final Camera pCamera) {
		if (this.mVisible && !(this.mCullingEnabled && this.isCulled(pCamera))) {
			this.onManagedDraw(pGLState, pCamera);
		}
	}

	/**
	 * Applies the transformations, then draws the children with a negative z-index, itself, and the
	 * other children, in child order.
	 */
	protected void onManagedDraw(final GLState pGLState, final Camera pCamera) {
		pGLState.pushModelViewGLMatrix();
		this.onApplyTransformations(pGLState);
		if (this.mChildren == null || !this.mChildrenVisible) {
			this.preDraw(pGLState, pCamera);
			this.draw(pGLState, pCamera);
			this.postDraw(pGLState, pCamera);
		} else {
			if (this.mChildrenSortPending) {
				this.mChildrenSortPending = false;
				this.sortChildren(true);
			}
			final IEntity[] children = this.copyChildren();
			int i = 0;
			for (; i < children.length && children[i].getZIndex() < 0; i++) {
				children[i].onDraw(pGLState, pCamera);
			}
			this.preDraw(pGLState, pCamera);
			this.draw(pGLState, pCamera);
			this.postDraw(pGLState, pCamera);
			for (; i < children.length; i++) {
				children[i].onDraw(pGLState, pCamera);
			}
		}
		pGLState.popModelViewGLMatrix();
	}

	protected void onApplyTransformations(final GLState pGLState) {
		this.applyTranslation(pGLState);
		this.applyRotation(pGLState);
		this.applySkew(pGLState);
		this.applyScale(pGLState);
	}

	protected void applyTranslation(final GLState pGLState) {
		pGLState.translateModelViewGLMatrixf(this.mX, this.mY, 0);
	}

	protected void applyRotation(final GLState pGLState) {
		if (this.mRotation != 0) {
			pGLState.translateModelViewGLMatrixf(this.mRotationCenterX, this.mRotationCenterY, 0);
			pGLState.rotateModelViewGLMatrixf(this.mRotation, 0, 0, 1);
			pGLState.translateModelViewGLMatrixf(-this.mRotationCenterX, -this.mRotationCenterY, 0);
		}
	}

	protected void applySkew(final GLState pGLState) {
		if (this.isSkewed()) {
			pGLState.translateModelViewGLMatrixf(this.mSkewCenterX, this.mSkewCenterY, 0);
			pGLState.skewModelViewGLMatrixf(this.mSkewX, this.mSkewY);
			pGLState.translateModelViewGLMatrixf(-this.mSkewCenterX, -this.mSkewCenterY, 0);
		}
	}

	protected void applyScale(final GLState pGLState) {
		if (this.isScaled()) {
			pGLState.translateModelViewGLMatrixf(this.mScaleCenterX, this.mScaleCenterY, 0);
			pGLState.scaleModelViewGLMatrixf(this.mScaleX, this.mScaleY, 1);
			pGLState.translateModelViewGLMatrixf(-this.mScaleCenterX, -this.mScaleCenterY, 0);
		}
	}

	/** Draw hooks: a plain entity draws nothing itself. */
	protected void preDraw(final GLState pGLState, final Camera pCamera) {
	}

	protected void draw(final GLState pGLState, final Camera pCamera) {
	}

	protected void postDraw(final GLState pGLState, final Camera pCamera) {
	}

	/** Back to the state of a new entity (visible, no rotation, scale 1, white), children too. */
	@Override
	public void reset() {
		this.mVisible = true;
		this.mCullingEnabled = false;
		this.mIgnoreUpdate = false;
		this.mChildrenVisible = true;
		this.mChildrenIgnoreUpdate = false;
		this.mRotation = 0;
		this.mScaleX = 1;
		this.mScaleY = 1;
		this.mSkewX = 0;
		this.mSkewY = 0;
		this.mColor.set(1, 1, 1, 1);
		this.onUpdateColor();
		if (this.mEntityModifiers != null) {
			for (final IModifier<IEntity> modifier : this.mEntityModifiers) {
				modifier.reset();
			}
		}
		for (int i = 0; i < this.getChildCount(); i++) {
			this.mChildren.get(i).reset();
		}
	}

	@Override
	public void dispose() throws AlreadyDisposedException {
		if (this.mDisposed) {
			throw new AlreadyDisposedException();
		}
		this.mDisposed = true;
	}

	@Override
	public void toString(final StringBuilder pStringBuilder) {
		pStringBuilder.append(this.getClass().getSimpleName());
		if (this.getChildCount() > 0) {
			pStringBuilder.append(" [");
			for (int i = 0; i < this.mChildren.size(); i++) {
				if (i > 0) {
					pStringBuilder.append(", ");
				}
				this.mChildren.get(i).toString(pStringBuilder);
			}
			pStringBuilder.append(']');
		}
	}

	@Override
	public String toString() {
		final StringBuilder stringBuilder = new StringBuilder();
		this.toString(stringBuilder);
		return stringBuilder.toString();
	}
}
