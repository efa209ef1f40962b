/*
 * Dagger factory for BoostDialogProvider that resolves the component and passes it to the module's
 * provideFeature. The static method also works without an instance, as LansaRaComponent2 does, and
 * throws if the module returns null.
 */
package lansara;

import app.boost.dialog.BoostDialogProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

@SuppressWarnings("all")
public final class BoostCountProvider implements Factory<BoostDialogProvider> {
  private final Provider<LansaRaComponent> componentProvider;

  public BoostCountProvider(Provider<LansaRaComponent> componentProvider) {
    this.componentProvider = componentProvider;
  }

  @Override
  public BoostDialogProvider get() {
    return provideBoostCount(componentProvider.get());
  }

  public static BoostDialogProvider provideBoostCount(LansaRaComponent component) {
    return Preconditions.checkNotNullFromProvides(LansaRaModule.Module.provideFeature(component));
  }
}
