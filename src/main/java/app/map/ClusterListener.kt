package app.map

import app.map.model.MapClusterItem
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.clustering.Cluster

/** Hears the render steps of [ClusterRenderer], after the base renderer has run each. */
interface ClusterListener {

    fun onBeforeClusterRendered(cluster: Cluster<MapClusterItem>, markerOptions: MarkerOptions)

    fun onClusterRendered(cluster: Cluster<MapClusterItem>, marker: Marker)

    fun onBeforeClusterItemRendered(item: MapClusterItem, markerOptions: MarkerOptions)

    fun onClusterItemRendered(clusterItem: MapClusterItem, marker: Marker)
}
