/*
 * Draws a private list of entities as one IEntity without attaching them to itself. addChild
 * stores the entities and onDraw draws them in insertion order. Apart from visibility, z-index and
 * the draw switch, every IEntity method is a no-op or returns 0, false or null, so the batch holds
 * no position, color, transform, parent, tag, handlers or modifiers. While a child is drawn
 * through the batch its tag is TAG_DRAW_PASS, and TAG_IDLE at other times, so a child's own code
 * can read which pass it is in.
 */
package com.zensarel.game.fw.core;

import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;
import java.util.List;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.IEntityComparator;
import org.andengine.entity.IEntityMatcher;
import org.andengine.entity.IEntityParameterCallable;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.opengl.util.GLState;
import org.andengine.util.IDisposable;
import org.andengine.util.adt.transformation.Transformation;
import org.andengine.util.color.Color;

public class EntityBatch implements IEntity {
	/**
	 * Created on the first addChild and null until then, which onDraw treats as nothing to draw.
	 * Entries are not attached to the batch: their parent is untouched and the batch never updates
	 * them.
	 */
	private Array<IEntity> children;
	private int zIndex = 0;
	private boolean visible = true;
	/**
	 * Tag values written on children: DRAW_PASS only for the duration of each child's onDraw call,
	 * IDLE on add and after each draw.
	 */
	public static final int TAG_DRAW_PASS = 1000;
	public static final int TAG_IDLE = 1001;
	/**
	 * Kept apart from visible; onDraw draws only when both this and visible are true.
	 */
	private boolean drawEnabled = true;
	
	public EntityBatch() {
	}
	
	/**
	 * Empties the list but keeps the array for reuse; removed children keep the TAG_IDLE tag they
	 * last received.
	 */
	public void clearChildren() {
		if (children != null) {
			children.clear();
		}
	}
	
	/**
	 * Adding the same entity twice stores it twice, and it is then drawn twice per frame. A null
	 * argument is stored before setTag throws on it; onDraw skips null entries.
	 */
	public void addChild(IEntity e) {
		if (children == null) {
			children = new Array<IEntity>();
		}
		
		children.add(e);
		e.setTag(TAG_IDLE);
	}
	
	public void setDrawEnabled(boolean drawEnabled) {
		this.drawEnabled = drawEnabled;
	}

	@Override
	public void reset() {
	}

	/**
	 * No transformation is kept; all four transformation getters return null.
	 */
	@Override
	public Transformation getLocalToParentTransformation() {
		return null;
	}

	@Override
	public Transformation getParentToLocalTransformation() {
		return null;
	}

	@Override
	public Transformation getLocalToSceneTransformation() {
		return null;
	}

	@Override
	public Transformation getSceneToLocalTransformation() {
		return null;
	}

	/**
	 * The parent is never recorded, so getParent stays null and hasParent false even when the
	 * batch is attached somewhere.
	 */
	@Override
	public void setParent(IEntity pEntity) {
	}

	@Override
	public IEntity getParent() {
		return null;
	}

	@Override
	public boolean hasParent() {
		return false;
	}

	@Override
	public void setCullingEnabled(boolean pCullingEnabled) {
	}

	/**
	 * Culling is off and never reported, whatever the camera.
	 */
	@Override
	public boolean isCullingEnabled() {
		return false;
	}

	@Override
	public boolean isCulled(Camera pCamera) {
		return false;
	}

	@Override
	public void setIgnoreUpdate(boolean pIgnoreUpdate) {
	}

	@Override
	public boolean isIgnoreUpdate() {
		return false;
	}

	/**
	 * Visibility is real state here and is checked at the top of onDraw.
	 */
	@Override
	public void setVisible(boolean pVisible) {
		this.visible = pVisible;
	}

	@Override
	public boolean isVisible() {
		return visible;
	}

	/**
	 * Color getters return 0 and color setters are ignored; no Color object exists, so getColor is
	 * null.
	 */
	@Override
	public float getRed() {
		return 0;
	}

	@Override
	public float getGreen() {
		return 0;
	}

	@Override
	public float getBlue() {
		return 0;
	}

	@Override
	public float getAlpha() {
		return 0;
	}

	@Override
	public Color getColor() {
		return null;
	}

	@Override
	public void setRed(float pRed) {
	}

	@Override
	public void setGreen(float pGreen) {
	}

	@Override
	public void setBlue(float pBlue) {
	}

	@Override
	public void setAlpha(float pAlpha) {
	}

	@Override
	public void setColor(float pRed, float pGreen, float pBlue, float pAlpha) {
	}

	@Override
	public void setColor(float pRed, float pGreen, float pBlue) {
	}

	@Override
	public void setColor(Color pColor) {
	}

	/**
	 * Position, rotation, scale and skew are not kept: getters return 0, scale included, and
	 * setters do nothing.
	 */
	@Override
	public float getX() {
		return 0;
	}

	@Override
	public float getY() {
		return 0;
	}

	@Override
	public void setX(float pX) {
	}

	@Override
	public void setY(float pY) {
	}

	@Override
	public void setPosition(float pX, float pY) {
	}

	@Override
	public void setPosition(IEntity other) {
	}

	@Override
	public float getRotation() {
		return 0;
	}

	@Override
	public float getRotationCenterX() {
		return 0;
	}

	@Override
	public float getRotationCenterY() {
		return 0;
	}

	@Override
	public float getScaleX() {
		return 0;
	}

	@Override
	public float getScaleY() {
		return 0;
	}

	@Override
	public float getScaleCenterX() {
		return 0;
	}

	@Override
	public float getScaleCenterY() {
		return 0;
	}

	@Override
	public float getSkewX() {
		return 0;
	}

	@Override
	public float getSkewY() {
		return 0;
	}

	@Override
	public float getSkewCenterX() {
		return 0;
	}

	@Override
	public float getSkewCenterY() {
		return 0;
	}

	@Override
	public void setRotation(float pRotation) {
	}

	@Override
	public void setRotationCenterX(float pRotationCenterX) {
	}

	@Override
	public void setRotationCenterY(float pRotationCenterY) {
	}

	@Override
	public void setRotationCenter(float pRotationCenterX, float pRotationCenterY) {
	}

	@Override
	public void setScale(float pScale) {
	}

	@Override
	public void setScale(float pScaleX, float pScaleY) {
	}

	@Override
	public void setScaleX(float pScaleX) {
	}

	@Override
	public void setScaleY(float pScaleY) {
	}

	@Override
	public void setScaleCenterX(float pScaleCenterX) {
	}

	@Override
	public void setScaleCenterY(float pScaleCenterY) {
	}

	@Override
	public void setScaleCenter(float pScaleCenterX, float pScaleCenterY) {
	}

	@Override
	public void setSkewX(float pSkewX) {
	}

	@Override
	public void setSkewY(float pSkewY) {
	}

	@Override
	public void setSkew(float pSkewX, float pSkewY) {
	}

	@Override
	public void setSkew(float pSkew) {
	}

	@Override
	public void setSkewCenterX(float pSkewCenterX) {
	}

	@Override
	public void setSkewCenterY(float pSkewCenterY) {
	}

	@Override
	public void setSkewCenter(float pSkewCenterX, float pSkewCenterY) {
	}

	@Override
	public boolean isRotated() {
		return false;
	}

	@Override
	public boolean isScaled() {
		return false;
	}

	@Override
	public boolean isSkewed() {
		return false;
	}

	@Override
	public boolean isRotatedOrScaledOrSkewed() {
		return false;
	}

	/**
	 * Z-index is stored so a parent that sorts its children by it can place the batch.
	 * sortChildren on the batch itself does nothing, and its children stay in insertion order.
	 */
	@Override
	public void setZIndex(int pZIndex) {
		this.zIndex = pZIndex;
	}

	@Override
	public int getZIndex() {
		return zIndex;
	}

	@Override
	public void sortChildren() {
	}

	@Override
	public void sortChildren(boolean pCallOnAttachedToSceneOnZIndexChanged) {
	}

	@Override
	public void sortChildren(IEntityComparator pEntityComparator) {
	}

	/**
	 * Never reports disposal, and dispose has no effect.
	 */
	@Override
	public boolean isDisposed() {
		return false;
	}

	@Override
	public void dispose() throws IDisposable.AlreadyDisposedException {
	}

	@Override
	public void setUserData(Object userData) {
	}

	@Override
	public Object getUserData() {
		return null;
	}

	@Override
	public void onAttached() {
	}

	@Override
	public void onDetached() {
	}

	/**
	 * Always 0 and setTag is ignored, so the TAG_ constants apply only to children.
	 */
	@Override
	public int getTag() {
		return 0;
	}

	@Override
	public void setTag(int pTag) {
	}

	/**
	 * No update pass reaches the children through the batch; they advance only if something else
	 * updates them.
	 */
	@Override
	public void onUpdate(float pSecondsElapsed) {
	}

	@Override
	public boolean isChildrenIgnoreUpdate() {
		return false;
	}

	@Override
	public void setChildrenIgnoreUpdate(boolean pChildrenIgnoreUpdate) {
	}

	@Override
	public int getEntityModifierCount() {
		return 0;
	}

	@Override
	public void registerEntityModifier(IEntityModifier pEntityModifier) {
	}

	@Override
	public boolean unregisterEntityModifier(IEntityModifier pEntityModifier) {
		return false;
	}

	@Override
	public boolean unregisterEntityModifiers(IEntityModifier.IEntityModifierMatcher pEntityModifierMatcher) {
		return false;
	}

	@Override
	public void clearEntityModifiers() {
	}

	@Override
	public int getUpdateHandlerCount() {
		return 0;
	}

	@Override
	public void registerUpdateHandler(IUpdateHandler pUpdateHandler) {
	}

	@Override
	public boolean unregisterUpdateHandler(IUpdateHandler pUpdateHandler) {
		return false;
	}

	@Override
	public boolean unregisterUpdateHandlers(IUpdateHandler.IUpdateHandlerMatcher pUpdateHandlerMatcher) {
		return false;
	}

	@Override
	public void clearUpdateHandlers() {
	}

	/**
	 * Returns 0 whatever addChild has stored; the child accessors, attach, detach and query
	 * methods below likewise ignore the private list.
	 */
	@Override
	public int getChildCount() {
		return 0;
	}

	@Override
	public float[] getSceneCenterCoordinates() {
		return null;
	}

	@Override
	public float[] getSceneCenterCoordinates(float[] pReuse) {
		return null;
	}

	/**
	 * With no transform kept, every coordinate conversion returns null rather than an array, also
	 * when a reuse array is passed.
	 */
	@Override
	public float[] convertLocalToSceneCoordinates(float pX, float pY) {
		return null;
	}

	@Override
	public float[] convertLocalToSceneCoordinates(float pX, float pY, float[] pReuse) {
		return null;
	}

	@Override
	public float[] convertLocalToSceneCoordinates(float[] pCoordinates) {
		return null;
	}

	@Override
	public float[] convertLocalToSceneCoordinates(float[] pCoordinates, float[] pReuse) {
		return null;
	}

	@Override
	public float[] convertSceneToLocalCoordinates(float pX, float pY) {
		return null;
	}

	@Override
	public float[] convertSceneToLocalCoordinates(float pX, float pY, float[] pReuse) {
		return null;
	}

	@Override
	public float[] convertSceneToLocalCoordinates(float[] pCoordinates) {
		return null;
	}

	@Override
	public float[] convertSceneToLocalCoordinates(float[] pCoordinates, float[] pReuse) {
		return null;
	}

	@Override
	public boolean isChildrenVisible() {
		return false;
	}

	@Override
	public void setChildrenVisible(boolean pChildrenVisible) {
	}

	/**
	 * Returns early when drawing is switched off, the batch is hidden or nothing was ever added.
	 * Each child is drawn through its own onDraw with its tag set to TAG_DRAW_PASS just for that
	 * call, then set back to TAG_IDLE.
	 */
	@Override
	public void onDraw(GLState pGLState, Camera pCamera) {
		if (!drawEnabled || !isVisible() || children == null) {
			return;
		}
		
		IEntity item;
		for (int i = 0; i < children.size; i++) {
			item = children.get(i);
			if (item != null) {
				item.setTag(TAG_DRAW_PASS);
				item.onDraw(pGLState, pCamera);
				item.setTag(TAG_IDLE);
			}			
		}		
	}

	@Override
	public IEntity getFirstChild() {
		return null;
	}

	@Override
	public IEntity getLastChild() {
		return null;
	}

	/**
	 * attachChild is ignored; only addChild stores entities for drawing.
	 */
	@Override
	public void attachChild(IEntity pEntity) {
	}

	@Override
	public IEntity detachChild(IEntityMatcher pEntityMatcher) {
		return null;
	}

	@Override
	public boolean detachChild(IEntity pEntity) {
		return false;
	}

	@Override
	public IEntity detachChild(int pIndex) {
		return null;
	}

	@Override
	public boolean detachChildren(IEntityMatcher pEntityMatcher) {
		return false;
	}

	@Override
	public void detachChildren() {
	}

	/**
	 * Returns false and stays wherever it is attached, since no parent is recorded.
	 */
	@Override
	public boolean detachSelf() {
		return false;
	}

	@Override
	public IEntity getChildByMatcher(IEntityMatcher pEntityMatcher) {
		return null;
	}

	@Override
	public IEntity getChildByIndex(int pIndex) {
		return null;
	}

	@Override
	public IEntity getChildByTag(int pTag) {
		return null;
	}

	@Override
	public <L extends List<S>, S extends IEntity> L queryForSubclass(IEntityMatcher pEntityMatcher, L pResults) throws ClassCastException {
		return null;
	}

	@Override
	public <S extends IEntity> ArrayList<S> queryForSubclass(IEntityMatcher pEntityMatcher) throws ClassCastException {
		return null;
	}

	@Override
	public <L extends List<IEntity>> L query(IEntityMatcher pEntityMatcher, L pResults) {
		return null;
	}

	@Override
	public ArrayList<IEntity> query(IEntityMatcher pEntityMatcher) {
		return null;
	}

	@Override
	public IEntity queryFirst(IEntityMatcher pEntityMatcher) {
		return null;
	}

	@Override
	public <S extends IEntity> S queryFirstForSubclass(IEntityMatcher pEntityMatcher) {
		return null;
	}

	/**
	 * Writes nothing, and neither callOnChildren below visits the stored children.
	 */
	@Override
	public void toString(StringBuilder pStringBuilder) {
	}

	@Override
	public void callOnChildren(IEntityParameterCallable pEntityCallable) {
	}

	@Override
	public void callOnChildren(IEntityParameterCallable pEntityCallable, IEntityMatcher pEntityMatcher) {
	}

}
