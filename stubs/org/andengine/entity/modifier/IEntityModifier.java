// Plain stand-in for AndEngine's org.andengine.entity.modifier.IEntityModifier.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.IModifier;

/**
 * Unlike AndEngine's interface, this stub declares no deepCopy.
 */
public interface IEntityModifier extends IModifier<IEntity> {
	interface IEntityModifierListener extends IModifier.IModifierListener<IEntity> {
	}

	interface IEntityModifierMatcher {
		boolean matches(IModifier<IEntity> pModifier);
	}
}
