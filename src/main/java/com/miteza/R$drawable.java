/*
 * Integer IDs for two drawable resources, referenced by field name.
 */
package com.miteza;

public final class R$drawable {

    private R$drawable() {
    }

    public static final int firstDrawable = 2131231848;

    public static final int secondDrawable = 2131231849;
}
