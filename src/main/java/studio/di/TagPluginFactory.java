package studio.di;

import app.telmevia.providers.FragmentBuilder;

/**
 * Used by ProviderImpl case 14, which fills the tagPlugin field.
 */
public final class TagPluginFactory implements d30.c_2<FragmentBuilder<?>> {
   public static FragmentBuilder<?> create(StudioComponent studioComponent) {
      return d30.e_2.d(StudioModule.Providers.provideTagPlugin(studioComponent));
   }
}
