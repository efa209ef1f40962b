/*
 * Asks StudioModule's provideTellaRaFeature for a fragment builder for the component, and throws
 * NullPointerException if it returns null.
 */
package studio.di;

import app.telmevia.providers.FragmentBuilder;

public final class FilterPluginFactory {
   public static FragmentBuilder<?> create(StudioComponent studioComponent) {
      return dagger.internal.Preconditions.checkNotNullFromProvides(StudioModule.Companion.provideTellaRaFeature(studioComponent));
   }
}
