/*
 * A Dagger factory for GarlaVelRestRequestRx that resolves Retrofit at once but passes
 * FeatureSettings and Gson on as dagger.Lazy wrappers. Each get() builds a new request object with
 * new wrappers. So each built object fetches those two values at most once, on first use.
 */
package mobi.garlavel.rest.retrofit;

import com.google.gson.Gson;

import app.experiments2.FeatureSettings;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class GarlaVelRestRequestRx_Factory implements Factory<GarlaVelRestRequestRx> {

  private final Provider<Retrofit> retrofitProvider;

  private final Provider<FeatureSettings> appFeaturesHelperProvider;

  private final Provider<Gson> gsonProvider;

  @Override
  public GarlaVelRestRequestRx get() {
    // DoubleCheck.lazy caches the provider's first value in a thread-safe way. Building the
    // wrappers here, not in the constructor, keeps that cache per request object rather than
    // shared across all of them.
    return newInstance(retrofitProvider.get(), DoubleCheck.lazy(appFeaturesHelperProvider), DoubleCheck.lazy(gsonProvider));
  }

  /**
   * Only stores the three providers; none of them is resolved until get() runs.
   */
  public GarlaVelRestRequestRx_Factory(Provider<Retrofit> retrofitProvider,
      Provider<FeatureSettings> appFeaturesHelperProvider, Provider<Gson> gsonProvider) {
    this.retrofitProvider = retrofitProvider;
    this.appFeaturesHelperProvider = appFeaturesHelperProvider;
    this.gsonProvider = gsonProvider;
  }

  public static GarlaVelRestRequestRx_Factory create(Provider<Retrofit> retrofitProvider,
      Provider<FeatureSettings> appFeaturesHelperProvider, Provider<Gson> gsonProvider) {
    return new GarlaVelRestRequestRx_Factory(retrofitProvider, appFeaturesHelperProvider, gsonProvider);
  }

  public static GarlaVelRestRequestRx newInstance(Retrofit retrofit,
      Lazy<FeatureSettings> appFeaturesHelper, Lazy<Gson> gson) {
    return new GarlaVelRestRequestRx(retrofit, appFeaturesHelper, gson);
  }
}
