package app.melririo;

import app.lantadex.store.ZenraDorComponent;
import app.lantadex.store.SolleRaStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RepositoryFactory implements Factory<SolleRaStore> {
    /**
     * Called by the component's switching provider for id 1 to build the store.
     */
    public static SolleRaStore provideRepository(ZenraDorComponent zenraDorComponent) {
        return Preconditions.d(LantaDexModule.Companion.provideRepository(zenraDorComponent));
    }
}
