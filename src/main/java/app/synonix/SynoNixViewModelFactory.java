/*
 * Produces a SynoNixStore by passing a SynoNixStoreFactory to
 * SynoNixModule.Companion.createComponent and rejecting a null result.
 */
package app.synonix;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import renletia.SynoNixStore;
import renletia.SynoNixStoreFactory;
import javax.inject.Provider;

public final class SynoNixViewModelFactory implements Factory<SynoNixStore> {
    private final Provider<SynoNixStoreFactory> viewModelFactoryProvider;

    public SynoNixViewModelFactory(Provider<SynoNixStoreFactory> viewModelFactoryProvider) {
        this.viewModelFactoryProvider = viewModelFactoryProvider;
    }

    @Override
    public SynoNixStore get() {
        // Pulls a factory from the provider on every call; whether that factory is cached depends
        // on the provider.
        return provideViewModel(viewModelFactoryProvider.get());
    }

    public static SynoNixStore provideViewModel(SynoNixStoreFactory viewModelFactory) {
        return Preconditions.checkNotNullFromProvides(SynoNixModule.Companion.createComponent(viewModelFactory));
    }
}
