/*
 * Creates the view holders for gallery rows: content items, native ads, report rows and extra
 * elements. Most methods inflate a view through galleryItemViewFactory, build a controller from
 * that same view with the matching injected factory, and wrap both in a holder. Native ad holders
 * go through nativeAdsPlacer, which is given a lambda that builds the holder. Each ad container
 * found in the inflated view is passed to WebViewConfigurator before the holder is constructed.
 * Video, report and ad rows get dedicated holder subclasses, while the other rows share
 * BaseAdViewHolder.
 */
package viewholder

import ads.nativead.model.NativeAdRenderer
import ads.scroll.AdsScrollListener2
import android.view.View
import android.view.ViewGroup
import app.webview.recovery.WebViewConfigurator
import co.briroto.x.R
import braroro.BraroRoHolder
import gallery.nativead.GalleryNativeAdController
import gallery.nativead.NativeAdViewController
import report.ReportViewController
import galleryview.ComponentFactory
import galleryview.GalleryItemViewFactory
import mobi.garlavel.extraElements.paywall.PaywallPresenter
import mobi.garlavel.gallery.adapter.data.GalleryAdapterItem
import mobi.garlavel.gallery_new.items.elements.verification.email.NewElementsEmailVerificationViewController
import app.gallery.content.CopyrightItemPresenter
import app.gallery.content.SoundToggleController
import app.gallery.content.VideoItemPresenter
import app.gallery.viewholder.GalleryViewItemPresenter
import app.openchats.OpenChatsPresenter
import app.soldaria.AskToSmileViewHolder
import survey2.IESurveyViewController
import cyvero.CyveRoItem
import ui.nativead.holder.AdViewContainer
import ui.nativead.holder.BaseAdViewHolder
import ui.nativead.holder.DoubleAdViewHolder
import ui.nativead.holder.ReportingAdViewHolder
import ui.nativead.holder.SingleAdViewHolder
import ui.nativead.holder.VideoContentViewHolder
import app.gallery.items.GalleryFileViewItem
import app.gallery.items.GalleryImageViewItem
import app.gallery.items.GalleryItemView
import app.gallery.items.GalleryItemViewController
import app.gallery.items.GalleryVideoItemView
import app.gallery.items.GifViewHolder

/**
 * Holds one injected controller factory per row kind; all are private vals that are only read, so
 * one instance can serve every holder request.
 */
internal class GalleryViewHolderFactory(
    private val nativeAdsPlacer: AdsScrollListener2<GalleryAdapterItem>,
    private val galleryItemViewFactory: GalleryItemViewFactory,
    private val nativeAdViewControllerFactory: GalleryNativeAdController.Factory,
    private val reportViewControllerFactory: ReportViewController.Factory,
    private val posterContentViewControllerFactory: GalleryImageViewItem.Factory,
    private val gifContentViewControllerFactory: GifViewHolder.Factory,
    private val exoContentViewControllerFactory: VideoItemPresenter.Factory,
    private val exoAVContentViewControllerFactory: SoundToggleController.Factory,
    private val textContentViewControllerFactory: GalleryFileViewItem.Factory,
    private val exoCopyrightAVContentViewControllerFactory: CopyrightItemPresenter.Factory,
    private val youtubeVideoContentViewControllerFactory: GalleryVideoItemView.Factory,
    private val emptyViewControllerFactory: GalleryItemView.Factory,
    private val elementsOpenChatsV2ViewControllerFactory: OpenChatsPresenter.Factory,
    private val elementsEmailVerificationViewControllerFactory: NewElementsEmailVerificationViewController.Factory,
    private val elementsCyveRoViewControllerFactory: CyveRoItem.Factory,
    private val elementAskToSmileViewControllerFactory: AskToSmileViewHolder.Factory,
    private val elementUploadContentViewControllerFactory: GalleryViewItemPresenter.Factory,
    private val doubleNativeAdViewControllerFactory: NativeAdViewController.Factory,
    private val elementSurveyViewControllerFactory: IESurveyViewController.Factory,
    private val elementDeeplinkViewControllerFactory: BraroRoHolder.ElementHost,
    private val paywallViewControllerFactory: PaywallPresenter.Factory
) {
    // Shared path for rows with no special holder subclass: the controller is created from the
    // same itemView that the holder wraps, so both work on one view instance.
    private fun createViewHolder(
        viewControllerFactory: ComponentFactory<out GalleryItemViewController>,
        itemView: View,
    ): BaseAdViewHolder = BaseAdViewHolder(viewControllerFactory.create(itemView), itemView)

    // Builds the single-ad holder for the callback in createGalleryItemHolder. The inflated view
    // must be a ViewGroup that contains nativeAdContainer; otherwise the cast or the !! throws
    // before any holder exists.
    private fun createNativeAdHolder(viewGroup: ViewGroup, adViewType: Int, renderer: NativeAdRenderer): BaseAdViewHolder {
        val itemView = galleryItemViewFactory.createNativeAdView(viewGroup)
        val adController = nativeAdViewControllerFactory.create(itemView)
        val itemGroup = itemView as ViewGroup

        val container = itemGroup.findViewById<ViewGroup>(R.id.nativeAdContainer)!!
        // Runs before SingleAdViewHolder is constructed, so the container has already gone through
        // attachTo by the time the holder receives it.
        WebViewConfigurator.getInstance().attachTo(container)

        return SingleAdViewHolder(adViewType, container, renderer, adController, itemGroup)
    }

    // Two-ad variant of createNativeAdHolder: pair.first supplies the primary container's renderer
    // and pair.second the secondary's. Both elements must be NativeAdRenderer, or the casts throw
    // ClassCastException. Both containers share the one adViewType.
    private fun createDoubleNativeAdHolder(adViewType: Int, viewGroup: ViewGroup, pair: Pair<*, *>): BaseAdViewHolder {
        val itemView = galleryItemViewFactory.createNativeAdsPairView(viewGroup)
        val adController = doubleNativeAdViewControllerFactory.create(itemView)
        val itemGroup = itemView as ViewGroup

        val container1 = itemGroup.findViewById<ViewGroup>(R.id.primaryNativeAdContainer)!!
        WebViewConfigurator.getInstance().attachTo(container1)
        // The primary container is configured and wrapped first, then the secondary container goes
        // through the same steps.
        val primaryViewContainer = AdViewContainer(adViewType, container1, pair.first as NativeAdRenderer)

        val container2 = itemGroup.findViewById<ViewGroup>(R.id.secondaryNativeAdContainer)!!
        WebViewConfigurator.getInstance().attachTo(container2)
        val secondaryViewContainer = AdViewContainer(adViewType, container2, pair.second as NativeAdRenderer)
        return DoubleAdViewHolder(primaryViewContainer, secondaryViewContainer, adController, itemGroup)
    }

    // The placer calls the lambda with a view group, a view type and a renderer, and the lambda
    // builds the holder. A null result from the placer throws NullPointerException, and a result
    // that is not a BaseAdViewHolder throws ClassCastException.
    fun createGalleryItemHolder(root: ViewGroup, viewType: Int): BaseAdViewHolder {
        return nativeAdsPlacer.createAdViewHolder(root, viewType) { viewGroup, vt, renderer ->
            createNativeAdHolder(viewGroup, vt, renderer)
        }!! as BaseAdViewHolder
    }

    // elementDeeplinkViewControllerFactory is declared as BraroRoHolder.ElementHost but is passed
    // where a ComponentFactory is expected, so that type has to be usable as one.
    fun createDeeplinkHolder(root: ViewGroup): BaseAdViewHolder {
        return createViewHolder(elementDeeplinkViewControllerFactory, galleryItemViewFactory.createDeeplinkView(root))
    }

    // The callback supplies only the view group and the renderer pair. The view type passed on to
    // createDoubleNativeAdHolder is this method's own argument. Null and cast failures behave as
    // in createGalleryItemHolder.
    fun createNativeAdsPairHolder(root: ViewGroup, viewType: Int): BaseAdViewHolder {
        return nativeAdsPlacer.createDoubleAdViewHolder(root, viewType) { viewGroup, pair ->
            createDoubleNativeAdHolder(viewType, viewGroup, pair)
        }!! as BaseAdViewHolder
    }

    fun createAskToSmileHolder(root: ViewGroup): BaseAdViewHolder {
        return createViewHolder(elementAskToSmileViewControllerFactory, galleryItemViewFactory.createAskToSmileView(root))
    }

    fun createSurveyHolder(root: ViewGroup): BaseAdViewHolder {
        return createViewHolder(elementSurveyViewControllerFactory, galleryItemViewFactory.createSurveyView(root))
    }

    fun createUploadContentHolder(root: ViewGroup): BaseAdViewHolder {
        return createViewHolder(elementUploadContentViewControllerFactory, galleryItemViewFactory.createUploadContentView(root))
    }

    fun createEmailVerificationHolder(root: ViewGroup): BaseAdViewHolder {
        return createViewHolder(elementsEmailVerificationViewControllerFactory, galleryItemViewFactory.createEmailVerificationView(root))
    }

    fun createOpenChatsHolder(root: ViewGroup): BaseAdViewHolder {
        return createViewHolder(elementsOpenChatsV2ViewControllerFactory, galleryItemViewFactory.createOpenChatsView(root))
    }

    fun createCyveRoHolder(root: ViewGroup): BaseAdViewHolder {
        return createViewHolder(elementsCyveRoViewControllerFactory, galleryItemViewFactory.createCyveRoView(root))
    }

    // ViewHolderRouter also uses this for view type 0 and as the fallback when no other route
    // matches.
    fun createEmptyHolder(root: ViewGroup): BaseAdViewHolder {
        return createViewHolder(emptyViewControllerFactory, galleryItemViewFactory.createEmptyView(root))
    }

    // Video rows use VideoContentViewHolder instead of the plain BaseAdViewHolder, with the
    // controller built from the same itemView.
    fun createExoAVHolder(root: ViewGroup): BaseAdViewHolder {
        val itemView = galleryItemViewFactory.createExoAVView(root)
        return VideoContentViewHolder(exoAVContentViewControllerFactory.create(itemView), itemView)
    }

    fun createExoContentHolder(root: ViewGroup): BaseAdViewHolder {
        val itemView = galleryItemViewFactory.createExoContentView(root)
        return VideoContentViewHolder(exoContentViewControllerFactory.create(itemView), itemView)
    }

    // Inflates through createExoAVView, so this holder shares its layout with createExoAVHolder
    // and differs only in the controller factory.
    fun createExoCopyrightHolder(root: ViewGroup): BaseAdViewHolder {
        val itemView = galleryItemViewFactory.createExoAVView(root)
        return VideoContentViewHolder(exoCopyrightAVContentViewControllerFactory.create(itemView), itemView)
    }

    fun createGifContentHolder(root: ViewGroup): BaseAdViewHolder {
        return createViewHolder(gifContentViewControllerFactory, galleryItemViewFactory.createGifContentView(root))
    }

    fun createPosterContentHolder(root: ViewGroup): BaseAdViewHolder {
        return createViewHolder(posterContentViewControllerFactory, galleryItemViewFactory.createPosterContentView(root))
    }

    fun createPaywallHolder(root: ViewGroup): BaseAdViewHolder {
        return createViewHolder(paywallViewControllerFactory, galleryItemViewFactory.createPaywallView(root))
    }

    // Report rows get a ReportingAdViewHolder whose controller comes from
    // reportViewControllerFactory.
    fun createReportHolder(root: ViewGroup): BaseAdViewHolder {
        val itemView = galleryItemViewFactory.createReportView(root)
        return ReportingAdViewHolder(reportViewControllerFactory.create(itemView), itemView)
    }

    fun createTextContentHolder(root: ViewGroup): BaseAdViewHolder {
        return createViewHolder(textContentViewControllerFactory, galleryItemViewFactory.createTextContentView(root))
    }

    fun createYoutubeVideoHolder(root: ViewGroup): BaseAdViewHolder {
        return createViewHolder(youtubeVideoContentViewControllerFactory, galleryItemViewFactory.createYoutubeVideoView(root))
    }
}
