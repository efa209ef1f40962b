package studio.di;

import app.navigation.Router;
import app.studio.coordinator.StudioMediaNavigator;
import app.studio.di.MonoGalleryMenuHandler;

/**
 * Used by ProviderImpl case 3 with the resolved Router and menu handler.
 */
public final class StudioCriterionFactory implements d30.c_2<StudioMediaNavigator> {
   public static StudioMediaNavigator create(Router router, MonoGalleryMenuHandler menuHandler) {
      return d30.e_2.d(StudioModule.Providers.provideStudioMediaNavigator(router, menuHandler));
   }
}
