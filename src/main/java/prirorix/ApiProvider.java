package prirorix;

import coordinator.Coordinator;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import navigation.Router;

public final class ApiProvider implements Factory<Coordinator> {
  /**
   * Builds the Coordinator from the given Router. A null result throws NullPointerException.
   */
  public static Coordinator provideApi(Router client) {
    return Preconditions.checkNotNullFromProvides(PriroRixModule.builders.provideCoordinator(client));
  }
}
