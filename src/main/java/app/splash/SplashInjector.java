package app.splash;

import c30.a_2;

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
 * Each method only assigns the passed a_2 wrapper to one SplashActivity field and calls nothing on
 * it. Method and parameter names differ from the field each one sets, so go by the assigned field.
 */
public final class SplashInjector {

    // region Providers

    public static void injectStartupChecker(SplashActivity builderInstance, a_2<AdOnStartGate> startupChecker) {
        builderInstance.appRestartManager = startupChecker;
    }

    public static void injectConfigLoader(SplashActivity builderInstance, a_2<AppInitializer> configLoader) {
        builderInstance.applicationController = configLoader;
    }

    public static void injectSessionStarter(SplashActivity builderInstance, a_2<StartupAnalytics> sessionStarter) {
        builderInstance.commonAnalytics = sessionStarter;
    }

    /**
     * The field deeplinkTracker receives the ViewIntentHandler wrapper here.
     */
    public static void injectFeatureFlags(SplashActivity builderInstance, a_2<ViewIntentHandler> featureFlags) {
        builderInstance.deeplinkTracker = featureFlags;
    }

    /**
     * This and the next method take the same a_2<SuspendDelay> type, so swapping their arguments
     * at a call site still compiles. Check which field each one fills: experimentsSwapper here,
     * featuresSwapper below.
     */
    public static void injectNavigator(SplashActivity builderInstance, a_2<SuspendDelay> navigator) {
        builderInstance.experimentsSwapper = navigator;
    }

    public static void injectAnalytics(SplashActivity builderInstance, a_2<SuspendDelay> analytics) {
        builderInstance.featuresSwapper = analytics;
    }

    public static void injectPermissions(SplashActivity builderInstance, a_2<LaunchTracker> permissions) {
        builderInstance.openSourceController = permissions;
    }

    public static void injectRegionProvider(SplashActivity builderInstance, a_2<PrivacyDialogController> regionProvider) {
        builderInstance.privacyDialogController = regionProvider;
    }

    public static void injectConsent(SplashActivity builderInstance, a_2<FeedTypeProvider> consent) {
        builderInstance.rootMenuItemProvider = consent;
    }

    public static void injectLocalizer(SplashActivity builderInstance, a_2<SplashInitializingBarrier> localizer) {
        builderInstance.splashInitializingBarrier = localizer;
    }

    public static void injectPushRegistrar(SplashActivity builderInstance, a_2<PulseAnimatable> pushRegistrar) {
        builderInstance.splashProgressPresenter = pushRegistrar;
    }

    public static void injectDeepLinks(SplashActivity builderInstance, a_2<SplashDelays> deepLinks) {
        builderInstance.splashTimeoutProvider = deepLinks;
    }

    public static void injectAdsConfig(SplashActivity builderInstance, a_2<DeepLinkRouter> adsConfig) {
        builderInstance.startIntentHandler = adsConfig;
    }

    public static void injectUpdateChecker(SplashActivity builderInstance, a_2<TimeToStartLogger> updateChecker) {
        builderInstance.timeToStartLogger = updateChecker;
    }

    public static void injectSettings(SplashActivity builderInstance, a_2<ListenerRegistry> settings) {
        builderInstance.timersController = settings;
    }

    // endregion
}
