/*
 * Keeps the set of gallery holders attached by GalleryViewHolderAttacher and offers a count, a
 * lookup by adapter position and a list filtered to active holders.
 */
package app.gallery

import javax.inject.Inject
import androidx.collection.ArraySet
import gallery.GalleryItem
import ui.nativead.holder.BaseAdViewHolder

class GalleryViewHolderStore @Inject constructor() {
    val holderCount: Int
        get() = holders.size

    /**
     * ArraySet ignores duplicate adds, so adding a holder that is already stored leaves
     * holderCount unchanged.
     */
    private val holders: ArraySet<BaseAdViewHolder> = ArraySet<BaseAdViewHolder>()

    fun addHolder(holder: BaseAdViewHolder) {
        holders.add(holder)
    }

    fun removeHolder(holder: BaseAdViewHolder) {
        holders.remove(holder)
    }

    fun clearHolders() {
        holders.clear()
    }

    fun findHolderByPosition(position: Int): GalleryItem? {
        // Returns null when no stored holder has that adapter position.
        return holders.firstOrNull { holder -> holder.getAdapterPosition() == position } as GalleryItem?
    }

    fun describeHolders(): String {
        return holders.joinToString { it.javaClass.getSimpleName() }
    }

    val attachedHolders: List<GalleryItem>
        get() {
            return holders.asSequence().filter { it.isActive() }
                .toMutableList()
        }

    fun holderIterator(): MutableIterator<BaseAdViewHolder> {
        return holders.iterator()
    }
}
