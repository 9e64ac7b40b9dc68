// Plain stand-in for AndEngine's org.andengine.entity.IEntityMatcher.
package org.andengine.entity;

public interface IEntityMatcher {
	boolean matches(IEntity pEntity);
}
