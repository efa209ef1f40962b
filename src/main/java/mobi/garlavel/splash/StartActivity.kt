/*
 * A splash activity that forwards each lifecycle callback to a StartActivityPresenterImpl created
 * in onCreate. Start-up callbacks reach the presenter after the matching super call. Pause, stop
 * and destroy reach it before super, so the presenter sees the activity fully started and not yet
 * torn down.
 */
package mobi.garlavel.splash

import opensource.AppOpenSourceController
import presenter.StartActivityPresenter
import presenter.StartActivityPresenterImpl
import Xi.a_2
import intents.StartIntentHandler
import android.content.Intent
import android.os.Build
import android.os.Bundle
import common.RootMenuItemProvider
import mobi.garlavel.app.GarlaVelActivity

class StartActivity : GarlaVelActivity() {

    lateinit var openSourceController: a_2<AppOpenSourceController>

    lateinit var startIntentHandler: a_2<StartIntentHandler>

    lateinit var rootMenuItemProvider: a_2<RootMenuItemProvider>

    private var presenter: StartActivityPresenter? = null

    override fun onCreate(state: Bundle?) {
        // Created and prepared before super.onCreate, so it already exists while the base class's
        // onCreate runs.
        presenter = StartActivityPresenterImpl(this).apply { prepare() }
        super.onCreate(state)
        presenter!!.onCreate(state)
    }

    override fun onDestroy() {
        presenter!!.onDestroy()
        presenter!!.detach()
        // Cleared after detach so the activity keeps no reference to the presenter once destroyed.
        presenter = null
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        presenter!!.onNewIntent(intent)
    }

    override fun onPause() {
        presenter!!.onPause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        presenter!!.onResume()
    }

    override fun onStart() {
        super.onStart()
        presenter!!.onStart()
    }

    override fun onStop() {
        presenter!!.onStop()
        super.onStop()
    }

    // Orientation requests are ignored on API 26
    override fun setRequestedOrientation(requestedOrientation: Int) {
        // Build.VERSION_CODES.O is that level; every other version passes the request through to
        // the framework.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            super.setRequestedOrientation(requestedOrientation)
        }
    }
}
