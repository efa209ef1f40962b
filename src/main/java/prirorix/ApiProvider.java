/*
 * Builds the coordinator from a flow router through the module's builders; a null result throws
 * NullPointerException.
 */
package prirorix;

import coordinator.Coordinator;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.navigation2.FlowRouter;

public final class ApiProvider {
  public static Coordinator provideApi(FlowRouter client) {
    return Preconditions.checkNotNullFromProvides(PriroRixModule.Builders.createRouter(client));
  }
}
