/*
 * Provider for XShortsCriterion that builds a new object on every get, while create always returns
 * one shared factory held by a holder class loaded on first use.
 */
package mobi.garlavel.app.features.xshorts;

import javax.inject.Provider;

public final class XShortsCriterion_Factory implements Provider<XShortsCriterion> {
  @Override
  public XShortsCriterion get() {
    return newInstance();
  }

  public static XShortsCriterion_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static XShortsCriterion newInstance() {
    return new XShortsCriterion();
  }

  private static final class InstanceHolder {
    static final XShortsCriterion_Factory INSTANCE = new XShortsCriterion_Factory();
  }
}
