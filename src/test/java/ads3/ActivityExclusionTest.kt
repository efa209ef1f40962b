package ads3

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The restart gate (AppInitializer) leaves the splash alone: it opens before the app is ready. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ActivityExclusionTest {

    @Test
    fun onlyTheSplashIsExcludedFromTheRestartGate() {
        val service = InteractorLocator.getInteractor().service

        assertTrue(service.isExcludedActivity(co.briroto.x.splash.SplashActivity()))
        assertFalse(service.isExcludedActivity(com.common.main.MenuActivity()))
    }
}
