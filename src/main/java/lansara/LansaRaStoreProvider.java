/*
 * Dagger factory for the LansaRa repository. get resolves the API and ad-state providers on every
 * call and passes both to the module's provideActivationRepository. Nothing is cached here, so
 * each get builds through the module again. The static method is for callers that already hold
 * both values, and it throws if the module returns null.
 */
package lansara;

import ads.state.AdStateProvider;

import boost.activation2.LansaRaRepository;

import co.telralio.boost.activation.impl.boostcount.api.LansaRaApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

@SuppressWarnings("all")
public final class LansaRaStoreProvider implements Factory<LansaRaRepository> {
  private final Provider<LansaRaApi> apiProvider;
  private final Provider<AdStateProvider> adStateProviderProvider;

  public LansaRaStoreProvider(Provider<LansaRaApi> apiProvider, Provider<AdStateProvider> adStateProviderProvider) {
    this.apiProvider = apiProvider;
    this.adStateProviderProvider = adStateProviderProvider;
  }

  @Override
  public LansaRaRepository get() {
    return provideActivationStore(apiProvider.get(), adStateProviderProvider.get());
  }

  public static LansaRaRepository provideActivationStore(
      LansaRaApi api, AdStateProvider adStateProvider) {
    return Preconditions.checkNotNullFromProvides(LansaRaModule.Module.provideActivationRepository(api, adStateProvider));
  }
}
