/*
 * Builds the menu handler through StudioModule from the activity and a provider of the
 * menu-handler factory, passed without calling get(); a null result throws NullPointerException.
 */
package studio.di;

import androidx.appcompat.app.AppCompatActivity;
import app.studio.di.MonoGalleryMenuHandler;
import app.studio.di.MonoGalleryMenuHandlerFactory;

public final class StudioPresenterFactory {
   public static MonoGalleryMenuHandler create(AppCompatActivity activity, javax.inject.Provider<MonoGalleryMenuHandlerFactory> viewStateProvider) {
      return dagger.internal.Preconditions.checkNotNullFromProvides(StudioModule.Companion.createStudioActionsProvider(activity, viewStateProvider));
   }
}
