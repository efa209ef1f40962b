/*
 * Dagger factory for RestDecoratorFactory: create stores six providers, and each get() resolves
 * all of them at once and passes the results to the RestDecoratorFactory constructor through
 * newInstance. Nothing is cached here, so every get() yields a new RestDecoratorFactory unless the
 * calling component caches it.
 */
package mobi.garlavel.rest.retrofit;

import com.google.gson.Gson;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class RestDecoratorFactory_Factory implements Factory<RestDecoratorFactory> {
    /**
     * Fields are declared alphabetically, but the constructor, create and newInstance all take
     * arguments in the RestDecoratorFactory constructor's order: application state, region,
     * endpoints, language, bundle id, then Gson.
     */
    private final Provider<ApplicationStateHeaderProvider> applicationStateHeaderProvider;
    private final Provider<BundleIdHeaderProvider> bundleIdHeaderProvider;
    private final Provider<Gson> gsonProvider;
    private final Provider<LanguageHeaderProvider> languageHeaderProvider;
    private final Provider<RegionHeaderProvider> regionHeaderProvider;
    private final Provider<ServerEndpoints> serverEndpointsProvider;

    public RestDecoratorFactory_Factory(Provider<ApplicationStateHeaderProvider> applicationStateHeaderProvider, Provider<RegionHeaderProvider> regionHeaderProvider, Provider<ServerEndpoints> serverEndpointsProvider, Provider<LanguageHeaderProvider> languageHeaderProvider, Provider<BundleIdHeaderProvider> bundleIdHeaderProvider, Provider<Gson> gsonProvider) {
        this.applicationStateHeaderProvider = applicationStateHeaderProvider;
        this.regionHeaderProvider = regionHeaderProvider;
        this.serverEndpointsProvider = serverEndpointsProvider;
        this.languageHeaderProvider = languageHeaderProvider;
        this.bundleIdHeaderProvider = bundleIdHeaderProvider;
        this.gsonProvider = gsonProvider;
    }

    @Override
    public RestDecoratorFactory get() {
        // Providers are called in argument order, so an exception from one stops the later ones
        // from being called.
        return newInstance(this.applicationStateHeaderProvider.get(), this.regionHeaderProvider.get(), this.serverEndpointsProvider.get(), this.languageHeaderProvider.get(), this.bundleIdHeaderProvider.get(), this.gsonProvider.get());
    }

    public static RestDecoratorFactory_Factory create(Provider<ApplicationStateHeaderProvider> applicationStateHeaderProvider, Provider<RegionHeaderProvider> regionHeaderProvider, Provider<ServerEndpoints> serverEndpointsProvider, Provider<LanguageHeaderProvider> languageHeaderProvider, Provider<BundleIdHeaderProvider> bundleIdHeaderProvider, Provider<Gson> gsonProvider) {
        return new RestDecoratorFactory_Factory(applicationStateHeaderProvider, regionHeaderProvider, serverEndpointsProvider, languageHeaderProvider, bundleIdHeaderProvider, gsonProvider);
    }

    /**
     * The parameters named as providers are plain instances here, which lets callers construct the
     * object without going through providers.
     */
    public static RestDecoratorFactory newInstance(ApplicationStateHeaderProvider applicationStateHeaderProvider, RegionHeaderProvider regionHeaderProvider, ServerEndpoints serverEndpointsProvider, LanguageHeaderProvider languageHeaderProvider, BundleIdHeaderProvider bundleIdHeaderProvider, Gson gsonProvider) {
        return new RestDecoratorFactory(applicationStateHeaderProvider, regionHeaderProvider, serverEndpointsProvider, languageHeaderProvider, bundleIdHeaderProvider, gsonProvider);
    }
}
