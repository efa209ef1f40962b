/*
 * Hosts the authentication flow run by an injected AppFlowCoordinator and reports to analytics
 * when the screen is shown and closed. The coordinator is started only on fresh creation. Its
 * navigator is attached on each resume and each new intent and removed on pause. Back presses
 * always go to the coordinator.
 */
package com.common.social.auth

import app.analytics4.InnerAnalyticsProvider
import android.content.Context
import android.content.Intent
import android.os.Bundle
import bundle.ext.createBundle
import co.briroto.x.R
import app.core.Intents
import javax.inject.Inject
import app.menu2.MenuRouter
import mobi.garlavel.app.GarlaVelActivity
import app.navigation3.AppFlowCoordinator
import androidx.core.util.Consumer

class AuthActivity : GarlaVelActivity() {

    @Inject
    lateinit var rootNavigationController: AppFlowCoordinator

    @Inject
    lateinit var innerAnalytic: InnerAnalyticsProvider

    /**
     * Only reattaches the navigator; the new intent's contents are not read.
     */
    private val newIntentListener: Consumer<Intent> = Consumer {
        rootNavigationController.attachNavigator()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_auth)
        addOnNewIntentListener(newIntentListener)
        if (savedInstanceState == null) {
            rootNavigationController.start()
        }
    }

    override fun onResume() {
        super.onResume()
        rootNavigationController.attachNavigator()
        // Tracked on every resume, so coming back from another screen counts as shown again; the
        // reason is read from the current intent.
        innerAnalytic.innerEventsTracker.trackAuthScreenShown(MenuRouter.readAuthReason(intent))
    }

    override fun onPause() {
        rootNavigationController.removeNavigator()
        super.onPause()
    }

    override fun onDestroy() {
        // Runs on each destruction, configuration changes included.
        innerAnalytic.innerEventsTracker.trackAuthScreenClosed(MenuRouter.readAuthReason(intent))
        super.onDestroy()
    }

    override fun handleBackPressed(): Boolean {
        // Returning true marks the back press as consumed and leaves exiting to the coordinator.
        rootNavigationController.exit()
        return true
    }

    companion object {

        const val AUTH_REASON = "com.common.social.auth.AuthActivity.AUTH_REASON"
        const val CALLBACK_PARAMS = "intent.callback.params"

        @JvmStatic
        fun createIntent(context: Context, reason: String): Intent {
            return createIntentWithParams(context, reason)
        }

        @JvmStatic
        fun createIntentWithParams(context: Context, reason: String, params: Bundle? = null): Intent =
            Intents.createAuthIntent(context, createBundle {
                putString(AUTH_REASON, reason)
                params?.let { putParcelable(CALLBACK_PARAMS, params) }
            })
    }
}
