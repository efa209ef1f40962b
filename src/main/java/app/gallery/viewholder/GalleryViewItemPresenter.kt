/*
 * Drives a gallery item that invites the user to upload content. On attach it binds an action
 * button whose clicks log analytics and open the studio screen, and it logs a view event whenever
 * the item becomes visible. The button holder and its click subscription live only between
 * onAttach and detach: detach clears the subscription and drops the holder. The Factory interface
 * lets callers create instances through ComponentFactory.
 */
package app.gallery.viewholder

import app.analytics4.AnalyticsEventSender
import android.view.View
import co.briroto.x.R
import galleryview.ComponentFactory
import decorators.ElementItemDecorator
import app.gallery.bind.WelraTecRelay
import app.gallery.items.GalleryItemViewController
import ui.view.base.ViewHolderBase
import ads3.InteractorLocator
import app.navigation3.AppFlowCoordinator
import app.navigation3.FragmentScreens
import observables.Observable
import rxdisposables.CompositeDisposable
import rxutils.RxUtils
import rxviews.RxView
import analytics.StudioAnalyticsManager

class GalleryViewItemPresenter(
    galleryViewItemEventListener: WelraTecRelay,
    view: View,
    private val eventsTracker: AnalyticsEventSender,
    private val studioAnalytics: StudioAnalyticsManager,
    private val itemDecorator: ElementItemDecorator,
    private val navigationController: AppFlowCoordinator
) : GalleryItemViewController(galleryViewItemEventListener, view) {

    /**
     * Throws if read outside the attach window, for example before onAttach or after detach has
     * nulled the holder.
     */
    private val requireActionButtonHolder: GalleryViewItemPresenter.ActionButtonHolder get() = actionButtonHolder
        ?: throw IllegalArgumentException("Required value was null.")

    private val disposables = CompositeDisposable()
    private var actionButtonHolder: ActionButtonHolder? = null

    override fun onAttach() {
        super.onAttach()
        // The holder must be set before clicks is read below, since requireActionButtonHolder
        // throws on null.
        actionButtonHolder = ActionButtonHolder(view)
        RxUtils.addTo(
            requireActionButtonHolder.clicks.subscribe(::onActionClicked),
            disposables
        )
        itemDecorator.decorate(view)
    }

    override fun onVisibilityChanged(isVisible: Boolean) {
        super.onVisibilityChanged(isVisible)
        if (isVisible) {
            // Logged on every change to visible, so scrolling the item in and out again logs it
            // again.
            eventsTracker.trackUploadContentViewed()
        }
    }

    /**
     * The Unit value emitted by the click is ignored.
     */
    private fun onActionClicked(u: Unit) {
        eventsTracker.trackUploadContentTapped()
        studioAnalytics.trackOpen("ie")
        navigationController.navigateTo(FragmentScreens.studioScreen())
    }

    override fun detach() {
        // Clearing first stops clicks from reaching onActionClicked before the holder is released.
        disposables.clear()
        actionButtonHolder?.detach()
        actionButtonHolder = null
        super.detach()
    }

    interface Factory : ComponentFactory<GalleryViewItemPresenter>

    private class ActionButtonHolder constructor(
        view: View
    ) : ViewHolderBase(view) {

        val clicks: Observable<Unit> get() {
            // The emitting view depends on a flag read each time clicks is accessed; onAttach
            // reads it once per attach, so a later flag change does not rebind the button.
            val viewId = if (InteractorLocator.getInteractor().isAddMemeButtonEnabled()) {
                R.id.ivAddMemeButton
            } else {
                R.id.vDashedFrame
            }
            val actionButton = view.findViewById<View>(viewId)
            return RxView.clicks(actionButton)
        }
    }
}
