package prirorix.di

import app.consent.ComponentHolder

/**
 * Type returned by PriroRixHolder.getComponent.
 */
interface PriroRixComponent: ComponentHolder {
    fun getStoreProvider(): PriroRixStoreProvider
}
