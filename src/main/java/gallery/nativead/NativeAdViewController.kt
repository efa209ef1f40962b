/*
 * Drives one gallery page that shows one or two native ads, in a primary and a secondary
 * container. onAttach reads the ad and adapter positions from savedState, binds the ad holder
 * through nativeAdsPlacer, sets layout and placement on the adapters, wires the report icons,
 * starts view tracking and sets tap handlers. Page selection, freezing and visibility each look up
 * the adapter pair for adPosition again and pass on selected or deselected. Visibility also
 * switches touch handling and logs analytics. onVisibilityChanged expects to run only between
 * onAttach and detach.
 */
package gallery.nativead

import ads.autoopen.AdTouchHandler
import ads.banner.report.NativeAdReport
import ads.banner.report.NativeAdViewReporter
import ads.nativead.model.NativeAdAdapter
import ads.scroll.AdsScrollListener2
import intents.IntentHelper.Companion.onAdHidden
import intents.IntentHelper.Companion.onAdShown
import app.analytics4.InnerAnalyticsProvider
import co.telralio.subscription.common.CommonSource
import co.telralio.subscription.common.Feature
import co.briroto.x.R
import galleryview.ComponentFactory
import app.features.VelvoNixDialogStarter
import app.features.profile.PremiumPromoPolicy
import ads.fullscreen.FullScreenNativeConfig
import app.gallery.bind.GalleryInfoAdapter
import app.gallery.bind.WelraTecRelay
import app.gallery.items.GalleryItemViewController
import app.gallery.touch.GalleryTouchManager
import app.logging.SoftAssertions
import javax.inject.Provider
import gallery.state2.GalleryViewHolderCreator
import gallery.GalleryUxStateController
import mobi.garlavel.billing.subscriptions.Period
import mobi.garlavel.billing.subscriptions.Tariff
import mobi.garlavel.gallery.adapter.data.GalleryAdapterItem
import mobi.garlavel.gallery_new.NewGalleryFragment

import android.view.View
import android.view.ViewGroup

class NativeAdViewController(
    galleryViewItemEventListener: WelraTecRelay,
    view: View,
    private val galleryUxStateController: GalleryUxStateController,
    private val nativeAdProvider: GalleryViewHolderCreator,
    private val watchdogNativeAdManager: AdTouchHandler,
    private val nativeAdViewReportProvider: NativeAdViewReporter,
    private val nativeAdReportController: Provider<NativeAdReport>,
    private val galleryTrackingValueProvider: GalleryInfoAdapter,
    private val innerAnalytic: InnerAnalyticsProvider,
    private val itemTouchManager: GalleryTouchManager,
    private val nativeAdsPlacer: AdsScrollListener2<GalleryAdapterItem>,
    private val fullScreenNativeConfig: Provider<FullScreenNativeConfig>,
    private val galleryFragment: NewGalleryFragment,
    private val velvoNixDialogStarter: VelvoNixDialogStarter,
    private val subscriptionEntryPointsCriterion: PremiumPromoPolicy
) : GalleryItemViewController(galleryViewItemEventListener, view) {

    /**
     * Index of the ad on this page, used for every adapter lookup; it comes from savedState in
     * onAttach and is set back to 0 in detach.
     */
    private var adPosition = 0
    private var shouldReleaseOnDetach = false
    /**
     * Set true in onPageSelected only if a primary adapter exists, and false in onPageUnselected;
     * notifySelection acts only while it is true.
     */
    private var isAdSelected = false
    private var adapterPosition = 0
    /**
     * The container views are nullable because findViewById gives null when the layout lacks the
     * id; the touch handler calls get these values as they are.
     */
    private val primaryNativeAdContainer: ViewGroup? =
        view.findViewById<ViewGroup>(R.id.primaryNativeAdContainer)
    private val secondaryNativeAdContainer: ViewGroup? =
        view.findViewById<ViewGroup>(R.id.secondaryNativeAdContainer)
    private val nativeAdWrapper: View? =
        view.findViewById<View>(R.id.nativeAdWrapper)
    /**
     * Highest adPosition for which the ad-screen event was logged by this instance. For positions
     * shown in the order 0, 3, 2, the event fires for 0 and 3 but not for 2.
     */
    private var lastShownPosition: Int = ALREADY_SHOWN

    /**
     * Binds the ad holder first, then reads back the adapter pair for adPosition so it can set
     * their layout and placement.
     */
    private fun bindNativeAds(adView: View) {
        nativeAdsPlacer.bindDoubleAdHolder(
            nativeAdProvider.createViewHolder(adView),
            adapterPosition,
            adPosition,
            false
        )
        // populate custom data
        // Устанавливаем layoutType и adPlacement по своей логике
        val (primaryAdAdapter, secondaryAdAdapter) = nativeAdsPlacer.getDoubleAdSources(adPosition)
        primaryAdAdapter?.apply {
            // A paired ad wins over full-screen: with both adapters the primary is "first"; with
            // only a primary and a full-screen config it is "full_screen".
            layoutType = when {
                secondaryAdAdapter != null -> "first"
                fullScreenNativeConfig.get().isFullScreen -> "full_screen"
                else -> "default"
            }

            // A placement the adapter already set is kept; only adapters without one are set to
            // "default".
            if (!hasCustomPlacement()) {
                adPlacement = "default"
            }
        }
        secondaryAdAdapter?.apply {
            // The secondary is always "second", because it only exists when a primary does.
            layoutType = "second"

            if (!hasCustomPlacement()) {
                adPlacement = "default"
            }
        }
    }

    /**
     * Searches adView for ivReportIcon; when given the icon itself this still works, since
     * findViewById first checks the view's own id. Tapping it opens the report popup anchored to
     * the icon.
     */
    private fun setupReportIcon(adView: View) {
        val reportIcon = adView.findViewById<View>(R.id.ivReportIcon)
        reportIcon?.setOnClickListener {
            // The popup uses the context of the controller's root view, not the context of the
            // icon.
            val context = view.context
            ReportPopupMenu.showReportMenu(
                anchorView = reportIcon,
                context = context,
                onReportClick = {
                    nativeAdReportController.get().report()
                },
                onPremiumClick = {
                    val supportFragmentManager = galleryFragment.parentFragmentManager
                    velvoNixDialogStarter.show(
                        supportFragmentManager,
                        Feature.ADS,
                        CommonSource.AD_REPORT,
                        Tariff.PLUS,
                        Period.WEEK
                    )
                },
                isNeedShowPremiumItem = subscriptionEntryPointsCriterion.isTrialUpgradePromoAvailable
            )

        }

    }

    /**
     * Does nothing while the page is not selected, so a change in visibility never selects an ad
     * off the current page. Visible sends selected, hidden sends deselected, and a null adapter is
     * ignored.
     */
    private fun notifySelection(visible: Boolean, nativeAdAdapter: NativeAdAdapter?) {
        if (nativeAdAdapter != null) {
            if (isAdSelected && visible) {
                nativeAdAdapter.onNativeAdSelected()
            } else if (isAdSelected) {
                nativeAdAdapter.onNativeAdDeselected()
            }
        }
    }

    /**
     * The containers are found by tag, not by id. The secondary icon is wired only if a primary
     * icon was found.
     */
    private fun setupAllReportIcons(view: View) {
        // Report icon для primary контейнера
        val primaryContainer = view.findViewWithTag<View>("primaryNativeAdContainer")
        primaryContainer?.findViewById<View>(R.id.ivReportIcon)?.let { reportIcon ->
            setupReportIcon(reportIcon)

            // Report icon для secondary контейнера
            view.findViewWithTag<View>("secondaryNativeAdContainer")
                ?.findViewById<View>(R.id.ivReportIcon)?.let { secondaryReportIcon ->
                    setupReportIcon(secondaryReportIcon)
                }
        }
    }

    override fun onPageSelected() {
        super.onPageSelected()
        val (primaryAdAdapter, secondaryAdAdapter) = nativeAdsPlacer.getDoubleAdSources(adPosition)
        // Only the primary adapter decides isAdSelected; the secondary is selected whenever it
        // exists.
        if (primaryAdAdapter != null) {
            isAdSelected = true
            primaryAdAdapter.onNativeAdSelected()
        }
        if (secondaryAdAdapter != null) {
            secondaryAdAdapter.onNativeAdSelected()
        }
    }

    override fun setDetached(frozen: Boolean) {
        super.setDetached(frozen)
        val (primaryAdAdapter, secondaryAdAdapter) = nativeAdsPlacer.getDoubleAdSources(adPosition)
        // Frozen deselects both ads and unfrozen selects both, whatever isAdSelected holds.
        if (frozen) {
            if (primaryAdAdapter != null) {
                primaryAdAdapter.onNativeAdDeselected()
            }
            if (secondaryAdAdapter != null) {
                secondaryAdAdapter.onNativeAdDeselected()
            }
        } else {
            if (primaryAdAdapter != null) {
                primaryAdAdapter.onNativeAdSelected()
            }
            if (secondaryAdAdapter != null) {
                secondaryAdAdapter.onNativeAdSelected()
            }
        }
    }

    override fun onAttach() {
        // savedState must be set before attach; the !! throws otherwise. Both positions are read
        // before binding, because bindNativeAds uses them.
        adPosition = savedState!!.getInt("AD_POSITION_KEY")
        adapterPosition = savedState!!.getInt("ADAPTER_POSITION_KEY")
        bindNativeAds(view)
        
        // Устанавливаем report icons для всех контейнеров
        setupAllReportIcons(view)
        
        // Binding and the report icons are done before super.onAttach(), and tracking of the view
        // starts only after it.
        super.onAttach()
        nativeAdViewReportProvider.trackView(view)
        
        // Добавляем обработчики для клика и long click
        nativeAdWrapper?.setOnClickListener {
            // A tap goes to onItemPressed and a long press to onItemClicked, as the code has it.
            itemTouchManager.onItemPressed(itemId)
        }
        nativeAdWrapper?.setOnLongClickListener {
            itemTouchManager.onItemClicked(itemId)
            // Returning true consumes the long press, so no tap follows it.
            true
        }
    }

    override fun detach() {
        // Tracking stops before anything else is torn down.
        nativeAdViewReportProvider.stopTracking()
        if (shouldReleaseOnDetach) {
            galleryUxStateController.unfreeze()
        }
        // Setting the positions to 0 means any adapter lookup before the next onAttach targets
        // position 0.
        adPosition = 0
        adapterPosition = 0
        // Убираем обработчики событий
        nativeAdWrapper?.setOnClickListener(null)
        nativeAdWrapper?.setOnLongClickListener(null)
        super.detach()
    }

    override fun onPageUnselected() {
        // Both adapters are deselected before super.onPageUnselected() runs.
        val (primaryAdAdapter, secondaryAdAdapter) = nativeAdsPlacer.getDoubleAdSources(adPosition)
        if (primaryAdAdapter != null) {
            isAdSelected = false
        }
        primaryAdAdapter?.onNativeAdDeselected()
        secondaryAdAdapter?.onNativeAdDeselected()
        super.onPageUnselected()
    }

    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)

        // When called while detached it raises a soft assertion and returns without touching the
        // adapters or the touch handlers.
        if (!isAttached()) {
            SoftAssertions.fail("Call NativeAdViewController.onAppearedChanged when the controller is detached")
            return
        }

        val (primaryAdAdapter, secondaryAdAdapter) = nativeAdsPlacer.getDoubleAdSources(adPosition)
        notifySelection(visible, primaryAdAdapter)
        notifySelection(visible, secondaryAdAdapter)

        // Touch handling is switched for both containers even when one of them is null or holds no
        // ad.
        if (visible) {
            watchdogNativeAdManager.enableTouchHandling(primaryNativeAdContainer)
            watchdogNativeAdManager.enableTouchHandling(secondaryNativeAdContainer)
            // Starting at ALREADY_SHOWN (-1), so position 0 counts as new the first time.
            if (lastShownPosition < adPosition) {
                lastShownPosition = adPosition
                innerAnalytic.innerEventsTracker
                    .trackAdScreenViewed(galleryTrackingValueProvider.category)
            }
            onAdShown()
        } else {
            watchdogNativeAdManager.disableTouchHandling(primaryNativeAdContainer)
            watchdogNativeAdManager.disableTouchHandling(secondaryNativeAdContainer)

            onAdHidden()
        }
    }

    /**
     * A fun interface, so a lambda can supply a factory.
     */
    fun interface Factory : ComponentFactory<NativeAdViewController>

    companion object {
        private const val ALREADY_SHOWN = -1
    }
}
