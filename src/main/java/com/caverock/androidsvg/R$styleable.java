/*
 * Holds the attribute id array for the SVGBitmapSize styleable, plus the index of its max height
 * and max width entries within that array.
 */
package com.caverock.androidsvg;

public final class R$styleable
{
    public static final int[] SVGBitmapSize;
    public static final int SVGBitmapSize_android_maxHeight = 0;
    public static final int SVGBitmapSize_android_maxWidth = 1;
    
    static {
        SVGBitmapSize = new int[] { 2130969009, 2130970024 };
    }
    
    private R$styleable() {
    }
}
