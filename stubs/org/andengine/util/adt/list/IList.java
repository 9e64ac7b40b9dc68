// Plain stand-in for AndEngine's org.andengine.util.adt.list.IList: the indexed access its callers use.
package org.andengine.util.adt.list;

public interface IList<T> {
	T get(int pIndex);

	T set(int pIndex, T pItem);

	int size();
}
