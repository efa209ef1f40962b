/*
 * Single-method interface that supplies a FragmentBuilder of any type for the upgrade store.
 */
package app.upgrade

import app.telmevia.providers.FragmentBuilder

fun interface UpgradeStoreProvider {

    fun getStore(): FragmentBuilder<*>

}
