/*
 * Gallery variant of the content share sheet. It inflates the gallery sheet layout and binds a
 * list adapter of sharing items into it, while the base class handles dialogs, subscriptions and
 * action dispatch.
 */
package content.sharesheet

import javax.inject.Inject
import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import co.briroto.x.R
import com.common.social.share.NativeSharingController
import app.analytics4.InnerAnalyticsProvider
import app.feed3.TrackingValueProvider
import app.gif.TooltipHelper
import feed.actions.ShareActionListener
import feed.actions.ShareActionsMerger
import feed.actions.SharingData
import feed.actions.SharingItemsAdapter
import bottomsheet.BottomSheetViewBinder
import mobi.garlavel.app.features.ShortsCriterion
import mobi.garlavel.social.share.ShareController

class GalleryShareSheet @Inject constructor(
    private val hostActivity: Activity,
    private val bottomSheetViewBinder: BottomSheetViewBinder,
    contentActionsManager: ShareActionsMerger,
    trackingValueProvider: TrackingValueProvider,
    fragment: Fragment,
    innerAnalytic: InnerAnalyticsProvider,
    shareController: ShareController,
    snackHelper: TooltipHelper,
    nativeSharingController: NativeSharingController,
    shortsCriterion: ShortsCriterion
) : BaseContentShareSheet(
    hostActivity,
    contentActionsManager,
    trackingValueProvider,
    fragment,
    innerAnalytic,
    shareController,
    snackHelper,
    nativeSharingController,
    shortsCriterion
) {

    override fun populateSheet(container: View, sharingData: SharingData, listener: ShareActionListener) {
        // Each tap dismisses the sheet before forwarding the action. The base handler then calls
        // dismissSheet again, which finds no dialog and does nothing.
        SharingItemsAdapter { shareAction ->
            dismissSheet()
            listener.onActionSelected(shareAction)
        }.apply {
            setItems(sharingData.sharingItems)
            bottomSheetViewBinder.bind(container, this, false)
        }
    }

    /**
     * Inflated without a parent. The base class attaches it to the dialog with setContentView.
     */
    override fun createSheetView(): View {
        return hostActivity.layoutInflater.inflate(
            R.layout.gallery_share_sheet,
            null,
            false
        )
    }
}
