/*
 * A pool of ScreenBullet objects whose factory makes blank bullets, which set then fills before
 * use; debugLog is overridden to write nothing.
 */
package com.prinetra.lib.bullets;

import com.prinetra.lib.pools.Pool;
import com.prinetra.lib.pools.UpdatablePool;

public class SpritesBulletPool extends UpdatablePool<ScreenBullet> {

    public SpritesBulletPool() {
        factory = new Pool.Factory<ScreenBullet>() {
            @Override
            public ScreenBullet newObject() {
                return new ScreenBullet();
            }
        };
    }

    @Override
    protected void debugLog() {
    }

}
