/*
 * Gets a location chosen on a map screen through activity results, and asks for fine-location
 * permission first when needed. observeLocation checks the geo criterion and returns one of two
 * streams: the picker stream, or a permission stream that switches to the picker stream after an
 * OK result. Each stream launches its activity when the dispatcher emits a cancelled result for
 * its request code. It passes data results to the caller's callbacks as side effects. Nothing is
 * launched until the returned observable is subscribed.
 */
package app.textpost.editor

import android.Manifest
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import app.activityresult.ActivityResult
import app.activityresult.ActivityResultDispatcher
import app.core.Intents
import app.geo.request.GeoCriterion
import app.geo.request.GeoEventsTracker
import com.common.studio.publish.geo.ContentGeoActivity
import com.google.android.gms.maps.model.LatLng
import io.reactivex.rxjava3.core.Observable

internal class LocationRequester(
        private val activity: AppCompatActivity,
        private val activityResultManager: ActivityResultDispatcher,
        private val geoCriterion: GeoCriterion,
        private val geoAnalyticsManager: GeoEventsTracker,
) {
        /**
         * Observes the geo picker results; asks for the location permission first when the geo criterion is not met
         */
        fun observeLocation(
                initialLocation: LatLng?,
                onPermissionData: (ActivityResult.Data) -> Unit,
                onLocationData: (ActivityResult.Data) -> Unit,
        ): Observable<ActivityResult> {
                // The criterion is read once, when this method is called; if it changes later, the
                // stream already returned keeps the path it was given.
                return if (geoCriterion.isLocationActive) {
                        requestGeoLocation(initialLocation, onLocationData)
                } else {
                        requestLocationWithPermission(initialLocation, onPermissionData, onLocationData)
                }
        }

        private fun requestGeoLocation(
                cameraPosition: LatLng?,
                onData: (ActivityResult.Data) -> Unit
        ): Observable<ActivityResult> =
                activityResultManager.observeResults(REQUEST_GEO_CONTENT)
                        .doOnNext {
                                // Data results go to the callback and are still emitted
                                // downstream. A cancelled result is what starts the picker, so
                                // each cancelled emission starts it again.
                                when (it) {
                                        is ActivityResult.Data -> onData(it)
                                        is ActivityResult.ActivityResultCancelled -> {
                                                val intent = Intent(activity, ContentGeoActivity::class.java)
                                                intent.putExtra(GEO_EXTRA_KEY, cameraPosition)
                                                activity.startActivityForResult(intent, REQUEST_GEO_CONTENT)
                                        }
                                }
                        }

        /**
         * Request location permissions first
         */
        private fun requestLocationWithPermission(
                cameraPosition: LatLng?,
                onPermissionData: (ActivityResult.Data) -> Unit,
                onLocationData: (ActivityResult.Data) -> Unit
        ): Observable<ActivityResult> {
                return activityResultManager.observeResults(REQUEST_PERMISSIONS)
                        .doOnNext {
                                when (it) {
                                        is ActivityResult.Data -> onPermissionData(it)
                                        is ActivityResult.ActivityResultCancelled -> {
                                                // The analytics call runs before each permission
                                                // launch, once for every cancelled emission.
                                                geoAnalyticsManager.trackMapRefreshed()
                                                val intent = Intents.createPermissionIntent(
                                                        activity,
                                                        Manifest.permission.ACCESS_FINE_LOCATION
                                                )
                                                activity.startActivityForResult(intent, REQUEST_PERMISSIONS)
                                        }
                                }
                        }
                        .switchMap {
                                // Only an OK data result moves on to the picker. For example, a
                                // data result with RESULT_CANCELED, or a cancelled marker, is
                                // passed through unchanged. Because this is a switchMap, a newer
                                // permission result drops the picker stream that the earlier one
                                // started.
                                if (it is ActivityResult.Data && it.resultCode == AppCompatActivity.RESULT_OK) {
                                        requestGeoLocation(cameraPosition, onLocationData)
                                } else {
                                        Observable.just(it)
                                }
                        }
        }

        companion object {
                /**
                 * The two request codes differ, so the dispatcher keeps permission results and
                 * picker results on separate streams.
                 */
                private const val REQUEST_PERMISSIONS = 8829
                private const val REQUEST_GEO_CONTENT = 8830
                private const val GEO_EXTRA_KEY = "GEO_EXTRA_KEY"
        }
}
