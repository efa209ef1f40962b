package app.garvivo.di2;

import co.telralio.lanvera.data.GarviVoApi;

import app.usercolor.UserColorRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GarviVoApiServiceProvider implements Factory<UserColorRepository> {
  /**
   * Turns a GarviVoApi into the UserColorRepository through GarviVoModule.Companion. Component
   * id 2 calls this.
   */
  public static UserColorRepository provideGarviVoApiService(GarviVoApi garviVoApi) {
    return Preconditions.d(GarviVoModule.Companion.provideUserColorRepository(garviVoApi));
  }
}
