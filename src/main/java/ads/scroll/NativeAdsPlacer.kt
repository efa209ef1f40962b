/*
 * Places native ads into a RecyclerView feed of items of type T, pulling ads from a stream
 * interactor and choosing slots through a positioning helper. Setup runs in onFragmentAttached: it
 * creates the ad loader, starts the stream, registers event listeners and builds the optional
 * replacer. Ads are inserted once on initial data, and again on scroll when the list is settling
 * or dragged forward, or when it goes idle. Ads already placed are kept in placedAds, indexed by
 * placer position, and the adapter asks this class for view types, view holders, bindings and
 * sources by that index. Off-screen ads can be swapped for fresh ones during scroll, and detach
 * releases every placed ad and the stream.
 */
package ads.scroll

import android.graphics.drawable.ColorDrawable
import android.util.ArrayMap
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.SCROLL_STATE_DRAGGING
import androidx.recyclerview.widget.RecyclerView.SCROLL_STATE_IDLE
import androidx.recyclerview.widget.RecyclerView.SCROLL_STATE_SETTLING
import app.ads.fraudsensor.AdsProvider
import app.ads.fraudsensor.NoOpAdsProvider
import app.ads.nativead2.NativeAdAnalyticsTracker
import app.assertions.AssertionReporter
import app.logging.SoftAssertions
import app.logging.Logger
import app.prefs.AppPreferences
import ads.autoopen.AdTouchHandler
import ads.autoopen.NativeAdProvider2
import ads.banner.report.NativeReportListener
import ads.nativead.NativeAdSlot
import ads.nativead.NativeAdsPlacerAware
import ads.nativead.model.AdBaseItem
import ads.nativead.model.AdSourceType
import ads.nativead.model.DoubleAdItem
import ads.nativead.model.NativeAdAdapter
import ads.nativead.model.NativeAdRenderer
import ads.positioning.NativeAdsPositioningHelper
import ads.stream.StreamInteractor
import co.briroto.x.R
import com.miteza.webview.BanListResponse
import comments.nativeads.factory.ItemFactory
import debug.WebViewCrashAdListener
import java.util.LinkedList
import kotlin.math.abs
import ui.nativead.holder.AdViewHolderContainer

/**
 * Позволяет рекламе встроиться в список элементов от произвольного источника [T]
 *
 * Сервис следит за видимыми элементами списка, и если они в пределах
 * предзагрузки от следующей рекламы, то вставляет её
 */
open class NativeAdsPlacer<T : Any>(
    private val nativeAdsStreamInteractor: StreamInteractor,
    private val nativeAdFactory: NativeAdProvider2,
    private val nativeAdAnalytics: NativeAdAnalyticsTracker,
    private val watchdogNativeAdManager: AdTouchHandler,
    private val nativeAdsPositioningHelper: NativeAdsPositioningHelper<T>,
    private val nativeAdModelCreator: ItemFactory<T>,
    private val nativeAdViewBinder: BanListResponse,
    private val nativeAdsPlacementSettings: AdsConfig,
    private val nativeReportListener: NativeReportListener,
    private val nativeDebugWebViewCrashListener: WebViewCrashAdListener,
    private val adsReplacer: AdsScrollListener,
    private val nativeAdSourceType: AdSourceType
) : AdsScrollListener2<T> {

    private var attached: Boolean = false
    /**
     * True only while onDataInitialized runs; maybeInsertAds returns early while it is set, so
     * scroll-driven insertion cannot interleave with the initial insertion.
     */
    private var isInserting = false
    /**
     * Stays 0 until onFragmentAttached sets it; the lazy placeholder reads it on first access and
     * keeps that color afterwards.
     */
    private var backgroundColor = 0
    /**
     * Last vertical fling velocity; it is only overwritten by the next fling, so a settle phase is
     * judged by the most recent fling.
     */
    private var scrollVelocityY = 0
    /**
     * Updated in onAdsScrollStateChanged and read by onScrolledWithAds to decide whether scrolling
     * should trigger insertion.
     */
    private var scrollState = 0
    private var replacementHelper: NativeAdsReplacer? = null
    private var adapterHelper: AdapterHelper<T>? = null
    /**
     * Starts as a no-op provider so calls made before onFragmentAttached do nothing; it is
     * replaced when the fragment attaches.
     */
    private var adLoader: AdsProvider = NoOpAdsProvider()

    /**
     * Placed ads in placement order; position arguments named position or originalPosition in the
     * adapter callbacks index into this list, not into the feed.
     */
    private val placedAds = mutableListOf<DoubleAdItem>()
    /**
     * Keyed by the renderer view type without the base offset, and filled only for single ads in
     * getNextAdPosition; the view-holder factories fall back to scanning placedAds when a type is
     * missing.
     */
    private val renderersByViewType =  ArrayMap<Int, NativeAdRenderer<*>>()

    private var gridSpan = 1

    /**
     * Цвет затемнения рекламного контейнера
     */
    private val placeholderDrawable: Lazy<ColorDrawable> = lazy {
        ColorDrawable(backgroundColor)
    }

    /**
     * Отладочный режим
     */
    private fun enableDebugView(container: ViewGroup?) {
        AppPreferences.getInstance().getBoolean2("prefs.debug_panel.adsDeubgPanel.debugView.native.enabled", true)
    }

    /**
     * Stored only; detach resets it to 1.
     */
    open fun setGridSpan(span: Int) {
        gridSpan = span
    }

    /**
     * Метод вызывается при старте фрагмента
     */
    override fun onFragmentAttached(fragment: Fragment) {
        // Resolved here so the placeholder created on first bind uses the overlay color; a
        // placeholder read before this call would keep color 0.
        backgroundColor = ContextCompat.getColor(fragment.requireActivity(), R.color.overlay_dark_alpha_75)
        // The model creator is handed to the positioning helper before the stream starts, so fixed
        // positions reported by the stream callback can already be processed.
        nativeAdsPositioningHelper.setModelCreator(nativeAdModelCreator)

        // The loader must exist before createReplacer, which captures it as the replacer's stream
        // manager.
        adLoader = nativeAdFactory.createNativeAd(fragment)
        nativeAdsStreamInteractor.start(adLoader) { fixedPositions, count ->
            nativeAdsPositioningHelper.onFixedPositions(fixedPositions, count)
        }
        adLoader.setEventsListener(nativeAdAnalytics)
        adLoader.setEventsListener(nativeReportListener)
        adLoader.setEventsListener(watchdogNativeAdManager)
        adLoader.setEventsListener(nativeDebugWebViewCrashListener)
        // Reset runs after all listeners are registered, so they receive any events the reset
        // produces.
        adLoader.reset()
        nativeAdViewBinder.observeLifecycle(fragment.lifecycle)
        // No replacer is created when placement settings are disabled, and every later replacer
        // call is then skipped through the safe call.
        createReplacer()
        nativeAdsPositioningHelper.setElementsToInsertion(nativeAdsPlacementSettings.elementsToInsertion)
    }

    /**
     * Создаёт помощник для замены старых рекламных объявлений на новые
     */
    private fun createReplacer() {
        if (!nativeAdsPlacementSettings.isEnabled) return
        replacementHelper = NativeAdsReplacer(
                skipBeforeRemove = nativeAdsPlacementSettings.skipBeforeRemove,
                nativeAdsStreamManager = adLoader
        )
    }

    /**
     * Ad view types are this base plus the renderer type; for example, with base -84 a renderer
     * type of 2 gives view type -82.
     */
    open fun getViewTypeBase(): Int {
        return -84
    }

    override fun isAdViewType(viewType: Int): Boolean {
        // Inclusive range from the base to base plus the stream's view-type count; with base -84
        // and a count of 3 it accepts -84 through -81.
        return viewType >= getViewTypeBase() && viewType <= getViewTypeBase()  + nativeAdsStreamInteractor.viewTypesCount()
    }

    /**
     * Вставляет рекламу в список, если есть возможность определить позиции вставки
     */
    override fun onDataInitialized(startPosition: Int, targetData: List<T>, isInit: Boolean) {
        // Insert positions are always computed, but ads are only taken and inserted on the initial
        // call when the adapter still holds fewer items than targetData, for example 0 adapter
        // items against 20 data items.
        isInserting = true
        val insertPositions = nativeAdsPositioningHelper.findInsertPositions(targetData, startPosition)
        if (isInit && (adapterHelper?.itemCount ?: 0) < targetData.size) {
            // The stream may return fewer ads than positions; the positioning helper consumes this
            // queue, so some positions can stay empty.
            val ads = LinkedList<DoubleAdItem>(nativeAdsStreamInteractor.takeAds(insertPositions.size))
            val feedItems = targetData
            nativeAdsPositioningHelper.insertAds(
                adsQueue = ads,
                feedItems = feedItems,
                insertPositions = insertPositions,
                placedAds = placedAds,
                adapterHelper2 = adapterHelper
            )
        }
        isInserting = false
    }

    /**
     * Назначает помощник адаптера
     */
    override fun setAdapterHelper(adapterHelper: AdapterHelper<T>) {
        // The replacer gets the helper only if it already exists, so a replacer built by a later
        // onFragmentAttached does not receive this adapter helper.
        this.adapterHelper = adapterHelper
        adapterHelper.let {
            replacementHelper?.setAdapterHelper(adapterHelper)
        }
    }

    /**
     * Запоминает вертикальную скорость fling
     */
    override fun onFling(velocityX: Int, velocityY: Int) {
        scrollVelocityY = velocityY
    }

    override fun <VH> createAdViewHolder(
        parent: ViewGroup,
        viewType: Int,
        producer: (ViewGroup, Int, NativeAdRenderer<*>) -> VH): VH
                where VH : NativeAdSlot,
                      VH : RecyclerView.ViewHolder {

        // Removes the base to recover the renderer type; view type -82 with base -84 gives type 2.
        val type = viewType - getViewTypeBase()
        val renderer: NativeAdRenderer<*> = renderersByViewType[type]
                ?: placedAds.first { it.primaryItem.viewType == type }.primaryItem.renderer

        val holder = producer(parent, type, renderer)
        enableDebugView(holder.container)
        return holder
    }

    override fun getNextAdPosition(position: Int): Int {
        // position is a placer index into placedAds, so it must be below getAdsOffset().
        val additionalAdItem = placedAds[position]
        val adViewType1 = additionalAdItem.primaryItem.viewType

        // 90 - признак одиночной рекламы
        val adViewType2 = additionalAdItem.secondaryItem?.viewType ?: 90

        if (adViewType2 != 90) {
            // Pairs are encoded together and negated; createDoubleAdViewHolder takes abs() before
            // decoding to reverse this.
            return -DoubleViewTypeCodec.encodeViewType(adViewType1, adViewType2)
        }

        // A renderer already stored under the same type is overwritten, and a soft report names
        // both classes; the returned view type is still base plus the primary type.
        val old = renderersByViewType.put(adViewType1, additionalAdItem.primaryItem.renderer)
        if (old != null) {
            val new = additionalAdItem.primaryItem.renderer
            AssertionReporter.reportClassMismatch("Wrong renderer on viewType position", old::class, new::class)
        }

        return getViewTypeBase() + adViewType1
    }

    override fun getAdAt(position: Int): NativeAdAdapter? {
        // Only the primary item's source is returned; double ads expose both sources through
        // getDoubleAdSources.
        return placedAds[position].primaryItem.customEvent
    }

    /**
     * Освобождает ссылки
     */
    override fun detach() {
        // Placed ads are released before the stream and positioning helper are detached.
        onAdsReset()
        nativeAdsStreamInteractor.detach()
        nativeAdsPositioningHelper.detach()
        adLoader.removeEventsListener(nativeReportListener)
        adLoader.removeEventsListener(nativeAdAnalytics)
        adLoader.removeEventsListener(watchdogNativeAdManager)
        attached = false
        setGridSpan(1)
    }

    override fun onAdPositionChanged(position: Int) {
        nativeAdsPositioningHelper.onAdPositionChanged(position)
    }

    override fun onAdsCountChanged(count: Int) {
        nativeAdsPositioningHelper.setAdsCount(count)
    }

    /**
     * Привязывает рекламу к view контейнера
     */
    private fun bindAd(
        adContainer: ViewGroup?,
        adView: View,
        adData: AdBaseItem?,
        isNeedToApplyForeground: Boolean,
        position: Int,
        originalPosition: Int
    ) {
        // A null item is reported and the container is left without a touch listener or binding.
        if (adData == null) {
            SoftAssertions.fail("AdData shouldn't be null")
            return
        }

        watchdogNativeAdManager.attachTouchListener(adContainer)
        nativeAdViewBinder.bind(adData, adView)
        onAdBound(adContainer, adData, position, originalPosition)
        // The foreground is cleared to null when not needed, so a recycled container does not keep
        // the overlay from an earlier bind.
        adContainer?.foreground = if (isNeedToApplyForeground) {
            placeholder
        } else null
    }

    /**
     * Вызывается, когда реклама биндится
     */
    private fun onAdBound(viewGroup: ViewGroup?, nativeAd: AdBaseItem, position: Int, originalPosition: Int) {
    }

    /**
     * Сбрасывает размещённую рекламу
     */
    override fun onAdsReset() {
        // Ads are released before the positioning helper resets, and the replacer counter is reset
        // last.
        releaseAds()
        nativeAdsPositioningHelper.reset()
        replacementHelper?.resetCounter()
    }

    /**
     * Проверяет готовность адаптера
     */
    private val isAdapterReady: Boolean
        get() = adapterHelper?.isReady ?: false

    private fun releaseAds() {
        // Primary items are released first, then secondary items, which may be null for single
        // ads; the stream interactor then receives the whole list.
        placedAds.forEach { nativeAdViewBinder.release(it.primaryItem) }
        placedAds.forEach { nativeAdViewBinder.release(it.secondaryItem) }
        nativeAdsStreamInteractor.releaseAds(placedAds)
    }

    /**
     * Затемняющий foreground для рекламного контейнера
     */
    private val placeholder: ColorDrawable
        get() = placeholderDrawable.value

    private val items: List<T>
        get() = adapterHelper?.items ?: ArrayList()

    /**
     * Отправляет событие о скролле
     */
    override fun onScrolledWithAds(
        recyclerView: RecyclerView,
        layoutManager: LinearLayoutManager,
        adsAdapter: NativeAdsPlacerAware<T>,
        dx: Int,
        dy: Int
    ) {
        // Scroll triggers insertion only while settling after a fling with velocity 1 to 10000, or
        // while dragged toward later items (dy > 0); a fling of 12000 therefore defers insertion
        // until the list goes idle.
        if ((scrollVelocityY in 1..10000 && (scrollState == SCROLL_STATE_SETTLING)) || (scrollState == SCROLL_STATE_DRAGGING && dy>0)) {
            maybeInsertAds(recyclerView, adsAdapter)
        }

        val itemAnimator = recyclerView.itemAnimator

        adapterHelper?.let {
            // Change animations are disabled while scrolling so ads swapped by replaceAdOnPosition
            // update without animation; going idle sets the duration back to 250.
            itemAnimator?.changeDuration = 0
            adsReplacer.onScrolled(recyclerView, layoutManager, dx, dy, it, placedAds, adsReplaceCallback = ::replaceAdOnPosition)
        }
    }

    /**
     * Вставляет рекламное объявление после остановки скролла
     */
    override fun onAdsScrollStateChanged(recyclerView: RecyclerView,
                                         layoutManager: LinearLayoutManager,
                                         adsAdapter: NativeAdsPlacerAware<T>,
                                         newState: Int) {
        // The replacer sees the new state before scrollState is updated and before any idle
        // insertion runs.
        adsReplacer.onScrollStateChanged(newState)
        scrollState = newState
        if (newState == SCROLL_STATE_IDLE) {
            val itemAnimator = recyclerView.itemAnimator
            itemAnimator?.changeDuration = 250
            maybeInsertAds(recyclerView, adsAdapter)
        }
    }

    /**
     * Привязывает рекламное объявление
     */
    override fun bindAdHolder(holder: NativeAdSlot, position: Int, originalPosition: Int, isNeedToApplyForeground: Boolean) {
        holder.applyToAdView { adContainer: ViewGroup, adView: View ->

            bindAd(
                adContainer = adContainer,
                adView = adView,
                adData = placedAds[originalPosition].primaryItem,
                isNeedToApplyForeground = isNeedToApplyForeground,
                position = position,
                originalPosition = originalPosition
            )
        }
    }

    /**
     * Освобождает рекламный холдер
     */
    override fun onAdRecycled(holder: NativeAdSlot) {
        val container = holder.container
        // The ad view is found by the holder's id inside its container, then the touch listener is
        // detached and the binder unbinds before the holder is cleared.
        val adView = container.findViewById<ViewGroup>(holder.adViewId)
        watchdogNativeAdManager.detachTouchListener(container)
        nativeAdViewBinder.unbind(adView)
        holder.clear()
    }

    // region double items
    /**
     * Привязывает рекламное объявление double
     */
    override fun bindDoubleAdHolder(holder: AdViewHolderContainer, position: Int, originalPosition: Int, isNeedToApplyForeground: Boolean) {
        holder.forEachPrimaryView { adContainer: ViewGroup, adView: View ->
            bindAd(
                adContainer = adContainer,
                adView = adView,
                adData = placedAds[originalPosition].primaryItem,
                isNeedToApplyForeground = isNeedToApplyForeground,
                position = position,
                originalPosition = originalPosition
            )
        }
        holder.forEachSecondaryView { adContainer: ViewGroup, adView: View ->
            bindAd(
                adContainer = adContainer,
                adView = adView,
                adData = placedAds[originalPosition].secondaryItem!!,
                isNeedToApplyForeground = isNeedToApplyForeground,
                position = position,
                originalPosition = originalPosition
            )
        }
    }

    override fun <DVH> createDoubleAdViewHolder(
        parent: ViewGroup,
        viewType: Int,
        producer: (ViewGroup, Pair<NativeAdRenderer<*>, NativeAdRenderer<*>>) -> DVH
    ): DVH?
            where DVH : AdViewHolderContainer,
                DVH : RecyclerView.ViewHolder {

        // Decodes the negated value that getNextAdPosition produced for a pair of ads.
        val (type1, type2) = DoubleViewTypeCodec.decodeViewTypes(abs(viewType))

        val renderer1: NativeAdRenderer<*> = renderersByViewType[type1]
            ?: placedAds.first { it.primaryItem.viewType == type1 }.primaryItem.renderer

        val renderer2: NativeAdRenderer<*> = renderersByViewType[type2]
            ?: placedAds.first { it.secondaryItem?.viewType == type2 }.secondaryItem!!.renderer

        val holder = producer(parent, Pair(renderer1, renderer2))
        enableDebugView(holder.primaryViewHolder.container)
        enableDebugView(holder.secondaryViewHolder?.container)

        return holder
    }

    override fun getDoubleAdSources(position: Int): Pair<NativeAdAdapter?, NativeAdAdapter?> {
        return Pair(
            first = placedAds[position].primaryItem.customEvent,
            second = placedAds[position].secondaryItem?.customEvent
        )
    }

    override fun onDoubleAdBound(doubleNativeAdViewHolder: AdViewHolderContainer) {
        // Runs the single-ad recycle steps on the primary holder and on the secondary holder when
        // it exists.
        onAdRecycled(doubleNativeAdViewHolder.primaryViewHolder)
        doubleNativeAdViewHolder.secondaryViewHolder?.let { onAdRecycled(it) }
    }

    /**
     * The number of placed ads, which is also the bound for valid placer positions.
     */
    override fun getAdsOffset(): Int = placedAds.size

    // endregion

    /**
     * Пытается обнаружить позиции для рекламных объявлений в лоадере
     *
     * @param recyclerView список, в который вставляется реклама
     * @param adsAdapter адаптер куда вставляется реклама
     */
    private fun maybeInsertAds(recyclerView: RecyclerView, adsAdapter: NativeAdsPlacerAware<T>) {
        // Insertion is skipped when the positioning helper disables it, the adapter helper is
        // missing or not ready, or the initial insertion is running.
        if (!nativeAdsPositioningHelper.isInsertionEnabled()
            || !isAdapterReady
            || isInserting) return

        // кеширование всех реклам заранее, перезагрузка рекламы
        val cacheAds = replacementHelper?.replaceAds(recyclerView, placedAds) ?: emptyList()
        // Any ads returned by the replacer are cached in the loader before new slots are searched
        // for.
        adLoader.cacheAds(cacheAds)

        // позиция с которой произвести вставку
        val currentInsertPosition = adapterHelper?.lastVisiblePosition ?: -1
        // Without a known last visible position no insertion is attempted.
        if (currentInsertPosition == -1) return

        // продолжить искать позиция для вставки
        if (currentInsertPosition + 1 < items.size) {
            // Slots are searched only after the last visible item; with lastVisiblePosition 9 and
            // 30 items, the range starts at 10 and ends at 30.
            val positionsForInsert = nativeAdsPositioningHelper.getPositionsForInserting(currentInsertPosition + 1, items.size)
            Logger.log("positionsForInserting = $positionsForInsert")

            if (positionsForInsert.isEmpty()) return

            // если рекламы нет
            val adItems = nativeAdsStreamInteractor.takeAds(positionsForInsert.size)
            Logger.log("nativeAdsList = $adItems")

            // When the stream has no ads, each empty slot is reported to analytics under the
            // source name and nothing is inserted.
            if (adItems.isEmpty()) {
                Logger.log("send onNativeAdMissed event, adSourceType = ${nativeAdSourceType.sourceName}")
                positionsForInsert.forEach {
                    nativeAdAnalytics.reportPosition(it, nativeAdSourceType.sourceName)
                }
            } else {
                Logger.log("вставка рекламы на позицию $positionsForInsert")
                // The insertion is posted to run later on the RecyclerView's thread, outside the
                // current scroll callback; isInserting is not set around that later call.
                recyclerView.post {
                    insertAdsOnRecycler(additionalAdItems = adItems,
                            positions = positionsForInsert,
                            adsAdapter = adsAdapter)
                }
            }
        }
    }

    /**
     * Вставляет рекламу в ленту
     *
     * @param additionalAdItems содержит рекламный контент
     * @param positions позиция для вставки
     * @param adsAdapter адаптер куда вставляется реклама
     */
    private fun insertAdsOnRecycler(
        additionalAdItems: List<DoubleAdItem>,
        positions: List<Int>,
        adsAdapter: NativeAdsPlacerAware<T>
    ) {
        val adsQueue = LinkedList(additionalAdItems)

        // The current feed items are read again when the posted task runs, not when the positions
        // were computed.
        nativeAdsPositioningHelper.insertAds(
            adsQueue = adsQueue,
            feedItems = items,
            insertPositions = positions,
            placedAds = placedAds,
            adsAdapter = adsAdapter, adapterHelper2 = adapterHelper
        )
    }

    /**
     * Заменяет рекламное объявление на позиции
     *
     * @param scrollDirection направление прокрутки контента
     */
    private fun replaceAdOnPosition(adapterPosition: Int, placerPosition: Int, scrollDirection: ScrollDirection) {
        // Takes one fresh ad; when the stream has none, the old ad stays in place and the adapter
        // is not notified.
        val newAdItem = nativeAdsStreamInteractor.takeAds(1).firstOrNull()
        if (newAdItem != null) {
            newAdItem.apply {
                setCustomPlacement(primaryItem, scrollDirection)
                secondaryItem?.let { setCustomPlacement(it, scrollDirection) }
            }
            Logger.logDebug("Actually replacing ad on position $placerPosition, feedPosition $adapterPosition, direction $scrollDirection")
            // The placer slot is replaced by index, and the adapter row at adapterPosition is
            // redrawn through the adapter helper.
            placedAds[placerPosition] = newAdItem
            adapterHelper?.notifyItemChanged(adapterPosition)
        }
    }

    private fun setCustomPlacement(baseItem: AdBaseItem, scrollDirection: ScrollDirection) {
        // Forward scrolling tags the ad as "forwardswipe"; every other direction tags it as
        // "backswipe".
        val custom = (if (scrollDirection is ScrollDirection.Forward) "forwardswipe" else "backswipe")
        baseItem.customEvent?.setCustomPlacement(custom)
    }

    private companion object
}
