package app.upgrade

import app.telmevia.providers.FragmentBuilder

interface UpgradeStoreProvider {

    /**
     * Returns a builder for the store fragment, with its type parameter left open.
     */
    fun getStore(): FragmentBuilder<*>

}
