package studio.di;

import app.navigation.Router;
import app.result.ResultListenerRegistry;

/**
 * Used by ProviderImpl case 10 with the resolved Router.
 */
public final class ResultListenerManagerFactory {
   public static ResultListenerRegistry create(Router router) {
      return dagger.internal.Preconditions.checkNotNullFromProvides(StudioModule.Providers.provideResultListenerManager(router));
   }
}
