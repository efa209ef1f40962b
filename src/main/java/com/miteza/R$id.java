/*
 * Holds one view ID constant; private constructor blocks instantiation.
 */
package com.miteza;

public final class R$id {

    private R$id() {
    }

    public static final int viewId = 2131362897;

}
