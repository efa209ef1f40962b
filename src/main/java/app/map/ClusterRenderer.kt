package app.map

import android.content.Context
import app.map.model.MapClusterItem
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import maps.cluster.a_2
import maps.cluster.c_2
import nw.b_2

/**
 * Forwards each render callback to an optional listener after the base renderer has run.
 */
class ClusterRenderer(
    context: Context,
    map: GoogleMap,
    clusterManager: c_2<MapClusterItem>,
    private val sizeToCluster: Int = 1,
) :
    b_2<MapClusterItem>(context, map, clusterManager) {

    private var clusterListener: ClusterListener? = null

    override fun J(
        cluster: a_2<MapClusterItem>,
        markerOptions: MarkerOptions,
    ) {
        // Super runs first, so the listener sees the options the base already set and can override
        // them.
        super.J(cluster, markerOptions)
        clusterListener?.onBeforeClusterRendered(cluster, markerOptions)
    }

    override fun L(cluster: a_2<MapClusterItem>, marker: Marker) {
        super.L(cluster, marker)
        clusterListener?.onClusterRendered(cluster, marker)
    }

    override fun M(cluster: a_2<MapClusterItem>): Boolean {
        // Groups only when size exceeds sizeToCluster. With the default 1, two or more items form
        // a cluster.
        return cluster.getSize() > sizeToCluster
    }

    override fun I(item: MapClusterItem, markerOptions: MarkerOptions) {
        super.I(item, markerOptions)
        clusterListener?.onBeforeClusterItemRendered(item, markerOptions)
    }

    override fun K(clusterItem: MapClusterItem, marker: Marker) {
        super.K(clusterItem, marker)
        clusterListener?.onClusterItemRendered(clusterItem, marker)
    }

    /**
     * Passing null stops forwarding.
     */
    fun setClusterListener(listener: ClusterListener?) {
        this.clusterListener = listener
    }

}
