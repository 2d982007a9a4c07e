/*
 * Hooks for an object being taken from and returned to a pool.
 */
package com.prinetra.lib.pools;

public interface Poolable {
	
	void	onObtainFromPool();
	
	void	onReturnToPool();
}
