package geo

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import georequest.GeoRequest
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Holds the location-request notifications not yet handled, so that the map popup and the own
 * profile can show and drop them.
 */
@Singleton
class GeoRequestNotificationHandler @Inject constructor() {

    private val pending = ArrayList<GeoRequest>()
    private val requests = MutableLiveData<GeoRequest>()

    fun liveRequests(): LiveData<GeoRequest> = requests

    /** The request was answered or closed: it is no longer pending. */
    fun dismiss(request: GeoRequest) {
        pending.remove(request)
    }

    /** Drops every pending request. */
    fun clear() {
        pending.clear()
    }
}
