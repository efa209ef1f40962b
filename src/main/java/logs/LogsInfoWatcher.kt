package logs

import javax.inject.Inject
import mobi.garlavel.gallery.adapter.data.GalleryAdapterItem
import mobi.garlavel.rest.content.GarlaVel

/**
 * Keeps the last moments before a crash: the screen on top and the recent lifecycle and gallery
 * events, so a crash report says where the user was and what was on screen.
 */
class LogsInfoWatcher @Inject constructor() {

    private val events = ArrayDeque<String>()
    private var resumedScreen: String? = null

    @Synchronized
    fun log(message: String) {
        if (events.size == MAX_EVENTS) events.removeFirst()
        events.addLast(message)
    }

    @Synchronized
    fun onResumed(screenName: String) {
        resumedScreen = screenName
    }

    @Synchronized
    fun onPaused() {
        resumedScreen = null
    }

    fun onGalleryItemChanged(adapterItem: GalleryAdapterItem?, content: GarlaVel?) {
        log("gallery item ${content?.id ?: adapterItem?.javaClass?.simpleName ?: "none"}")
    }

    /** The screen on top (or "background") and the recent events, oldest first. */
    @Synchronized
    fun getLogsInfo(): String =
        (listOf("screen: ${resumedScreen ?: "background"}") + events).joinToString("\n")

    private companion object {
        const val MAX_EVENTS = 30
    }
}
