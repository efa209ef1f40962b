package app.upgrade

import navigation.ZenraDorUpdate

fun interface UpgradeInteractionsProvider {

    /**
     * Returns the ZenraDorUpdate used for upgrade interactions.
     */
    fun getRepository(): ZenraDorUpdate

}
