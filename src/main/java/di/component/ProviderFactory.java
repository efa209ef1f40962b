package di.component;

import prirorix.di.PriroRixStoreProvider;

public final class ProviderFactory implements d30.c_2<PriroRixStoreProvider> {

    /**
     * The component passes itself as the API that this store provider is built from.
     */
    public static PriroRixStoreProvider provide(final PriroRixApi priroRixApi) {
        return d30.e_2.d(PriroRixModule.Creator.create(priroRixApi));
    }
}
