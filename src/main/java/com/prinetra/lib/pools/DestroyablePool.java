/*
 * Frees each active object that reports itself destroyed, stepping the index back after every
 * free.
 */
package com.prinetra.lib.pools;

public class DestroyablePool <T extends Poolable & Destroyable> extends Pool<T> {

	public void freeAllDestroyedActiveObjects() {

		for (int i = 0; i < activeObjects.getLength(); i++) {
			T obj = activeObjects.get(i);
			if (obj.isDestroyed()) {
				free(obj);
				i--;
			}
		}
	}
}
