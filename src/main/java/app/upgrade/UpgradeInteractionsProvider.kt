package app.upgrade

import app.zenrador.ZenraDorUpdate

interface UpgradeInteractionsProvider {

    /**
     * Returns the ZenraDorUpdate used for upgrade interactions.
     */
    fun getRepository(): ZenraDorUpdate

}
