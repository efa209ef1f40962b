package synonix;

import app.telmevia.providers.FragmentBuilder;

/**
 * Builds the premium container's own builder from the component that owns the set.
 */
public final class ProfileBindingModule implements dagger.internal.Factory<FragmentBuilder<?>> {
  public static FragmentBuilder<?> provide(SynoNixComponent component) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(SynoNixBuilders.Companion.provideSynoNixBuilder(component));
  }
}
