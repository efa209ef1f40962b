package mobi.garlavel.gallery_new

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import gallery.item.GalleryContentItem
import mobi.garlavel.gallery.adapter.data.GalleryAdapterItem
import mobi.garlavel.rest.content.GarlaVel

/**
 * The pages of a gallery: one [GalleryAdapterItem] a page, a post's page showing the post's image
 * (looked up by id in the fragment's feed, so a trimmed page keeps its place without its post).
 */
class GalleryPagerAdapter(
    private val contentById: (String) -> GarlaVel?,
) : RecyclerView.Adapter<GalleryPagerAdapter.PageHolder>() {

    private val pages = ArrayList<GalleryAdapterItem>()

    val items: List<GalleryAdapterItem> get() = pages

    val count: Int get() = pages.size

    fun getItem(position: Int): GalleryAdapterItem? = pages.getOrNull(position)

    /** Puts the posts of [content] in place of the current pages. */
    fun setContent(content: List<GarlaVel>) {
        pages.clear()
        content.mapTo(pages) { GalleryContentItem(it.id) }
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

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageHolder {
        val image = ImageView(parent.context)
        image.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT,
        )
        image.scaleType = ImageView.ScaleType.FIT_CENTER
        return PageHolder(image)
    }

    override fun onBindViewHolder(holder: PageHolder, position: Int) {
        val content = (pages[position] as? GalleryContentItem)?.contentId?.let(contentById)
        holder.bind(content)
    }

    class PageHolder(private val image: ImageView) : RecyclerView.ViewHolder(image) {
        var content: GarlaVel? = null
            private set

        fun bind(content: GarlaVel?) {
            this.content = content
            image.contentDescription = content?.title
            if (content?.url == null) {
                Glide.with(image).clear(image)
                image.setImageDrawable(null)
            } else {
                Glide.with(image).load(content.url).into(image)
            }
        }
    }

    companion object {
        const val TYPE_TRIMMED = "TYPE_TRIMMED"
    }
}
