package studio.di;

import androidx.appcompat.app.AppCompatActivity;
import app.studio.di.MonoGalleryMenuHandler;
import app.studio.di.MonoGalleryMenuHandlerFactory;

/**
 * Used by ProviderImpl case 6. Receives the activity and the unresolved
 * MonoGalleryMenuHandlerFactory provider.
 */
public final class StudioPresenterFactory implements d30.c_2<MonoGalleryMenuHandler> {
   public static MonoGalleryMenuHandler create(AppCompatActivity activity, u50.a_2<MonoGalleryMenuHandlerFactory> viewStateProvider) {
      return d30.e_2.d(StudioModule.Providers.provideMonoGalleryMenuHandler(activity, viewStateProvider));
   }
}
