/*
 * Builds inline error URLs carrying the error's numeric code; null without inline error URLs.
 */
package ads4

import ap.Macro
import p60.c2_2

fun VastDocument.buildErrorUrls(
    error: VastErrorCode,
    macros: Map<Macro, String> = emptyMap()
): c2_2? {
    return ad?.inLine?.errorUrls?.buildUrls(
        tag = error.name,
        macros = macros + mapOf(Macro.errorCode to error.errorCode.toString())
    )
}
