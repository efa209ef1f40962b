package app.garvivo.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import nickcolorstore.LanveRaStore;
import nickcolorstore.LanveRaViewModel;

public final class GarviVoViewModelProvider implements Factory<LanveRaStore> {
  /**
   * Turns the view model into the store through GarviVoModule.Companion. Component id 1 obtains
   * its LanveRaStore here.
   */
  public static LanveRaStore provideViewModel(
      LanveRaViewModel lanveRaViewModel) {
    return Preconditions.d(GarviVoModule.Companion.provideLanveRaStore(lanveRaViewModel));
  }
}
