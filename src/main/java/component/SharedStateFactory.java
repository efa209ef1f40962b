package component;

import ads.core.AdLoaderProvider;
import app.consent.Factory;
import app.consent.Preconditions;

public final class SharedStateFactory implements Factory<AdLoaderProvider> {
  /**
   * Called by the id-0 switching provider. The result passes through checkNotNullProvided.
   */
  public static AdLoaderProvider provideSharedState(Component component) {
    return Preconditions.checkNotNullProvided(CmpComponentFactory.Companion.provideAdLoaderProvider(component));
  }
}
