/*
 * Turns a SynoNixComponent into a FragmentBuilder through
 * SynoNixBuilders.Companion.synoNixFragmentBuilder, throwing if the result is null.
 */
package synonix;

import app.telmevia.providers.FragmentBuilder;
import javax.inject.Provider;

public final class ProfileBindingModule implements dagger.internal.Factory<FragmentBuilder<?>> {
  private final Provider<SynoNixComponent> componentProvider;

  public ProfileBindingModule(Provider<SynoNixComponent> componentProvider) {
    this.componentProvider = componentProvider;
  }

  @Override
  public FragmentBuilder<?> get() {
    return provide(componentProvider.get());
  }

  /**
   * PremiumComponent.createSelfBinding calls this with itself, putting a builder made from the
   * component into that component's own builder set.
   */
  public static FragmentBuilder<?> provide(SynoNixComponent component) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(SynoNixBuilders.Companion.synoNixFragmentBuilder(component));
  }
}
