/*
 * Base for sprites that slide between a hidden position and a shown position. Subclasses compute
 * the two positions from the parent rect and decide when a move has reached its end. update moves
 * the centre by the speed each frame while showing or hiding, and then calls onChangePos. The
 * panel's rect is also copied to the UI thread through UIPanelParams, but only after resize and
 * when an animation ends, so hit tests see settled positions.
 */
package com.prinetra.drum_kit.panels;

import com.prinetra.lib.math.floats.Rect2f;
import com.prinetra.lib.math.floats.Vector2f;
import com.prinetra.lib.sprites.BaseSprite;
import com.prinetra.lib.textures.TextureArea;

public abstract class AutoSlidePanel extends BaseSprite
{
    /**
     * Holds a UI-thread copy of the rect, which uiVecInPanel uses for hit tests.
     */
    private final UIPanelParams uiParams = new UIPanelParams();

    private enum State
    {
        HIDED,
        SHOWING,
        SHOWED,
        HIDING
    }

    /**
     * A panel starts hidden; show and hide only set the state, and update does the moving.
     */
    private State state = State.HIDED;

    /**
     * The same vector is used in both directions: it is added while showing and subtracted while
     * hiding.
     */
    private final Vector2f speed = new Vector2f();

    protected final Vector2f showedPos = new Vector2f();
    protected final Vector2f hidedPos = new Vector2f();

    public AutoSlidePanel(TextureArea textureArea, float speedX, float speedY)
    {
        super(textureArea);

        this.speed.set(speedX, speedY);
    }

    protected abstract void calcShowedPos(Rect2f uiParentRect);

    protected abstract void calcHidedPos(Rect2f uiParentRect);

    protected abstract boolean needSwitchToShowed();

    protected abstract boolean needSwitchToHided();

    /**
     * Recomputes both end positions and snaps any slide in progress to the state it was heading
     * for, so a panel never keeps moving from stale coordinates.
     */
    public void resize(Rect2f uiParentRect)
    {
        calcShowedPos(uiParentRect);
        calcHidedPos(uiParentRect);

        switch (state)
        {
            case HIDED:
            {
                center.set(hidedPos);
                break;
            }
            case SHOWING:
            {
                state = State.SHOWED;
                center.set(showedPos);
                break;
            }
            case SHOWED:
            {
                center.set(showedPos);
                break;
            }
            case HIDING:
            {
                state = State.HIDED;
                center.set(hidedPos);
                break;
            }
            default:
            {
                throw new RuntimeException("state = " + state);
            }
        }

        uiParams.glSendGLParamsToUI(this);
        onChangePos();
    }

    protected void onChangePos()
    {

    }

    /**
     * For example, with a speed x of -1.78 and deltaTime 0.016, each showing frame moves the
     * centre by about -0.028; any overshoot is snapped back onto the end position.
     */
    public void update(float deltaTime)
    {
        switch (state)
        {
            case HIDED:
                return;
            case SHOWING:
            {
                center.add(speed, deltaTime);

                if (needSwitchToShowed())
                {
                    state = State.SHOWED;
                    center.set(showedPos);

                    uiParams.glSendGLParamsToUI(this);
                }

                onChangePos();
                break;
            }
            case SHOWED:
                return;
            case HIDING:
            {
                center.add(speed, -deltaTime);

                if (needSwitchToHided())
                {
                    state = State.HIDED;
                    center.set(hidedPos);

                    uiParams.glSendGLParamsToUI(this);
                }

                onChangePos();
                break;
            }
            default:
            {
                throw new RuntimeException("state = " + state);
            }
        }
    }

    public void show()
    {
        state = State.SHOWING;
    }

    public void hide()
    {
        state = State.HIDING;
    }

    /**
     * Tests against the rect last copied to the UI thread, which is updated only at resize and
     * when a slide ends, not while the panel is moving.
     */
    public boolean uiVecInPanel(Vector2f uiVec)
    {
        return uiParams.uiGetRect().vecInRect(uiVec);
    }
}
