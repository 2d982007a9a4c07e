/*
 * Builds one quad's eight corner coordinates on the CPU, in the corner order SpriteBatch.center
 * uses, for SpriteBatch.draw(texture, vertexCoordinates, textureCoordinates). Every method edits
 * one array in place and returns this for chaining. Call center first, then scale or rotate, and
 * move last, since scale and rotate act about the origin.
 */
package com.prinetra.lib.batchers.sprites;

import com.prinetra.lib.math.floats.Vector2f;

public class SpriteVertexes {

    private final float[] vertexes = new float[SpriteBatch.COORDINATES_PER_SPRITE];

    public SpriteVertexes center(float width, float height) {
        vertexes[0] = -width; //0
        vertexes[1] = -height; //1
        vertexes[2] = width; //2
        vertexes[3] = -height; //3
        vertexes[4] = width; //4
        vertexes[5] = height; //5
        vertexes[6] = -width; //6
        vertexes[7] = height; //7
        return this;
    }

    public SpriteVertexes move(Vector2f move) {
        return move(move.x, move.y);
    }

    public SpriteVertexes move(float x, float y) {
        for (int i = 0; i < vertexes.length; i += 2) {
            vertexes[i] += x;
            vertexes[i + 1] += y;
        }
        return this;
    }

    public SpriteVertexes rotate(float angle) {
        if (angle == 0) return this;
        float cos = (float) Math.cos(angle);
        float sin = (float) Math.sin(angle);
        for (int i = 0; i < vertexes.length; i += 2) {
            float x = vertexes[i];
            float y = vertexes[i + 1];
            vertexes[i] = x * cos - y * sin;
            vertexes[i + 1] = x * sin + y * cos;
        }
        return this;
    }

    public SpriteVertexes scale(float scale) {
        if (scale == 1) return this;
        for (int i = 0; i < vertexes.length; ++i) {
            vertexes[i] *= scale;
        }
        return this;
    }

    /**
     * Returns the live array, so later calls on this object change what the caller holds.
     */
    public float[] getArray() {
        return vertexes;
    }
}
