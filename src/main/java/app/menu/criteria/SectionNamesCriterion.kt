/*
 * Reports whether new section names are on, asking the current interactor on each call.
 */
package app.menu.criteria

import javax.inject.Inject
import ads3.InteractorLocator

class SectionNamesCriterion @Inject constructor() {

    fun isSectionNamesEnabled() =
        InteractorLocator.getInteractor().isNewSectionNamesEnabled()

}
