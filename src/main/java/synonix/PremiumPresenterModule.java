package synonix;

import androidx.appcompat.app.AppCompatActivity;

import app.zenrador.ZenraDorUpdater;
import app.features.VelvoNixDialogStarter;
import app.premium.SynoNixNavigation;
import app.upgrade.UpgradeInteractionsProvider;
import appicon.AppIconScreenProvider;
import badge.BadgeScreenProvider;
import app.premium.PremiumNavigator;
import garvivo.GarviVoSourceProvider;
import app.navigation2.FlowRouter;

/**
 * PremiumComponent passes, in order: the activity, the Router from checkoutProvider,
 * SynoNixNavigation, the features info dialog starter, then the app icon, bio links, nick color,
 * badge and upgrade screen providers. Go by position and type, not parameter names.
 */
public final class PremiumPresenterModule implements dagger.internal.Factory<PremiumNavigator> {
  public static PremiumNavigator provide(AppCompatActivity activity, FlowRouter navigationRouter,
      SynoNixNavigation subscriptionRepository, VelvoNixDialogStarter antispamRepository,
      AppIconScreenProvider coins, ZenraDorUpdater zenraDorRepository, GarviVoSourceProvider vip,
      BadgeScreenProvider badge, UpgradeInteractionsProvider upgrade) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(SynoNixBuilders.Companion.provideNavigator(activity, navigationRouter, subscriptionRepository, antispamRepository, coins, zenraDorRepository, vip, badge, upgrade));
  }
}
