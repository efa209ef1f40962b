/*
 * Supplies the concrete sheet for BaseSharePresenter: the gallery share layout, filled through
 * BottomSheetViewBinder with a SharingItemsAdapter of the emitted sharing items. Tapping an item
 * dismisses the sheet, then passes the action to the callback from the base class, which leads to
 * performAction there.
 */
package sharing2

import javax.inject.Inject
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.analytics4.InnerAnalyticsProvider
import app.feed3.TrackingValueProvider
import app.gallery.policy.UserGalleryCriterion
import co.briroto.x.R
import com.common.social.share.NativeSharingController
import feed.actions.FeedAction
import feed.actions.ShareActionListener
import feed.actions.ShareActionsMerger
import feed.actions.SharingActionsController
import feed.actions.SharingData
import feed.actions.SharingItemsAdapter
import bottomsheet.BottomSheetViewBinder
import mobi.garlavel.app.features.ShortsCriterion
import gallery.GalleryUxStateController

internal class BottomSheetSharePresenter @Inject constructor(
    private val activity: AppCompatActivity,
    private val bottomSheetViewBinder: BottomSheetViewBinder,
    contentActions: ShareActionsMerger,
    trackingValueProvider: TrackingValueProvider,
    innerAnalytic: InnerAnalyticsProvider,
    galleryUXStateController: GalleryUxStateController,
    sharingActionsController: SharingActionsController,
    deleteOwnContentCriterion: UserGalleryCriterion,
    nativeSharingController: NativeSharingController,
    shortsCriterion: ShortsCriterion,
) : BaseSharePresenter(
    activity,
    contentActions,
    trackingValueProvider,
    innerAnalytic,
    galleryUXStateController,
    sharingActionsController,
    deleteOwnContentCriterion,
    nativeSharingController,
    shortsCriterion
) {

    private fun onItemSelected(contentActionsCallback: ShareActionListener, action: FeedAction) {
        // Dismissal happens first; the later dismissSheet in performAction then finds no dialog to
        // close.
        dismissSheet()
        contentActionsCallback.onActionSelected(action)
    }

    override fun bindSheetContent(
        container: View,
        items: SharingData,
        contentActionsCallback: ShareActionListener,
        socialHidden: kotlin.Boolean,
    ) {
        // A new adapter is made for each bind, so each sheet lists only the items of its own
        // SharingData.
        val adapter = SharingItemsAdapter { action -> onItemSelected(contentActionsCallback, action) }
        adapter.setItems(items.sharingItems)
        // socialHidden is passed unchanged to the binder together with the container and adapter.
        bottomSheetViewBinder.bind(container, adapter, socialHidden)
    }

    /**
     * Inflated with no parent, because the view is later attached to the dialog through
     * setContentView.
     */
    override fun createSheetView(): View =
        activity
            .layoutInflater
            .inflate(R.layout.gallery_share_sheet, null, false)
}
