/*
 * Builds the result-listener registry from the flow router through StudioModule, and throws
 * NullPointerException if it returns null.
 */
package studio.di;

import app.navigation2.FlowRouter;
import app.result.ResultListenerRegistry;

public final class ResultListenerManagerFactory {
   public static ResultListenerRegistry create(FlowRouter router) {
      return dagger.internal.Preconditions.checkNotNullFromProvides(StudioModule.Companion.createTagChoiceRouter(router));
   }
}
