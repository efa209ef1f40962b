/*
 * Looks up the map view, three buttons, a loading layout and a bottom view from the screen, then
 * wires each button to a callback from the presenter. setLoading switches between the loading
 * layout and the controls, and unbind drops the view references.
 */
package app.geomap

import android.view.View
import co.briroto.x.R
import com.google.android.gms.maps.MapView
import views.ViewUtils
import ui.view.base.ViewHolderBase

class GeoPatchViewHolder(
    view: View,
    saveGeoClicks: () -> Unit,
    resetGeoClicks: () -> Unit,
    myLocationClicks: () -> Unit
) : ViewHolderBase(view) {

    /**
     * Public so the presenter can hand it to the map controller; it is null if the layout lacks
     * this id.
     */
    val mapView: MapView? = view.findViewById(R.id.viewMap)

    private var saveButton: View? = view.findViewById(R.id.btnSetContentGeo)
    private var resetButton: View? = view.findViewById(R.id.btnResetContentGeo)
    private var myLocationButton: View? = view.findViewById(R.id.btnMyLocation)
    private var loadingLayout: View? = view.findViewById(R.id.layoutLoading)
    private var bottomView: View? = view.findViewById(R.id.viewBottom)

    init {
        // These fail during construction if the layout lacks a button id.
        saveButton!!.setOnClickListener { saveGeoClicks() }
        resetButton!!.setOnClickListener { resetGeoClicks() }
        myLocationButton!!.setOnClickListener { myLocationClicks() }
    }

    fun setLoading(loading: Boolean) {
        ViewUtils.setVisible(loadingLayout, loading)
        // Opposite visibility: loading true shows the loading layout and hides the buttons and
        // bottom view; false does the reverse.
        ViewUtils.setVisible(!loading, saveButton, resetButton, bottomView, myLocationButton)
    }

    override fun unbind() {
        saveButton = null
        myLocationButton = null
        loadingLayout = null
        bottomView = null
        // The references are cleared before the base class unbinds.
        super.unbind()
    }
}
