/*
 * Exposes the controller's extra elements through ExtraElementSource, gated by a shorts-hidden
 * check, an interactor flag and a per-element visibility criterion. getExtraElement calls
 * hasExtraElements first, so both apply the same gate.
 */
package feed.extraelements

import androidx.lifecycle.ViewModel
import app.elements.criteria.ExtraElementCriterion
import feed.extraelements2.ExtraElementsController
import ads3.InteractorLocator
import mobi.garlavel.rest.content.extraElements.ExtraElement
import app.shorts.ShortsVisibilityChecker

internal class ExtraElementsViewModel(
    private val extraElementCriterion: ExtraElementCriterion,
    private val elementsUISessionDataManager: ExtraElementsController,
    private val verticalFeedCriterion: ShortsVisibilityChecker
) : ViewModel(), ExtraElementSource {

    /**
     * Re-read from the controller on each access, so every call sees its current list.
     */
    private val extraElements: List<ExtraElement>
        get() = elementsUISessionDataManager.getElements()

    override fun hasExtraElements(): Boolean {
        return if (!extraElements.isNullOrEmpty()) {
            // With elements present, visible shorts are enough; with shorts hidden, the interactor
            // flag decides.
            !verticalFeedCriterion.isShortsHidden() || InteractorLocator.getInteractor().isExtraElementsEnabled()
        } else false
    }

    override fun containsExtraElement(extraElement: ExtraElement?): Boolean {
        // A null element or null type returns false without touching the controller; otherwise
        // removeElement's result is returned.
        return elementsUISessionDataManager.removeElement(extraElement?.type ?: return false)
    }

    override fun getExtraElement(): ExtraElement? {
        return if (!hasExtraElements()) {
            null
        } else {
            extraElements.firstOrNull { extraElementCriterion.isElementVisible(it) }
        }
    }

}
