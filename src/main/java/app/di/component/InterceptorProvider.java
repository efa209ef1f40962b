/*
 * Supplies a ShareHandler from Services.createMapper(), throwing if that returns null.
 */
package app.di.component;

import survey.ShareHandler;

public final class InterceptorProvider {

  public static ShareHandler createInterceptor() {
    return dagger.internal.Preconditions.checkNotNullFromProvides(Services.createMapper());
  }
}
