// Plain stand-in for AndEngine's org.andengine.entity.IEntity (classic GLES2 layout: x/y is the
// top-left corner in the parent, y grows downwards, centres are in local coordinates).
package org.andengine.entity;

import java.util.ArrayList;
import java.util.List;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.opengl.util.GLState;
import org.andengine.util.IDisposable;
import org.andengine.util.adt.transformation.Transformation;
import org.andengine.util.color.Color;

public interface IEntity extends IUpdateHandler, IDisposable {
	Transformation getLocalToParentTransformation();

	Transformation getParentToLocalTransformation();

	Transformation getLocalToSceneTransformation();

	Transformation getSceneToLocalTransformation();

	void setParent(IEntity pEntity);

	IEntity getParent();

	boolean hasParent();

	void setCullingEnabled(boolean pCullingEnabled);

	boolean isCullingEnabled();

	boolean isCulled(Camera pCamera);

	void setIgnoreUpdate(boolean pIgnoreUpdate);

	boolean isIgnoreUpdate();

	void setVisible(boolean pVisible);

	boolean isVisible();

	float getRed();

	float getGreen();

	float getBlue();

	float getAlpha();

	Color getColor();

	void setRed(float pRed);

	void setGreen(float pGreen);

	void setBlue(float pBlue);

	void setAlpha(float pAlpha);

	void setColor(float pRed, float pGreen, float pBlue, float pAlpha);

	void setColor(float pRed, float pGreen, float pBlue);

	void setColor(Color pColor);

	float getX();

	float getY();

	void setX(float pX);

	void setY(float pY);

	void setPosition(float pX, float pY);

	void setPosition(IEntity other);

	float getRotation();

	float getRotationCenterX();

	float getRotationCenterY();

	float getScaleX();

	float getScaleY();

	float getScaleCenterX();

	float getScaleCenterY();

	float getSkewX();

	float getSkewY();

	float getSkewCenterX();

	float getSkewCenterY();

	void setRotation(float pRotation);

	void setRotationCenterX(float pRotationCenterX);

	void setRotationCenterY(float pRotationCenterY);

	void setRotationCenter(float pRotationCenterX, float pRotationCenterY);

	void setScale(float pScale);

	void setScale(float pScaleX, float pScaleY);

	void setScaleX(float pScaleX);

	void setScaleY(float pScaleY);

	void setScaleCenterX(float pScaleCenterX);

	void setScaleCenterY(float pScaleCenterY);

	void setScaleCenter(float pScaleCenterX, float pScaleCenterY);

	void setSkewX(float pSkewX);

	void setSkewY(float pSkewY);

	void setSkew(float pSkewX, float pSkewY);

	void setSkew(float pSkew);

	void setSkewCenterX(float pSkewCenterX);

	void setSkewCenterY(float pSkewCenterY);

	void setSkewCenter(float pSkewCenterX, float pSkewCenterY);

	boolean isRotated();

	boolean isScaled();

	boolean isSkewed();

	boolean isRotatedOrScaledOrSkewed();

	void setZIndex(int pZIndex);

	int getZIndex();

	void sortChildren();

	void sortChildren(boolean pCallOnAttachedToSceneOnZIndexChanged);

	void sortChildren(IEntityComparator pEntityComparator);

	void setUserData(Object userData);

	Object getUserData();

	void onAttached();

	void onDetached();

	int getTag();

	void setTag(int pTag);

	boolean isChildrenIgnoreUpdate();

	void setChildrenIgnoreUpdate(boolean pChildrenIgnoreUpdate);

	int getEntityModifierCount();

	void registerEntityModifier(IEntityModifier pEntityModifier);

	boolean unregisterEntityModifier(IEntityModifier pEntityModifier);

	boolean unregisterEntityModifiers(IEntityModifier.IEntityModifierMatcher pEntityModifierMatcher);

	void clearEntityModifiers();

	int getUpdateHandlerCount();

	void registerUpdateHandler(IUpdateHandler pUpdateHandler);

	boolean unregisterUpdateHandler(IUpdateHandler pUpdateHandler);

	boolean unregisterUpdateHandlers(IUpdateHandler.IUpdateHandlerMatcher pUpdateHandlerMatcher);

	void clearUpdateHandlers();

	int getChildCount();

	float[] getSceneCenterCoordinates();

	float[] getSceneCenterCoordinates(float[] pReuse);

	float[] convertLocalToSceneCoordinates(float pX, float pY);

	float[] convertLocalToSceneCoordinates(float pX, float pY, float[] pReuse);

	float[] convertLocalToSceneCoordinates(float[] pCoordinates);

	float[] convertLocalToSceneCoordinates(float[] pCoordinates, float[] pReuse);

	float[] convertSceneToLocalCoordinates(float pX, float pY);

	float[] convertSceneToLocalCoordinates(float pX, float pY, float[] pReuse);

	float[] convertSceneToLocalCoordinates(float[] pCoordinates);

	float[] convertSceneToLocalCoordinates(float[] pCoordinates, float[] pReuse);

	boolean isChildrenVisible();

	void setChildrenVisible(boolean pChildrenVisible);

	void onDraw(GLState pGLState, Camera pCamera);

	IEntity getFirstChild();

	IEntity getLastChild();

	void attachChild(IEntity pEntity);

	IEntity detachChild(IEntityMatcher pEntityMatcher);

	boolean detachChild(IEntity pEntity);

	IEntity detachChild(int pIndex);

	boolean detachChildren(IEntityMatcher pEntityMatcher);

	void detachChildren();

	boolean detachSelf();

	IEntity getChildByMatcher(IEntityMatcher pEntityMatcher);

	IEntity getChildByIndex(int pIndex);

	IEntity getChildByTag(int pTag);

	<L extends List<S>, S extends IEntity> L queryForSubclass(IEntityMatcher pEntityMatcher, L pResults) throws ClassCastException;

	<S extends IEntity> ArrayList<S> queryForSubclass(IEntityMatcher pEntityMatcher) throws ClassCastException;

	<L extends List<IEntity>> L query(IEntityMatcher pEntityMatcher, L pResults);

	ArrayList<IEntity> query(IEntityMatcher pEntityMatcher);

	IEntity queryFirst(IEntityMatcher pEntityMatcher);

	<S extends IEntity> S queryFirstForSubclass(IEntityMatcher pEntityMatcher);

	void toString(StringBuilder pStringBuilder);

	void callOnChildren(IEntityParameterCallable pEntityCallable);

	void callOnChildren(IEntityParameterCallable pEntityCallable, IEntityMatcher pEntityMatcher);
}
