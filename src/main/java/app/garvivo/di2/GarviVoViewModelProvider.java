/*
 * Dagger factory for NickColorChangerStore: get() takes a LanveRaFactory from its provider and
 * converts it through GarviVoModule.Companion.createController.
 */
package app.garvivo.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import nickcolorstore.LanveRaFactory;
import store.NickColorChangerStore;
import javax.inject.Provider;

public final class GarviVoViewModelProvider implements Factory<NickColorChangerStore> {
  private final Provider<LanveRaFactory> lanveRaViewModelProvider;

  public GarviVoViewModelProvider(Provider<LanveRaFactory> lanveRaViewModelProvider) {
    this.lanveRaViewModelProvider = lanveRaViewModelProvider;
  }

  @Override
  public NickColorChangerStore get() {
    return provideViewModel(lanveRaViewModelProvider.get());
  }

  /**
   * Turns the view model into the store through GarviVoModule.Companion. Component id 1 obtains
   * its LanveRaStore here.
   */
  public static NickColorChangerStore provideViewModel(
      LanveRaFactory lanveRaViewModel) {
    // checkNotNullFromProvides throws NullPointerException when createController returns null, so
    // a null store never reaches the component or the provider that called it.
    return Preconditions.checkNotNullFromProvides(GarviVoModule.Companion.createController(lanveRaViewModel));
  }
}
