/*
 * Fills seven public fields of a TalbeDorFragment through static setters, one collaborator each,
 * with no null checks or copies. The setter names follow a paywall scheme that does not match the
 * fields, so callers should match by parameter type. A repeated call overwrites the earlier value,
 * and the calls can run in any order.
 */
package talbedor;

import app.telmevia.providers.BuilderFragmentFactory;

import co.telralio.paywall.ui.container.TalbeDorFragment;

import ju.j_2;

import paywall.coordinator.PaywallCoordinator;

import promo2.LtoParams;
import promo2.PremiumParams;

import q01.c_2;

import resources.ResourceProvider;

/**
 * Setter injector for {@link TalbeDorFragment}
 */
public final class TalbeDorInjector {
  public static void setPaywallRouter(TalbeDorFragment fragment,
      PaywallCoordinator coordinator) {
    fragment.coordinator = coordinator;
  }

  public static void setPaywallNavigator(TalbeDorFragment fragment,
      BuilderFragmentFactory fragmentFactory) {
    fragment.fragmentFactory = fragmentFactory;
  }

  /**
   * LtoParams and the PremiumParams set by setPaywallAnalytics are separate fields, and each needs
   * its own call.
   */
  public static void setPaywallTracker(TalbeDorFragment fragment, LtoParams ltoParams) {
    fragment.ltoParams = ltoParams;
  }

  public static void setPaywallConfig(TalbeDorFragment fragment,
      j_2 navigatorHolder) {
    fragment.navigatorHolder = navigatorHolder;
  }

  public static void setPaywallAnalytics(TalbeDorFragment fragment,
      PremiumParams premiumParams) {
    fragment.premiumParams = premiumParams;
  }

  public static void setPaywallPresenter(TalbeDorFragment fragment,
      ResourceProvider resourcesProvider) {
    fragment.resourcesProvider = resourcesProvider;
  }

  public static void setPaywallRenderer(TalbeDorFragment fragment, c_2 router) {
    fragment.router = router;
  }
}
