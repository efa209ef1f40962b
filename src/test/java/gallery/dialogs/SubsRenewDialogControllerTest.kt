package gallery.dialogs

import app.fragment.injection.Injector
import app.prefs.AppPreferences
import com.common.main.MenuActivity
import intro.SwipeIntroManager
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import renew.RenewDialogStarter
import start.ReadyApp
import start.StartApp

/**
 * The renew dialog's rule: it is offered only where the flavour reports renewals to AppsFlyer and a premium icon's
 * alias is the launcher's; this flavour reports none, so a reader past the intro who never dismissed it is not offered
 * it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class SubsRenewDialogControllerTest {

    @Test
    fun theRenewOfferWaitsOnTheFlavoursRenewalReport() {
        ReadyApp.start()
        val app = Injector.getAppComponent()
        val intro = SwipeIntroManager(AppPreferences.getInstance()).apply { onDismiss() }
        val activity = Robolectric.buildActivity(MenuActivity::class.java).setup().get()
        val renew = SubsRenewDialogController(intro, RenewDialogStarter { _, _ -> }, activity.supportFragmentManager, app.authSessionManager, app.contentAdsCriterion, activity, app.prefs)

        assertFalse(renew.shouldShow())
    }
}
