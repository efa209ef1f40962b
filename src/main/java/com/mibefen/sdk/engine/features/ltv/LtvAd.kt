package com.mibefen.sdk.engine.features.ltv

/**
 * One ad's life-time-value record, as the LTV report carries it (field names are the report's keys): which
 * impression and creative, format, mediation and network with their adapter versions, revenue, the times it
 * loaded, showed and closed (-1 = not yet), and why it was blocked.
 */
data class LtvAd(val session_uuid: String) {
    var imp_id: String = ""
    var creative_id: String? = null
    var padf: Int = -1
    var mediation: Int = -1
    var mediation_ver: String? = null
    var ad_network: Int = -1
    var ad_network_ver: String? = null
    var revenue: Double = 0.0
    var ad_loaded_ts: Long = -1L
    var ad_display_ts: Long = -1L
    var ad_close_ts: Long = -1L
    var blocked_triggers: List<Int> = emptyList()
}

/** The session an LTV report covers: start and end, its length, and the threshold that triggered the report. */
data class LtvMetaData(
    val start_session: Long,
    val end_session: Long,
    val duration: Long,
    val threshold_time: Long,
)
