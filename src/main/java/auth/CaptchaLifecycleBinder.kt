package auth

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner

class CaptchaLifecycleBinder {

    /**
     * Only resume (which follows the captcha screen's result) and destroy are wired; create and
     * pause keep empty defaults, and the owner argument is dropped.
     */
    fun observeCaptcha(
        continueAfterCaptchaIfNeeded: () -> Unit,
        onCancelled: () -> Unit
    ): LifecycleObserver {
        return createObserver(
            onResume = { continueAfterCaptchaIfNeeded() },
            onDestroy = { onCancelled() }
        )
    }

    private fun createObserver(
        onCreate: (LifecycleOwner) -> Unit = { _ -> },
        onResume: (LifecycleOwner) -> Unit = { _ -> },
        onPause: (LifecycleOwner) -> Unit = { _ -> },
        onDestroy: (LifecycleOwner) -> Unit = { _ -> }
    ): LifecycleObserver {
        return CallbackLifecycleObserver(onCreate, onResume, onPause, onDestroy)
    }
}
