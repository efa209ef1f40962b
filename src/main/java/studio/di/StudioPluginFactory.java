/*
 * Asks StudioModule's provideObmeVanFeature for a fragment builder for the component; a null
 * result throws NullPointerException.
 */
package studio.di;

import app.telmevia.providers.FragmentBuilder;

public final class StudioPluginFactory {
   public static FragmentBuilder<?> create(StudioComponent studioComponent) {
      return dagger.internal.Preconditions.checkNotNullFromProvides(StudioModule.Companion.provideObmeVanFeature(studioComponent));
   }
}
