/*
 * Creates the PriroRixStoreProvider from the given component via PriroRixModule.Creator, throwing
 * if that returns null.
 */
package di.component;

import prirorix.di.PriroRixStoreProvider;

public final class ProviderFactory {

    public static PriroRixStoreProvider provide(final PriroRixApi priroRixApi) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(PriroRixModule.Creator.create(priroRixApi));
    }
}
