/*
 * Finds the map screen's views once and exposes them to a caller that drives loading state, the
 * request count, snack messages and click streams. Views are held in nullable fields so that
 * unbind can release them; after unbind the click getters return null.
 */
package app.geo.request

import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import co.briroto.x.R
import com.google.android.gms.maps.MapView
import com.jakewharton.rxbinding4.view.clicks
import views.ViewUtils
import app.gif.TooltipHelper
import ui.view.base.ViewHolderBase
import io.reactivex.rxjava3.core.Observable
import app.text.PluralsFormatter

class MapViewHolder(view: View, private val snackHelper: TooltipHelper) : ViewHolderBase(view) {

    private var counterView: TextView? = view.findViewById(R.id.tvRequestsCounter)
    private var myLocationButton: ImageView? = view.findViewById(R.id.btnMyLocation)
    private var clearRequestsButton: Button? = view.findViewById(R.id.btnClearRequests)
    private var loadingLayout: FrameLayout? = view.findViewById(R.id.layoutLoading)
    private var loadingProgress: ProgressBar? = view.findViewById(R.id.pbMapLoadingProgress)
    private var mapView: MapView? = view.findViewById(R.id.viewMap)

    fun getMapView() = mapView
    /**
     * Null when the button is missing from the layout or after unbind.
     */
    fun getMyLocationClicks(): Observable<Unit>? = myLocationButton?.clicks()
    fun getCounterClicks(): Observable<Unit>? = counterView?.clicks()

    fun showLoading(show: Boolean) {
        ViewUtils.setVisible(loadingLayout, show)
    }

    fun showProgress(show: Boolean) {
        ViewUtils.setVisible(loadingProgress, show)
    }

    fun showSnack(stringId: Int) {
        // The message is shown through TooltipHelper inside the holder's root view.
        snackHelper.showTextInContainer(view, view.resources.getString(stringId))
    }

    fun showRequestsCount(count: Int) {
        // A zero count hides the counter, yet its text is still set, for example to the plural
        // form for 0.
        ViewUtils.setVisible(counterView, count > 0)
        counterView?.text = PluralsFormatter.format(context2, R.plurals.geo_requests_plurals, count)
    }

    override fun unbind() {
        super.unbind()

        counterView = null
        myLocationButton = null
        clearRequestsButton = null
        loadingLayout = null
        loadingProgress = null
    }
}
