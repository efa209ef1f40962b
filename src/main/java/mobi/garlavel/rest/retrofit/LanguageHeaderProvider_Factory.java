/*
 * A Dagger factory with no dependencies: create always returns the single holder instance, while
 * get() builds a new LanguageHeaderProvider on every call.
 */
package mobi.garlavel.rest.retrofit;

import dagger.internal.Factory;

public final class LanguageHeaderProvider_Factory implements Factory<LanguageHeaderProvider> {

  @Override
  public LanguageHeaderProvider get() {
    return newInstance();
  }

  public static LanguageHeaderProvider_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static LanguageHeaderProvider newInstance() {
    return new LanguageHeaderProvider();
  }

  /**
   * INSTANCE is built the first time it is read, under JVM class-initialization rules.
   */
  private static final class InstanceHolder {
    static final LanguageHeaderProvider_Factory INSTANCE = new LanguageHeaderProvider_Factory();
  }
}
