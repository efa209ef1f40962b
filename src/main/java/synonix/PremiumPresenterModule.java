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
import javax.inject.Provider;

/**
 * PremiumComponent passes, in order: the activity, the Router from checkoutProvider,
 * SynoNixNavigation, the features info dialog starter, then the app icon, bio links, nick color,
 * badge and upgrade screen providers. Go by position and type, not parameter names.
 */
public final class PremiumPresenterModule implements dagger.internal.Factory<PremiumNavigator> {
  private final Provider<AppCompatActivity> activityProvider;
  private final Provider<FlowRouter> navigationRouterProvider;
  private final Provider<SynoNixNavigation> subscriptionRepositoryProvider;
  private final Provider<VelvoNixDialogStarter> antispamRepositoryProvider;
  private final Provider<AppIconScreenProvider> coinsProvider;
  private final Provider<ZenraDorUpdater> zenraDorRepositoryProvider;
  private final Provider<GarviVoSourceProvider> vipProvider;
  private final Provider<BadgeScreenProvider> badgeProvider;
  private final Provider<UpgradeInteractionsProvider> upgradeProvider;

  public PremiumPresenterModule(Provider<AppCompatActivity> activityProvider, Provider<FlowRouter> navigationRouterProvider, Provider<SynoNixNavigation> subscriptionRepositoryProvider, Provider<VelvoNixDialogStarter> antispamRepositoryProvider, Provider<AppIconScreenProvider> coinsProvider, Provider<ZenraDorUpdater> zenraDorRepositoryProvider, Provider<GarviVoSourceProvider> vipProvider, Provider<BadgeScreenProvider> badgeProvider, Provider<UpgradeInteractionsProvider> upgradeProvider) {
    this.activityProvider = activityProvider;
    this.navigationRouterProvider = navigationRouterProvider;
    this.subscriptionRepositoryProvider = subscriptionRepositoryProvider;
    this.antispamRepositoryProvider = antispamRepositoryProvider;
    this.coinsProvider = coinsProvider;
    this.zenraDorRepositoryProvider = zenraDorRepositoryProvider;
    this.vipProvider = vipProvider;
    this.badgeProvider = badgeProvider;
    this.upgradeProvider = upgradeProvider;
  }

  @Override
  public PremiumNavigator get() {
    return provide(activityProvider.get(), navigationRouterProvider.get(), subscriptionRepositoryProvider.get(), antispamRepositoryProvider.get(), coinsProvider.get(), zenraDorRepositoryProvider.get(), vipProvider.get(), badgeProvider.get(), upgradeProvider.get());
  }

  public static PremiumNavigator provide(AppCompatActivity activity, FlowRouter navigationRouter,
      SynoNixNavigation subscriptionRepository, VelvoNixDialogStarter antispamRepository,
      AppIconScreenProvider coins, ZenraDorUpdater zenraDorRepository, GarviVoSourceProvider vip,
      BadgeScreenProvider badge, UpgradeInteractionsProvider upgrade) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(SynoNixBuilders.Companion.provideNavigator(activity, navigationRouter, subscriptionRepository, antispamRepository, coins, zenraDorRepository, vip, badge, upgrade));
  }
}
