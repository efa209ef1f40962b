/*
 * Dagger factory for ShortsCriterion, which takes no dependencies: create returns one shared
 * factory held in a nested holder class, and get builds a new criterion on each call.
 */
package mobi.garlavel.app.features;

import dagger.internal.Factory;

public final class ShortsCriterion_Factory implements Factory<ShortsCriterion> {
  @Override
  public ShortsCriterion get() {
    return newInstance();
  }

  public static ShortsCriterion_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ShortsCriterion newInstance() {
    return new ShortsCriterion();
  }

  private static final class InstanceHolder {
    static final ShortsCriterion_Factory INSTANCE = new ShortsCriterion_Factory();
  }
}
