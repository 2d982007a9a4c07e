/*
 * Takes a Runnable to run; MessageStream hands it one delivery pass per batch of posts.
 */
package com.prinetra.lib.concurrent;

public interface Scheduler {
    void schedule(Runnable runnable);
}
