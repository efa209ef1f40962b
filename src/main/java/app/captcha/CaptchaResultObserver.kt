/*
 * Turns activity results and lifecycle moves into intents on the captcha store: resume sends
 * ShowCaptcha and pause sends HideCaptcha. handleActivityResult is not a lifecycle callback, so
 * the owner has to forward its activity results to it.
 */
package app.captcha

import android.app.Activity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import captcha.CaptchaViewModel
import captcha.CaptchaViewModel.CaptchaIntent

class CaptchaResultObserver(
    private val captchaStore: CaptchaViewModel
) : DefaultLifecycleObserver {

    fun handleActivityResult(requestCode: Int, resultCode: Int) {
        // Request codes other than 376 and 377 are ignored. For these two, RESULT_OK means solved,
        // and a cancel or any other code counts as a close.
        when (requestCode) {
            // request codes of the captcha verification screens
            376, 377 -> when (resultCode) {
                Activity.RESULT_OK -> captchaStore.dispatch(CaptchaIntent.SolveCaptcha)
                else -> captchaStore.dispatch(CaptchaIntent.CloseCaptcha)
            }
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        captchaStore.dispatch(CaptchaIntent.ShowCaptcha)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        captchaStore.dispatch(CaptchaIntent.HideCaptcha)
    }
}
