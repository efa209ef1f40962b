package app.profile.experience

import ads3.InteractorLocator
import javax.inject.Inject

class MemeExperienceChecker @Inject constructor() {
    /**
     * The interactor is looked up on every call and not kept here.
     */
    fun isEnabled(): Boolean = InteractorLocator.getInteractor().isEnabled

    /**
     * The new-rank badge of the own profile; the config has no switch of its own for it, so it
     * follows the meme experience's.
     */
    fun isIndicatorEnabled(): Boolean = isEnabled()
}
