/*
 * Carries one tag section: its tags, title, share link, optional tab id and a paging cursor that
 * is set after construction.
 */
package app.explore.tags

import mobi.garlavel.rest.content.Paging
import mobi.garlavel.rest.content.Tag

data class TagData(
        val id: String,
        val type: String,
        val items: List<Tag>,
        val title: String,
        val shareUrl: String,
        val tabId: Int?) {

    /**
     * Declared in the class body, so the data-class equals, hashCode and copy all ignore it.
     */
    var paging: Paging? = null
}
