/*
 * Builds an ApplicationStateHeaderProvider from a QualityLevel provider. Each get() resolves the
 * provider and passes the value to newInstance, so every call yields a new header provider.
 */
package mobi.garlavel.rest.retrofit;

import dagger.internal.Factory;
import dagger.internal.Provider;

import app.core.QualityLevel;

public final class ApplicationStateHeaderProvider_Factory implements Factory<ApplicationStateHeaderProvider> {

  /**
   * This provider is resolved anew on every get() and is never cached by this factory. Its value
   * is the header provider's only constructor argument.
   */
  private final Provider<QualityLevel> applicationStateControllerProvider;

  @Override
  public ApplicationStateHeaderProvider get() {
    return newInstance(applicationStateControllerProvider.get());
  }

  public ApplicationStateHeaderProvider_Factory(
      Provider<QualityLevel> applicationStateControllerProvider) {
    this.applicationStateControllerProvider = applicationStateControllerProvider;
  }

  public static ApplicationStateHeaderProvider_Factory create(
      Provider<QualityLevel> applicationStateControllerProvider) {
    return new ApplicationStateHeaderProvider_Factory(applicationStateControllerProvider);
  }

  public static ApplicationStateHeaderProvider newInstance(
      QualityLevel applicationStateController) {
    return new ApplicationStateHeaderProvider(applicationStateController);
  }
}
