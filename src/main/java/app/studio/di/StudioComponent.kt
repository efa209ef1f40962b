/*
 * Studio DI contract: a ComponentHolder that additionally exposes a StoreHolder.
 */
package app.studio.di

import app.consent.ComponentHolder

interface StudioComponent : ComponentHolder {

    val storeHolder: StoreHolder
}
