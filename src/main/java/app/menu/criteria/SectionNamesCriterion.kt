package app.menu.criteria

import ads3.InteractorLocator

class SectionNamesCriterion {

    /**
     * Read from the interactor on every call, so it is never cached here.
     */
    fun isSectionNamesEnabled() =
        InteractorLocator.getInteractor().isNewSectionNamesEnabled()

}
