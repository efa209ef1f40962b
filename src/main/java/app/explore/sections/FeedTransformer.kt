/*
 * Reorders explore content so that videos land on fixed promoted slots. interleaveItems builds the
 * reordered list, and applyToFeed writes that list back into a feed while keeping its paging.
 * transformTab and transformData apply this to every compilation in a tab whose layout
 * ContentListLayoutType matches, and pass other compilations through unchanged.
 */
package app.explore.sections

import app.gif.ContentTypeUtils
import content.layouts.ContentListLayoutType
import java.util.LinkedList
import java.util.Queue
import explore.ActiveTab
import explore.Data
import explore.Value
import mobi.garlavel.rest.content.GarlaVel
import mobi.garlavel.rest.content.GarlaVelFeed
import mobi.garlavel.rest.content.GarlaVelList
import javax.inject.Inject

/**
 * Provides transformation logic for explore feeds and tabs.
 */
class FeedTransformer @Inject constructor() {

    /**
     * Zero-based slots that should show a video; slots at or beyond the list size are skipped.
     */
    private val promotedPositions = arrayOf(4, 12, 22, 30)

    private val reorderHelper = ContentListLayoutType()

    /**
     * Example: size 10, image at 4, videos at 1 and 6: slot 4 swaps with index 1, and slots 12 and
     * later are out of range, so only one swap happens. Queued videos never sit on a promoted
     * slot, so two swaps never touch the same index.
     */
    fun interleaveItems(items: List<GarlaVel>): List<GarlaVel> {
        val size = items.size

        // Take first four videos that are not at the promoted positions
        val videos = items
            .mapIndexed { index, item -> Pair(index, item) }
            .filterIndexed { index, (_, item) -> ContentTypeUtils.isVideo(item) && index !in promotedPositions }
            .take(4)

        val videoQueue: Queue<Pair<Int, GarlaVel>> = videos.toQueue()

        // Create a new list from items
        val reorderedItems = items.toMutableList()

        // Swap images or gifs at promoted positions with the queued videos
        promotedPositions
            .filter { position -> position < size && ContentTypeUtils.isImageOrGif(reorderedItems[position]) }
            .forEach { position ->
                if (videoQueue.isNotEmpty()) {
                    val (item_beg, _) = videoQueue.poll()
                    reorderedItems.swap(position, item_beg)
                }
            }

        return reorderedItems
    }

    fun applyToFeed(feed: GarlaVelFeed): GarlaVelFeed {
        val list = feed.list
        val reorderedItems = interleaveItems(list)
        val content = feed.content
        val copyOfList = GarlaVelList().apply {
            items = reorderedItems
            paging = content.paging
        }

        // The same feed instance is mutated and returned, holding a new list that carries the old
        // paging.
        feed.content = copyOfList

        return feed
    }

    fun transformTab(tab: ActiveTab): ActiveTab {
        return tab.copy(compilationList = tab.compilationList.map(::transformData))
    }

    fun transformData(data: Data<*, *>): Data<*, *> {
        val value = data.value

        // Only values whose type and layout the helper matches are reordered; all other data is
        // returned as is.
        if (!reorderHelper.matches(value.type, data.layout)) return data

        @Suppress("UNCHECKED_CAST")
        val typedValue = value as Value<GarlaVel, GarlaVelList>
        return (typedValue.context.getFeed() as GarlaVelFeed).let(::applyToFeed)
            .let { newFeed -> typedValue.copy(context = newFeed.content) }
            .let { newValue -> Data(data.layout, newValue) }
    }

    private fun <T> MutableList<T>.swap(indexFrom: Int, indexTo: Int) {
        val buffer = get(indexFrom)
        set(indexFrom, get(indexTo))
        set(indexTo, buffer)
    }

    private fun <T> List<T>.toQueue(): Queue<T> = LinkedList(this)

    private companion object
}
