package app.garvivo.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import nickcolorstore.LanveRaStore;
import nickcolorstore.LanveRaViewModel;
import javax.inject.Provider;

public final class GarviVoViewModelProvider implements Factory<LanveRaStore> {
  private final Provider<LanveRaViewModel> lanveRaViewModelProvider;

  public GarviVoViewModelProvider(Provider<LanveRaViewModel> lanveRaViewModelProvider) {
    this.lanveRaViewModelProvider = lanveRaViewModelProvider;
  }

  @Override
  public LanveRaStore get() {
    return provideViewModel(lanveRaViewModelProvider.get());
  }

  /**
   * Turns the view model into the store through GarviVoModule.Companion. Component id 1 obtains
   * its LanveRaStore here.
   */
  public static LanveRaStore provideViewModel(
      LanveRaViewModel lanveRaViewModel) {
    return Preconditions.d(GarviVoModule.Companion.provideLanveRaStore(lanveRaViewModel));
  }
}
