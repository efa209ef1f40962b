package app.gdpr.analytics

/** The law a Law Privacy event is about, carried in its [PelriLixPayload]. */
data class LawDetails(
    val law: String
)
