/*
 * Featured tabs are on only when the interactor enables them and section names are off, so the two
 * exclude each other.
 */
package app.menu.criteria

import javax.inject.Inject
import ads3.InteractorLocator

class FeaturedTabsCriterion @Inject constructor(
    private val sectionNamesCriterion: SectionNamesCriterion
) {

    fun isFeaturedTabsEnabled() =
        InteractorLocator.getInteractor().isFeaturedCollectiveTabsInMenuEnabled() && !sectionNamesCriterion.isSectionNamesEnabled()

}
