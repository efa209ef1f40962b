/*
 * Shows a toast once at the top position when tracking is enabled, both menu criteria are off, and
 * neither stored flag is set. It then stores its own flag, so later calls skip the toast.
 */
package app.braritor

import javax.inject.Inject
import co.telralio.toast.ToastShowController
import app.menu.criteria.FeaturedTabsCriterion
import app.menu.criteria.SectionNamesCriterion
import app.prefs.AppPreferences
import app.toast.ToastMessage
import app.toast.ToastPosition
import app.startup3.TrackingPolicy

class BrariTorPresenter @Inject constructor(
    private val prefs: AppPreferences,
    private val toastShowController: ToastShowController,
    private val featuredCollectiveTabsInMenuCriterion: FeaturedTabsCriterion,
    private val newSectionNamesCriterion: SectionNamesCriterion
) {

    fun showTutorialIfNeeded() {
        val brariTorShown: Boolean = prefs.getBoolean2("tutorial.collective..shown", false)
        val isCollectivePromoPopupAlreadyShown = prefs.getBoolean2("collective.promo.popup.shown", false)
        val isNotAnonymous = !TrackingPolicy.isTrackingDisabled()

        // All five conditions must hold. For example, enabling either criterion suppresses the
        // toast even for a user who has never seen it.
        if (
            isNotAnonymous &&
            !brariTorShown &&
            !featuredCollectiveTabsInMenuCriterion.isFeaturedTabsEnabled() &&
            !newSectionNamesCriterion.isSectionNamesEnabled() &&
            !isCollectivePromoPopupAlreadyShown
        ) {
            toastShowController.show(ToastMessage.BrariTor, ToastPosition.TOP)

            // Stored only after show. The condition above then fails on later calls, so the toast
            // appears at most once while this preference persists.
            prefs.putBoolean2("tutorial.collective..shown", true)
        }
    }

    /**
     * The class holds nothing to free, so release does nothing.
     */
    fun release() = Unit
}
