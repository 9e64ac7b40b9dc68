/*
 * Keeps one pool per integer key. obtain returns null for an unknown key and free ignores one, so
 * objects with an unregistered key are simply not pooled.
 */
package com.zensarel.game.network.protocol;

import android.util.SparseArray;

import com.badlogic.gdx.utils.Pool;

public class PoolMap<T> {
	
	private final SparseArray<Pool<T>> pools = new SparseArray<Pool<T>>();

	public T obtain(int pKey) {
		final Pool<T> pool = pools.get(pKey);
		if (pool == null) {
			return null;
		} else {
			return pool.obtain();
		}
	}
	
	public void put(int pKey, Pool<T> pPool) {
		pools.put(pKey, pPool);
	}
	
	public void free(int pKey, T pObject) {
		final Pool<T> pool = pools.get(pKey);
		if (pool != null) {
			pool.free(pObject);
		}
	}

}
