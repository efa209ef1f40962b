package synonix;

import app.telmevia.providers.FragmentBuilder;
import garvivo.GarviVoStoreProvider;

/**
 * Supplies the nick color changer container builder to PremiumComponent's builder set.
 */
public final class PaywallBindingModule implements dagger.internal.Factory<FragmentBuilder<?>> {
  public static FragmentBuilder<?> provide(GarviVoStoreProvider garviVoStoreProvider) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(SynoNixBuilders.Companion.provideLanveRaBuilder(garviVoStoreProvider));
  }
}
