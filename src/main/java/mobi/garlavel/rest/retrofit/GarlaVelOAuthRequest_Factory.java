/*
 * A Dagger factory for GarlaVelOAuthRequest that stores a Retrofit provider and resolves it only
 * inside get().
 */
package mobi.garlavel.rest.retrofit;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Dagger factory; each get() makes a new GarlaVelOAuthRequest on the provided Retrofit.
 */
public final class GarlaVelOAuthRequest_Factory implements Factory<GarlaVelOAuthRequest> {

  private final Provider<Retrofit> retrofitProvider;

  @Override
  public GarlaVelOAuthRequest get() {
    return newInstance(retrofitProvider.get());
  }

  public GarlaVelOAuthRequest_Factory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  /**
   * Returns a new factory on each call. The provider is stored here, not resolved.
   */
  public static GarlaVelOAuthRequest_Factory create(Provider<Retrofit> retrofitProvider) {
    return new GarlaVelOAuthRequest_Factory(retrofitProvider);
  }

  /**
   * The static build step for callers that already hold a Retrofit. get() also goes through it.
   */
  public static GarlaVelOAuthRequest newInstance(Retrofit retrofit) {
    return new GarlaVelOAuthRequest(retrofit);
  }
}
