/*
 * Thin layer over the Map REST endpoints: each method passes its arguments straight to one mapApi
 * call and returns its result, except deleteLocation, which wraps the response in a LoadResult.
 */
package app.geo.request

import javax.inject.Inject
import app.rxutils.LoadResult
import io.reactivex.rxjava3.core.Observable
import mobi.garlavel.rest.retrofit.GarlaVelRestRequestRx

class GeoDataRepository(private val mapApi: GarlaVelRestRequestRx.Map) {

    /**
     * Injected instances use the shared Map.INSTANCE, while the primary constructor accepts any
     * Map implementation.
     */
    @Inject constructor() : this(GarlaVelRestRequestRx.Map.INSTANCE)

    fun acceptLocation(userId: String) = mapApi.acceptLocationRequest(userId)

    fun deleteLocation(): Observable<LoadResult<Unit>> = mapApi.deleteLocation()
        .map { LoadResult(Unit) }
        .onErrorReturn { LoadResult<Unit>(it) }

    fun fetchSimpleObjects(
        latBottomLeft: Double,
        lngBottomLeft: Double,
        latTopRight: Double,
        lngTopRight: Double,
        limit: Int,
        userLimit: Int
    ) = mapApi.getMapSimpleObjects(
        latBottomLeft,
        lngBottomLeft,
        latTopRight,
        lngTopRight,
        limit,
        userLimit
    )

    fun fetchUsers(userIds: String) = mapApi.getMapUsers(userIds)
    fun fetchLocationRequests() = mapApi.getLocationRequests()
    fun updateContentGeo(cid: String, lat: Double, lng: Double) =
        mapApi.patchContentGeo(cid, lat, lng)

    fun sendLocation(lat: Double, lng: Double) = mapApi.postLocation(lat, lng)

    fun rejectLocation(userId: String) = mapApi.rejectLocationRequest(userId)

    fun requestLocation(anonUserId: String) = mapApi.sendLocationRequest(anonUserId)
}
