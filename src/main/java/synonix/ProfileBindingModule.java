package synonix;

import app.telmevia.providers.FragmentBuilder;

/**
 * Builds the premium container's own builder from the component that owns the set.
 */
public final class ProfileBindingModule implements d30.Factory<FragmentBuilder<?>> {
  public static FragmentBuilder<?> provide(SynoNixComponent component) {
    return d30.Preconditions.d(SynoNixBuilders.Companion.provideSynoNixBuilder(component));
  }
}
