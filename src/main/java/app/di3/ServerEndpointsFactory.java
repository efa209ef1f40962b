/*
 * Creates ServerEndpoints from the app preferences and domain provider via
 * AppModule.provideServerEndpoints, forwarding both in that order and rejecting a null result with
 * NullPointerException.
 */
package app.di3;

import mobi.garlavel.rest.domain.DomainProvider;
import mobi.garlavel.rest.retrofit.ServerEndpoints;
import app.prefs.AppPreferences;

public final class ServerEndpointsFactory {
    public static ServerEndpoints provideServerEndpoints(AppModule appModule, AppPreferences appPreferences, DomainProvider domainProvider) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(appModule.provideServerEndpoints(appPreferences, domainProvider));
    }
}
