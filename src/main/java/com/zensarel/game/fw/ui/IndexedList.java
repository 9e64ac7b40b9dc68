/*
 * Read-only sequence: a size and access by position.
 */
package com.zensarel.game.fw.ui;

public interface IndexedList<T>
{
	public int size();

	public T get(int index);
}
