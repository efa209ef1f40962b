/*
 * Contract for reporting a push at two points, receipt and display, with each call passing the
 * push's attributes as separate arguments.
 */
package push

interface PushTracker {
    /**
     * Only pushType and hasImageUrl are required, and every other argument may be null when
     * unknown. Unlike trackPushDisplayed, this method also takes isScreenBlocked.
     */
    fun trackPushReceived(
        pushToken: String?,
        pushType: String,
        pushTypeId: String?,
        pushText: String?,
        pushContentId: String?,
        pushCause: String?,
        numberOfBadges: Int?,
        hasImageUrl: Boolean,
        imageUrl: String?,
        featuredShowAt: Long?,
        issueId: String?,
        issueType: String?,
        pushTitle: String?,
        ringerMode: String?,
        isFullscreenPush: Boolean?,
        isScreenBlocked: Boolean?,
        channelImportance: Int?,
        channelName: String?,
        channelId: String?,
        visualType: String?
    )

    /**
     * Takes the same parameters as trackPushReceived, in the same order, minus isScreenBlocked, so
     * callers can pass the same values to both.
     */
    fun trackPushDisplayed(
        pushToken: String?,
        pushType: String,
        pushTypeId: String?,
        pushText: String?,
        pushContentId: String?,
        pushCause: String?,
        numberOfBadges: Int?,
        hasImageUrl: Boolean,
        imageUrl: String?,
        featuredShowAt: Long?,
        issueId: String?,
        issueType: String?,
        pushTitle: String?,
        ringerMode: String?,
        isFullscreenPush: Boolean?,
        channelImportance: Int?,
        channelName: String?,
        channelId: String?,
        visualType: String?
    )
}
