/*
 * Drives one gallery page that shows a native ad, linking the page's lifecycle to an ad held by
 * the placer. Its saved state must be a bundle built by createArgs, because onAttach reads the ad
 * position and adapter position from it before binding the ad, configuring its layout and wiring
 * the wrapper's clicks and the report icon. Page selection, freezing and visibility are then
 * forwarded to the ad as select or deselect calls. On visibility the ad container's touch handling
 * is also toggled. detach undoes what onAttach set up and resets both positions to 0.
 */
package gallery.nativead

import ads.autoopen.AdTouchHandler
import ads.banner.report.NativeAdReport
import ads.banner.report.NativeAdViewReporter
import ads.fullscreen.FullScreenNativeConfig
import ads.nativead.model.NativeAdAdapter
import ads.scroll.AdsScrollListener2
import app.features.VelvoNixDialogStarter
import app.features.profile.PremiumPromoPolicy
import app.gallery.bind.WelraTecRelay
import app.gallery.items.GalleryItemViewController
import app.gallery.policy.VerticalFeedExperiments
import app.gallery.touch.GalleryTouchManager
import gallery.GalleryUxStateController
import intents.IntentHelper
import app.logging.SoftAssertions
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import bundle.ext.BundleBuilder
import bundle.ext.createBundle
import dagger.Lazy
import co.telralio.subscription.common.CommonSource
import co.telralio.subscription.common.Feature
import co.briroto.x.R
import galleryview.ComponentFactory
import mobi.garlavel.billing.subscriptions.Period
import mobi.garlavel.billing.subscriptions.Tariff
import mobi.garlavel.gallery.adapter.data.GalleryAdapterItem
import mobi.garlavel.gallery_new.NewGalleryFragment

class GalleryNativeAdController(galleryViewItemEventListener: WelraTecRelay,
                                view: View,
                                private val galleryUXStateController: GalleryUxStateController,
                                private val nativeAdProvider: AnchorProvider,
                                private val watchdogNativeAdManager: AdTouchHandler,
                                private val nativeAdViewReportProvider: NativeAdViewReporter,
                                private val nativeAdReportController: Lazy<NativeAdReport>,
                                private val itemTouchManager: GalleryTouchManager,
                                private val nativeAdsPlacer: AdsScrollListener2<GalleryAdapterItem>,
                                private val fullScreenNativeConfig: FullScreenNativeConfig,
                                private val horizontalFeedNewDesignCriterion: VerticalFeedExperiments,
                                private val galleryFragment: NewGalleryFragment,
                                private val velvoNixDialogStarter: VelvoNixDialogStarter,
                                private val subscriptionEntryPointsCriterion: PremiumPromoPolicy) :
    GalleryItemViewController(galleryViewItemEventListener, view) {

    companion object Factory {
        private const val AD_POSITION_KEY = "AD_POSITION_KEY"
        private const val ADAPTER_POSITION_KEY = "ADAPTER_POSITION_KEY"

        /**
         * The two ints are stored under the keys that onAttach reads back; for example
         * createArgs(3, 7) makes onAttach set adPosition to 3 and adapterPosition to 7.
         */
        fun createArgs(originalAdPosition: Int, adapterPosition: Int): Bundle {
            return createBundle {
                fillBundleArgs(originalAdPosition, adapterPosition, this)
            }
        }

        private fun fillBundleArgs(originalAdPosition: Int, adapterPosition: Int, bundle: BundleBuilder) {
            bundle.putInt(AD_POSITION_KEY, originalAdPosition)
            bundle.putInt(ADAPTER_POSITION_KEY, adapterPosition)
        }
    }

    interface GalleryNativeAdControllerFactory : ComponentFactory<GalleryNativeAdController>

    /**
     * Nullable because the layout may not contain this id; it is passed unchanged to the touch
     * handler on visibility changes.
     */
    private val nativeAdContainer: ViewGroup? = view.findViewById<ViewGroup>(R.id.nativeAdContainer)
    private val nativeAdWrapper: View = view.findViewById(R.id.nativeAdWrapper)
    /**
     * Index used to look the ad up in nativeAdsPlacer, separate from the adapter index; both are 0
     * until onAttach and go back to 0 in detach.
     */
    private var adPosition = 0
    private var adapterPosition = 0
    /**
     * detach unfreezes galleryUXStateController only when this is true.
     */
    private var uxStateActive = false
    /**
     * Set only by onPageSelected and onPageUnselected, and only when an ad exists;
     * onVisibilityChanged forwards visibility to the ad only while this is true.
     */
    private var nativeAdSelected = false

    /**
     * A plain tap on the wrapper is reported to the touch manager as a press, stamped with the
     * attach time.
     */
    @Suppress("unused_parameter")
    private fun onAdWrapperClick(nativeAdContainer: GalleryNativeAdController, view: View) {
        itemTouchManager.onItemPressed(getAttachTimestamp())
    }

    @Suppress("unused_parameter")
    private fun onAdWrapperLongClick(nativeAdContainer: GalleryNativeAdController, view: View): Boolean {
        itemTouchManager.onItemClicked(getAttachTimestamp())
        // Returning true consumes the long press, so no ordinary click follows it.
        return true
    }

    /**
     * A null ad is ignored. Otherwise layoutType becomes "full_screen" when the full-screen config
     * is enabled, or "default" when it is not. Placement is forced to "default" only when the ad
     * has no custom one.
     */
    private fun configureNativeAd(customEventNative: NativeAdAdapter?) {
        customEventNative?.also {
            val layoutType = if (fullScreenNativeConfig.isEnabled()) {
                "full_screen"
            } else {
                "default"
            }
            it.layoutType = layoutType
            if (!it.hasCustomPlacement()) {
                it.adPlacement = "default"
            }
        }
    }

    /**
     * Binds nothing if the ad layout has no report icon.
     */
    private fun bindReportIcon(adView: View) {
        adView.findViewById<View?>(R.id.ivReportIcon)?.setOnClickListener {
            onReportIconClicked(it)
        }
    }

    /**
     * The menu gets reportAd and showVelvoNixDialog as callbacks, plus whether the trial-upgrade
     * promo is available.
     */
    private fun onReportIconClicked(view: View) {
        ReportPopupMenu.showReportMenu(view,
            this.view.context,
            ::reportAd,
            ::showVelvoNixDialog,
            subscriptionEntryPointsCriterion.isTrialUpgradePromoAvailable)
    }

    private fun reportAd() {
        // The report controller is resolved lazily, on the first report.
        nativeAdReportController.get().report()
    }

    private fun showVelvoNixDialog() {
        // Shown through the gallery fragment's parent fragment manager.
        velvoNixDialogStarter.show(galleryFragment.parentFragmentManager, Feature.ADS, CommonSource.AD_REPORT, Tariff.PLUS, Period.WEEK)
    }

    override fun onPageSelected() {
        super.onPageSelected()
        // With no ad at adPosition, nativeAdSelected stays as it was.
        nativeAdsPlacer.getAdAt(adPosition)?.also {
            nativeAdSelected = true
            it.onNativeAdSelected()
        }
    }

    /**
     * A frozen page deselects the ad and an unfrozen one reselects it, whatever nativeAdSelected
     * holds.
     */
    override fun setDetached(frozen: Boolean) {
        super.setDetached(frozen)
        nativeAdsPlacer.getAdAt(adPosition)?.also {
            if (frozen) {
                it.onNativeAdDeselected()
            } else {
                it.onNativeAdSelected()
            }
        }
    }

    override fun onAttach() {
        nativeAdWrapper.setOnClickListener { onAdWrapperClick(this, it) }
        nativeAdWrapper.setOnLongClickListener { onAdWrapperLongClick(this, it) }
        // Both positions must be read before super.onAttach and before any getAdAt call; the !!
        // throws if there is no saved state.
        adPosition = savedState!!.getInt(AD_POSITION_KEY)
        adapterPosition = savedState!!.getInt(ADAPTER_POSITION_KEY)
        super.onAttach()
        nativeAdViewReportProvider.trackView(view)
        val nativeAd = nativeAdsPlacer.getAdAt(adPosition)
        configureNativeAd(nativeAd)
        nativeAdsPlacer.bindAdHolder(nativeAdProvider.provideAnchor(view), adapterPosition, adPosition, false)
        bindReportIcon(view)
        // In the vertical feed, the bottom padding becomes the fragment's panel height offset,
        // truncated to an int; the other sides keep their padding.
        if (horizontalFeedNewDesignCriterion.isVerticalFeedEnabled) {
            view.setPadding(
                view.paddingLeft,
                view.paddingTop,
                view.paddingRight,
                galleryFragment.panelHeightOffset.toInt())
        }
    }

    /**
     * Tracking stops and the UX state is unfrozen before the positions and listeners are cleared;
     * super.detach runs last.
     */
    override fun detach() {
        nativeAdViewReportProvider.stopTracking()
        if (uxStateActive) {
            galleryUXStateController.unfreeze()
        }
        adPosition = 0
        adapterPosition = 0
        nativeAdWrapper.setOnClickListener(null)
        nativeAdWrapper.setOnLongClickListener(null)
        super.detach()
    }

    /**
     * The ad is deselected before super runs, which mirrors onPageSelected, where super runs
     * first.
     */
    override fun onPageUnselected() {
        nativeAdsPlacer.getAdAt(adPosition)?.also {
            nativeAdSelected = false
            it.onNativeAdDeselected()
        }
        super.onPageUnselected()
    }

    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        // A detached controller only logs a soft failure and changes neither the ad nor touch
        // handling.
        if (!isAttached()) {
            SoftAssertions.fail("Call NativeAdViewController.onAppearedChanged when the controller is detached")
            return
        }

        val nativeAd = nativeAdsPlacer.getAdAt(adPosition)
        nativeAd?.also {
            // Only an ad that is currently selected follows the visibility changes
            if (nativeAdSelected && visible) {
                it.onNativeAdSelected()
            } else if (nativeAdSelected) {
                it.onNativeAdDeselected()
            }
        }

        // This runs for every ad, selected or not: showing enables touch handling on the container
        // and notifies IntentHelper, and hiding reverses both.
        if (visible) {
            watchdogNativeAdManager.enableTouchHandling(nativeAdContainer)
            IntentHelper.onAdShown()
        } else {
            watchdogNativeAdManager.disableTouchHandling(nativeAdContainer)
            IntentHelper.onAdHidden()
        }
    }

}
