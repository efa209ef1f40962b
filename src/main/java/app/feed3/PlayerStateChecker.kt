/*
 * Reports whether the interactor the locator currently holds is a player interactor.
 */
package app.feed3

import javax.inject.Inject
import ads3.InteractorLocator
import interactor.PlayerInteractor

class PlayerStateChecker @Inject constructor() {

    fun isInPlayerState(): Boolean {
        return InteractorLocator.getInteractor() is PlayerInteractor
    }
}
