package com.prinetra.stubs;

import android.opengl.GLES20;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

/**
 * Stand-in for the GPU: Robolectric's ShadowGLES20 plus fresh buffer names from glGenBuffers,
 * which Robolectric leaves at 0. Nothing is drawn.
 */
@Implements(GLES20.class)
public class ShadowGpu extends ShadowGLES20 {
    private static int bufferCount;

    @Implementation
    protected static void glGenBuffers(int n, int[] buffers, int offset) {
        for (int i = 0; i < n; i++) {
            buffers[offset + i] = ++bufferCount;
        }
    }
}
