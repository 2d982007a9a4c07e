/*
 * Pool-aware single-texture sprite: destroy hides it from drawing, and being taken from a pool
 * clears that flag so a reused sprite draws again.
 */
package com.prinetra.lib.sprites;

import com.prinetra.lib.batchers.sprites.SpriteBatch;
import com.prinetra.lib.pools.Destroyable;
import com.prinetra.lib.pools.Poolable;
import com.prinetra.lib.pools.Updatable;
import com.prinetra.lib.textures.TextureArea;

public class PoolableSprite extends BaseSprite implements Poolable, Destroyable, Updatable {

    protected boolean isDestroyed;

    public PoolableSprite(){
    }

    public PoolableSprite(TextureArea textRegion) {
        super(textRegion);
    }

    @Override
    public void draw(SpriteBatch batch) {
        // Destroyed sprites skip drawing without touching the batch.
        if(isDestroyed)
            return;
        super.draw(batch);
    }

    public void destroy() {
        isDestroyed = true;
    }

    @Override
    public boolean isDestroyed() {
        return isDestroyed;
    }

    public void flushDestroy() {
        isDestroyed = false;
    }

    @Override
    public void onObtainFromPool() {
        flushDestroy();
    }

    /**
     * Does nothing on return; the destroyed flag is cleared only when the sprite is obtained again
     * or by flushDestroy.
     */
    @Override
    public void onReturnToPool() {
    }

    @Override
    public void update(float dTime) {

    }
}
