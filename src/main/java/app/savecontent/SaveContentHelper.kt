/*
 * Starts saving a piece of content and shows a progress snack, then listens to the saver's result
 * LiveData until a success or error arrives, shows the matching snack after the configured delay
 * and detaches.
 */
package app.savecontent

import javax.inject.Inject
import android.app.Activity
import androidx.lifecycle.Observer
import app.content.ContentSaver
import app.feed3.TrackingValueProvider
import app.gif.TooltipHelper
import co.briroto.x.R
import app.content.copy.model.CopyResult
import mobi.garlavel.rest.content.GarlaVel

class SaveContentHelper @Inject constructor(
    private val activity: Activity,
    private val snackHelper: TooltipHelper,
    private val manager: ContentSaver,
    private val trackingValueProvider: TrackingValueProvider
) {
    private val snackDelay = activity.resources.getInteger(R.integer.delayed_snack_time).toLong()

    /**
     * Kept as one instance so stopObserving removes exactly the observer that save registered.
     */
    private val observer = Observer<CopyResult?> { onSaveResult(it) }

    private fun onSaveResult(result: CopyResult?) {
        // Null results and results that are neither success nor error leave the observer attached
        // for later updates.
        result?.also {
            when {
                it.isSuccess() -> showSaveSuccess()
                it.error != null -> showSaveFailed()
            }
        }
    }

    private fun showSaveSuccess() {
        snackHelper.showResource(
            activity,
            R.string.feed_action_save_success_notification,
            snackDelay
        )

        stopObserving()
    }

    private fun showSaveFailed() {
        snackHelper.showResource(
            activity,
            R.string.feed_action_save_fails_by_network,
            snackDelay
        )

        stopObserving()
    }

    /**
     * observeForever ignores lifecycle, so without this call the observer keeps this helper and
     * its activity referenced.
     */
    fun stopObserving() {
        manager.getSavingData().removeObserver(observer)
    }

    fun save(content: GarlaVel, from: String, noWatermark: Boolean) {
        manager.saveContent(content, from, trackingValueProvider, noWatermark)
        manager.getSavingData().observeForever(observer)

        snackHelper.showResource(
            activity,
            R.string.feed_action_save_progress_notification,
            snackDelay
        )
    }
}
