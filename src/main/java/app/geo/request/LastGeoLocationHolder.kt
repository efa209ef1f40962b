/*
 * Keeps the most recent device location and exposes it only while GeoCriterion reports an active
 * location.
 */
package app.geo.request

import javax.inject.Inject
import android.location.Location

class LastGeoLocationHolder @Inject constructor(private val geoCriterion: GeoCriterion) {

    private var location: Location? = null

    val lastLocation: Location?
        get() {
            // The stored value is kept while location is inactive and is returned again once it
            // becomes active.
            return if (geoCriterion.isLocationActive) {
                location
            } else {
                null
            }
        }

    fun setLocation(location: Location) {
        this.location = location
    }

    fun clear() {
        location = null
    }
}
