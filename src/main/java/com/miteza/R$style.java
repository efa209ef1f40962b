/*
 * Empty holder for style resource IDs; it cannot be instantiated.
 */
package com.miteza;

public final class R$style {

    private R$style() {
    }

}
