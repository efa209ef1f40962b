package app.di3;

import mobi.garlavel.rest.domain.DomainProvider;
import mobi.garlavel.rest.retrofit.ServerEndpoints;
import app.prefs.AppPreferences;

public final class ServerEndpointsFactory implements d30.c_2<ServerEndpoints> {
    /**
     * The endpoints depend on both stored preferences and the domain provider, passed in that
     * order.
     */
    public static ServerEndpoints provideServerEndpoints(AppModule appModule, AppPreferences appPreferences, DomainProvider domainProvider) {
        return d30.e_2.d(appModule.provideServerEndpoints(appPreferences, domainProvider));
    }
}
