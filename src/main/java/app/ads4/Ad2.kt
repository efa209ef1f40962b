/*
 * Describes an ad. Implementers must supply slot, position, type() and width(); every other member
 * defaults to null, an empty value or false.
 */
package app.ads4

import ads4.AdEvent

interface Ad2 {

    val clickUrl: String?
        get() = null
    val slot: String
    val format: String
        get() = ""
    val id: String
        get() = ""
    val adUnit: String
        get() = ""
    val extras: Map<String, String>
        get() = emptyMap()
    val position: Int
    val isSkippable: Boolean
        get() = false
    val isActive: Boolean
        get() = false

    fun type(): String
    fun width(): Int

    fun getTrackingUrls(event: AdEvent): Collection<String>? = null
}
