// Stand-in for Unity LevelPlay com.unity3d.mediation.LevelPlayAdSize (called sizes only).
package com.unity3d.mediation;

public final class LevelPlayAdSize {
    /**
     * This stub defines only this size, while LevelPlay also offers larger sizes.
     */
    public static final LevelPlayAdSize BANNER = new LevelPlayAdSize(320, 50, "BANNER");

    private final int width;
    private final int height;
    private final String description;

    private LevelPlayAdSize(int width, int height, String description) {
        this.width = width;
        this.height = height;
        this.description = description;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public String toString() {
        return description;
    }
}
