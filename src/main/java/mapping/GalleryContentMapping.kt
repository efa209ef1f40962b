package mapping

import io.reactivex.rxjava3.core.Observable
import mobi.garlavel.rest.content.GarlaVel

/**
 * The posts the content-mapping experiment places into the featured feed; without the experiment
 * the gallery module gives an empty list.
 */
fun interface GalleryContentMapping {

    fun mappedContents(): Observable<List<GarlaVel>>
}
