/*
 * Runs the splash screen for SplashActivity, reading each collaborator fresh from the activity on
 * every access. onCreate attaches the view, resolves the launch intent and registers two countdown
 * timers. It then subscribes to a startup Completable whose completion, on the main thread, clears
 * the icon-changed flag and launches the next screen. splashSubscription is shared state: it is
 * null once that callback has run or the subscription is cancelled, and SplashTimeout reads it.
 * splashStarted is set only at the end of onCreate, and onDestroy relies on it.
 */
package app.startup3

import android.content.Intent
import android.os.Bundle
import android.view.View
import co.briroto.x.R
import kotlinx.coroutines.rx3.asCoroutineDispatcher
import kotlinx.coroutines.rx3.rxCompletable
import io.reactivex.rxjava3.disposables.Disposable
import app.core.Intents
import app.logging.Logger
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import mobi.garlavel.jobs.work.dynamicicon.works.DynamicUpdateIconWork
import mobi.garlavel.splash.SplashActivity
import io.reactivex.rxjava3.core.Completable
import rxutil.DisposableUtil
import io.reactivex.rxjava3.schedulers.Schedulers
import app.splash.CountdownTimer
import app.startup.timing.StartupStage
import app.startup.timing.StartupTimerRegistry
import timing.StartupTimingTracker
import app.util2.lazyNone

class SplashActivityController(private val splashActivity:SplashActivity) : LifecycleActivity() {
	
	private var splashStarted:Boolean = false
	
	private var splashSubscription:Disposable? = null
	
	/**
	 * lazyNone defers building the timers until onCreate registers them, so timeSource is not read
	 * at construction time.
	 */
	private val initTimeoutTimer :CountdownTimer by lazyNone {
		SplashTimeout(this, timeSource.longDelayMillis)
	}
	
	private val adTimeoutTimer :CountdownTimer by lazyNone {
		AdTimeout(this, timeSource.startDelayMillis2)
	}
	
	private val splashPreferences get() = splashActivity.appRestartManager.get()
	
	private val remoteConfig get() = splashActivity.applicationController.get()
	
	private val startupTracker get() = splashActivity.commonAnalytics.get()
	
	private val splashFeatureFlags get() = splashActivity.deeplinkTracker.get()
	
	private val initSplashDelayer get() = splashActivity.experimentsSwapper.get()
	
	private val adSplashDelayer get() = splashActivity.featuresSwapper.get()
	
	/**
	 * This getter is re-evaluated on every read and has side effects, so it is read once, in
	 * onCreate. When the remote config is ready and the privacy dialog must show, completion waits
	 * for both delays, which run in parallel on the computation scheduler. Otherwise the barrier's
	 * status decides when the splash is done.
	 */
	private val initSplashScreenCompletable: Completable get() {
		val shouldShowPrivacyDialog = splashActivity.intent.getBooleanExtra("RESET_FROM_BACKGROUND", false) || splashPreferences.shouldShow()
		if (DynamicUpdateIconWork.isIconChangedByApp()) {
			// The reload happens before isReady is read below, so it can affect which branch is
			// taken.
			remoteConfig.reloadWithDefaults(false)
		}
		return if (remoteConfig.isReady && shouldShowPrivacyDialog) {
			Completable.mergeArray(
					rxCompletable(Schedulers.computation().asCoroutineDispatcher()) { initSplashDelayer.delay(timeSource.mediumDelayMillis) },
					rxCompletable(Schedulers.computation().asCoroutineDispatcher()) { adSplashDelayer.delay(timeSource.mediumDelayMillis) }
			)
		} else {
			nextActivityRouter.getStatus()
		}
	}
	
	private val intentStore get() = splashActivity.openSourceController.get()
	
	private val splashRouter get() = splashActivity.privacyDialogController.get()
	
	private val sessionStore get() = splashActivity.rootMenuItemProvider.get()
	
	private val nextActivityRouter get() = splashActivity.splashInitializingBarrier.get()
	
	private val splashViewBinder get() = splashActivity.splashProgressPresenter.get()
	
	private val timeSource get() = splashActivity.splashTimeoutProvider.get()
	
	private val launchRouter get() = splashActivity.startIntentHandler.get()
	
	private val splashAnimator get() = splashActivity.timeToStartLogger.get()
	
	private val splashLifecycle get() = splashActivity.timersController.get()
	
	private fun handleIntent(state:Bundle? ) {
		if(state == null) intentStore.handleInitialIntent(splashActivity.intent) else intentStore.handleIntentOnce(splashActivity.intent)
	}
	
	/**
	 * Any failure, including Errors, is logged, and the intent is replaced with a menu intent for
	 * the current feed type. The handler is then retried once; a second failure propagates to
	 * onCreate.
	 */
	private fun handleIntentSafely(state:Bundle? ) {
		try {
			handleIntent(state)
		}
		catch(th:Throwable) {
			Logger.error(splashActivity.intent.toString(), th)
			splashActivity.setIntent(Intents.createMenuIntent(splashActivity, sessionStore.getFeedType()))
			handleIntent(state)
		}
	}
	
	private fun startNextScreen() {
		// The listeners are cleared first, so neither timer can fire once the next screen is being
		// launched.
		splashLifecycle.clearListeners()
		splashFeatureFlags.handleViewIntent(splashActivity, splashActivity.intent)
		StartupTimerRegistry.activate(StartupStage.SPLASH)
		splashAnimator.start()
		launchRouter.launch(splashActivity, splashActivity.intent)
	}
	
	private fun cancelSplashSubscription() {
		DisposableUtil.dispose(splashSubscription)
		splashSubscription = null
	}
	
	/**
	 * The SPLASH and FULL stages are deactivated before super.start(), and stop() reverses this in
	 * mirror order after super.stop().
	 */
	override fun start() {
		StartupTimingTracker.startTracking()
		StartupTimerRegistry.deactivate(StartupStage.FULL)
		StartupTimerRegistry.deactivate(StartupStage.SPLASH)
		super.start()
	}
	
	override fun stop() {
		super.stop()
		StartupTimerRegistry.activate(StartupStage.SPLASH)
		StartupTimerRegistry.activate(StartupStage.FULL)
		StartupTimingTracker.stopTracking()
	}
	
	override fun onCreate(state:Bundle? ) {
		super.onCreate(state)
		val view = splashActivity.findViewById<View>(R.id.splashRoot)
		val widgetAttacher = splashViewBinder
		widgetAttacher.attach(view, Bundle.EMPTY)
		handleIntentSafely(state)
		splashLifecycle.addListeners(initTimeoutTimer, adTimeoutTimer)
		// Clearing the field inside the callback marks the startup as completed, which
		// SplashTimeout reports as trackFrozen's first argument.
		splashSubscription = initSplashScreenCompletable.observeOn(AndroidSchedulers.mainThread()).subscribe {
			DynamicUpdateIconWork.setIconChangedByApp(false)
			splashSubscription = null
			startNextScreen()
		}
		// This is set last, so if an earlier step in onCreate throws, onDestroy skips all of its
		// teardown, including super.onDestroy().
		splashStarted = true
	}
	
	override fun onDestroy() {
		if(!splashStarted) return
		splashLifecycle.clearListeners()
		// The subscription is disposed before the view is detached, so the completion callback
		// cannot launch a screen from a torn-down splash.
		cancelSplashSubscription()
		splashViewBinder.detach()
		super.onDestroy()
	}
	
	override fun onNewIntent(intent:Intent) {
		super.onNewIntent(intent)
		intentStore.handleInitialIntent(intent)
	}
	
	override fun onStart() {
		super.onStart()
		splashLifecycle.notifyActivated()
		splashRouter.onStart()
	}
	
	override fun onStop() {
		splashRouter.onStop()
		splashAnimator.stop()
		splashLifecycle.notifyDeactivated()
		super.onStop()
	}
	
	private class SplashTimeout(private val controller:SplashActivityController, timeLeft:Long) : CountdownTimer(timeLeft) {
		
		override fun onFinished() {
			// trackFrozen runs only when the barrier finds a startup class. It receives true if
			// the startup Completable already completed or was cancelled, and false if it is still
			// pending.
			controller.nextActivityRouter.findFirstSplashStartup()?.also { startupClass ->
				controller.startupTracker.trackFrozen(controller.splashSubscription == null, startupClass)
			}
		}
	}
	
	private class AdTimeout(private val controller:SplashActivityController, timeLeft:Long) : CountdownTimer(timeLeft) {
		
		override fun onFinished() {
			// When the ad timer runs out, the splash view is made visible.
			controller.splashViewBinder.setVisible(true)
		}
	}
}
