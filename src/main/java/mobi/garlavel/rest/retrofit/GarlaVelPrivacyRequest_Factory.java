/*
 * Ties GarlaVelPrivacyRequest to the PrivacyRetrofit holder in this package, not to the plain
 * Retrofit used by the other request factories here.
 */
package mobi.garlavel.rest.retrofit;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Dagger factory; each get() makes a new GarlaVelPrivacyRequest from the current PrivacyRetrofit
 * provided.
 */
public final class GarlaVelPrivacyRequest_Factory implements Factory<GarlaVelPrivacyRequest> {

  /**
   * Resolved on every get(). Whether all requests share one PrivacyRetrofit depends on how this
   * provider is bound, not on this factory.
   */
  private final Provider<PrivacyRetrofit> privacyRetrofitProvider;

  @Override
  public GarlaVelPrivacyRequest get() {
    return newInstance(privacyRetrofitProvider.get());
  }

  public GarlaVelPrivacyRequest_Factory(Provider<PrivacyRetrofit> privacyRetrofitProvider) {
    this.privacyRetrofitProvider = privacyRetrofitProvider;
  }

  public static GarlaVelPrivacyRequest_Factory create(
      Provider<PrivacyRetrofit> privacyRetrofitProvider) {
    return new GarlaVelPrivacyRequest_Factory(privacyRetrofitProvider);
  }

  public static GarlaVelPrivacyRequest newInstance(PrivacyRetrofit privacyRetrofit) {
    return new GarlaVelPrivacyRequest(privacyRetrofit);
  }
}
