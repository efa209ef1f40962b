package studio.di;

import app.telmevia.providers.FragmentBuilder;

/**
 * Used by ProviderImpl case 11, which fills the editPlugin field.
 */
public final class CropPluginFactory implements d30.c_2<FragmentBuilder<?>> {
   public static FragmentBuilder<?> create(StudioComponent studioComponent) {
      return d30.e_2.d(StudioModule.Providers.provideCropPlugin(studioComponent));
   }
}
