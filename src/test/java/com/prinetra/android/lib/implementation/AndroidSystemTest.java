/*
 * Checks AndroidSystem against the display metrics Robolectric reports, and that a permission
 * request made without an activity does not throw.
 */
package com.prinetra.android.lib.implementation;

import static org.junit.Assert.assertEquals;

import android.util.DisplayMetrics;

import com.prinetra.lib.system.DisplaySize;
import com.prinetra.lib.system.Permission;
import com.prinetra.lib.system.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AndroidSystemTest {

    private final AndroidSystem system = new AndroidSystem(new AndroidFileFactory(RuntimeEnvironment.getApplication()));

    @Test
    public void displaySizeComesInTheAskedUnit() {
        final DisplayMetrics dm = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
        assertEquals(dm.widthPixels, system.getDisplaySize(Unit.PIXEL).width, 0);
        final DisplaySize cm = system.getDisplaySize(Unit.CM);
        // Centimetres are pixels divided by dots per inch, times 2.54: 640 px at 160 dpi is 10.16
        // cm.
        assertEquals(dm.widthPixels / dm.xdpi * 2.54, cm.width, 1e-6);
        assertEquals(dm.heightPixels / dm.ydpi * 2.54, cm.height, 1e-6);
    }

    @Test
    public void aPermissionRequestWithNoActivityIsSkipped() {
        system.requestPermission(Permission.WRITE_EXTERNAL_STORAGE, 1);
        // Runs whatever the request posted, so a throw from that work would fail the test here.
        ShadowLooper.idleMainLooper();
    }
}
