/*
 * Contract for storing extra elements locally, looking one up by type, and fetching remote ones
 * limited to the given supported types.
 */
package feed.extraelements2

import mobi.garlavel.rest.content.extraElements.ExtraElement
import io.reactivex.rxjava3.core.Observable

interface ExtraElementsRepository {
    fun saveElements(elements: List<ExtraElement>)

    fun getElementByType(type: String): ExtraElement?

    fun fetchElements(supportedElements: List<String>): Observable<List<ExtraElement>>
}
