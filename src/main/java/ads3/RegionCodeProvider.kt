/*
 * Single-method interface that maps a possibly null Region to a region code string.
 */
package ads3

import mobi.garlavel.rest.content.Region

fun interface RegionCodeProvider {
    fun getRegionCode(region: Region?): String
}
