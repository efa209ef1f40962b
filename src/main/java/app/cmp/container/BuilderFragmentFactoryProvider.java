/*
 * Supplies a BuilderFragmentFactory from CmpContainerModule.Provider.createEmptyCollection, with
 * no inputs, and rejects a null result with NullPointerException.
 */
package app.cmp.container;

import app.telmevia.providers.BuilderFragmentFactory;

public final class BuilderFragmentFactoryProvider implements dagger.internal.Factory<BuilderFragmentFactory> {
  @Override
  public BuilderFragmentFactory get() {
    return provideBuilderFragmentFactory();
  }

  public static BuilderFragmentFactory provideBuilderFragmentFactory() {
    return dagger.internal.Preconditions.checkNotNullFromProvides(CmpContainerModule.Provider.createEmptyCollection());
  }
}
