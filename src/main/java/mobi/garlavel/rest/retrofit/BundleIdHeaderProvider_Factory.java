/*
 * A Dagger factory with no dependencies: create returns one shared factory, while get() builds a
 * new BundleIdHeaderProvider on every call.
 */
package mobi.garlavel.rest.retrofit;

import dagger.internal.Factory;

public final class BundleIdHeaderProvider_Factory implements Factory<BundleIdHeaderProvider> {

  @Override
  public BundleIdHeaderProvider get() {
    return newInstance();
  }

  public static BundleIdHeaderProvider_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static BundleIdHeaderProvider newInstance() {
    return new BundleIdHeaderProvider();
  }

  /**
   * The holder class delays building the shared factory until create first reads INSTANCE. JVM
   * class initialization makes that happen once.
   */
  private static final class InstanceHolder {
    static final BundleIdHeaderProvider_Factory INSTANCE = new BundleIdHeaderProvider_Factory();
  }
}
