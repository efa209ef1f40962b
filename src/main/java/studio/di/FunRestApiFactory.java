/*
 * Builds the image-boundaries repository through StudioModule from a provider of the REST
 * interface, not its value, and throws NullPointerException if it returns null.
 */
package studio.di;

import mobi.garlavel.rest.retrofit.Retrofit;
import studio.cyvonex.ImageBoundariesRepository;

public final class FunRestApiFactory {
   public static ImageBoundariesRepository create(javax.inject.Provider<Retrofit.FunRestInterface> funRestInterface) {
      return dagger.internal.Preconditions.checkNotNullFromProvides(StudioModule.Companion.createTagsRepository(funRestInterface));
   }
}
