/*
 * Holds at most one content item waiting to be saved. setPendingContent sets it, and saveContent
 * passes it to the save helper. A successful CopyResult observed on the saver's savingData clears
 * it, along with its stored id. When stop runs with an item still pending, the item is persisted
 * in the background and its id is written to prefs. The next controller's constructor then reloads
 * it by that id. stop must be called, because the observer is registered forever.
 */
package app.valneto

import androidx.lifecycle.Observer
import app.content.ContentLoader
import app.content.ContentSaver
import app.contentstate.CopyResult
import app.device.DeviceInfo
import app.logging.Logger
import app.prefs.AppPreferences
import app.savecontent.SaveContentHelper
import mobi.garlavel.rest.content.GarlaVel

class SavedContentController(
    private val prefs: AppPreferences,
    private val valneToRepository: ContentLoader,
    private val manager: ContentSaver,
    private val noDialogUIController: SaveContentHelper
) {
    private var pendingContent: GarlaVel? = null
    private val observer = Observer<CopyResult> { state -> onStateChanged(state) }

    init {
        val id: String? = prefs.getString("mobi.garlavel.app.Prefs.SAVING_CONTENT_ID_KEY", null)
        if (id != null) {
            // blockingGet makes the constructor wait for the load on the calling thread.
            pendingContent = valneToRepository.getContentById(id).blockingGet().value as GarlaVel?
        }
        // observeForever ignores lifecycle, so only the removeObserver call in stop detaches it.
        manager.savingData.observeForever(observer)
    }

    private fun saveContentAsync(content: GarlaVel) {
        valneToRepository.persistContent(content)
    }

    private fun onStateChanged(state: CopyResult?) {
        // A null state or a failed copy leaves the pending item in place.
        val saved = state?.isSuccess == true
        if (saved && pendingContent != null) {
            prefs.remove("mobi.garlavel.app.Prefs.SAVING_CONTENT_ID_KEY")
            pendingContent = null
        }
    }

    fun stop() {
        manager.savingData.removeObserver(observer)
        noDialogUIController.stopObserving()
        pendingContent?.let { content ->
            DeviceInfo.runAsync(Runnable { saveContentAsync(content) })
            // The id is written right after the background persist is scheduled. It does not wait
            // for the persist to finish.
            prefs.putString("mobi.garlavel.app.Prefs.SAVING_CONTENT_ID_KEY", content.id)
            pendingContent = null
        }
    }

    fun setPendingContent(content: GarlaVel) {
        pendingContent = content
    }

    fun saveContent(from: String, noWatermark: Boolean) {
        val content = pendingContent
        // This happens before setPendingContent is called, and again after a successful save or
        // stop has cleared the item.
        if (content == null) {
            Logger.fail("No content is prepared to save")
            return
        }
        noDialogUIController.save(content, from, noWatermark)
    }
}
