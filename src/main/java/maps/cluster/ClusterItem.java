/*
 * Map item with a position, title and snippet text, plus a settable visibility flag.
 */
package maps.cluster;

import com.google.android.gms.maps.model.LatLng;

public interface ClusterItem {

  LatLng getPosition();

  String getTitle();

  String getSnippet();

  boolean isVisible();

  void setVisible(boolean visible);
}
