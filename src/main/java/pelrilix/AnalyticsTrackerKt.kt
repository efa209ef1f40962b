package pelrilix

/**
 * The privacy law a consent event is about ("CCPA", "GDPR"). Inline, so [Law] is serialized with
 * the plain name under "law".
 */
@JvmInline
value class AnalyticsTrackerKt(val name: String)
