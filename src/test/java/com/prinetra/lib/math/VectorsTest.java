/*
 * Checks that Vec2 has value equality and a matching hash, so an equal vector is found in a
 * HashSet, and checks Vector2f's squared distance.
 */
package com.prinetra.lib.math;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.prinetra.lib.math.doubles.Vec2;
import com.prinetra.lib.math.floats.Vector2f;

import org.junit.Test;

import java.util.HashSet;
import java.util.Set;

public class VectorsTest {

    @Test
    public void equalVectorsAreFoundInCollections() {
        final Vec2 vec = new Vec2(1.5, -2);
        assertEquals(vec, vec);
        assertEquals(new Vec2(1.5, -2), vec);
        // Swapping the coordinates gives an unequal vector: x is compared with x and y with y.
        assertNotEquals(new Vec2(-2, 1.5), vec);
        final Set<Vec2> set = new HashSet<>();
        set.add(vec);
        assertTrue(set.contains(new Vec2(1.5, -2)));
    }

    @Test
    public void squaredDistanceOfTwoPoints() {
        assertEquals(0f, new Vector2f(3, 4).dist2(new Vector2f(3, 4)), 0f);
        // From (1,1) to (4,5) the differences are 3 and 4, so 3*3 + 4*4 = 25, with no square root
        // taken.
        assertEquals(25f, new Vector2f(1, 1).dist2(new Vector2f(4, 5)), 0f);
    }
}
