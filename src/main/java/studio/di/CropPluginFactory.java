/*
 * Asks StudioModule's provideImportFeature for a fragment builder for the component, and throws
 * NullPointerException if it returns null.
 */
package studio.di;

import app.telmevia.providers.FragmentBuilder;

public final class CropPluginFactory {
   public static FragmentBuilder<?> create(StudioComponent studioComponent) {
      return dagger.internal.Preconditions.checkNotNullFromProvides(StudioModule.Companion.provideImportFeature(studioComponent));
   }
}
