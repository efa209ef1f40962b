package handler

import android.os.Handler
import android.os.Looper

/**
 * The ad code's main-thread handler: posts, delays and cancels its work like a [Handler] on [looper]. Owners
 * cancel everything with removeCallbacksAndMessages(null) when they are destroyed.
 */
open class WeakHandler @JvmOverloads constructor(looper: Looper = Looper.getMainLooper()) : Handler(looper)
