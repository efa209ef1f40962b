/*
 * Works out once, at construction, which profile tabs to show. SMILES and LIKES are exact
 * opposites on the interactor's premium flag and default category. GUESTS drops out while the
 * guest experiment is on, and when the shorts flag is on only MEMES remains.
 */
package app.profile

import app.guests.ExperimentChecker
import ads3.InteractorLocator
import content.ContentCategory
import mobi.garlavel.app.features.ShortsCriterion
import javax.inject.Inject

class ProfileContentFilter @Inject constructor(private val guestsScreenDeleteCriterion: ExperimentChecker, private val shortsCriterion: ShortsCriterion) {
    /**
     * Declared above visibleTypes so that it is already set when that initializer reads it.
     */
    private val currentCategory: ContentCategory = InteractorLocator.getInteractor().defaultSettings

    val visibleTypes =
        ProfileTab.entries.filter {
            when (it) {
                ProfileTab.SMILES -> !InteractorLocator.getInteractor().isPremiumEnabled && currentCategory != ContentCategory.AWESOME
                ProfileTab.LIKES -> InteractorLocator.getInteractor().isPremiumEnabled || currentCategory == ContentCategory.AWESOME
                ProfileTab.GUESTS -> !guestsScreenDeleteCriterion.isGuestExperimentEnabled()
                else -> true
            }
        }.filter {
            !(shortsCriterion.isEnabled && it != ProfileTab.MEMES)
        }
}
