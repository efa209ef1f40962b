package studio.di;

import app.telmevia.providers.FragmentBuilder;

/**
 * Used by ProviderImpl case 12, which fills the cropPlugin field.
 */
public final class StudioPluginFactory implements d30.c_2<FragmentBuilder<?>> {
   public static FragmentBuilder<?> create(StudioComponent studioComponent) {
      return d30.e_2.d(StudioModule.Providers.provideStudioPlugin(studioComponent));
   }
}
