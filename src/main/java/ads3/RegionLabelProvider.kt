/*
 * A fun interface, so a lambda can implement it. It maps a nullable region to a nullable code.
 */
package ads3

import mobi.garlavel.rest.content.Region

fun interface RegionLabelProvider {
    fun getRegionCode(region: Region?): String?
}
