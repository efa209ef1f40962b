package handler

import android.os.Handler
import android.os.Looper
import android.os.Message

/**
 * The ad code's main-thread handler: posts, delays and cancels its work like a [Handler] on [looper]. Owners
 * cancel everything with removeCallbacksAndMessages(null) when they are destroyed.
 */
open class WeakHandler @JvmOverloads constructor(looper: Looper = Looper.getMainLooper()) : Handler(looper) {

    private var messageCallback: Handler.Callback? = null

    /**
     * Who handles the messages sent here (the gesture detector sets its own while attached); with
     * none set, messages are dropped.
     */
    fun setCallback(callback: Handler.Callback?) {
        messageCallback = callback
    }

    override fun handleMessage(msg: Message) {
        messageCallback?.handleMessage(msg)
    }
}
