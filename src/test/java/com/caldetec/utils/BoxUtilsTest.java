/*
 * Checks that BoxUtils hands out its elements at random without repeats until it is empty, and
 * that it refills from every added element once drained.
 */
package com.caldetec.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class BoxUtilsTest {
    @Test
    public void drawsEachElementOnceThenRefills() {
        BoxUtils<Integer> box = new BoxUtils<>();
        for (int i = 0; i < 8; i++) {
            box.add(i);
        }
        box.init();
        // Removing 0 after init leaves seven elements to draw.
        box.remove(Integer.valueOf(0));

        Set<Integer> drawn = new HashSet<>();
        while (!box.isEmpty()) {
            assertTrue(drawn.add(box.randomGet()));
        }
        assertEquals(7, drawn.size());
        assertFalse(drawn.contains(0));

        // the empty bag refills with everything added, the removed element too
        drawn.clear();
        // Eight draws with no repeat show that all eight elements came back.
        for (int i = 0; i < 8; i++) {
            assertTrue(drawn.add(box.randomGet()));
        }
        assertTrue(box.isEmpty());
    }
}
