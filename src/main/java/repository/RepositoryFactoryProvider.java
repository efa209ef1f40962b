package repository;

import app.dependencies.ComponentDependencies;

import d30.c_2;
import d30.e_2;

public final class RepositoryFactoryProvider implements c_2<ComponentDependencies> {
  public static ComponentDependencies provide(RepositoryGraph component) {
    // The component calls this static method directly and never uses an instance.
    return e_2.d(RepositoryModule.INSTANCE.provideComponentDependencies(component));
  }
}
