/*
 * Holds a region rectangle and its weight. Rect is mutable, so the constructor and getRect both
 * copy it, and callers cannot change the stored rectangle.
 */
package us.renbenix.camerasdk.core.params;

import android.graphics.Rect;

/**
 * A metering or focus region in sensor active-array coordinates, with its weight.
 */
public final class PGMeteringRectangle {
    private final Rect mRect;
    private final int mWeight;

    public PGMeteringRectangle(Rect rect, int meteringWeight) {
        mRect = new Rect(rect);
        mWeight = meteringWeight;
    }

    public PGMeteringRectangle(int x, int y, int width, int height, int meteringWeight) {
        // Width and height become right and bottom edges; for example, x=10, y=20, width=30,
        // height=40 gives Rect(10, 20, 40, 60).
        this(new Rect(x, y, x + width, y + height), meteringWeight);
    }

    public Rect getRect() {
        return new Rect(mRect);
    }

    public int getMeteringWeight() {
        return mWeight;
    }
}
