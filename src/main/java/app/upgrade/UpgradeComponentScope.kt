/*
 * Exposes the upgrade feature's store provider and interactions provider.
 */
package app.upgrade

import app.consent.ComponentHolder

interface UpgradeComponentScope: ComponentHolder {

    fun getStoreProvider(): UpgradeStoreProvider

    fun getInteractions(): UpgradeInteractionsProvider

}
