package p.haeg.adapters

/**
 * What the app handed a mediation SDK's load call that the verification SDK follows: the ad view (if the format
 * has one) and the app's own listener, which the handler wraps so that it sees the ad before the app does.
 */
data class MediationParams(
    val adView: Any? = null,
    val listener: Any? = null,
)
