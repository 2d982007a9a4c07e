/*
 * Rect sized to hold a row of equal buttons with equal margins, derived from a given area height
 * and the share of that height each button takes. Calling set scales the buttons themselves as a
 * side effect.
 */
package com.prinetra.drum_kit.panels;

import com.prinetra.lib.math.floats.Rect2f;
import com.prinetra.lib.ui.buttons.TwoFrameButton;

public class ButtonAreaBounds extends Rect2f
{
    private float btnWidth;

    private float margin;

    public void set
            (
                    float height,
                    TwoFrameButton[] buttons,
                    float relBtnHeightInArea
            )
    {
        // For example, height 0.15 and a share of 0.8 give a button height of 0.12 and a margin of
        // 0.015 on each side.
        float btnHeight = height * relBtnHeightInArea;

        margin = height*(1f - relBtnHeightInArea)*0.5f;

        for (int i = 0; i < buttons.length; i++)
        {
            buttons[i].setHeightAspect(btnHeight);
        }

        //noinspection SuspiciousNameCombination
        btnWidth = buttons[0].getWidth();

        setHeight(height);

        int buttonsCount = buttons.length;

        // There are n buttons and n+1 margins, with one gap between each pair and one at each end.
        float width =
                buttonsCount*btnWidth + (buttonsCount + 1)*margin;

        setWidth(width);
    }

    /**
     * Width of the strip that Mp3ControlPanel leaves visible while the panel is hidden.
     */
    public float getOneButtonWithMarginsWidth()
    {
        return btnWidth + 2*margin;
    }
}
