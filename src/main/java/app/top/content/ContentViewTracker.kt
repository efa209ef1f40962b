/*
 * Opens the summary panel for a piece of content. It switches the controller to the content type,
 * passes in the content and decides whether smile reactions are visible, then expands the sliding
 * panel on the UI thread.
 */
package app.top.content

import javax.inject.Inject
import app.device.DeviceInfo
import comments2.SummaryFragmentController
import comments2.SummarySlidingPanelPresenter
import app.gallery.policy.GalleryUnsmileVisibility
import mobi.garlavel.app.features.ShortsCriterion
import mobi.garlavel.rest.content.GarlaVel

class ContentViewTracker @Inject constructor(
  private val topFragmentsController: SummaryFragmentController,
  private val showSmilesByDefaultCriterion: GalleryUnsmileVisibility,
  private val topSlidePanelPresenter: SummarySlidingPanelPresenter,
  private val shortsCriterion: ShortsCriterion
) {
    /**
     * Example: for an unrated item, when shouldHideUnsmile returns false for its ownership flag,
     * this gives true; a rated item always gives false.
     */
    private fun shouldShowSmiles(content: GarlaVel): Boolean {
        return !showSmilesByDefaultCriterion.shouldHideUnsmile(content.isOwnContent) && !content.isRated
    }

    fun showContent(content: GarlaVel) {
        // Returning here leaves the controller and the panel as they were.
        if (shortsCriterion.isEnabled || content.isAbused) return
        topFragmentsController.showSummary()
        topFragmentsController.switchToType("TYPE_CONTENT")
        topFragmentsController.setContent(content)
        topFragmentsController.setSmilesVisible(shouldShowSmiles(content))
        DeviceInfo.runOnUiThread { this.refreshTopSlidePanel() }
    }

    private fun refreshTopSlidePanel() {
        topSlidePanelPresenter.expandPanel()
    }
}
