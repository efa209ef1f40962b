/*
 * Static helper that returns the AgeStore given by the provider's getStore call.
 */
package selrazo

import app.age.AgeStore
import app.age.AgeStoreProvider

abstract class PriroRixComponents {
    companion object {
        fun create(factory: AgeStoreProvider): AgeStore {
            return factory.getStore()
        }
    }
}
