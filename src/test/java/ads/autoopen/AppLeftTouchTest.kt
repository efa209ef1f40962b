package ads.autoopen

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import ads.banner.state.AdState
import ads.banner.state.AdStateStore
import mobi.garlavel.view.FrameLayoutEx
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppLeftTouchTest {

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun watchedAdViewStillTakesItsOwnClick() {
        val store = AdStateStore()
        val adView = FrameLayoutEx(context)
        var clicks = 0
        adView.setOnClickListener { clicks++ }
        Robolectric.buildActivity(Activity::class.java).setup().get().setContentView(adView)
        shadowOf(Looper.getMainLooper()).idle()

        AdTouchHandler(context, store).enableTouchHandling(adView)
        val down = SystemClock.uptimeMillis()
        adView.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        adView.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, 10f, 10f, 0))
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(1, clicks)
    }

    @Test
    fun appLeftCommandsKeepTheShownBanner() {
        val store = AdStateStore()
        store.dispatch(AdState.bannerAdShowed(true))

        AppLeftStateController(store).run {
            blockAppLeft()
            unblockAppLeft()
            resetAppLeft()
        }

        assertTrue(store.state.isBannerAdShowed)
    }
}
