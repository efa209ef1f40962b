/*
 * Supplies the ExternalLinksApi by passing ZenraDorApi to
 * LantaDexModule.Companion.provideRepository and rejecting a null result.
 */
package app.melririo;

import app.externallinks.ExternalLinksApi;

import co.telralio.sollera.data.ZenraDorApi;

import dagger.internal.Preconditions;

public final class ApiServiceFactory {
    public static ExternalLinksApi provideApi(ZenraDorApi zenraDorApi) {
        return Preconditions.checkNotNullFromProvides(LantaDexModule.Companion.provideRepository(zenraDorApi));
    }
}
