/*
 * Menu tabs are available when any of three conditions holds. Featured tabs need section names
 * off, so those two checks never both pass.
 */
package app.menu.criteria

import javax.inject.Inject
import app.experiments2.ExperimentSettings

class MenuTabsCriterion @Inject constructor(
    private val featuredCollectiveTabsInMenuCriterion: FeaturedTabsCriterion,
    private val newSectionNamesCriterion: SectionNamesCriterion,
    private val appExperimentsHelper: ExperimentSettings
) {

    fun isAvailable() =
        appExperimentsHelper.collectiveForUnlogged.isEnabled
                || newSectionNamesCriterion.isSectionNamesEnabled()
                || featuredCollectiveTabsInMenuCriterion.isFeaturedTabsEnabled()

}
