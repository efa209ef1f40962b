package app.melririo;

import app.externallinks.ExternalLinksApi;

import co.telralio.sollera.data.ZenraDorApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApiServiceFactory implements Factory<ExternalLinksApi> {
    /**
     * Called by the component's switching provider for id 2 to build the api.
     */
    public static ExternalLinksApi provideApi(ZenraDorApi zenraDorApi) {
        return Preconditions.d(LantaDexModule.Companion.provideApi(zenraDorApi));
    }
}
