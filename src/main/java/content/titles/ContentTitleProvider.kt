/*
 * Returns a title string for a GarlaVel content item.
 */
package content.titles

import mobi.garlavel.rest.content.GarlaVel

interface ContentTitleProvider {
    fun getTitle(content: GarlaVel): String
}
