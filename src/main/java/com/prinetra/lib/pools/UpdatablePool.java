/*
 * Updates each active object once, counted at loop start, and throws on any destroyed one, so
 * destroyed objects must be freed before updating.
 */
package com.prinetra.lib.pools;

public class UpdatablePool <T extends Poolable & Destroyable & Updatable> extends DestroyablePool<T> {

	public void updateActiveObjects(float timeDeltaSec) {

		int length = activeObjects.getLength();

		for (int i = 0; i < length; i++) {

			T obj = activeObjects.get(i);

			if (obj.isDestroyed()) {
				throw new RuntimeException("Update destroyed obj");
			}

			obj.update(timeDeltaSec);
		}
	}

}
