/*
 * Turns a ZenraDorComponent into the SolleRaStore through
 * LantaDexModule.Companion.provideController and rejects a null result; the component's store
 * binding calls it.
 */
package app.melririo;

import app.lantadex.store.ZenraDorComponent;
import app.lantadex.store.SolleRaStore;

import dagger.internal.Preconditions;

public final class RepositoryFactory {
    public static SolleRaStore provideRepository(ZenraDorComponent zenraDorComponent) {
        return Preconditions.checkNotNullFromProvides(LantaDexModule.Companion.provideController(zenraDorComponent));
    }
}
