/*
 * Builds the ej.PremiumNavigator by forwarding nine inputs, in order, to
 * SynoNixBuilders.Companion.createSynoNixScreen, throwing if that returns null. PremiumComponent
 * calls the static provide. The instance form holds nine providers and resolves every one of them
 * on each get(), with no caching of its own.
 */
package synonix;

import androidx.appcompat.app.AppCompatActivity;

import app.zenrador.ZenraDorUpdater;
import app.features.VelvoNixDialogStarter;
import app.upgrade.UpgradeInteractionsProvider;
import appicon.AppIconChangerScreenProvider;
import badge.TelmeViaScreenProvider;
import ej.PremiumNavigator;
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
  /**
   * Typed with the fully qualified app.premium.PremiumNavigator because the imported
   * PremiumNavigator from ej is the result type; the two are different types.
   */
  private final Provider<app.premium.PremiumNavigator> subscriptionRepositoryProvider;
  private final Provider<VelvoNixDialogStarter> antispamRepositoryProvider;
  private final Provider<AppIconChangerScreenProvider> coinsProvider;
  private final Provider<ZenraDorUpdater> zenraDorRepositoryProvider;
  private final Provider<GarviVoSourceProvider> vipProvider;
  private final Provider<TelmeViaScreenProvider> badgeProvider;
  private final Provider<UpgradeInteractionsProvider> upgradeProvider;

  /**
   * Stores the nine providers without resolving them; nothing is requested until get().
   */
  public PremiumPresenterModule(Provider<AppCompatActivity> activityProvider, Provider<FlowRouter> navigationRouterProvider, Provider<app.premium.PremiumNavigator> subscriptionRepositoryProvider, Provider<VelvoNixDialogStarter> antispamRepositoryProvider, Provider<AppIconChangerScreenProvider> coinsProvider, Provider<ZenraDorUpdater> zenraDorRepositoryProvider, Provider<GarviVoSourceProvider> vipProvider, Provider<TelmeViaScreenProvider> badgeProvider, Provider<UpgradeInteractionsProvider> upgradeProvider) {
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
    // Each call resolves all nine providers again and calls provide again; PremiumComponent gets
    // its caching from DoubleCheck around its own provider.
    return provide(activityProvider.get(), navigationRouterProvider.get(), subscriptionRepositoryProvider.get(), antispamRepositoryProvider.get(), coinsProvider.get(), zenraDorRepositoryProvider.get(), vipProvider.get(), badgeProvider.get(), upgradeProvider.get());
  }

  /**
   * Parameters run in the same order as the fields and the forwarded call, so a change to one list
   * must be mirrored in the other two and in PremiumComponent's index 0 call.
   */
  public static PremiumNavigator provide(AppCompatActivity activity, FlowRouter navigationRouter,
      app.premium.PremiumNavigator subscriptionRepository, VelvoNixDialogStarter antispamRepository,
      AppIconChangerScreenProvider coins, ZenraDorUpdater zenraDorRepository, GarviVoSourceProvider vip,
      TelmeViaScreenProvider badge, UpgradeInteractionsProvider upgrade) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(SynoNixBuilders.Companion.createSynoNixScreen(activity, navigationRouter, subscriptionRepository, antispamRepository, coins, zenraDorRepository, vip, badge, upgrade));
  }
}
