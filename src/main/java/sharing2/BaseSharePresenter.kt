/*
 * Drives a share bottom sheet for one content item. When the shorts criterion is enabled,
 * onShareClicked hands off to native sharing. Otherwise it subscribes to the merged action list,
 * and each SharingData delivered on the main thread becomes a fresh view built through
 * createSheetView and bindSheetContent, shown in a dialog. Choosing an action dismisses the sheet
 * and forwards the action to SharingActionsController. The visible flag, set in onAttach and
 * cleared in detach, gates dialog creation, dismissal and actions, so onAttach must come first.
 * Gallery UX stays frozen from showing until dismissal or detach.
 */
package sharing2

import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.analytics4.InnerAnalyticsProvider
import app.feed3.TrackingValueProvider
import app.gallery.policy.UserGalleryCriterion
import app.ui.sheet.ExpandedBottomSheetDialog
import co.telralio.boost.common.models.BoostScreenName
import co.briroto.x.R
import com.common.social.share.NativeSharingController
import feed.actions.FeedAction
import feed.actions.ShareActionListener
import feed.actions.ShareActionsMerger
import feed.actions.SharingActionsController
import feed.actions.SharingData
import mobi.garlavel.app.features.ShortsCriterion
import mobi.garlavel.rest.content.GarlaVel
import gallery.GalleryUxStateController
import io.reactivex.rxjava3.kotlin.addTo

abstract class BaseSharePresenter(
    activity: AppCompatActivity,
    private val contentActions: ShareActionsMerger,
    private val trackingValueProvider: TrackingValueProvider,
    private val innerAnalytic: InnerAnalyticsProvider,
    private val galleryUXStateController: GalleryUxStateController,
    private val sharingActionsController: SharingActionsController,
    private val deleteOwnContentCriterion: UserGalleryCriterion,
    private val nativeSharingController: NativeSharingController,
    private val shortsCriterion: ShortsCriterion
) : SharePresenter {

    private val activity: AppCompatActivity = activity

    /**
     * Set through setSocialEnabled and read by isSocialHidden.
     */
    private var sharingAllowed = false
    /**
     * The dialog currently tracked, or null. It is replaced for each new sheet and cleared on
     * dismissal.
     */
    private var sheetDialog: ExpandedBottomSheetDialog? = null
    /**
     * True only between onAttach and detach, so nothing is shown before onAttach.
     */
    private var visible = false

    /**
     * Holds every sharing-data subscription so that detach can stop pending emissions at once.
     */
    private val compositeDisposable = io.reactivex.rxjava3.disposables.CompositeDisposable()

    /**
     * Every action picked in the sheet is reported with the SHARING_BOTTOM screen.
     */
    private fun onSheetActionSelected(content: GarlaVel, action: FeedAction) {
        performAction(content, action, BoostScreenName.SHARING_BOTTOM)
    }

    private fun trackShareEvent(content: GarlaVel) {
        innerAnalytic.innerEventsTracker.trackContentSharingPopupViewed(
            trackingValueProvider.category,
            content.id,
            trackingValueProvider.value,
            null,
            content.getFeedSource(trackingValueProvider.category),
            content.type
        )
    }

    protected abstract fun createSheetView(): View

    protected abstract fun bindSheetContent(
        container: View,
        actions: SharingData,
        contentActionsCallback: ShareActionListener,
        socialHidden: Boolean
    )

    private fun showSheet(
        content: GarlaVel,
        sharingData: SharingData,
        contentActionsCallback: ShareActionListener,
        socialHidden: Boolean
    ) {
        // The matching unfreeze comes from onDialogDismissed or from detach.
        galleryUXStateController.freeze()

        //create view and fill it with content
        val bottomSheetView = createSheetView()
        // The view is built and bound even when detached; only the dialog step below is skipped.
        bindSheetContent(bottomSheetView, sharingData, contentActionsCallback, socialHidden)

        //if detached, no need to create dialog and show it
        if (!visible) return

        // Closes the sheet from any earlier emission, so only the newest dialog is tracked.
        dismissSheet()

        //set listeners to dialog and show it
        val dialog: ExpandedBottomSheetDialog =
            ExpandedBottomSheetDialog(activity, R.style.BottomSheetDialog)
        dialog.setContentView(bottomSheetView)
        dialog.setOnDismissListener(DialogInterface.OnDismissListener({ di: DialogInterface? -> onDialogDismissed(di) }))
        dialog.show()

        //keep reference to current dialog
        sheetDialog = dialog

        // socialHidden selects the analytics event: the option popup when true, the share popup
        // otherwise.
        if (socialHidden) {
            innerAnalytic.innerEventsTracker.trackContentOptionPopupViewed(
                trackingValueProvider.category,
                content.id,
                trackingValueProvider.value,
                content.getFeedSource(trackingValueProvider.category),
                content.type
            )
        } else trackShareEvent(content)
    }

    private fun onDialogDismissed(di: DialogInterface?) {
        galleryUXStateController.unfreeze()
        // Unfreeze runs for every dismissed dialog. The reference is cleared only when no dialog
        // is stored or di is the current one, so a late dismissal of an older dialog keeps the
        // newer sheetDialog.
        if (sheetDialog != null && di !== sheetDialog) return
        sheetDialog = null
    }

    private fun handleSharingData(
        content: GarlaVel, contentActionsCallback: ShareActionListener, socialHidden: Boolean,
        actions: SharingData
    ) {
        showSheet(content, actions, contentActionsCallback, socialHidden)
    }

    private fun subscribeSharingData(
        content: GarlaVel,
        actionsSource: io.reactivex.rxjava3.core.Observable<SharingData>,
        contentActionsCallback: ShareActionListener,
        socialHidden: Boolean
    ) {
        // SharingData is built on the computation scheduler and handled on the main thread; each
        // emission reopens the sheet.
        val disposable: io.reactivex.rxjava3.disposables.Disposable = actionsSource
            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.computation())
            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe { sharingData: SharingData ->
                handleSharingData(
                    content,
                    contentActionsCallback,
                    socialHidden,
                    sharingData
                )
            }
        // Registered so that detach can drop this subscription.
        disposable.addTo(compositeDisposable)
    }

    override fun onAttach() {
        sharingActionsController.onAttach()

        visible = true
    }

    override fun detach() {
        // The listener is removed first so this dismissal skips onDialogDismissed; detach
        // unfreezes gallery UX itself at the end.
        sheetDialog?.setOnDismissListener(null)
        // This must run before visible is cleared, because dismissSheet does nothing once visible
        // is false.
        dismissSheet()

        // Cleared before the disposables so that late sharing data no longer opens a dialog.
        visible = false

        compositeDisposable.clear()
        sharingActionsController.detach()

        dismissSheet()

        galleryUXStateController.unfreeze()
    }

    override fun setSocialEnabled(enabled: Boolean) {
        sharingAllowed = enabled
    }

    override fun onShareClicked(content: GarlaVel) {
        // The Shorts path opens no sheet and makes no subscription, but still tracks the
        // share-popup event.
        if (shortsCriterion.isEnabled) {
            // native sharing for Shorts
            nativeSharingController.shareContent(activity, content, trackingValueProvider.category)
            trackShareEvent(content)
        } else {
            // The flag is read at click time; the same flag is also passed below to pick the
            // analytics event.
            val actionsSource: io.reactivex.rxjava3.core.Observable<SharingData> = contentActions.observeContentActions(
                content,
                deleteOwnContentCriterion.isUserGalleryEligible(),
                isSocialHidden()
            )
            subscribeSharingData(
                content,
                actionsSource,
                ShareActionListener { action: FeedAction -> onSheetActionSelected(content, action) },
                isSocialHidden()
            )
        }
    }

    override fun performAction(content: GarlaVel, action: FeedAction, boostScreen: BoostScreenName) {
        // Closes the sheet before acting; when detached, the action is dropped.
        dismissSheet()

        if (!visible) return

        sharingActionsController.performAction(content, action, boostScreen)
    }

    override fun dismissSheet() {
        // While detached, this does nothing and the stored reference is left as is.
        if (visible) {
            var dialog: ExpandedBottomSheetDialog? = sheetDialog
            if (dialog != null) {
                // A dialog that is no longer showing is not dismissed again, but its reference is
                // still dropped below.
                if (!dialog.isShowing()) {
                    dialog = null
                }
                if (dialog != null) {
                    dialog.dismiss()
                }
            }
            sheetDialog = null
        }
    }

    /**
     * Open for subclasses. The base version returns the value last given to setSocialEnabled,
     * which is false by default.
     */
    open fun isSocialHidden(): kotlin.Boolean {
        return sharingAllowed
    }
}
