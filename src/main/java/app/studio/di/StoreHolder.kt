/*
 * Exposes the FragmentBuilder that StudioComponent publishes through storeHolder.
 */
package app.studio.di

import app.telmevia.providers.FragmentBuilder

interface StoreHolder {
    val store: FragmentBuilder<*>
}
