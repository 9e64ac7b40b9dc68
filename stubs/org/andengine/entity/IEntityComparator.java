// Plain stand-in for AndEngine's org.andengine.entity.IEntityComparator.
package org.andengine.entity;

import java.util.Comparator;

public interface IEntityComparator extends Comparator<IEntity> {
}
