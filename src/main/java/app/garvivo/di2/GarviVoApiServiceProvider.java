/*
 * Dagger factory that produces a UserColorRepository: get() pulls a GarviVoApi from its provider
 * and passes it to GarviVoModule.Companion.createRepository, rejecting a null result.
 */
package app.garvivo.di2;

import co.telralio.lanvera.data.GarviVoApi;

import app.usercolor.UserColorRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class GarviVoApiServiceProvider implements Factory<UserColorRepository> {
  private final Provider<GarviVoApi> garviVoApiProvider;

  public GarviVoApiServiceProvider(Provider<GarviVoApi> garviVoApiProvider) {
    this.garviVoApiProvider = garviVoApiProvider;
  }

  @Override
  public UserColorRepository get() {
    // Each get() calls the module again and nothing is cached here, so any scoping belongs to
    // whoever wraps this factory.
    return provideGarviVoApiService(garviVoApiProvider.get());
  }

  /**
   * Turns a GarviVoApi into the UserColorRepository through GarviVoModule.Companion. Component
   * id 2 calls this.
   */
  public static UserColorRepository provideGarviVoApiService(GarviVoApi garviVoApi) {
    return Preconditions.checkNotNullFromProvides(GarviVoModule.Companion.createRepository(garviVoApi));
  }
}
