/*
 * Checks how SimpleMain hands touch input to a screen. Touches sent from the UI side before a
 * render reach the screen's touch method in that render as one list. Downs and ups keep their
 * order, and each pointer's moves come after them, reduced to its last. RecordingScreen logs each
 * message as "type pointer x".
 */
package com.prinetra.lib.simple;

import static org.junit.Assert.assertEquals;

import com.prinetra.lib.collections.Lst;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SimpleMainTest {
    private final List<String> touches = new ArrayList<>();

    @Test
    public void aFrameGetsDownsAndUpsInOrderAndOneMovePerPointer() {
        // setStartScreen is overridden so the first screen set is the recording one.
        final SimpleMain main = new SimpleMain() {
            @Override
            protected void setStartScreen() {
                setScreen(new RecordingScreen());
            }
        };
        main.onUIResume();
        main.onUITouchDown(0, 1, 1);
        main.onUITouchDown(1, 5, 5);
        main.onUITouchMove(0, 2, 2);
        main.onUITouchMove(1, 6, 6);
        main.onUITouchMove(0, 3, 3);
        main.onUITouchUp(1, 7, 7);
        main.onGLSurfaceChanged(640, 360);
        main.onGLRender();
        // Pointer 0's moves to x=2 and x=3 become one MOVE at 3, and pointer 1, which went up,
        // gets no MOVE at all.
        assertEquals(List.of("DOWN 0 1.0", "DOWN 1 5.0", "UP 1 7.0", "MOVE 0 3.0"), touches);
    }

    private class RecordingScreen implements StateScreen {
        public void pause() {
        }

        public void resume() {
        }

        public void activate() {
        }

        public void deactivate() {
        }

        public void size(int width, int height) {
        }

        public void touch(Lst<TouchMsg> msgLst) {
            for (int i = 0; i < msgLst.getLength(); i++) {
                final TouchMsg msg = msgLst.get(i);
                touches.add(msg.type + " " + msg.pointerId + " " + msg.x);
            }
        }

        public void keyPress(KeyMsg msg) {
        }

        public void frame(double delta) {
        }
    }
}
