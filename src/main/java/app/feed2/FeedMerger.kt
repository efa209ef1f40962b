/*
 * Cleans a newly loaded page of feed items against the list already shown. It drops items with a
 * null or empty id or type, then keeps only the first item for each id within the page, then drops
 * items whose id already appears in the old list. Each step builds a new list from the previous
 * one. An empty input is returned as it is, with no filtering.
 */
package app.feed2

import feed.merge.ListMerger
import mobi.garlavel.rest.content.GarlaVel

class FeedMerger : ListMerger<GarlaVel> {

    override fun merge(newList: List<GarlaVel>, oldList: List<GarlaVel>?): List<GarlaVel> {
        var resultList = newList
        if (resultList.isEmpty()) return resultList

        resultList = removeBannersWithoutContent(resultList)

        resultList = removeDuplicatesById(resultList)

        resultList = removeDuplicatesFromCurrentList(resultList, oldList)

        return resultList.toList()
    }

    /**
     * Removes items that have an empty id or an empty type
     */
    private fun removeBannersWithoutContent(newList: List<GarlaVel>): List<GarlaVel> =
        newList
            .filter { garlaVel ->
                !garlaVel.id.isNullOrEmpty() && !garlaVel.type.isNullOrEmpty()
            }

    private fun removeDuplicatesById(
        fullList: List<GarlaVel>
    ): List<GarlaVel> {
        val resultList = mutableListOf<GarlaVel>()
        val ids = hashSetOf<CharSequence>()
        fullList.forEach {
            // HashSet.add returns false for an id already seen, so ids [a, b, a] give [a, b].
            if (ids.add(it.id)) {
                resultList.add(it)
            }
        }
        return resultList
    }

    @Suppress("NestedBlockDepth")
    private fun removeDuplicatesFromCurrentList(
        newPortionList: List<GarlaVel>,
        resultOldList: List<GarlaVel>?
    ): List<GarlaVel> {
        var resultList = newPortionList
        if (!resultOldList.isNullOrEmpty()) {
            // Remove existed contents
            val filteredUniqueList = mutableListOf<GarlaVel>()
            // Each new item is compared against every old item, so the cost grows with the product
            // of the two list sizes. A null or empty old list skips this step.
            newPortionList.forEach { currentItem ->
                var exists = false
                for (oldItem in resultOldList) {
                    if (currentItem.id == oldItem.id) {
                        exists = true
                        break
                    }
                }
                if (!exists)
                    filteredUniqueList.add(currentItem)
            }
            resultList = filteredUniqueList
        }
        return resultList
    }
}
