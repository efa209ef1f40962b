package app.profile.experience

import ads3.InteractorLocator

class MemeExperienceChecker {
    /**
     * The interactor is looked up on every call and not kept here.
     */
    fun isEnabled(): Boolean = InteractorLocator.getInteractor().isEnabled
}
