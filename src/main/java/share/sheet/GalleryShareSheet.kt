/*
 * Supplies the gallery layout for the share sheet. createContentView inflates gallery_share_sheet
 * without a parent. bindContent fills a SharingItemsAdapter with the sharing items and hands it,
 * with the container, to BottomSheetViewBinder. Attachment, dismissal and action handling all come
 * from AbstractShareSheet.
 */
package share.sheet

import javax.inject.Inject
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.analytics4.InnerAnalyticsProvider
import app.gif.TooltipHelper
import bottomsheet.BottomSheetViewBinder
import co.briroto.x.R
import feed.actions.ShareActionListener
import feed.actions.ShareActionsMerger
import feed.actions.SharingData
import feed.actions.SharingItemsAdapter
import mobi.garlavel.app.features.ShortsCriterion
import mobi.garlavel.social.share.ShareController

class GalleryShareSheet @Inject constructor(
    contentActionsManager: ShareActionsMerger,
    private val activity: AppCompatActivity,
    private val bottomSheetViewBinder: BottomSheetViewBinder,
    snackHelper: TooltipHelper,
    innerAnalytic: InnerAnalyticsProvider,
    shareController: ShareController,
    shortsCriterion: ShortsCriterion
) : AbstractShareSheet(
    activity,
    contentActionsManager,
    snackHelper,
    innerAnalytic,
    shareController,
    shortsCriterion
) {
    override fun createContentView(): View {
        // Inflated with a null root and attachToRoot false, because the view is later set as the
        // dialog's content.
        return activity.layoutInflater.inflate(
            R.layout.gallery_share_sheet,
            null,
            false
        )
    }

    override fun bindContent(
        container: View,
        sharingData: SharingData,
        contentActionListener: ShareActionListener
    ) {
        // A tap closes the sheet first and then reports the item to the listener.
        val adapter = SharingItemsAdapter { item ->
            dismissSheet()
            contentActionListener.onActionSelected(item)
        }
        adapter.setItems(sharingData.sharingItems)
        bottomSheetViewBinder.bind(container, adapter)
    }
}
