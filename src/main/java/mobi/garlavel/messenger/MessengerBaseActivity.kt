/*
 * Hosts the messenger screens in a single activity that wires injected helpers onto its layout.
 * onCreate inflates the layout, hands the toolbar to the registration toolbar controller, and asks
 * the navigator to restore its state from the saved bundle. It then attaches both banner
 * controllers to the same FrameLayoutEx. onDestroy detaches those controllers and drops the
 * toolbar reference. Activity results are forwarded to the shared dispatcher, and the toolbar home
 * button hides the keyboard before going back.
 */
package mobi.garlavel.messenger

import app.activityresult.ActivityResultDispatcher as ActivityResultManager
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import app.ads.nativead2.BannerAdController
import ads.banner.report.BannerAdOverlay as BannerAdReportController
import dev.chrisbanes.insetter.Insetter
import dev.chrisbanes.insetter.windowInsetTypesOf
import javax.inject.Inject
import app.deviceid.KeyboardController
import app.messenger.MessengerNavigator
import toolbar.MessengerRegistrationToolbarController
import mobi.garlavel.R
import mobi.garlavel.app.GarlaVelActivity
import mobi.garlavel.view.FrameLayoutEx

class MessengerBaseActivity : GarlaVelActivity() {
    @Inject
    lateinit var keyboardController: KeyboardController

    @Inject
    lateinit var bannerAdReportController: BannerAdReportController

    @Inject
    lateinit var bannerAdController: BannerAdController

    @Inject
    lateinit var messengerToolbarHelper: MessengerRegistrationToolbarController

    @Inject
    lateinit var messengerNavigator: MessengerNavigator

    @Inject
    lateinit var activityResultManager: ActivityResultManager

    private var toolbar: Toolbar? = null

    /**
     * Lets the base activity handle the result first, then passes the same request code, result
     * code and data to the dispatcher so other listeners get it too.
     */
    override fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.handleActivityResult(requestCode, resultCode, data)
        activityResultManager.dispatchResult(requestCode, resultCode, data)
    }

    /**
     * The layout must be set before the findViewById calls, and the toolbar lookup must succeed,
     * because the non-null assertions below throw if the layout has no view with that id.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_messenger)
        toolbar = findViewById(R.id.toolbar)

        val frameLayoutEx = findViewById<FrameLayoutEx>(R.id.layout)
        messengerToolbarHelper.setupToolbar(toolbar!!)
        messengerNavigator.restoreState(savedInstanceState)
        // Both controllers attach to the same container and are detached in onDestroy in the same
        // order.
        bannerAdController.attach(frameLayoutEx)
        bannerAdReportController.attach(frameLayoutEx)
        // Pads the toolbar by the status bar insets
        Insetter.builder()
            .padding(windowInsetTypesOf(false, false, true))
            .applyToView(toolbar!!)
    }

    override fun onDestroy() {
        bannerAdController.detach()
        bannerAdReportController.detach()
        // Clearing the reference stops the destroyed toolbar view from being held by this
        // activity.
        toolbar=null
        super.onDestroy()
    }

    /**
     * Handles only the home (up) item: it hides a visible soft keyboard using the toolbar's
     * window, runs the normal back handling, and consumes the event; every other item goes to the
     * superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            if (keyboardController.isKeyboardShown()) {
                keyboardController.hideKeyboard(toolbar)
            }
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
