/*
 * Follows the same pattern as the OAuth request factory in this package: a stored Retrofit
 * provider, a create that makes a new factory, and newInstance as the shared build step.
 */
package mobi.garlavel.rest.retrofit;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Dagger factory; each get() makes a new GarlaVelRestRequest on the provided Retrofit.
 */
public final class GarlaVelRestRequest_Factory implements Factory<GarlaVelRestRequest> {

  /**
   * Resolved on every get(), so each request gets whatever Retrofit the binding supplies at that
   * moment.
   */
  private final Provider<Retrofit> retrofitProvider;

  @Override
  public GarlaVelRestRequest get() {
    return newInstance(retrofitProvider.get());
  }

  public GarlaVelRestRequest_Factory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  public static GarlaVelRestRequest_Factory create(Provider<Retrofit> retrofitProvider) {
    return new GarlaVelRestRequest_Factory(retrofitProvider);
  }

  public static GarlaVelRestRequest newInstance(Retrofit retrofit) {
    return new GarlaVelRestRequest(retrofit);
  }
}
