/*
 * Per-frame hook receiving the elapsed time as a float.
 */
package com.prinetra.lib.pools;

public interface Updatable {

	void	update(float timeDeltaSec);
}
