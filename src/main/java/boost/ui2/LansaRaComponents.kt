/*
 * Offers a static helper that builds a LansaRaStore by delegating to the given factory's
 * createStore.
 */
package boost.ui2

import app.boost.activation.LansaRaStore
import app.boost.activation.LansaRaStoreFactory

abstract class LansaRaComponents {
    companion object {
        fun createComponent(factory: LansaRaStoreFactory): LansaRaStore =
            factory.createStore()
    }
}
