/*
 * Shows a bottom sheet of share actions for a comment on a content item, or passes the comment
 * straight to native sharing when the shorts criterion is enabled. share() subscribes to the
 * action list from ShareActionsMerger. Each emission arrives on the main thread, where a subclass
 * builds and fills the sheet view and this class wraps it in a dialog. A picked action dismisses
 * the sheet, then either copies the comment link or goes to ShareController. The attached flag,
 * set by onAttach and cleared by detach, gates showing and dismissing the dialog, so onAttach must
 * come first.
 */
package content.sharesheet

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import rx.RxUtils
import co.briroto.x.R
import com.common.social.share.NativeSharingController
import app.analytics4.InnerAnalyticsProvider
import app.feed3.TrackingValueProvider
import app.files.ClipboardUtils
import app.gif.TooltipHelper
import app.ui.sheet.ExpandedBottomSheetDialog
import feed.actions.FeedAction
import feed.actions.ShareActionListener
import feed.actions.ShareActionsMerger
import feed.actions.SharingData
import mobi.garlavel.app.features.ShortsCriterion
import mobi.garlavel.rest.content.Comment
import mobi.garlavel.rest.content.GarlaVel
import mobi.garlavel.social.share.ShareController
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import social.share.LinkBuilder
import social.share.ShareActionType
import io.reactivex.rxjava3.disposables.CompositeDisposable

abstract class BaseContentShareSheet(
    private val activity: Activity,
    private val contentActionsManager: ShareActionsMerger,
    private val trackingValueProvider: TrackingValueProvider,
    private val fragment: Fragment,
    private val innerAnalytic: InnerAnalyticsProvider,
    private val shareController: ShareController,
    private val snackHelper: TooltipHelper,
    private val nativeSharingController: NativeSharingController,
    private val shortsCriterion: ShortsCriterion
) : ContentShareSheet {

    /**
     * Holds every sharing-data subscription made by share(). It is cleared only in detach, which
     * stops pending emissions from opening a sheet.
     */
    private val disposables = CompositeDisposable()
    /**
     * The dialog now on screen, if any. It is replaced on each new emission and reset to null when
     * dismissed.
     */
    private var activeDialog: ExpandedBottomSheetDialog? = null
    private var attached = false

    override fun onAttach() {
        attached = true
    }

    /**
     * Order matters here: dismissSheet does nothing once attached is false, so the dialog must be
     * dismissed before the flag is cleared.
     */
    override fun detach() {
        disposables.clear()
        dismissSheet()
        attached = false
    }

    override fun share(content: GarlaVel, comment: Comment) {
        if (shortsCriterion.isEnabled) {
            nativeSharingController.shareComment(activity, comment, content)
        } else {
            showSharingSheet(content, comment)
        }
    }

    override fun dismissSheet() {
        // Before onAttach or after detach this returns at once, leaving activeDialog untouched.
        if (!attached) {
            return
        }
        // A dialog that is already hidden is not dismissed again, but the reference is dropped
        // either way.
        activeDialog?.takeIf { it.isShowing }?.dismiss()
        activeDialog = null
    }

    /**
     * Fills the view from createSheetView with the given actions. Selections must be reported
     * through listener so that handleAction runs.
     */
    protected abstract fun populateSheet(container: View, sharingData: SharingData, listener: ShareActionListener)

    protected abstract fun createSheetView(): View

    private fun showSharingSheet(content: GarlaVel, comment: Comment) {
        subscribeToSharingData(
            contentActionsManager.observeContentActions(
                content.isAbused,
                content.canBeSaved()
            ),
            listener = { handleAction(content, it, comment) }
        )
    }

    /**
     * Closes the sheet first, so it is gone whether the action copies the link locally or is
     * handed to ShareController with the tracking category.
     */
    private fun handleAction(content: GarlaVel, action: FeedAction, comment: Comment) {
        dismissSheet()

        if (FeedAction.COPY == action) {
            copyLink(content, comment)
            return
        }
        shareController.share(fragment, content, action, comment, trackingValueProvider.category)
    }

    /**
     * Builds the comment link for the copy-link action type and puts it on the clipboard under the
     * copy-link label. It then confirms with a tooltip and records an analytics event with the
     * content, tracking and comment details.
     */
    private fun copyLink(content: GarlaVel, comment: Comment) {
        val linkToCopy = LinkBuilder.buildCommentLink(content, ShareActionType.COPY_LINK, comment)
        ClipboardUtils.copyToClipboard(
            activity,
            activity.getString(R.string.sharing_copy_link_label),
            linkToCopy
        )
        snackHelper.showResource(activity, R.string.feed_action_copy_link_success_notification)
        innerAnalytic.innerEventsTracker.trackEvent(
            trackingValueProvider.category,
            content.id,
            trackingValueProvider.value,
            "cl",
            comment.id,
            comment.is_reply,
            comment.date.toString(),
            comment.parent_comm_id,
            comment.state,
            content.getFeedSource(trackingValueProvider.category)
        )
    }

    /**
     * The view is built and populated before the attached check, so when the sheet is detached
     * that work is simply discarded.
     */
    private fun showSharingSheet(sharingData: SharingData, listener: ShareActionListener) {
        val sheetContent = createSheetView()
        populateSheet(sheetContent, sharingData, listener)

        if (!attached) {
            return
        }

        // Replaces any sheet from an earlier emission or share call, so at most one dialog is
        // tracked.
        dismissSheet()

        activeDialog = ExpandedBottomSheetDialog(
            activity,
            R.style.Theme_Dialog_BottomSheetDialog
        ).also {
            it.setContentView(sheetContent)
            // The identity check keeps a late dismiss callback from an older dialog from clearing
            // a newer one.
            it.setOnDismissListener { _ -> if (activeDialog === it) activeDialog = null }
            it.show()
        }
    }

    private fun subscribeToSharingData(
        sharingDataObservable: Observable<SharingData>,
        listener: ShareActionListener
    ) {
        // Action lists are computed on the computation scheduler and delivered on the main thread,
        // since each one touches views and dialogs.
        val disposable = sharingDataObservable
            .subscribeOn(Schedulers.computation())
            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe { sharingData -> showSharingSheet(sharingData, listener) }
        RxUtils.addTo(disposable, disposables)
    }
}
