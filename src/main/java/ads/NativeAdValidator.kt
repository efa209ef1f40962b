package ads

import android.os.Looper

/** Checks the ad code relies on: required arguments present, callbacks on the main thread. */
object NativeAdValidator {
    /** Throws NullPointerException for a missing required argument. */
    @JvmStatic
    fun <T> checkNotNull(value: T?): T = requireNotNull(value) { "Argument must not be null" }

    object ThreadCheck {
        @JvmStatic
        fun isMainThread(): Boolean = Looper.myLooper() == Looper.getMainLooper()
    }
}
