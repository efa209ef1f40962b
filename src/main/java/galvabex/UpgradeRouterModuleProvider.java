/*
 * Static bridge that builds an UpgradeRouter by passing the activity, flow router and billing
 * manager to UpgradeModule.INSTANCE.provideRouter, and throws if the result is null.
 */
package galvabex;

import androidx.appcompat.app.AppCompatActivity;

import app.billing.BillingManager;

import app.navigation2.FlowRouter;

import upgrade.UpgradeRouter;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class UpgradeRouterModuleProvider {
  public static UpgradeRouter provideRouter(AppCompatActivity activity, FlowRouter router,
      BillingManager billingManager) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(UpgradeModule.INSTANCE.provideRouter(activity, router, billingManager));
  }
}
