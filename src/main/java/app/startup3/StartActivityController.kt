/*
 * Sets up StartActivity's launch intent and forwards it to the deep-link router. initializeIntent
 * records the intent, falls back to a menu intent once on failure, then passes activity.intent to
 * the router. onCreate then checks for a relaunch from history and, if found, opens the menu and
 * finishes the activity.
 */
package app.startup3

import android.content.Intent
import android.os.Bundle
import com.common.splash.StartActivity
import app.feed3.FeedTypeProvider
import app.core.Intents
import app.core.LaunchTracker
import app.logging.Logger
import app.splash.DeepLinkRouter

class StartActivityController(private val activity:StartActivity): LifecycleActivity() {
	
	private val sessionStore: FeedTypeProvider get() = activity.rootMenuItemProvider.get()
	
	private val launchRouter: DeepLinkRouter get() = activity.startIntentHandler.get()
	
	private val intentStore: LaunchTracker get() = activity.openSourceController.get()
	
	private fun redirectIfReset() {
		val intent = activity.intent
		if(isResetIntent(intent)) {
			launchRouter.openMenu(activity)
			activity.finish()
		}
	}
	
	private fun isResetIntent(intent:Intent):Boolean =
			intent.flags == Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY
	
	private fun processIntent(state: Bundle?) {
		if(null == state) intentStore.handleInitialIntent(activity.intent) else intentStore.handleIntentOnce(activity.intent)
	}
	
	private fun initializeIntent(state: Bundle?) {
		// A finishing activity skips intent handling and the router entirely.
		if(activity.isFinishing) return
		try {
			processIntent(state)
		}catch(th:Throwable) {
			Logger.error(activity.intent.toString(), th)
			activity.intent = Intents.createMenuIntent(activity, sessionStore.getFeedType())
			// The retry is not guarded, so a second failure propagates to the caller.
			processIntent(state)
		}
		launchRouter.processIntent(activity.intent)
	}

	override fun onCreate(state:Bundle? ) {
		super.onCreate(state)
		initializeIntent(state)
		redirectIfReset()
	}
	
	override fun onNewIntent(intent:Intent) {
		super.onNewIntent(intent)
		// Passing null sends the intent through handleInitialIntent, which acts on activity.intent
		// rather than the intent argument.
		initializeIntent(null)
	}
}
