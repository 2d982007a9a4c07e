/*
 * A pooled sprite that flies in a straight line and destroys itself once it leaves its world
 * bounds; set prepares every field each time a bullet is reused, and update then moves it on every
 * frame.
 */
package com.prinetra.lib.bullets;

import com.prinetra.lib.math.floats.Rect2f;
import com.prinetra.lib.math.floats.Vector2f;
import com.prinetra.lib.sprites.PoolableSprite;
import com.prinetra.lib.textures.TextureArea;

public class ScreenBullet extends PoolableSprite {

    private final Vector2f v = new Vector2f();
    private Rect2f worldBounds;
    private int damage;
    private Object owner;

    public void set(Object owner, TextureArea region, Vector2f pos, Vector2f v, float heightAspect, Rect2f worldBounds, int damage) {
        this.owner = owner;
        this.region = region;
        getCenter().set(pos);
        this.v.set(v);
        setHeightAspect(heightAspect);
        this.worldBounds = worldBounds;
        this.damage = damage;
    }

    @Override
    public void update(float dt) {
        // Moves the center by v with dt, then tests against worldBounds, so set must have run
        // before the first update.
        getCenter().add(v, dt);
        if(!intersect(worldBounds)) {
            destroy();
        }
    }

    public int getDamage() {
        return damage;
    }

    public Object getOwner() {
        return owner;
    }
}
