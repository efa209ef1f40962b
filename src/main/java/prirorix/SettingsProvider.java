/*
 * Builds the second fragment builder, through buildErrorScreen, from the component; a null result
 * throws NullPointerException.
 */
package prirorix;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.telmevia.providers.FragmentBuilder;

public final class SettingsProvider {
  public static FragmentBuilder<?> provideSettings(PriroRixComponent component) {
    return Preconditions.checkNotNullFromProvides(PriroRixModule.Builders.buildErrorScreen(component));
  }
}
