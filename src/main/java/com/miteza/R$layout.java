/*
 * Holds one layout resource ID; private constructor prevents instantiation.
 */
package com.miteza;

public final class R$layout {

    private R$layout() {
    }

    public static final int layoutResource = 2131559359;

}
