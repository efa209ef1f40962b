package app.di.component;

import survey.ShareHandler;

public final class InterceptorProvider implements d30.c_2<ShareHandler> {

  /**
   * Returns the ShareHandler built by Services.createMapper(); used by LazyProvider id 1.
   */
  public static ShareHandler createInterceptor() {
    return d30.e_2.d(Services.createMapper());
  }
}
