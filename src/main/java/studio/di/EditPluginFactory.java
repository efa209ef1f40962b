package studio.di;

import app.telmevia.providers.FragmentBuilder;

/**
 * Used by ProviderImpl case 15, which fills the stickerPlugin field.
 */
public final class EditPluginFactory implements d30.c_2<FragmentBuilder<?>> {
   public static FragmentBuilder<?> create(StudioComponent studioComponent) {
      return d30.e_2.d(StudioModule.Providers.provideEditPlugin(studioComponent));
   }
}
