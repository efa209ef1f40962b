/*
 * Static setters that write a navigation coordinator and a presenter straight into a
 * SocialFragmentLoginView's fields, as member injection.
 */
package app.social.login;

import mobi.garlavel.social.auth.login.social.SocialFragmentLoginView;

import app.navigation3.AppFlowCoordinator;

public final class SocialLoginInjector {
  public static void injectRouter(SocialFragmentLoginView instance, AppFlowCoordinator rootNavigationController) {
    instance.rootNavigationController = rootNavigationController;
  }

  public static void injectPresenter(SocialFragmentLoginView instance,
      SocialLoginContract socialLoginPresenter) {
    instance.socialLoginPresenter = socialLoginPresenter;
  }
}
