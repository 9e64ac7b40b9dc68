// Plain stand-in for AndEngine's org.andengine.util.adt.list.SmartList: an ArrayList that is also an IList.
package org.andengine.util.adt.list;

import java.util.ArrayList;

public class SmartList<T> extends ArrayList<T> implements IList<T> {
	private static final long serialVersionUID = 1L;

	public SmartList() {
	}

	public SmartList(final int pCapacity) {
		super(pCapacity);
	}
}
