package app.splash;

import dagger.Lazy;

import app.ads.cooldown.AdOnStartGate;

import app.analytics.StartupAnalytics;

import app.core.LaunchTracker;

import app.feed3.FeedTypeProvider;

import app.settings.swap.SuspendDelay;

import app.startup.timing.TimeToStartLogger;

import app.startup3.AppInitializer;

import mobi.garlavel.splash.SplashActivity;

import privacy.gdpr.PrivacyDialogController;

/**
 * Each method only assigns the passed Lazy wrapper to one SplashActivity field and calls nothing on
 * it. Method and parameter names differ from the field each one sets, so go by the assigned field.
 */
public final class SplashInjector {

    // region Providers

    public static void injectStartupChecker(SplashActivity builderInstance, Lazy<AdOnStartGate> startupChecker) {
        builderInstance.appRestartManager = startupChecker;
    }

    public static void injectConfigLoader(SplashActivity builderInstance, Lazy<AppInitializer> configLoader) {
        builderInstance.applicationController = configLoader;
    }

    public static void injectSessionStarter(SplashActivity builderInstance, Lazy<StartupAnalytics> sessionStarter) {
        builderInstance.commonAnalytics = sessionStarter;
    }

    /**
     * The field deeplinkTracker receives the ViewIntentHandler wrapper here.
     */
    public static void injectFeatureFlags(SplashActivity builderInstance, Lazy<ViewIntentHandler> featureFlags) {
        builderInstance.deeplinkTracker = featureFlags;
    }

    /**
     * This and the next method take the same Lazy<SuspendDelay> type, so swapping their arguments
     * at a call site still compiles. Check which field each one fills: experimentsSwapper here,
     * featuresSwapper below.
     */
    public static void injectNavigator(SplashActivity builderInstance, Lazy<SuspendDelay> navigator) {
        builderInstance.experimentsSwapper = navigator;
    }

    public static void injectAnalytics(SplashActivity builderInstance, Lazy<SuspendDelay> analytics) {
        builderInstance.featuresSwapper = analytics;
    }

    public static void injectPermissions(SplashActivity builderInstance, Lazy<LaunchTracker> permissions) {
        builderInstance.openSourceController = permissions;
    }

    public static void injectRegionProvider(SplashActivity builderInstance, Lazy<PrivacyDialogController> regionProvider) {
        builderInstance.privacyDialogController = regionProvider;
    }

    public static void injectConsent(SplashActivity builderInstance, Lazy<FeedTypeProvider> consent) {
        builderInstance.rootMenuItemProvider = consent;
    }

    public static void injectLocalizer(SplashActivity builderInstance, Lazy<SplashInitializingBarrier> localizer) {
        builderInstance.splashInitializingBarrier = localizer;
    }

    public static void injectPushRegistrar(SplashActivity builderInstance, Lazy<PulseAnimatable> pushRegistrar) {
        builderInstance.splashProgressPresenter = pushRegistrar;
    }

    public static void injectDeepLinks(SplashActivity builderInstance, Lazy<SplashDelays> deepLinks) {
        builderInstance.splashTimeoutProvider = deepLinks;
    }

    public static void injectAdsConfig(SplashActivity builderInstance, Lazy<DeepLinkRouter> adsConfig) {
        builderInstance.startIntentHandler = adsConfig;
    }

    public static void injectUpdateChecker(SplashActivity builderInstance, Lazy<TimeToStartLogger> updateChecker) {
        builderInstance.timeToStartLogger = updateChecker;
    }

    public static void injectSettings(SplashActivity builderInstance, Lazy<ListenerRegistry> settings) {
        builderInstance.timersController = settings;
    }

    // endregion
}
