/*
 * Sets a register view's visibility relay and appeal status by assigning its fields directly, one
 * field per call, so the two calls are independent and can run in either order.
 */
package app.auth.register;

import app.intent.VisibilityRelay;
import mobi.garlavel.social.auth.register.ab.NewFragmentRegisterView;

public final class RegisterViewInjector {
  public static void injectVisibilityRelay(NewFragmentRegisterView newFragmentRegisterView,
      VisibilityRelay visibilityRelay) {
    newFragmentRegisterView.visibilityRelay = visibilityRelay;
  }

  public static void injectDependency(NewFragmentRegisterView newFragmentRegisterView,
      AppealStatus appealStatus) {
    newFragmentRegisterView.appealStatus = appealStatus;
  }
}
