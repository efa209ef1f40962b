package feed.extraelements2

import mobi.garlavel.rest.content.extraElements.ExtraElement
import io.reactivex.rxjava3.core.Observable as n_2

class EmptyExtraElementsRepository : ExtraElementsRepository {
    override fun saveElements(elements: List<ExtraElement>) {}

    override fun getElementByType(type: String): ExtraElement? = null

    override fun fetchElements(supportedElements: List<String>): n_2<List<ExtraElement>> {
        // The list is mutable because the controller casts loaded lists to MutableList.
        return n_2.just(mutableListOf())
    }
}
