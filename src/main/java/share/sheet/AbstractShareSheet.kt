/*
 * Shows a bottom-sheet dialog of sharing actions and carries out the action picked. shareLink and
 * showLinkShareSheet each subscribe to an action stream from ShareActionsMerger on the computation
 * scheduler. On the main thread they build the content through the subclass's createContentView
 * and bindContent, then replace any open dialog. The attached flag, set by onAttach and cleared by
 * detach, controls both showing and dismissing, and detach disposes every subscription. Copy
 * actions put the link on the clipboard with a snackbar and analytics, and other actions go to
 * ShareController.
 */
package share.sheet

import android.app.Activity
import android.text.TextUtils
import android.view.View
import app.analytics4.InnerAnalyticsProvider
import app.files.ClipboardUtils
import app.gif.TooltipHelper
import app.ui.sheet.ExpandedBottomSheetDialog
import co.briroto.x.R
import feed.actions.FeedAction
import feed.actions.ShareActionListener
import feed.actions.ShareActionsMerger
import feed.actions.SharingData
import mobi.garlavel.app.features.ShortsCriterion
import mobi.garlavel.social.share.ShareController
import rx.RxUtils
import sharelink.ShareLink
import sharing.LinkShareData
import social.share.LinkBuilder
import social.share.ShareActionType
import io.reactivex.rxjava3.core.Observable

abstract class AbstractShareSheet(
    private val activity: Activity,
    private val contentActionsManager: ShareActionsMerger,
    private val snackHelper: TooltipHelper,
    private val innerAnalytic: InnerAnalyticsProvider,
    private val shareController: ShareController,
    private val shortsCriterion: ShortsCriterion
) : LinkShareView {

    private var sheetView: View? = null
    /**
     * The dialog now shown; only one is kept, and a newer dialog replaces it.
     */
    private var bottomSheetDialog: ExpandedBottomSheetDialog? = null
    private var attached = false
    /**
     * Holds every subscription made by subscribeSharingData so that detach can cancel them
     * together; clear leaves the container usable again after a later attach.
     */
    private val disposables: io.reactivex.rxjava3.disposables.CompositeDisposable = io.reactivex.rxjava3.disposables.CompositeDisposable()

    private fun copyLink(url: String, id: String) {
        ClipboardUtils.copyToClipboard(
            activity,
            activity.getString(R.string.sharing_copy_link_label), url
        )
        snackHelper.showResource(activity, R.string.feed_action_copy_link_success_notification, 0L)

        // Analytics is skipped for an empty id, which is what non-ShareLink content yields through
        // orEmpty.
        if (!TextUtils.isEmpty(id)) {
            innerAnalytic.innerEventsTracker.trackCompilationShared(id, "cl")
        }
    }

    private fun handleAction(feedAction: FeedAction,linkShareData: LinkShareData) {
        // The sheet is closed before the action runs, so the dialog never stays on screen during
        // the action.
        dismissSheet()
        when (feedAction) {
            FeedAction.COPY -> {
                val id = if (linkShareData.shareContent is ShareLink)
                    (linkShareData.shareContent as ShareLink).compilationId
                else null
                val url = LinkBuilder.makeLink(
                    linkShareData.link,
                    ShareActionType.COPY_LINK
                )
                copyLink(url, id.orEmpty())
            }
            else -> {
                // Actions that ShareController cannot handle are silently ignored.
                if (shareController.canShare(feedAction)) {
                    shareController.share(activity, linkShareData, feedAction)
                }
            }
        }
    }

    private fun showSharingSheet(
        sharingData: SharingData,
        contentActionListener: ShareActionListener
    ) {
        val container = createContentView()
        bindContent(
            container, sharingData, contentActionListener
        )
        // Content is built and bound even while detached, but the dialog is shown only while
        // attached.
        if (!attached) {
            return
        }
        dismissSheet()
        val dialog = ExpandedBottomSheetDialog(activity, R.style.Theme_Dialog_BottomSheetDialog)
        dialog.apply {
            setContentView(container)
            // Clears the field only if it still refers to this dialog, so dismissing an older
            // dialog does not drop a newer one.
            setOnDismissListener {
                if (bottomSheetDialog === dialog) {
                    bottomSheetDialog = null
                }
            }
            show()
        }
        bottomSheetDialog = dialog
    }

    private fun subscribeSharingData(
        observable: Observable<SharingData>,
        contentActionListener: ShareActionListener
    ) {
        // Each emission rebuilds and reshows the sheet, so a stream that emits twice shows a fresh
        // dialog each time.
        val disposable = observable.subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.computation())
            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe { sharingData ->
                showSharingSheet(sharingData, contentActionListener)
            }
        RxUtils.addTo(disposable, disposables)
    }

    override fun onAttach() {
        attached = true
    }

    override fun detach() {
        disposables.clear()
        dismissSheet()
        attached = false
        sheetView = null
    }

    override fun shareLink(linkShareData: LinkShareData) {
        subscribeSharingData(
            contentActionsManager.observeLinkActions()
        ) { contentAction: FeedAction? ->
            handleAction(
                contentAction!!,
                linkShareData
            )
        }
    }

    override fun showLinkShareSheet(listener: ShareActionListener) {
        subscribeSharingData(
            contentActionsManager.observeProfileActions(),
            listener
        )
    }

    override fun dismissSheet() {
        // While detached, neither the dialog nor the field is touched.
        if (!attached) {
            return
        }
        if (bottomSheetDialog?.isShowing == true) {
            bottomSheetDialog?.dismiss()
        }
        bottomSheetDialog = null
    }

    protected abstract fun createContentView(): View

    protected abstract fun bindContent(
        container: View,
        sharingData: SharingData,
        contentActionListener: ShareActionListener
    )
}
