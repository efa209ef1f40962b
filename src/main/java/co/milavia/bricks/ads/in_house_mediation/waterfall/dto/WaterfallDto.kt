package co.`milavia`.bricks.ads.in_house_mediation.waterfall.dto

import customevents.CustomEventEntry

/**
 * The in-house mediation's waterfall as the remote config sends it: the custom events in the order they are
 * tried.
 */
data class WaterfallDto(
    val waterfall: List<CustomEventEntry>,
)
