/*
 * Map marker renderer that decides when a group of items is drawn as one cluster marker and
 * forwards each render step to an optional listener. Every override runs the default rendering
 * first and the listener second, so marker options the listener sets are applied on top of the
 * defaults.
 */
package app.map

import android.content.Context
import app.map.model.MapClusterItem
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.view.DefaultClusterRenderer

class ClusterRenderer(
    context: Context,
    map: GoogleMap,
    clusterManager: ClusterManager<MapClusterItem>,
    private val sizeToCluster: Int = 1,
) :
    DefaultClusterRenderer<MapClusterItem>(context, map, clusterManager) {

    /**
     * When null, the render hooks do only the default work; setClusterListener can replace or
     * clear it at any time.
     */
    private var clusterListener: ClusterListener? = null

    override fun onBeforeClusterRendered(
        cluster: Cluster<MapClusterItem>,
        markerOptions: MarkerOptions,
    ) {
        super.onBeforeClusterRendered(cluster, markerOptions)
        clusterListener?.onBeforeClusterRendered(cluster, markerOptions)
    }

    override fun onClusterRendered(cluster: Cluster<MapClusterItem>, marker: Marker) {
        super.onClusterRendered(cluster, marker)
        clusterListener?.onClusterRendered(cluster, marker)
    }

    override fun shouldRenderAsCluster(cluster: Cluster<MapClusterItem>): Boolean {
        // Strictly greater: with the default 1, two items form a cluster; with 3, three items
        // still render as separate markers and four form a cluster.
        return cluster.getSize() > sizeToCluster
    }

    override fun onBeforeClusterItemRendered(item: MapClusterItem, markerOptions: MarkerOptions) {
        super.onBeforeClusterItemRendered(item, markerOptions)
        clusterListener?.onBeforeClusterItemRendered(item, markerOptions)
    }

    override fun onClusterItemRendered(clusterItem: MapClusterItem, marker: Marker) {
        super.onClusterItemRendered(clusterItem, marker)
        clusterListener?.onClusterItemRendered(clusterItem, marker)
    }

    fun setClusterListener(listener: ClusterListener?) {
        this.clusterListener = listener
    }

}
