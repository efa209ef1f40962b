/*
 * Routes a launch intent from the entry activity to the next screen, then finishes the entry
 * activity. launch first clears an expired ad pause and sends the user to onboarding when that
 * gate is on. Otherwise processIntent resets warm-start and ad-shown state and, if the app is not
 * ready, relaunches through the enabled launcher alias. When the app is ready it hands VIEW
 * intents to the deep-link processor and builds a share, gallery or menu intent for everything
 * else. Most started intents pass through the interstitial-on-start controller first.
 */
package app.splash

import javax.inject.Inject
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import androidx.core.app.TaskStackBuilder
import ads.fullscreen.FullscreenAdGate
import ads.interstitial.InterstitialOnStartController
import ads3.InteractorLocator
import app.androidutil.AndroidVersion
import app.androidutil.startActivityOrDefault
import app.logging.Logger
import app.logging.SoftAssertions
import app.core.Intents
import app.core.LaunchTracker
import app.deeplink.DeepLinkRouter as DeepLinkingProcessor
import app.feed.HardcodeFeedState
import app.feed3.FeedTypeProvider
import app.icon.dynamic.AppIconShortcuts
import app.onboarding.OnboardingGate
import app.startup3.AppInitializer
import com.common.main.MenuActivity
import mobi.garlavel.gallery.MonoGalleryIntentInfo
import studio.StudioNavigator

/**
 * Redirects user to proper activity depending on the launch intent.
 */
public class DeepLinkRouter @Inject constructor(
    private val activity: Activity,
    private val deepLinkingProcessor: DeepLinkingProcessor,
    private val openSourceController: LaunchTracker,
    private val applicationController: AppInitializer,
    private val rootMenuItemProvider: FeedTypeProvider,
    private val adOnStartCooldownManager: FullscreenAdGate,
    private val hardcodeFeedController: HardcodeFeedState,
    private val studioDeepLinkIntentProxy: StudioNavigator,
    private val interstitialOnStartController: InterstitialOnStartController,
    private val onboardingCriterion: OnboardingGate,
) {

    /**
     * Copies every extra of the received intent onto a MenuActivity intent. When intent.reset is
     * true, the current feed type becomes the start fragment, and the restart flag always mirrors
     * that reset value.
     */
    private fun createMenuIntent(receivedIntent: Intent): Intent {
        val menuIntent = Intent(activity, MenuActivity::class.java)
        menuIntent.putExtras(receivedIntent)
        val isResetIntent = receivedIntent.getBooleanExtra("intent.reset", false)
        if (isResetIntent) {
            // The feed type must be Serializable for this putExtra overload; the cast throws
            // otherwise.
            menuIntent.putExtra("intent.start_fragment", rootMenuItemProvider.getFeedType() as java.io.Serializable)
        }
        menuIntent.putExtra("intent.restart_fragment", isResetIntent)
        // CLEAR_TOP removes activities above an existing MenuActivity in the task.
        menuIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        return menuIntent
    }

    /**
     * Builds the menu intent through Intents with the current feed type. It serves openMenu and
     * the fallback after a failed start, and its parameter shadows the injected activity.
     */
    private fun createMenuIntentWithExtras(activity: Activity): Intent {
        return Intents.createMenuIntent(activity, rootMenuItemProvider.getFeedType())
    }

    public fun processIntent(intent: Intent) {
        // On warm starts, meaning not the first run, the hardcoded feed is switched off before
        // routing.
        if (!applicationController.isFirstRun) {
            Logger.info("updateHardcodeFeatureFeedState = warm start by intent handler")
            hardcodeFeedController.setHardcodeFeedEnabled(false)
        }
        Logger.logMessage("adOnStartCooldownManager = $adOnStartCooldownManager")
        // Every processed intent clears the ad-shown flag, including the not-ready relaunch below.
        adOnStartCooldownManager.setAdShown(false)
        val action = intent.action
        if (!applicationController.isReady) {
            // The copy keeps the action and extras but targets the alias component from
            // findEnabledAlias.
            val intentToLaunch = Intent(intent)
            intentToLaunch.component =
                ComponentName(
                    activity,
                    AppIconShortcuts.findEnabledAlias(activity.application.packageManager, activity.packageName)
                )
            activity.startActivity(intentToLaunch)
            val isMigrationActivity =
                InteractorLocator.getInteractor().getActivityChecker().isMigrationActivity(activity)
            // Reaching this path from the migration activity is only reported as a soft assertion;
            // the activity still finishes.
            if (isMigrationActivity) {
                SoftAssertions.fail("Case has not worked with SplashActivity")
            }
            activity.finish()
            return
        }
        if (Intent.ACTION_VIEW == action) {
            deepLinkingProcessor.route(
                activity,
                intent,
                true,
                object : DeepLinkingProcessor.RouteCallback {
                    // Both callbacks finish this activity after starting something.
                    override fun onIntentResolved(intent: Intent) {
                        // A parent intent stored under intent.parent.activity gives a two-entry
                        // back stack, so Back from the target returns to the parent. The !! throws
                        // if that extra holds no Intent.
                        if (intent.hasExtra("intent.parent.activity")) {
                            val intentBuilder = TaskStackBuilder.create(activity)
                            val extras: Intent
                            extras =
                                if (AndroidVersion.isAndroid13OrHigher()) {
                                    intent.getParcelableExtra(
                                        "intent.parent.activity", Intent::class.java
                                    )
                                } else {
                                    @Suppress("DEPRECATION") intent.getParcelableExtra(
                                        "intent.parent.activity"
                                    )
                                }!!
                            intentBuilder.addNextIntent(extras).addNextIntent(intent).startActivities()
                        } else {
                            activity.startActivity(intent.withInterstitialOnStart())
                        }

                        // The resolved intent is passed to the launch tracker only when the launch
                        // is already attributed to a deep link.
                        if (openSourceController.launchSource ==
                            LaunchTracker.LaunchSource.DEEPLINK
                        ) {
                            openSourceController.handleInitialIntent(intent)
                        }

                        activity.finish()
                    }

                    override fun onFailure() {
                        // When resolution fails, the menu opens carrying the original intent's
                        // extras.
                        activity.startActivity(createMenuIntent(intent).withInterstitialOnStart())
                        activity.finish()
                    }
                })
        } else {
            val intentToStart: Intent =
                if (Intent.ACTION_SEND == action) {
                    // Share intents go to the studio navigator with a factory that copies the
                    // share intent onto MenuActivity and sets intent.nonmenu.fragment; the
                    // navigator's result is what gets started.
                    studioDeepLinkIntentProxy.resolveIntent(
                        actualIntentFactory = {
                            Intent(intent).setClass(activity, MenuActivity::class.java)
                                .also { launchIntent ->
                                    launchIntent.putExtra("intent.nonmenu.fragment", true)
                                }
                        }
                    )
                } else {
                    if (intent.hasExtra("ARG_INTENT_INFO")) {
                        val monoGalleryIntentInfo: MonoGalleryIntentInfo? = if (AndroidVersion.isAndroid13OrHigher()) {
                            intent.getParcelableExtra(
                                "ARG_INTENT_INFO", MonoGalleryIntentInfo::class.java
                            )
                        } else {
                            @Suppress("DEPRECATION") intent.getParcelableExtra(
                                "ARG_INTENT_INFO"
                            )
                        }
                        // The !! throws if createMonoGalleryIntent returns null.
                        Intents.createMonoGalleryIntent(activity, monoGalleryIntentInfo)!!
                    } else {
                        createMenuIntent(intent)
                    }
                }

            // The lambda supplies the menu intent that startActivityOrDefault falls back to when
            // it does not start the chosen one.
            activity.startActivityOrDefault(intentToStart.withInterstitialOnStart()) {
                createMenuIntentWithExtras(
                    activity
                ).withInterstitialOnStart()
            }
            activity.finish()
        }
    }

    /**
     * Onboarding takes precedence over all intent routing. processIntent uses the injected
     * activity, not this parameter.
     */
    public fun launch(activity: Activity, intent: Intent) {
        adOnStartCooldownManager.resetPauseIfExpired()
        if (onboardingCriterion.isEnabled()) {
            activity.startActivity(Intents.createOnboardingIntent(activity, intent))
            activity.finish()
            return
        }
        processIntent(intent)
    }

    /**
     * Unlike the routing paths, this does not finish the given activity.
     */
    public fun openMenu(activity: Activity) {
        activity.startActivity(createMenuIntentWithExtras(activity).withInterstitialOnStart())
    }

    /**
     * The interstitial controller returns the intent that is actually started.
     */
    private fun Intent.withInterstitialOnStart(): Intent {
        return interstitialOnStartController.prepareStartIntent(this)
    }
}
