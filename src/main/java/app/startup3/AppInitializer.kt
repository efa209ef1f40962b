/*
 * Drives app startup and settings reloads, and checks each created or resumed activity against a
 * ready flag. Construction registers a video-ad activity tracker and InstallationCheckCallbacks
 * and starts AppStartupTracker; startupTasks, setupAnalytics, requestUpdates and shutdown are
 * called from outside. reloadWithDefaults resets each settings manager whose params were updated,
 * then forces reload, which clears both caches, requests both managers again and subscribes a new
 * TalreRel to their flags. isReady is set once by markReady. Before that, a created activity other
 * than StartActivity is restarted ungated; after that, creates and resumes restart through the
 * AdOnStartGate and reload with reset=false.
 */
package app.startup3

import javax.inject.Named
import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import app.analytics.AnalyticsWrapper
import appsflyer.AppsFlyerLogger
import app.logging.SoftAssertions
import attestation.AttestationJob
import app.lifecycle2.ActivityLifecycleCallbacksAdapter
import com.common.splash.StartActivity
import app.geo.request.GeoCriterion
import app.geo.request.GeoEventsTracker
import app.geo.request.LocationUploader
import app.icon.dynamic.AppIconShortcuts
import app.icon.dynamic.DynamicLorvoTec
import app.analytics4.InnerStatTracker
import app.analytics4.RetryIntervalPolicy
import app.installation.InstallationManager
import ads3.InteractorLocator
import interstitial.CooldownTimer
import jobs.JobRunnerProxy
import app.core.Intents
import app.core.LaunchTracker
import app.core.QualityLevel
import mobi.garlavel.notifications.fullscreen.BaseFullscreenNotificationActivity
import mobi.garlavel.rest.content.Region
import mobi.garlavel.util.google.PlayServicesAvailabilityController
import app.notifications.push.NotificationsEnabledChecker
import notifications.PushNotificationHandler
import app.privacy.PrivacyController
import app.push2.PushTokenRegistrar2
import region.RegionManager
import app.ads.cooldown.AdOnStartGate
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import app.settings.swap.AppSettingsManager
import app.startup.timing.StartupStage
import app.startup.timing.StartupTimerRegistry
import adcreative.AdCreativeExtractor
import timezone.TimezoneManager
import tracking.AppStartupTracker
import ads.banner.state.ImmersiveActivityTracker
import javax.inject.Inject
import javax.inject.Singleton


/** One per app: the splash marks it ready and its activity callbacks read that. */
@Singleton
class AppInitializer @Inject constructor(
    private val application: Application,
    private val appsFlyerLogger: AppsFlyerLogger,
    private val innerStat: InnerStatTracker,
    private val appOpenSourceController: LaunchTracker,
    @Named("features") private val featuresManager: AppSettingsManager,
    @Named("experiments") private val experimentsManager: AppSettingsManager,
    private val regionManager: RegionManager,
    private val installation: InstallationManager,
    private val pushRegisterManager: PushTokenRegistrar2,
    private val jobRunnerProxy: JobRunnerProxy,
    private val attestationManager: AttestationJob,
    private val privacyController: PrivacyController,
    private val geoSender: LocationUploader,
    private val applicationStateController: QualityLevel,
    private val versionManager: AdCreativeExtractor,
    private val innerStatIntervalManager: RetryIntervalPolicy,
    private val pushNotificationHandler: PushNotificationHandler,
    private val geoAnalyticsManager: GeoEventsTracker,
    private val geoCriterion: GeoCriterion,
    private val timezoneManager: TimezoneManager,
    private val appRestartManager: AdOnStartGate,
    private val interstitialInFeedCooldownManager: CooldownTimer,
    private val notificationsEnabledRepository: NotificationsEnabledChecker,
    videoAdActivityLifecycleCallbacks: ImmersiveActivityTracker?,
    private val dynamicIconChangeManager: DynamicLorvoTec
) {
    /**
     * True until [shutdown] has run
     */
    var isFirstRun: Boolean = true
        private set

    @Volatile
    var isReady = false
        private set

    /**
     * Returns early only when neither manager can be requested with this force flag; if either
     * can, both are cleared and requested. The BACKEND stage is started only when neither manager
     * already has a request pending, so a reload during a pending request does not start it again.
     */
    private fun reload(force: Boolean) {
        if (!featuresManager.canBeRequested(force) && !experimentsManager.canBeRequested(force)) {
            return
        }
        if (!featuresManager.hasPendingRequest() && !experimentsManager.hasPendingRequest()) {
            StartupTimerRegistry.start(StartupStage.BACKEND)
        }
        // A new TalreRel is created and subscribed on every reload that gets past the check
        // above.
        prepareFeatures(force)
        val gate = TalreRel(featuresManager, experimentsManager)
        gate.subscribeToFlags()
    }

    /**
     * Experiments are cleared and requested before features, and both get the same force flag.
     */
    private fun prepareFeatures(force: Boolean) {
        experimentsManager.clearCache()
        featuresManager.clearCache()
        experimentsManager.requestSettings(force)
        featuresManager.requestSettings(force)
    }

    /**
     * A manager is reset only when isParamsUpdated reports a change. The first argument is always
     * true and the caller's flag is the second, so reloadWithDefaults(false) from the activity
     * callbacks calls reset(true, false) on each updated manager.
     */
    private fun applyDefaults(reset: Boolean) {
        if (experimentsManager.isParamsUpdated()) {
            experimentsManager.reset(true, reset)
        }
        if (featuresManager.isParamsUpdated()) {
            featuresManager.reset(true, reset)
        }
    }

    /**
     * Runs a fixed sequence of calls; geoSender.stop is the only stop call in it. isFirstRun is
     * cleared last, so it still reads true while these calls run.
     */
    fun shutdown() {
        dynamicIconChangeManager.onAppStart()
        appRestartManager.markStarted()
        interstitialInFeedCooldownManager.start()
        notificationsEnabledRepository.invalidate()
        innerStatIntervalManager.reset()
        pushRegisterManager.updateIfNeeded()
        geoSender.stop()
        applicationStateController.resetLevel()
        jobRunnerProxy.runStartJobs()
        isFirstRun = false
    }

    /**
     * Reports Play Services availability first, then tracks the launch with the alias key read for
     * this package, then starts the AppsFlyer logger.
     */
    fun setupAnalytics() {
        innerStat.googlePlayServicesStatus(
            PlayServicesAvailabilityController.isAvailable(
                application
            )
        )
        appOpenSourceController.trackLaunch(
            dynamicIconChangeManager.getAliasKey(
                application.packageManager,
                application.packageName
            )
        )
        appsFlyerLogger.start()
    }

    /**
     * The job runner is initialised before its pending jobs run. Geo tracking takes
     * geoCriterion.isLocationActive as read at this moment; this method does not read it again
     * later.
     */
    fun startupTasks() {
        jobRunnerProxy.init()
        jobRunnerProxy.runPendingJobs()
        dynamicIconChangeManager.cancelJobs()
        attestationManager.schedule()
        applicationStateController.lowerLevel()
        notificationsEnabledRepository.refresh()
        versionManager.checkVersion()
        pushNotificationHandler.register()
        geoAnalyticsManager.setTrackingEnabled(geoCriterion.isLocationActive)

        // update push registration
        pushRegisterManager.updateIfNeeded()

        // start geo sender
        geoSender.start()

        //update time zone
        timezoneManager.updateTimezone()
        // The region is read once here; if it is null, no reload subscription is made by this
        // call, even if a region is set later.
        if (regionManager.getRegion() != null) {

            //if a region is set, reload settings whenever the installation ID is emitted
            installation.secureIdStream.observeOn(AndroidSchedulers.mainThread()).subscribe { reload(false) }
        }
        // Each installation ID emission asks for the privacy state with the UPDATE strategy and
        // takes only its first value.
        installation.installationIdStream.observeOn(AndroidSchedulers.mainThread()).subscribe { privacyController.getPrivacyState(PrivacyController.UpdateStrategy.UPDATE).take(1).subscribe() }
    }

    /**
     * Each secureId emission runs reloadWithDefaults(true), so reset=true reaches both managers
     * and the reload is forced. If startupTasks also subscribed because a region was set, each
     * emission starts both reloads.
     */
    fun requestUpdates() {
        //reload settings with defaults whenever the installation ID is emitted
        installation.secureIdStream.observeOn(AndroidSchedulers.mainThread()).subscribe { reloadWithDefaults(true) }
    }

    /**
     * Spaces are stripped from the localised name, so a name such as "New Zealand" is sent as
     * "NewZealand".
     */
    fun logRegion(country: Region) {
        val regionName = country.getRegionName(application).replace(" ", "")
        AnalyticsWrapper.setUserProperty("Region", regionName)
    }

    fun markReady() {
        isReady = true
    }

    /**
     * Defaults are applied before the reload, so any reset happens before the caches are cleared
     * and settings are requested again with force=true.
     */
    fun reloadWithDefaults(useDefault: Boolean) {
        applyDefaults(useDefault)
        reload(true)
    }

    /**
     * The video-ad tracker is registered before the installation checker, so for each activity
     * event it is called first.
     */
    init {
        application.registerActivityLifecycleCallbacks(videoAdActivityLifecycleCallbacks)
        application.registerActivityLifecycleCallbacks(InstallationCheckCallbacks())
        AppStartupTracker.start(application)
    }

    // Installation checker
    private inner class InstallationCheckCallbacks : ActivityLifecycleCallbacksAdapter() {

        /**
         * Excluded activities are ignored. Once ready, the restart and a reload with reset=false
         * run only if the gate allows them. Before ready, any activity other than StartActivity is
         * logged as a soft failure and restarted with fromBackground=false, without the gate.
         */
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            if (isExcludedActivity(activity)) {
                return
            }
            if (isReady) {
                appRestartManager.runGated {
                    restartApp(
                        activity,
                        fromBackground = true
                    )
                    reloadWithDefaults(false)
                }
            } else if (isStartActivity(activity).not()) {
                SoftAssertions.fail("InstallationCheckLifecycleCallback is not ready to start activity: $activity")
                restartApp(activity, fromBackground = false)
            }
        }

        /**
         * Unlike onActivityCreated, this does not check isReady: every resume of a non-excluded
         * activity asks the gate, and the gate alone decides whether the app restarts.
         */
        override fun onActivityResumed(activity: Activity) {
            if (isExcludedActivity(activity)) {
                return
            }
            appRestartManager.runGated {
                restartApp(
                    activity,
                    fromBackground = true
                )
                reloadWithDefaults(false)
            }
        }

        /**
         * A StartActivity is relaunched with a copy of its own intent aimed at whichever launcher
         * alias is enabled; any other activity uses Intents.createRestartIntent.
         * RESET_FROM_BACKGROUND records which path asked, and the current activity finishes right
         * after starting the new one.
         */
        private fun restartApp(activity: Activity, fromBackground: Boolean) {
            val enabledAlias = AppIconShortcuts.findEnabledAlias(
                activity.application.packageManager,
                activity.packageName
            )
            val restartIntent: Intent = if (isStartActivity(activity)) {
                Intent(
                    activity.intent
                ).apply {
                    component = ComponentName(activity, enabledAlias)
                }
            } else {
                Intents.createRestartIntent(activity)
            }
            restartIntent.putExtra("RESET_FROM_BACKGROUND", fromBackground)
            activity.startActivity(restartIntent)
            activity.finish()
        }

        private fun isStartActivity(activity: Activity): Boolean {
            return activity is StartActivity
        }

        /**
         * Fullscreen notification activities are excluded without asking the ad interactor; all
         * others go by the interactor service's check.
         */
        private fun isExcludedActivity(activity: Activity): Boolean {
            return if (activity is BaseFullscreenNotificationActivity) {
                true
            } else {
                InteractorLocator.getInteractor().service.isExcludedActivity(activity)
            }
        }
    }
}
