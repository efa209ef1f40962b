/*
 * Builds a bare FragmentActivity whose content is a frame carrying R.id.fragmentFrame, and
 * attaches a FragmentNavigator on that frame to a ScreenRouter. It then checks that
 * ForceUpdateRouter.openStore() ends in a started ACTION_VIEW intent for the market details URI of
 * the running package.
 */
package forceupdate

import android.content.Intent
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import app.fragment.transition.NoFragmentTransition
import app.navigation3.FragmentNavigator
import app.navigation3.ScreenRouter
import co.briroto.x.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The forced-update popup's button: it opens this app's page in the store. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ForceUpdateRouterTest {

    @Test
    fun updateOpensTheAppsStorePage() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The navigator is given R.id.fragmentFrame as its container, so a view with that id is
        // set as content first.
        activity.setContentView(FrameLayout(activity).apply { id = R.id.fragmentFrame })
        val router = ScreenRouter()
        router.navigatorHolder.setNavigator(FragmentNavigator(activity, R.id.fragmentFrame, listOf(NoFragmentTransition())))

        ForceUpdateRouter(router).openStore()

        // Robolectric records started activities instead of launching them; nextStartedActivity
        // hands back the recorded intent.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals("market://details?id=${activity.packageName}", started.dataString)
    }
}
