/*
 * The feature's entry points: a store provider and a dialog starter.
 */
package app.features

import app.consent.ComponentHolder

interface PremiumScreens : ComponentHolder {
    fun getStoreProvider(): PremiumStoreProvider
    fun getVelvoNixDialogStarter(): VelvoNixDialogStarter
}
