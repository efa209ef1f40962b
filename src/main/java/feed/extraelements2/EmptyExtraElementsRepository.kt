/*
 * No-op repository: saving is ignored, every lookup returns null and each fetch emits one empty
 * list, so ExtraElementsController ends up with no elements and no show counts.
 */
package feed.extraelements2

import mobi.garlavel.rest.content.extraElements.ExtraElement
import io.reactivex.rxjava3.core.Observable

class EmptyExtraElementsRepository : ExtraElementsRepository {
    override fun saveElements(elements: List<ExtraElement>) {}

    override fun getElementByType(type: String): ExtraElement? = null

    override fun fetchElements(supportedElements: List<String>): Observable<List<ExtraElement>> {
        return Observable.just(mutableListOf())
    }
}
