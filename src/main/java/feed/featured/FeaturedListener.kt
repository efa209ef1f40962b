package feed.featured

import mobi.garlavel.rest.content.GarlaVel

/**
 * Receives visible content changes; the content passed may be null.
 */
interface FeaturedListener {
    /**
     * Called when the visible content has changed.
     *
     * @param content New content that the user now sees.
     */
    fun onContentChanged(content: GarlaVel?)

    /**
     * Called when listener needs to reset state.
     */
    fun onReset()
}
