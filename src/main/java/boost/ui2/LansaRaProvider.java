/*
 * Builds the LansaRaStore from a LansaRaStoreFactory through
 * LansaRaComponents.Companion.createComponent, throwing NullPointerException if that returns null.
 */
package boost.ui2;

import app.boost.activation.LansaRaStore;
import app.boost.activation.LansaRaStoreFactory;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LansaRaProvider {
    public static LansaRaStore provide(LansaRaStoreFactory storeParams) {
        return Preconditions.checkNotNullFromProvides(LansaRaComponents.Companion.createComponent(storeParams));
    }
}
