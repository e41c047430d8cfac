package com.caldetec.struct;

import com.badlogic.gdx.math.GridPoint2;

/**
 * A cell position in a level grid.
 */
public class Position extends GridPoint2 {
    /**
     * Adds nothing to GridPoint2; this form is cell (0, 0).
     */
    public Position() {
    }

    public Position(int x, int y) {
        super(x, y);
    }
}
