/*
 * Drives AppFlowCoordinator's navigation inside a real AppCompatActivity. Screens pushed through
 * it appear in the activity's fragment frame, exit pops back to the previous one, and exiting the
 * root finishes the activity. Only the activity, the ScreenRouter and its navigator holder are
 * real. Every other constructor argument is a proxy that throws if any method is called, so the
 * test also shows these calls never reach them.
 */
package app.navigation3

import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.navigation2.FragmentScreen
import co.briroto.x.R
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AppFlowCoordinatorTest {

    class Host : AppCompatActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            // AppCompatActivity needs an AppCompat theme, so it is set before super.onCreate.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat)
            super.onCreate(savedInstanceState)
            // The FrameLayout gives R.id.fragmentFrame a container for the navigator to commit
            // fragments into.
            setContentView(FrameLayout(this).apply { id = R.id.fragmentFrame })
        }
    }

    class ScreenFragment : Fragment()

    /** The feature coordinators are not reached by these calls. */
    private inline fun <reified T> unused(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
            throw UnsupportedOperationException(method.name)
        } as T

    @Test
    fun screensOpenAndCloseInTheActivityThroughTheCoordinator() {
        val activity = Robolectric.buildActivity(Host::class.java).setup().get()
        val router = ScreenRouter()
        val coordinator = AppFlowCoordinator(
            activity, router, router.navigatorHolder, unused(), unused(), unused(), unused(), unused(),
            unused(), unused(), unused(), unused(), unused(), unused()
        )
        fun shown() = activity.supportFragmentManager.findFragmentById(R.id.fragmentFrame)?.tag

        // The navigator is attached first so the navigation commands reach the activity instead of
        // waiting in the router.
        coordinator.attachNavigator()
        coordinator.navigateTo(FragmentScreen.create("feed") { ScreenFragment() })
        coordinator.navigateTo(FragmentScreen.create("profile") { ScreenFragment() })
        assertEquals("profile", shown())
        // The first screen adds no back-stack entry, so two screens give a count of 1.
        assertEquals(1, activity.supportFragmentManager.backStackEntryCount)

        coordinator.exit()
        assertEquals("feed", shown())
        coordinator.exit()
        // With only the root left, exit finishes the activity instead of popping.
        assertTrue(activity.isFinishing)
    }
}
