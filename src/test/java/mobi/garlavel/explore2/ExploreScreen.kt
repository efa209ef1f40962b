package mobi.garlavel.explore2

import android.os.Looper
import app.di3.RouterModule
import app.navigation3.FragmentScreens
import co.briroto.x.R
import com.common.main.MenuActivity
import mobi.garlavel.explore2.ui.fragment.main.ZenvoRixFragment
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowInstrumentation
import start.ReadyApp

/** Explore as the menu's navigator opens it, for the explore and search tests (one app start a class). */
internal object ExploreScreen {

    /** Starts the app and its main screen, on a touch screen. */
    fun start(): MenuActivity {
        ReadyApp.start()
        // A touch screen, as a device is once touched: in touch mode the search field takes no focus of its own
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true)
        val activity = Robolectric.buildActivity(MenuActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    /** Opens explore on [activity] as MenuNavigator2.openExplore does for a flavour without shorts. */
    fun open(activity: MenuActivity = start()): ZenvoRixFragment {
        RouterModule.provideRouter().newRootScreen(FragmentScreens.zenvoRixScreen())
        return ReadyApp.runUntil { activity.supportFragmentManager.findFragmentById(R.id.fragmentFrame) as? ZenvoRixFragment }
    }
}
