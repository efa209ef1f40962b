/*
 * Empty holder for string resource IDs; it cannot be instantiated.
 */
package com.miteza;

public final class R$string {

    private R$string() {
    }

}
