package r41

import analytics.AnalyticsLogger

/**
 * Events of the external link in a profile header: the link shown once the profile loads, and a tap
 * on it before it opens. Each names the profile, the link and its social network.
 */
object ExternalLinkAnalytics {

    /** A profile without a link shows none, so nothing is logged. */
    fun trackShown(logger: AnalyticsLogger, userId: String, url: String?, socialNetwork: String?) {
        if (url == null) return
        logger.logEvent("Profile External Link Viewed", properties(userId, url, socialNetwork))
    }

    fun trackClick(logger: AnalyticsLogger, userId: String, url: String, socialNetwork: String?) {
        logger.logEvent("Profile External Link Tapped", properties(userId, url, socialNetwork))
    }

    private fun properties(userId: String, url: String, socialNetwork: String?): Map<String, String?> =
        linkedMapOf("user_id" to userId, "url" to url, "social_network" to socialNetwork)
}
