// Plain stand-in for AndEngine's org.andengine.util.adt.list.IFloatList: a growable list of floats.
package org.andengine.util.adt.list;

public interface IFloatList {
	float get(int pIndex);

	void add(float pItem);

	int size();

	void clear();
}
