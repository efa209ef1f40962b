/*
 * Holds one attribute ID array for a styleable; not instantiable.
 */
package com.miteza;

public final class R$styleable {

    private R$styleable() {
    }

    public static final int[] attributeIds = new int[]{2130969243};

}
