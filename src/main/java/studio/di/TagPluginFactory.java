/*
 * Gets the tags feature's fragment builder from StudioModule for this component; a null result
 * throws.
 */
package studio.di;

import app.telmevia.providers.FragmentBuilder;

public final class TagPluginFactory {
   public static FragmentBuilder<?> create(StudioComponent studioComponent) {
      return dagger.internal.Preconditions.checkNotNullFromProvides(StudioModule.Companion.provideTagsFeature(studioComponent));
   }
}
