package app.myactivity

import jallalix.IndexListener

/**
 * The activity feed's item listener: besides taps it hears when a row (by its position) comes on
 * screen, leaves it, and is recycled, so the feed can tell which news the user has seen.
 */
interface ActivityItemClickListener : IndexListener {

    fun onItemAttached(position: Int)

    fun onItemDetached(position: Int)

    fun onItemRecycled(position: Int)
}
