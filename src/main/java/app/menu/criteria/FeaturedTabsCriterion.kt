package app.menu.criteria

import ads3.InteractorLocator

class FeaturedTabsCriterion(
    private val sectionNamesCriterion: SectionNamesCriterion
) {

    /**
     * Section names take precedence: featured tabs stay off whenever section names are on.
     */
    fun isFeaturedTabsEnabled() =
        InteractorLocator.getInteractor().isFeaturedCollectiveTabsInMenuEnabled() && !sectionNamesCriterion.isSectionNamesEnabled()

}
