package mobi.garlavel.gallery_new

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import ads.nativead.NativeAdSlot
import ads.nativead.NativeAdsPlacerAware
import ads.nativead.model.NativeAdRenderer
import ads.scroll.AdapterHelper
import ads.scroll.AdsScrollListener2
import ads.scroll.NoOpAdsAdapterObserver
import app.ui.host.NewHeaderActionsPresenter
import app.ui.host.ViewHost
import co.briroto.x.R
import com.bumptech.glide.Glide
import gallery.item.GalleryContentItem
import gallery.item.NativeAdGalleryItem
import mobi.garlavel.gallery.adapter.data.GalleryAdapterItem
import mobi.garlavel.rest.content.GarlaVel
import ui.nativead.holder.BaseAdViewHolder

/**
 * The pages of a gallery: one [GalleryAdapterItem] a page, a post's page showing the post's image
 * (looked up by id in the fragment's feed, so a trimmed page keeps its place without its post).
 * The native ads placer puts its ad pages among them, as the tree's GalleryAdapter lets it: it
 * hears each new list and draws its ads into the pages it made. A YouTube video post's page is the
 * gallery's video item (made by [youtubeHolderFactory]) and a picture post's page its image item
 * (made by [imageHolderFactory]: the picture, tags, header, touch), a text post's page its text item
 * (made by [textHolderFactory]: title, description), a GIF post's page its GIF item (made by
 * [gifHolderFactory]: the playing GIF), a video clip's page its video item (made by
 * [videoClipHolderFactory]: the player, thumb, tags, header), each attached while its page is on the window;
 * so is a plain page's header (made by [headerFactory]), with the page's post.
 */
class GalleryPagerAdapter(
    private val contentById: (String) -> GarlaVel?,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), NativeAdsPlacerAware<GalleryAdapterItem> {

    private var pages = ArrayList<GalleryAdapterItem>()
    private var placer: AdsScrollListener2<GalleryAdapterItem> = NoOpAdsAdapterObserver()
    private var layoutManager: LinearLayoutManager? = null

    /** Makes the page of a YouTube video post; without it such a post shows as an image page. */
    var youtubeHolderFactory: ((ViewGroup) -> BaseAdViewHolder)? = null

    /** Makes the page of a picture post; without it such a post shows as a plain image page. */
    var imageHolderFactory: ((ViewGroup) -> BaseAdViewHolder)? = null

    /** Makes the page of a text post; without it such a post shows as a plain image page. */
    var textHolderFactory: ((ViewGroup) -> BaseAdViewHolder)? = null

    /** Makes the page of a GIF post; without it such a post shows as a plain image page. */
    var gifHolderFactory: ((ViewGroup) -> BaseAdViewHolder)? = null

    /** Makes the page of a video clip post; without it such a post shows as a plain image page. */
    var videoClipHolderFactory: ((ViewGroup) -> BaseAdViewHolder)? = null

    /** Makes the header of a post's page (the author, [NewHeaderActionsPresenter]); without it a page has none. */
    var headerFactory: (() -> ViewHost)? = null

    val items: List<GalleryAdapterItem> get() = pages

    val count: Int get() = pages.size

    fun getItem(position: Int): GalleryAdapterItem? = pages.getOrNull(position)

    /** Puts the posts of [content] in place of the current pages. */
    fun setContent(content: List<GarlaVel>) {
        val items = content.mapTo(ArrayList<GalleryAdapterItem>()) { GalleryContentItem(it.id) }
        // The placer starts from 0 and puts the ads it holds into the new list.
        placer.onDataInitialized(0, items, true)
        pages = items
        notifyDataSetChanged()
    }

    /** Adds pages for the posts of [content] that have none yet, after or before the current ones. */
    fun addContent(content: List<GarlaVel>, atStart: Boolean) {
        val known = pages.mapNotNullTo(HashSet()) { (it as? GalleryContentItem)?.contentId }
        val added = content.filter { known.add(it.id) }.map { GalleryContentItem(it.id) }
        if (added.isEmpty()) return
        if (atStart) {
            pages.addAll(0, added)
            notifyItemRangeInserted(0, added.size)
        } else {
            val start = pages.size
            placer.onDataInitialized(start, added, false)
            pages.addAll(added)
            notifyItemRangeInserted(start, added.size)
        }
    }

    fun removeItem(position: Int) {
        if (position !in pages.indices) return
        pages.removeAt(position)
        notifyItemRemoved(position)
    }

    /**
     * Drops what a page far behind the reader holds, keeping its place: a post's page forgets its
     * post, so scrolling back shows an empty page and the positions of the others stay.
     */
    fun trimItem(position: Int) {
        val page = pages.getOrNull(position) ?: return
        pages[position] = GalleryAdapterItem(page.id, TYPE_TRIMMED)
        notifyItemChanged(position)
    }

    override fun getItemCount(): Int = pages.size

    /** An ad page's view type is the placer's, by the page's index among the placed ads. */
    override fun getItemViewType(position: Int): Int {
        val page = pages[position]
        if (page is NativeAdGalleryItem) return placer.getNextAdPosition(page.adPosition)
        val content = (page as? GalleryContentItem)?.contentId?.let(contentById)
        return when {
            content?.isYoutubeContent == true && youtubeHolderFactory != null -> TYPE_YOUTUBE_VIEW
            content?.isPictureContent == true && imageHolderFactory != null -> TYPE_IMAGE_VIEW
            content?.isTextContent == true && textHolderFactory != null -> TYPE_TEXT_VIEW
            content?.isGifContent == true && gifHolderFactory != null -> TYPE_GIF_VIEW
            content?.isVideoClipContent == true && videoClipHolderFactory != null -> TYPE_VIDEO_CLIP_VIEW
            else -> 0
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        layoutManager = recyclerView.layoutManager as? LinearLayoutManager
    }

    override fun setPlacer(nativeAdsPlacer: AdsScrollListener2<GalleryAdapterItem>) {
        placer = nativeAdsPlacer
        nativeAdsPlacer.setAdapterHelper(object : AdapterHelper<GalleryAdapterItem> {
            override val items: List<GalleryAdapterItem> get() = pages
            override val itemCount: Int get() = 0
            override val isEmpty: Boolean get() = false
            override val firstVisiblePosition: Int get() = layoutManager?.findFirstVisibleItemPosition() ?: -1
            override val lastVisiblePosition: Int get() = layoutManager?.findLastVisibleItemPosition() ?: -1
            override val isReady: Boolean get() = true
            override fun notifyItemChanged(position: Int) = this@GalleryPagerAdapter.notifyItemChanged(position)
            override fun isReplaceable(position: Int): Boolean = pages.getOrNull(position) is NativeAdGalleryItem
            override fun getAdIndex(position: Int): Int = (pages.getOrNull(position) as? NativeAdGalleryItem)?.adPosition ?: -1
            override fun setAdPosition(position: Int) = notifyItemInserted(position)
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (placer.isAdViewType(viewType)) {
            return placer.createAdViewHolder(parent, viewType) { _, _, renderer -> AdPageHolder(FrameLayout(parent.context), renderer) }!!
        }
        if (viewType == TYPE_YOUTUBE_VIEW) return youtubeHolderFactory!!(parent)
        if (viewType == TYPE_IMAGE_VIEW) return imageHolderFactory!!(parent)
        if (viewType == TYPE_TEXT_VIEW) return textHolderFactory!!(parent)
        if (viewType == TYPE_GIF_VIEW) return gifHolderFactory!!(parent)
        if (viewType == TYPE_VIDEO_CLIP_VIEW) return videoClipHolderFactory!!(parent)
        val image = ImageView(parent.context)
        image.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT,
        )
        image.scaleType = ImageView.ScaleType.FIT_CENTER
        val header = headerFactory?.invoke() ?: return PageHolder(image, image, null)
        val page = FrameLayout(parent.context)
        page.layoutParams = image.layoutParams
        page.addView(image, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        LayoutInflater.from(parent.context).inflate(R.layout.gallery_header, page, true)
        return PageHolder(page, image, header)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val ad = pages[position] as? NativeAdGalleryItem
        if (holder is AdPageHolder && ad != null) {
            placer.bindAdHolder(holder, position, ad.adPosition, false)
            return
        }
        val content = (pages[position] as? GalleryContentItem)?.contentId?.let(contentById)
        if (holder is BaseAdViewHolder) {
            holder.itemView.contentDescription = content?.title
            return
        }
        (holder as PageHolder).bind(content)
    }

    /** An item page is attached with its post's id and its page's item id as it comes on the window, as the gallery's adapter does. */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        (holder as? PageHolder)?.attachHeader()
        val page = pages.getOrNull(holder.bindingAdapterPosition) as? GalleryContentItem ?: return
        val id = page.contentId ?: return
        if (holder is BaseAdViewHolder && !holder.isAttached()) {
            holder.attach(bundleOf("arg.content.id" to id, "arg.id" to page.id))
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        (holder as? PageHolder)?.detachHeader()
        if (holder is BaseAdViewHolder && holder.isAttached()) {
            // A shown page is hidden before it is detached, so the recycled holder is shown again on its next page.
            if (holder.isActive()) holder.setActive(false)
            holder.detach()
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        if (holder is AdPageHolder) placer.onAdRecycled(holder)
    }

    /** A page the placer draws its ad into, with the renderer of the ad's type. */
    class AdPageHolder(
        override val container: FrameLayout,
        override val renderer: NativeAdRenderer<*>,
    ) : RecyclerView.ViewHolder(container), NativeAdSlot {
        override var adViewId: Int = -1

        init {
            container.layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
            )
        }
    }

    class PageHolder(
        page: View,
        private val image: ImageView,
        private val header: ViewHost?,
    ) : RecyclerView.ViewHolder(page) {
        var content: GarlaVel? = null
            private set
        private var headerAttached = false

        fun bind(content: GarlaVel?) {
            this.content = content
            itemView.contentDescription = content?.title
            if (headerAttached) {
                detachHeader()
                attachHeader()
            }
            if (content?.url == null) {
                Glide.with(image).clear(image)
                image.setImageDrawable(null)
            } else {
                Glide.with(image).load(content.url).into(image)
            }
        }

        /** Shows the post's author in the header while the page is on the window. */
        fun attachHeader() {
            val post = content ?: return
            header?.attach(itemView, bundleOf(NewHeaderActionsPresenter.CONTENT_KEY to post))
            headerAttached = header != null
        }

        fun detachHeader() {
            if (headerAttached) header?.detach()
            headerAttached = false
        }
    }

    companion object {
        const val TYPE_TRIMMED = "TYPE_TRIMMED"
        private const val TYPE_YOUTUBE_VIEW = 1
        private const val TYPE_IMAGE_VIEW = 2
        private const val TYPE_TEXT_VIEW = 3
        private const val TYPE_GIF_VIEW = 4
        /** The gallery's video view type, whose pool GalleryViewPool sizes. */
        private const val TYPE_VIDEO_CLIP_VIEW = 100
    }
}
