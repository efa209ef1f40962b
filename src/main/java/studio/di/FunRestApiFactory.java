package studio.di;

import mobi.garlavel.rest.retrofit.Retrofit;
import studio.cyvonex.ImageBoundariesRepository;

/**
 * Takes the API provider itself, not an instance. Used by case 0.
 */
public final class FunRestApiFactory implements d30.c_2<ImageBoundariesRepository> {
   public static ImageBoundariesRepository create(u50.a_2<Retrofit.FunRestInterface> funRestInterface) {
      return d30.e_2.d(StudioModule.Providers.provideImageBoundariesRepository(funRestInterface));
   }
}
