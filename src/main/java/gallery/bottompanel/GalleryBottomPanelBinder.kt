/*
 * Coordinates the per-button binders of a gallery bottom panel. bindInitial prepares the panel
 * before reaction data is available: it hides the layout, puts placeholders in the smile and
 * comments counters, sets unsmile and boost visibility from ownership alone, refreshes sharing,
 * then shows the layout and applies the overlay alpha. bind later fills in the real state for one
 * content item, passing each binder only the flags it uses, and finally sets the panel's enabled
 * state.
 */
package gallery.bottompanel

import javax.inject.Inject
import android.view.View
import app.content.actions.GalleryPanelViews
import app.feed3.SharingButtonBinder
import app.gif.DateFormatter
import views.ViewUtils
import mobi.garlavel.rest.content.GarlaVel

class GalleryBottomPanelBinder @Inject constructor(
    private val smileBinder: SmileButtonBinder,
    private val unsmileBinder: UnsmileButtonBinder,
    private val boostPostBinder: BoostPostButtonBinder,
    private val commentsBinder: CommentsButtonBinder,
    private val sharingController: SharingButtonBinder,
    private val overlayBinder: OverlayAlphaBinder
) {

    fun bind(
        viewsProvider: GalleryPanelViews,
        isSmiled: Boolean,
        isUnsmiled: Boolean,
        isAbused: Boolean,
        isDelayed: Boolean,
        isEnabled: Boolean,
        content: GarlaVel?
    ) {
        // Null when content is null, and the binders' policies receive that null unchanged.
        val isOwnContent = content?.isOwnContent()
        
        // Bind boost button
        boostPostBinder.bind(viewsProvider, isOwnContent, DateFormatter.isDelayed(content))
        
        // Bind smile button
        smileBinder.bind(viewsProvider, isSmiled, isUnsmiled, isAbused, isDelayed, content)
        
        // Bind unsmile button
        unsmileBinder.bind(viewsProvider, isUnsmiled, isAbused, isDelayed, isOwnContent)
        
        // Bind comments
        commentsBinder.bind(viewsProvider, isAbused, isDelayed, content)
        
        // Set enabled state
        viewsProvider.bottomPanel.isEnabled = isEnabled
    }

    fun bindInitial(
        viewsProvider: GalleryPanelViews,
        isOwnContent: Boolean?,
        isContentDelayed: Boolean
    ) {
        ViewUtils.setVisible(viewsProvider.bottomPanelLayout, false)
        
        smileBinder.showPlaceholder(viewsProvider)
        unsmileBinder.bindVisibility(viewsProvider, isOwnContent)
        boostPostBinder.bind(viewsProvider, isOwnContent, isContentDelayed)
        commentsBinder.showPlaceholder(viewsProvider)
        
        sharingController.updateSharing(
            viewsProvider.activityImage,
            viewsProvider.activityText
        )
        
        // Make the panel visible after setting initial states
        viewsProvider.bottomPanelLayout.visibility = View.VISIBLE
        
        // Apply overlay alpha
        overlayBinder.applyAlpha(viewsProvider)
    }
}
