/*
 * Dagger factory that fetches a RegionManager from its provider on each get() call and builds a
 * new RegionHeaderProvider around it.
 */
package mobi.garlavel.rest.retrofit;

import dagger.internal.Factory;
import javax.inject.Provider;

import region.RegionManager;

public final class RegionHeaderProvider_Factory implements Factory<RegionHeaderProvider> {
    private final Provider<RegionManager> regionManagerProvider;

    public RegionHeaderProvider_Factory(Provider<RegionManager> regionManagerProvider) {
        this.regionManagerProvider = regionManagerProvider;
    }

    @Override
    public RegionHeaderProvider get() {
        // The RegionManager is resolved now rather than deferred; whether it is shared across
        // calls depends on the provider passed to create.
        return newInstance(this.regionManagerProvider.get());
    }

    public static RegionHeaderProvider_Factory create(Provider<RegionManager> regionManagerProvider) {
        return new RegionHeaderProvider_Factory(regionManagerProvider);
    }

    public static RegionHeaderProvider newInstance(RegionManager regionManager) {
        return new RegionHeaderProvider(regionManager);
    }
}
