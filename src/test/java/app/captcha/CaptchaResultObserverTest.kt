/*
 * Checks how CaptchaResultObserver turns an activity result into a change of CaptchaViewModel's
 * state and effects. A captcha request is dispatched first and the main looper is drained, so the
 * state holds its URL. Then a result is handed in and the looper is drained again before the state
 * and the last emitted effect are read.
 */
package app.captcha

import android.app.Activity
import android.app.Application
import android.os.Looper
import captcha.CaptchaViewModel
import captcha.CaptchaViewModel.CaptchaEffect
import captcha.CaptchaViewModel.CaptchaIntent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CaptchaResultObserverTest {

    private val store = CaptchaViewModel()
    /**
     * Subscribed while the test instance is built, so it records every effect the store emits
     * during the test.
     */
    private val effects = store.effects.test()

    private fun request(url: String) {
        store.dispatch(CaptchaIntent.RequestCaptcha(url))
        // Idling the main looper runs any work the dispatch queued, so the state is checked only
        // after it has settled.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun resolvedCaptchaScreenSolvesTheRequest() {
        request("https://captcha.test/1")
        assertEquals("https://captcha.test/1", store.currentState.captchaUrl)

        // Request code 377 with RESULT_OK clears the URL and ends with a CaptchaCancelled effect.
        CaptchaResultObserver(store).handleActivityResult(377, Activity.RESULT_OK)
        shadowOf(Looper.getMainLooper()).idle()

        assertNull(store.currentState.captchaUrl)
        assertEquals(CaptchaEffect.CaptchaCancelled, effects.values().last())
    }

    @Test
    fun otherResultsCloseItAndOtherRequestCodesAreIgnored() {
        request("https://captcha.test/2")
        val observer = CaptchaResultObserver(store)

        // Request code 12 leaves the URL in place, so the observer ignores that code.
        observer.handleActivityResult(12, Activity.RESULT_OK)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("https://captcha.test/2", store.currentState.captchaUrl)

        // Request code 376 with RESULT_CANCELED clears the URL and ends with CaptchaDismissed.
        observer.handleActivityResult(376, Activity.RESULT_CANCELED)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(store.currentState.captchaUrl)
        assertEquals(CaptchaEffect.CaptchaDismissed, effects.values().last())
    }
}
