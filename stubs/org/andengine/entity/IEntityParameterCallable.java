// Plain stand-in for AndEngine's org.andengine.entity.IEntityParameterCallable.
package org.andengine.entity;

public interface IEntityParameterCallable {
	void call(IEntity pEntity);
}
