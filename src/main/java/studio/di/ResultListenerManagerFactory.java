package studio.di;

import app.navigation.Router;
import app.resultlistener.ResultListenerRegistry;

/**
 * Used by ProviderImpl case 10 with the resolved Router.
 */
public final class ResultListenerManagerFactory implements d30.c_2<ResultListenerRegistry> {
   public static ResultListenerRegistry create(Router router) {
      return d30.e_2.d(StudioModule.Providers.provideResultListenerManager(router));
   }
}
