package save

import javax.inject.Inject
import app.feed3.TrackingValueProvider
import app.savecontent.SaveContentHelper
import lifecycle.Detachable
import mobi.garlavel.rest.content.GarlaVel

/**
 * Saves a gallery post to the device from the post's actions. The save itself runs in the
 * background service; [SaveContentHelper] shows its progress and outcome while the gallery is
 * attached, and stops listening on detach.
 */
class SaveContentController @Inject constructor(
    private val saveContentHelper: SaveContentHelper,
    private val trackingValueProvider: TrackingValueProvider
) : Detachable {

    /** Starts saving [content], without the watermark when [noWatermark] (a premium save). */
    fun saveContent(content: GarlaVel, noWatermark: Boolean = false) {
        saveContentHelper.save(content, trackingValueProvider.fromParam, noWatermark)
    }

    override fun detach() {
        saveContentHelper.stopObserving()
    }
}
