/*
 * Group of clustered map items with a shared position, its members and a count.
 */
package maps.cluster;

import com.google.android.gms.maps.model.LatLng;

import java.util.Collection;

public interface Cluster<T extends ClusterItem> {

  LatLng getPosition();

  Collection<T> getItems();

  int getSize();
}
