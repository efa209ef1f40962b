/*
 * Empty holder for attribute resource IDs; private constructor blocks instantiation.
 */
package com.miteza;

public final class R$attr {

    private R$attr() {
    }

}
