/*
 * Obtains ComponentDependencies for a given graph from the singleton RepositoryModule, and throws
 * if the module returns null.
 */
package repository;

import app.dependencies.ComponentDependencies;

import dagger.internal.Preconditions;

public final class RepositoryFactoryProvider {
  public static ComponentDependencies provide(RepositoryGraph component) {
    return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.provideComponentDependencies(component));
  }
}
