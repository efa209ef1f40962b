package app.synonix;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import renletia.SynoNixStore;
import renletia.SynoNixStoreFactory;

public final class SynoNixViewModelFactory implements Factory<SynoNixStore> {
    /**
     * Called by the component's switching provider for id 1 to build the store.
     */
    public static SynoNixStore provideViewModel(SynoNixStoreFactory viewModelFactory) {
        return Preconditions.d(SynoNixModule.Companion.createComponent(viewModelFactory));
    }
}
