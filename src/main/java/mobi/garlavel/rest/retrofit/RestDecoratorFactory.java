/*
 * Builds RequestAdapter instances for several backends from one common base: a Gson converter, the
 * app's network executor, and the caller's OkHttpClient as request executor. Each create method
 * then sets an endpoint taken from ServerEndpoints, an Accept header and a set of header
 * providers. The language, region, application-state and bundle-id providers are injected once and
 * shared by every adapter this object builds. Auth and push-campaign header providers are created
 * anew for each adapter, around the caller's Authenticator where one is given.
 */
package mobi.garlavel.rest.retrofit;

import javax.inject.Inject;
import app.executors.AppExecutors;

import okhttp3.OkHttpClient;

import co.milavia.bricks.nets.rest.RequestAdapter;

import com.google.gson.Gson;

import retrofit2.converter.gson.GsonConverterFactory;

public class RestDecoratorFactory {
    /**
     * Used only by createRequestAdapter; the other adapters that set an Accept header send plain
     * application/json.
     */
    private static final String ACCEPT_HEADER = "application/json,image/jpeg,image/webp,video/mp4";
    private final ApplicationStateHeaderProvider mApplicationStateHeaderProvider;
    private final BundleIdHeaderProvider mBundleIdHeaderProvider;
    private final Gson mGson;
    private final LanguageHeaderProvider mLanguageHeaderProvider;
    private final RegionHeaderProvider mRegionHeaderProvider;
    private final ServerEndpoints mServerEndpoints;

    @Inject
    public RestDecoratorFactory(ApplicationStateHeaderProvider mApplicationStateHeaderProvider, RegionHeaderProvider mRegionHeaderProvider, ServerEndpoints mServerEndpoints, LanguageHeaderProvider mLanguageHeaderProvider, BundleIdHeaderProvider mBundleIdHeaderProvider, Gson mGson) {
        this.mApplicationStateHeaderProvider = mApplicationStateHeaderProvider;
        this.mRegionHeaderProvider = mRegionHeaderProvider;
        this.mServerEndpoints = mServerEndpoints;
        this.mLanguageHeaderProvider = mLanguageHeaderProvider;
        this.mBundleIdHeaderProvider = mBundleIdHeaderProvider;
        this.mGson = mGson;
    }

    /**
     * Reads ServerEndpoints on every call, so each adapter gets the API endpoint that is current
     * when it is built.
     */
    public String getServerEndpoint() {
        return this.mServerEndpoints.apiEndpoint();
    }

    /**
     * Differs from createPrivacyRequestAdapter only in the wider Accept header and the extra
     * PushCampaignHeaderProvider.
     */
    public RequestAdapter createRequestAdapter(Authenticator authenticator, OkHttpClient executor) {
        RequestAdapter.Builder adapterBuilder = builder(executor);
        adapterBuilder.setEndpoint(getServerEndpoint());
        adapterBuilder.setAcceptHeader(ACCEPT_HEADER);
        adapterBuilder.addHeaderProvider(this.mLanguageHeaderProvider);
        adapterBuilder.addHeaderProvider(this.mRegionHeaderProvider);
        adapterBuilder.addHeaderProvider(this.mApplicationStateHeaderProvider);
        adapterBuilder.addHeaderProvider(new AuthHeaderProvider(authenticator));
        adapterBuilder.addHeaderProvider(new PushCampaignHeaderProvider());
        adapterBuilder.addHeaderProvider(this.mBundleIdHeaderProvider);
        return adapterBuilder.build();
    }

    /**
     * Has the same header set as createPrivacyRequestAdapter, except that authorization comes from
     * AuthorizationHeaderProvider rather than AuthHeaderProvider.
     */
    public RequestAdapter createAuthRequestAdapter(Authenticator authenticator, OkHttpClient executor) {
        RequestAdapter.Builder adapterBuilder = builder(executor);
        adapterBuilder.setEndpoint(getServerEndpoint());
        adapterBuilder.setAcceptHeader("application/json");
        adapterBuilder.addHeaderProvider(this.mLanguageHeaderProvider);
        adapterBuilder.addHeaderProvider(this.mRegionHeaderProvider);
        adapterBuilder.addHeaderProvider(this.mApplicationStateHeaderProvider);
        adapterBuilder.addHeaderProvider(new AuthorizationHeaderProvider(authenticator));
        adapterBuilder.addHeaderProvider(this.mBundleIdHeaderProvider);
        return adapterBuilder.build();
    }

    /**
     * Targets the geo endpoint and takes no Authenticator, so no auth header provider is attached;
     * the application-state header provider is also left out.
     */
    public RequestAdapter createGeoIpRequestAdapter(OkHttpClient executor) {
        RequestAdapter.Builder adapterBuilder = builder(executor);
        adapterBuilder.setEndpoint(this.mServerEndpoints.geoEndpoint());
        adapterBuilder.setAcceptHeader("application/json");
        adapterBuilder.addHeaderProvider(this.mLanguageHeaderProvider);
        adapterBuilder.addHeaderProvider(this.mRegionHeaderProvider);
        adapterBuilder.addHeaderProvider(this.mBundleIdHeaderProvider);
        return adapterBuilder.build();
    }

    public RequestAdapter createPrivacyRequestAdapter(Authenticator authenticator, OkHttpClient executor) {
        RequestAdapter.Builder adapterBuilder = builder(executor);
        adapterBuilder.setEndpoint(getServerEndpoint());
        adapterBuilder.setAcceptHeader("application/json");
        adapterBuilder.addHeaderProvider(this.mLanguageHeaderProvider);
        adapterBuilder.addHeaderProvider(this.mRegionHeaderProvider);
        adapterBuilder.addHeaderProvider(this.mApplicationStateHeaderProvider);
        adapterBuilder.addHeaderProvider(new AuthHeaderProvider(authenticator));
        adapterBuilder.addHeaderProvider(this.mBundleIdHeaderProvider);
        return adapterBuilder.build();
    }

    /**
     * Only the base converter, the executors and the endpoint are set: no Accept header and no
     * header providers.
     */
    public RequestAdapter createGooglePeopleAdapter(OkHttpClient executor) {
        RequestAdapter.Builder adapterBuilder = builder(executor);
        adapterBuilder.setEndpoint(this.mServerEndpoints.googlePeopleEndpoint());
        return adapterBuilder.build();
    }

    /**
     * Targets the DWH endpoint; unlike the main API adapters it leaves out the application-state
     * header provider.
     */
    public RequestAdapter createDWHRequestAdapter(Authenticator authenticator, OkHttpClient executor) {
        RequestAdapter.Builder adapterBuilder = builder(executor);
        adapterBuilder.setEndpoint(this.mServerEndpoints.dwhEndpoint());
        adapterBuilder.setAcceptHeader("application/json");
        adapterBuilder.addHeaderProvider(this.mLanguageHeaderProvider);
        adapterBuilder.addHeaderProvider(this.mRegionHeaderProvider);
        adapterBuilder.addHeaderProvider(new AuthHeaderProvider(authenticator));
        adapterBuilder.addHeaderProvider(this.mBundleIdHeaderProvider);
        return adapterBuilder.build();
    }

    /**
     * Common starting point for every adapter: a new GsonConverterFactory wraps the injected Gson
     * on each call, and callers set the endpoint and headers afterwards.
     */
    private RequestAdapter.Builder builder(OkHttpClient executor) {
        return new RequestAdapter.Builder().setConverterFactory(GsonConverterFactory.create(this.mGson)).setNetworkExecutor(AppExecutors.getNetwork()).setRequestExecutor(executor);
    }
}
