/*
 * Shows a map screen for picking a location under a back-arrow toolbar. It forwards each lifecycle
 * step to a MapView by hand and hands the inflated view and the fragment arguments to an injected
 * GeoPatchPresenter. newInstance packs the starting coordinates, a content id and an instant-patch
 * flag into those arguments. The map and toolbar references exist only from onViewCreated until
 * onDestroyView.
 */
package mobi.garlavel.studio.publish.geo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import app.geomap.GeoPatchPresenter
import bundle.ext.createBundle
import co.briroto.x.R
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import dev.chrisbanes.insetter.Insetter
import dev.chrisbanes.insetter.windowInsetTypesOf
import javax.inject.Inject
import mobi.garlavel.main.toolbar.NewToolbarFragment
import mobi.garlavel.main.toolbar.ToolbarConfig
import navigation.NavigationIcon

/**
 * Only newInstance writes these keys. The whole bundle goes to the presenter without being read
 * here.
 */
private const val GEO_PATCH_INSTANTLY_KEY = "GEO_PATCH_INSTANTLY_KEY"
private const val GEO_LATLNG_KEY = "GEO_LATLNG_KEY"
private const val GEO_CONTENT_ID_KEY = "GEO_CONTENT_ID_KEY"

class ContentGeoFragment : NewToolbarFragment() {

    @Inject
    lateinit var presenter: GeoPatchPresenter

    /**
     * getToolbar casts this without a null check, so calling it before onViewCreated or after
     * onDestroyView throws.
     */
    private var toolbar: Toolbar? = null
    private var mapView: MapView? = null

    override fun buildToolbarConfig(): ToolbarConfig.ToolbarBuilder {
        return super.buildToolbarConfig()
            .setBackVisible(true)
            .setTitle(getString(R.string.studio_select_geo))
            .setIconRes(R.drawable.ic_arrow_left_24)
            .setIconType(NavigationIcon.BACK)
    }

    override fun getToolbar(): Toolbar {
        return toolbar as Toolbar
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_publish_geo, container, false)
    }

    /**
     * The presenter is detached before the map is destroyed. Both view references are then dropped
     * so they do not outlive the view.
     */
    override fun onDestroyView() {
        presenter.detach()
        mapView!!.onDestroy()
        mapView = null
        toolbar = null
        super.onDestroyView()
    }

    override fun onPause() {
        mapView!!.onPause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        mapView!!.onResume()
    }

    override fun onStart() {
        super.onStart()
        mapView!!.onStart()
    }

    override fun onStop() {
        mapView?.onStop()
        super.onStop()
    }

    /**
     * Views are assigned before super.onViewCreated, so getToolbar already works if the parent
     * calls it there. The map gets the saved state before the presenter attaches. Missing
     * arguments become Bundle.EMPTY.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        toolbar = view.findViewById(R.id.toolbar)
        mapView = view.findViewById(R.id.viewMap)
        super.onViewCreated(view, savedInstanceState)
        mapView!!.onCreate(savedInstanceState)
        presenter.attach(view, arguments ?: Bundle.EMPTY)
        Insetter.builder()
            .paddingBottom(windowInsetTypesOf(navigationBars = true))
            .applyToView(view)
        Insetter.builder()
            .paddingTop(windowInsetTypesOf(statusBars = true))
            .applyToView(toolbar!!)
    }

    companion object {
        /**
         * latLng and contentId are written only when non-null, so a null leaves its key absent.
         * The flag is always written.
         */
        fun newInstance(
            latLng: LatLng?,
            patchInstantly: Boolean,
            contentId: String?
        ): ContentGeoFragment {
            return ContentGeoFragment().apply {
                arguments = createBundle {
                    putBoolean(GEO_PATCH_INSTANTLY_KEY, patchInstantly)
                    if (latLng != null) {
                        putParcelable(GEO_LATLNG_KEY, latLng)
                    }
                    if (contentId != null) {
                        putString(GEO_CONTENT_ID_KEY, contentId)
                    }
                }
            }
        }
    }
}
