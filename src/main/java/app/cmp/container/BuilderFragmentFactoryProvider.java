package app.cmp.container;

import app.telmevia.providers.BuilderFragmentFactory;

/**
 * Called for id 0; needs no input from the component.
 */
public final class BuilderFragmentFactoryProvider implements d30.c_2<BuilderFragmentFactory> {
  public static BuilderFragmentFactory provideBuilderFragmentFactory() {
    return dagger.internal.Preconditions.checkNotNullFromProvides(CmpContainerModule.INSTANCE.provideBuilderFragmentFactory());
  }
}
