/*
 * Reads both flags once from the interactor when constructed and returns those same values from
 * overridable getters, so later changes are not seen.
 */
package app.flags

import javax.inject.Inject
import ads3.InteractorLocator

open class FeatureFlags @Inject constructor() {
    private val primaryFlag = InteractorLocator.getInteractor().isPrimaryFlagEnabled()
    private val secondaryFlag = InteractorLocator.getInteractor().isSecondaryFlagEnabled()

    open val isSecondaryFlag: Boolean
        get() = secondaryFlag

    open val isPrimaryFlag: Boolean
        get() = primaryFlag
}
