/*
 * Drives a screen that picks a location for a piece of content. attach builds the view holder with
 * click handlers and hands the map view, plus any preset point from the arguments, to the map
 * controller. Save takes the map's current camera centre. It either finishes the activity with
 * that point, or, when the arguments request an instant patch, first sends it to the repository on
 * an io thread and finishes after that. Reset finishes OK with no point, while failures or missing
 * data finish as cancelled. detach disposes pending requests, and attach must precede any click.
 */
package app.geomap

import javax.inject.Inject
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.gif.TooltipHelper
import app.geo.request.GeoDataRepository
import co.briroto.x.R
import app.rx.DisposableUtil
import rx.RxUtils
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import com.google.android.gms.maps.model.LatLng
import ui.view.base.ViewAttachable

class GeoPatchPresenter @Inject constructor(
    private val activity: Activity,
    private val contentMapController: ContentMapController,
    private val snackHelper: TooltipHelper,
    private val geoDataRepository: GeoDataRepository
) : ViewAttachable {

    private lateinit var viewHolder: GeoPatchViewHolder
    private var selectedLatLng: LatLng? = null
    /**
     * Collects the patch subscription so detach can dispose it if the screen goes away
     * mid-request.
     */
    private val disposables: CompositeDisposable = CompositeDisposable()

    private fun showLocationError() {
        snackHelper.showResourceInContainer(viewHolder.view3, R.string.error_webapps_general)
    }

    private fun finishCancelled() {
        activity.setResult(Activity.RESULT_CANCELED)
        activity.finish()
    }

    private fun finishWithResult(latLng: LatLng?) {
        Intent().run {
            // The result always uses this key; reset stores null under it, so callers must handle
            // an OK result without a point.
            putExtra("GEO_EXTRA_KEY", latLng)
            activity.setResult(Activity.RESULT_OK, this)
        }
        activity.finish()
    }

    private fun patchContent(latLng: LatLng?, contentId: String?) {
        // getCurrentTarget returns null before the map is ready, so an early save cancels instead
        // of patching.
        if (latLng == null || contentId == null) {
            finishCancelled()
            return
        }
        viewHolder.setLoading(true)
        val subscribe = geoDataRepository.updateContentGeo(
            contentId!!, latLng!!.latitude, latLng.longitude
        ).subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
            { onPatchSucceeded(latLng) },
            { onPatchFailed(it) }
        )
        // Tracked in disposables so the callbacks cannot reach a finished activity after detach.
        RxUtils.addTo(subscribe, disposables)
    }

    private fun onPatchSucceeded(latLng: LatLng?) {
        finishWithResult(latLng)
    }

    private fun onPatchFailed(e: Throwable) {
        // The error itself is not shown; a failed update ends the same way as missing data, with
        // RESULT_CANCELED.
        finishCancelled()
    }

    private fun onSaveClicked(bundle: Bundle) {
        // The saved point is the camera centre, not a tapped position.
        selectedLatLng = contentMapController.getCurrentTarget()
        // getBoolean yields false when the key is absent, so by default the point is returned
        // without calling the repository.
        if (bundle.getBoolean("GEO_PATCH_INSTANTLY_KEY")) {
            patchContent(selectedLatLng, bundle.getString("GEO_CONTENT_ID_KEY"))
        } else {
            finishWithResult(selectedLatLng)
        }
    }

    private fun onResetClicked() {
        finishWithResult(null)
    }

    private fun onMyLocationClicked() {
        // Recenters with animation at the current zoom; the trailing lambda is the fail callback
        // for a missing or failed location.
        contentMapController.moveToCurrentLocation(true, true) {
            showLocationError()
        }
    }

    override fun detach() {
        DisposableUtil.dispose(disposables)
        viewHolder.unbind()
    }

    override fun attach(view: View, args: Bundle) {
        viewHolder = GeoPatchViewHolder(
            view,
            { onSaveClicked(args) },
            { onResetClicked() },
            { onMyLocationClicked() }
        )
        // A missing key casts to null, which makes the controller start from the device location.
        selectedLatLng = args["GEO_LATLNG_KEY"] as LatLng?
        contentMapController.attachMap(viewHolder.mapView!!, selectedLatLng)
    }
}
