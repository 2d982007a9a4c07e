/*
 * Resets an item's state; PoolMessageStream calls clean on each message after delivering it.
 */
package com.prinetra.lib.concurrent;

public interface Cleanable {
    void clean();
}
