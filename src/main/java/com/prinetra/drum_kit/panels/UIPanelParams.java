/*
 * Hands a rect from the GL thread to the UI thread. The writer copies it into a locked transit
 * rect and posts a runnable that copies it into uiRect.
 */
package com.prinetra.drum_kit.panels;

import com.prinetra.lib.math.floats.Rect2f;
import com.prinetra.lib.simple.SimpleMain;

public class UIPanelParams
{
    private final Object lock = new Object();

    private final Rect2f transitRect = new Rect2f();

    private final Runnable runnableUpdateParams = new Runnable()
    {
        @Override
        public void run()
        {
            synchronized (lock)
            {
                uiRect.set(transitRect);
            }
        }
    };

    private final Rect2f uiRect = new Rect2f();

    /**
     * The copy under the lock finishes before the post, so the runnable always reads a complete
     * rect, even if several sends happen before it runs.
     */
    public void glSendGLParamsToUI(Rect2f rect)
    {
        synchronized (lock)
        {
            transitRect.set(rect);
        }

        SimpleMain.postToUI(runnableUpdateParams);
    }

    /**
     * The live object is returned; it is only written inside the posted runnable, so it should be
     * read on the UI thread.
     */
    public Rect2f uiGetRect()
    {
        return uiRect;
    }
}
