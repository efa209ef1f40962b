/*
 * Runs the block and abuse-report flows for a piece of content. confirmBlock and showAbuseItems
 * open RxDialogs prompts and turn the user's answer into ContentActionsViewModel calls, and a
 * chosen abuse item is also saved as the last action in LastActionViewModel. onAttach listens for
 * OK activity results with request code 376, reads that saved action back and files a report for
 * it, and turns the view model's report and refresh streams into a snack and a toast. Every
 * subscription goes into one CompositeDisposable that detach clears, so these reactions only run
 * between onAttach and detach.
 */
package content.report

import javax.inject.Inject
import ads.banner.report.BannerAdOverlay
import app.abuse.RxDialogs
import app.activityresult.ActivityResultDispatcher
import app.content.actions2.ContentActionsViewModel
import app.feed3.TrackingValueProvider
import app.gallery.bind.GallerySnackHelper
import app.icon.viewmodel.LastActionViewModel
import co.briroto.x.R
import gallery.GalleryUxStateController
import io.reactivex.rxjava3.disposables.CompositeDisposable
import lifecycle.Detachable
import mobi.garlavel.common.viewmodel.NewAbuseAction
import mobi.garlavel.dialog.AbuseBottomSheetDialog
import mobi.garlavel.rest.content.GarlaVel
import io.reactivex.rxjava3.kotlin.addTo

class AbuseReportPresenter @Inject constructor(
    alertDialogRxFactory: RxDialogs,
    galleryUXStateController: GalleryUxStateController,
    bannerAdReportController: BannerAdOverlay,
    lastActionViewModel: LastActionViewModel,
    rxActivityResultManager: ActivityResultDispatcher,
    sharingActionsViewModel: ContentActionsViewModel,
    gallerySnackViewer: GallerySnackHelper,
    trackingValueProvider: TrackingValueProvider
) : Detachable {

    private val alertDialogFactory: RxDialogs = alertDialogRxFactory

    private val galleryUxStateController: GalleryUxStateController = galleryUXStateController

    private val bannerAdReportController: BannerAdOverlay = bannerAdReportController

    private val lastActionViewModel: LastActionViewModel = lastActionViewModel

    private val rxActivityResultManager: ActivityResultDispatcher = rxActivityResultManager

    private val sharingActionsViewModel: ContentActionsViewModel = sharingActionsViewModel

    private val gallerySnackViewer: GallerySnackHelper = gallerySnackViewer

    private val trackingValueProvider: TrackingValueProvider = trackingValueProvider

    /**
     * Holds every subscription the presenter makes; clear rather than dispose lets it accept new
     * ones after a later onAttach.
     */
    private val disposables = CompositeDisposable()

    fun confirmBlock(content: GarlaVel) {
        alertDialogFactory
            .confirmFromResources(R.string.profile_action_block_confirmation, R.string.general_yes, R.string.general_no)
            .subscribe { pos -> if (pos) sharingActionsViewModel.requestRefresh(content) }
            .addTo(disposables)
    }

    fun showAbuseItems(content: GarlaVel) {
        // Local to each call, so it records whether this dialog made the pause, and doFinally
        // never resumes a pause set by someone else.
        var pausedByDialog = false
        alertDialogFactory.itemsWithoutTitle(R.array.abuse_items)
            .filter({ pos -> pos != 11 })
            .doOnSubscribe {
                if (!galleryUxStateController.isPaused()) {
                    galleryUxStateController.pause()
                    pausedByDialog = true
                }
            }
            .doFinally {
                // doFinally runs on completion, error or disposal, so a pause made here is undone
                // however the dialog ends.
                if (pausedByDialog && galleryUxStateController.isPaused()) {
                    pausedByDialog = false
                    galleryUxStateController.resume()
                }
            }
            .subscribe { abuseType ->
                // item 10 goes to the banner ad report instead of the content
                if (abuseType == 10) {
                    bannerAdReportController.captureScreenshot()
                } else {
                    // The reason name is required: !! throws if getReasonName has none for the
                    // position.
                    val abuseReason = AbuseBottomSheetDialog.getReasonName(abuseType)!!
                    val from = trackingValueProvider.fromParam
                    val category = trackingValueProvider.category
                    sharingActionsViewModel.reportContent(content, abuseReason, from, category)

                    // Saved so the result handler in onAttach can rebuild the same report when
                    // request 376 comes back OK.
                    lastActionViewModel.lastAction = NewAbuseAction(content, abuseType)
                }
            }
            .addTo(disposables)
    }

    override fun onAttach() {
        super.onAttach()
        // 376 is the activity request code of the abuse result
        val abuseActionObservable = rxActivityResultManager.observeOkResults(376)
            .map { lastActionViewModel.lastAction }
            .filter { it is NewAbuseAction }
            .map { it as NewAbuseAction }
        abuseActionObservable.subscribe { newAbuseAction ->
            val content = newAbuseAction.content
            val abuseReason = AbuseBottomSheetDialog.getReasonName(newAbuseAction.abuseType)!!
            val from = trackingValueProvider.fromParam
            val category = trackingValueProvider.category
            sharingActionsViewModel.reportContent(content, abuseReason, from, category)
        }.addTo(disposables)

        sharingActionsViewModel.getReportedContent()
            .subscribe { gallerySnackViewer.showSnack(R.string.comments_comment_action_abuse_notification) }
            .addTo(disposables)

        sharingActionsViewModel.getRefreshRequests()
            .subscribe { gallerySnackViewer.showToast(R.string.profile_action_block_notification_success) }
            .addTo(disposables)

    }

    override fun detach() {
        // Ends any open dialog subscription, so its doFinally still resumes a pause it made.
        disposables.clear()
        super.detach()
    }
}
