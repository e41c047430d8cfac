package com.caldetec.utils;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;

/**
 * A random bag: elements are drawn without replacement, and an empty bag refills from the
 * elements added.
 */
public class BoxUtils<T> {
    private final Array<T> source = new Array<>();
    private final Array<T> bag = new Array<>();

    public void add(T item) {
        // Goes to the source only; the bag sees it at the next refill.
        source.add(item);
    }

    /**
     * Fills the bag with every element added.
     */
    public void init() {
        bag.clear();
        bag.addAll(source);
    }

    public void reset() {
        init();
    }

    /**
     * Removes and returns a random element of the bag, refilling it first when it is empty.
     */
    public T randomGet() {
        if (bag.isEmpty()) {
            init();
        }
        // random(int) includes its bound, so the index is 0 to size - 1. At least one element must
        // have been added; with none, random(-1) throws.
        return bag.removeIndex(MathUtils.random(bag.size - 1));
    }

    /**
     * Removes one occurrence (by equals) from the bag.
     */
    public void remove(T item) {
        // Only the current bag loses it; the source keeps it, so it returns on refill.
        bag.removeValue(item, false);
    }

    public int size() {
        return bag.size;
    }

    public boolean isEmpty() {
        return bag.isEmpty();
    }

    public void clear() {
        source.clear();
        bag.clear();
    }

    public void dispose() {
        clear();
    }
}
