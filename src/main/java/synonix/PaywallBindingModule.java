package synonix;

import app.telmevia.providers.FragmentBuilder;
import garvivo.GarviVoStoreProvider;

/**
 * Supplies the nick color changer container builder to PremiumComponent's builder set.
 */
public final class PaywallBindingModule implements d30.Factory<FragmentBuilder<?>> {
  public static FragmentBuilder<?> provide(GarviVoStoreProvider garviVoStoreProvider) {
    return d30.Preconditions.d(SynoNixBuilders.Companion.provideLanveRaBuilder(garviVoStoreProvider));
  }
}
