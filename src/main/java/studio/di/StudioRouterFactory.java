/*
 * Gets a CropStateController from StudioModule with no inputs; a null result throws
 * NullPointerException.
 */
package studio.di;

import crop.state.CropStateController;

public final class StudioRouterFactory {
   public static CropStateController create() {
      return dagger.internal.Preconditions.checkNotNullFromProvides(StudioModule.Companion.createStudioAdapter());
   }
}
