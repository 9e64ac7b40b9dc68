// Plain stand-in for AndEngine's org.andengine.util.algorithm.sort.InsertionSorter: a stable insertion
// sort over arrays, Lists and ILists; pToIndex is exclusive.
package org.andengine.util.algorithm.sort;

import java.util.Comparator;
import java.util.List;

import org.andengine.util.adt.list.IList;

public class InsertionSorter<T> {
	public final void sort(final T[] pArray, final Comparator<T> pComparator) {
		this.sort(pArray, 0, pArray.length, pComparator);
	}

	public final void sort(final List<T> pList, final Comparator<T> pComparator) {
		this.sort(pList, 0, pList.size(), pComparator);
	}

	public final void sort(final IList<T> pList, final Comparator<T> pComparator) {
		this.sort(pList, 0, pList.size(), pComparator);
	}

	public void sort(final T[] pArray, final int pFromIndex, final int pToIndex, final Comparator<T> pComparator) {
		for (int i = pFromIndex + 1; i < pToIndex; i++) {
			final T current = pArray[i];
			int j = i - 1;
			while (j >= pFromIndex && pComparator.compare(pArray[j], current) > 0) {
				pArray[j + 1] = pArray[j];
				j--;
			}
			pArray[j + 1] = current;
		}
	}

	public void sort(final List<T> pList, final int pFromIndex, final int pToIndex, final Comparator<T> pComparator) {
		for (int i = pFromIndex + 1; i < pToIndex; i++) {
			final T current = pList.get(i);
			int j = i - 1;
			while (j >= pFromIndex && pComparator.compare(pList.get(j), current) > 0) {
				pList.set(j + 1, pList.get(j));
				j--;
			}
			pList.set(j + 1, current);
		}
	}

	public void sort(final IList<T> pList, final int pFromIndex, final int pToIndex, final Comparator<T> pComparator) {
		for (int i = pFromIndex + 1; i < pToIndex; i++) {
			final T current = pList.get(i);
			int j = i - 1;
			while (j >= pFromIndex && pComparator.compare(pList.get(j), current) > 0) {
				pList.set(j + 1, pList.get(j));
				j--;
			}
			pList.set(j + 1, current);
		}
	}
}
