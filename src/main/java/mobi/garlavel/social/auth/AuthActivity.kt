/*
 * Hosts the auth flow through an injected RootNavigationController. The controller is started on a
 * fresh create, paused and resumed with the activity, resumed again on each new intent, and handed
 * every back press. Opening and closing are tracked through InnerAnalyticProvider using data read
 * from the current intent. The companion builds launch intents that carry the auth reason and
 * optional callback params.
 */
package mobi.garlavel.social.auth

import authnavigation.navigateToAuth
import rootnavigation.RootNavigationController
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.util.Consumer
import authintent.AuthIntentReader
import bundle.ext.createBundle
import bundle.ext.BundleBuilder
import analytics.InnerAnalyticProvider
import javax.inject.Inject
import mobi.garlavel.R
import mobi.garlavel.app.GarlaVelActivity

class AuthActivity : GarlaVelActivity() {

    @Inject
    lateinit var rootNavigationController: RootNavigationController
    @Inject
    lateinit var innerAnalytic: InnerAnalyticProvider

    /**
     * Kept in a field so one listener instance is registered for the activity's lifetime.
     */
    private val newIntentCallback = Consumer<Intent> { handleNewIntent(it) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.a_auth)

        addOnNewIntentListener(newIntentCallback)
        // Only a fresh start calls start; after recreation the controller is only resumed.
        if (savedInstanceState == null) {
            rootNavigationController.start()
        }
    }

    override fun onDestroy() {
        // Tracked before super.onDestroy, using the intent the activity still holds.
        innerAnalytic.events().trackClosed(AuthIntentReader.read(intent))
        super.onDestroy()
    }

    override fun onPause() {
        rootNavigationController.pause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        rootNavigationController.resume()

        // Fires on every resume, not only the first, so one visit can report several openings.
        innerAnalytic.events().trackOpened(AuthIntentReader.read(intent))
    }

    override fun handleBackPressed(): Boolean {
        rootNavigationController.handleBackPressed()
        return true
    }

    /**
     * The new intent is not read; it only triggers another resume.
     */
    private fun handleNewIntent(intent: Intent) {
        rootNavigationController.resume()
    }

    companion object {

        @JvmStatic
        fun createIntentWithParams(context: Context, reason: String, params: Bundle? = null): Intent {
            return navigateToAuth(context, createBundle { buildAuthArgs(reason, params, this) })
        }

        private fun buildAuthArgs(reason: String, params: Bundle?, bundle: BundleBuilder) {
            bundle.putString("mobi.garlavel.social.auth.AuthActivity.AUTH_REASON", reason)
            if (params != null) {
                bundle.putParcelable("intent.callback.params", params)
            }
        }

        @JvmStatic
        fun createIntent(context: Context, reason: String): Intent {
            return createIntentWithParams(context, reason)
        }
    }
}
