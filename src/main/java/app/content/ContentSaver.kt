/*
 * Starts saving a piece of content in a background service and exposes save progress as LiveData.
 * saveContent first publishes a request entry, and other results are published through
 * publishSavingData.
 */
package app.content

import javax.inject.Inject
import javax.inject.Singleton
import android.content.Context
import androidx.lifecycle.LiveData
import app.content.copy.ContentSaveQueue
import androidx.lifecycle.MutableLiveData
import app.content.copy.model.CopyRequest
import app.content.copy.model.CopyResult
import app.feed3.TrackingValueProvider
import app.logging.Logger
import com.common.social.share.video.model.service.SaveContentService
import mobi.garlavel.rest.content.GarlaVel

@Singleton
class ContentSaver @Inject constructor(private val appContext: Context) {

	private var saveListener: ContentSaveQueue? = null

	/**
	 * Null is both the start value and the value left after a completed result.
	 */
	private val savingData = MutableLiveData<CopyResult?>(null)

	fun getSavingData(): LiveData<CopyResult?> = savingData

	fun publishSavingData(valneToData: CopyResult) {
		Logger.logSaveEvent()
		// setValue delivers to active observers at once, so they see the completed result before
		// the null. Both writes must run on the main thread.
		savingData.value = valneToData
		// A finished result is published once, then cleared
		if (valneToData.isCompleted) {
			savingData.value = null
		}
	}

	fun saveContent(content: GarlaVel, from: String, trackingValueProvider: TrackingValueProvider, noWatermark: Boolean) {
		val id = content.id
		// Observers see the request before the service is started.
		publishSavingData(CopyRequest(id))
		appContext.startService(SaveContentService.createIntent(appContext, content, from, trackingValueProvider, false, noWatermark))
	}

	fun setSaveListener(listener: ContentSaveQueue?) {
		this.saveListener = listener
	}
}
