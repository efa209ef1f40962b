/*
 * No-op listener that ignores content changes and reset requests.
 */
package feed.featured

import mobi.garlavel.rest.content.GarlaVel

class EmptyFeaturedListener : FeaturedListener {
    override fun onContentChanged(content: GarlaVel?) = Unit

    override fun onReset() = Unit
}
