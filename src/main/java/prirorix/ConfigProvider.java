/*
 * Builds one fragment builder, through buildPriroRixScreen, from the component; a null result
 * throws NullPointerException.
 */
package prirorix;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.telmevia.providers.FragmentBuilder;

public final class ConfigProvider {
  public static FragmentBuilder<?> provideConfig(PriroRixComponent component) {
    return Preconditions.checkNotNullFromProvides(PriroRixModule.Builders.buildPriroRixScreen(component));
  }
}
