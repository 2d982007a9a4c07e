/*
 * Base class for 2D screens that fit a fixed world size onto the current surface. calcMatrix runs
 * from the constructor and from every size call. It sets the viewport, fits worldBounds to the
 * screen ratio along the chosen axis, places the world origin, and then rebuilds the world-to-GL
 * projection handed to the sprite batch and the screen-to-world matrix. touch maps each pointer
 * through that matrix before dispatching, so subclasses get world coordinates. size, touch and
 * frame are final; subclasses extend the resize, keyPress(Key), touch and render hooks.
 */
package com.prinetra.lib.simple;

import com.prinetra.engine.core.EngineFactory;
import com.prinetra.lib.batchers.sprites.SpriteBatch;
import com.prinetra.lib.collections.Lst;
import com.prinetra.lib.files.Files;
import com.prinetra.lib.gl.GL;
import com.prinetra.lib.math.floats.Matrix4f;
import com.prinetra.lib.math.floats.Rect2f;
import com.prinetra.lib.math.floats.SizeType;
import com.prinetra.lib.math.floats.Vector2f;
import com.prinetra.lib.simple.world_bounds.MaxLandscapeBounds;
import com.prinetra.lib.simple.world_bounds.MaxPortraitBounds;
import com.prinetra.lib.simple.world_bounds.MinLandscapeBounds;
import com.prinetra.lib.simple.world_bounds.MinPortraitBounds;

public class Base2DStateScreen <T extends SimpleMain> implements StateScreen {

    /**
     * CENTER puts world (0,0) at the middle of the screen. LEFT_BOTTOM shifts the center by the
     * half extents so (0,0) lands on the bottom-left corner.
     */
    public enum WorldCenterType {CENTER, LEFT_BOTTOM}


    /**
     * Visible world area, rebuilt on each resize; its center and half sizes feed both matrices.
     */
    protected final Rect2f worldBounds = new Rect2f();
    /**
     * These four bounds get the same fixed world size as worldBounds, on the axis chosen by
     * sizeType.
     */
    protected final MinPortraitBounds minPortraitWorldBounds = new MinPortraitBounds();
    protected final MaxPortraitBounds maxPortraitWorldBounds = new MaxPortraitBounds();
    protected final MinLandscapeBounds minLandscapeBounds = new MinLandscapeBounds();
    protected final MaxLandscapeBounds maxLandscapeBounds = new MaxLandscapeBounds();
    /**
     * Projection from world units to GL space; a fresh copy is pushed to spriteBatch every time
     * calcMatrix runs.
     */
    protected final Matrix4f matWorldToGL = new Matrix4f();
    /**
     * Maps pixel touch coordinates into world units; it is rebuilt alongside the projection.
     */
    protected final Matrix4f matScreenToWorld = new Matrix4f();

    /**
     * A single vector is reused for every touch event, so handlers that keep a position past the
     * call must copy it.
     */
    private final Vector2f touchPos = new Vector2f();

    /**
     * Decides whether worldSize fixes the world width or the world height.
     */
    private final SizeType sizeType;
    private final float worldSize;
    private final WorldCenterType worldCenterType;

    protected final T main;
    protected final EngineFactory engineFactory;
    protected final Files files;
    protected final GL gl;
    protected final SpriteBatch spriteBatch;



    /**
     * gl and spriteBatch are assigned before calcMatrix, because calcMatrix uses both.
     */
    public Base2DStateScreen(T main, SizeType sizeType, float worldSize, WorldCenterType worldCenterType) {
        this.sizeType = sizeType;
        this.worldSize = worldSize;
        this.worldCenterType = worldCenterType;
        this.main = main;
        engineFactory = main.getEngineFactory();
        files = engineFactory.getFiles();
        gl = engineFactory.getGL();
        spriteBatch = main.getBatch();

        // Matrices are built from main's current size so the screen is usable before any size
        // call.
        calcMatrix(main.width, main.height);
    }


    @Override
    public void activate() {}


    @Override
    public void deactivate() {}


    @Override
    public final void size(int width, int height) {

        calcMatrix(width, height);

        // resize runs after the matrices are rebuilt, so overrides see the new worldBounds.
        resize();
    }

    private void calcMatrix(int width, int height) {

        // The viewport always covers the whole surface at its new pixel size.
        gl.glViewport(0, 0, width, height);

        // The float casts avoid integer division, which would give 0 for any portrait size. For
        // 1080x1920 the ratio is 0.5625. A height of 0 yields an infinite or NaN ratio.
        float screenRatio = (float) width / (float) height;

        // WIDTH fixes the world width and HEIGHT fixes the height, with the other extent following
        // the ratio. Any other value throws, and a null sizeType throws NullPointerException.
        switch (sizeType) {

            case WIDTH:
                worldBounds.setWidthAspect(worldSize, screenRatio);

                minPortraitWorldBounds.setBoundsWidth(worldSize);
                maxPortraitWorldBounds.setBoundsWidth(worldSize);

                minLandscapeBounds.setBoundsWidth(worldSize);
                maxLandscapeBounds.setBoundsWidth(worldSize);

                break;

            case HEIGHT:
                worldBounds.setHeightAspect(worldSize, screenRatio);

                minPortraitWorldBounds.setBoundsHeight(worldSize);
                maxPortraitWorldBounds.setBoundsHeight(worldSize);

                minLandscapeBounds.setBoundsHeight(worldSize);
                maxLandscapeBounds.setBoundsHeight(worldSize);

                break;

            default:
                throw new RuntimeException("sizeFactor = " + sizeType);
        }

        switch (worldCenterType) {

            case CENTER:
                // The origin sits mid-screen, so visible x spans minus to plus halfWidth.
                worldBounds.getCenter().set(0, 0);
                break;


            case LEFT_BOTTOM:
                // Moving the center to the half extents puts the bottom-left corner at (0,0). For
                // example, with a half width of 5 the center x is 5, the left edge is 0 and the
                // right edge is 10.
                worldBounds.getCenter().set(worldBounds.getHalfWidth(), worldBounds.getHalfHeight());
                break;


            default:
                throw new RuntimeException("Unknown: " + worldCenterType);
        }

        // This must come after centering, since both matrices read the final worldBounds;
        // identity() clears the previous result first.
        matWorldToGL.identity().calcWorldToGL(worldBounds);

        spriteBatch.setProjectionMatrix(matWorldToGL.array());

        // This takes pixel width and height because touch input arrives in screen pixels.
        matScreenToWorld.identity().calcScreenToWorld(width, height, worldBounds);

    }


    /**
     * Hook for subclasses, called after each size change once the matrices are current.
     */
    protected void resize() {}


    @Override
    public void pause() {}


    @Override
    public void resume() {}


    @Override
    public void keyPress(KeyMsg keyMsg) {

        // Only the key value reaches the overridable overload.
        keyPress(keyMsg.key);
    }


    /**
     * Default ignores MENU and BACK.
     */
    protected void keyPress(KeyMsg.Key key) {}


    @Override
    public final void touch(Lst<TouchMsg> events) {

        for (int i = 0, length = events.getLength(); i < length; i++) {

            TouchMsg event = events.get(i);

            touchPos.set(event.x, event.y);

            // Converts the pixel position to world units in place, before the hooks see it.
            matScreenToWorld.leftMul(touchPos);

            switch (event.type) {

                case DOWN:
                    touchDown(touchPos, event.pointerId);
                    break;


                case MOVE:
                    touchMove(touchPos, event.pointerId);
                    break;


                case UP:
                    touchUp(touchPos, event.pointerId);
                    break;


                default:
                    // An unknown type throws, and the remaining events in the batch are skipped.
                    throw new RuntimeException("Unknown type = " + event.type);
            }
        }
    }


    protected void touchDown(Vector2f pos, int pointerId) {}


    protected void touchMove(Vector2f pos, int pointerId) {}


    protected void touchUp(Vector2f pos, int pointerId) {}


    @Override
    public final void frame(double delta) {

        // delta is passed through to render, narrowed to float.
        render((float) delta);
    }


    /**
     * Per-frame hook receiving frame's delta; the default draws nothing.
     */
    public void render(float timeDeltaSec) {}
}
