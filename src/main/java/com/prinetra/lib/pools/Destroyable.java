/*
 * Lets pools ask whether an object is finished and freeable.
 */
package com.prinetra.lib.pools;

public interface Destroyable {

    boolean isDestroyed();
}
