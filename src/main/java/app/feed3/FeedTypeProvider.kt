/*
 * Injectable provider that tells callers which menu item the feed belongs to.
 */
package app.feed3

import javax.inject.Inject
import mobi.garlavel.menu.MenuItem as MenuItem2

class FeedTypeProvider @Inject constructor() {
    /**
     * Always returns [MenuItem2.FEATURED].
     */
    fun getFeedType(): MenuItem2 = MenuItem2.FEATURED
}
