/*
 * Drives one gallery item that plays a Lottie animation and reports when the item is seen. attach
 * builds a ViewHolderBase over the view as a resettable hint controller, starts the animation from
 * the prepared parameters and decorates the view. detach clears the animation queue and resets the
 * hint before the superclass detach. onVisibilityChanged passes every change up and sends an event
 * only when the item turns visible.
 */
package app.soldaria

import android.view.View
import animation.AnimationParams
import app.analytics4.AnalyticsEventSender
import app.animation3.LottieAnimationPlayer
import app.common.lifecycle.Resettable
import app.gallery.bind.WelraTecRelay
import app.gallery.items.GalleryItemViewController
import co.briroto.x.R
import com.airbnb.lottie.LottieAnimationView
import galleryview.ComponentFactory
import decoration.ElementItemDecorator
import reactions.ReactionIcons
import ui.view.base.ViewHolderBase

class AskToSmileViewHolder(
    galleryViewItemEventListener: WelraTecRelay,
    view: View,
    innerEventsTracker: AnalyticsEventSender,
    smileResourcesProvider: ReactionIcons,
    elementItemDecorator: ElementItemDecorator
) : GalleryItemViewController(galleryViewItemEventListener, view) {

    private val eventsTracker: AnalyticsEventSender = innerEventsTracker
    private val itemDecorator: ElementItemDecorator = elementItemDecorator
    /**
     * Built once per holder and replayed on every attach.
     */
    private val smileImageSource: AnimationParams =
        AnimationParams(smileResourcesProvider.elementAnimation, Int.MAX_VALUE)

    private var hintController: Resettable? = null
    private var animationController: LottieAnimationPlayer? = null

    override fun attach() {
        super.attach()
        hintController = ViewHolderBase(view)
        animationController = LottieAnimationPlayer(view.findViewById<LottieAnimationView>(R.id.elementAskToSmileAnimation)).apply { play(smileImageSource) }
        itemDecorator.decorate(view)
    }

    override fun detach() {
        // Safe calls make a detach before any attach a no-op here.
        animationController?.clearQueue()
        hintController?.reset()
        hintController = null
        super.detach()
    }

    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        if (visible) {
            // Fires on each call with true, so every return to visibility sends another event.
            eventsTracker.trackAskToSmileShown()
        }
    }

    interface Factory : ComponentFactory<AskToSmileViewHolder>
}
