package app.privacy

import mobi.garlavel.rest.gdpr.PrivacyStatus

/**
 * The user's choice for one privacy law: whether it was [accepted], whether the law asks for a
 * choice at all ([required]), whether the backend already holds it ([seen]) and, for the US
 * state laws, which law it was given under ([type]). A consent that is not required, or that is
 * accepted, needs no more dialogs.
 */
data class PrivacyConsent(
    val accepted: Boolean,
    val required: Boolean,
    val seen: Boolean = false,
    val type: ConsentType?,
) {
    fun isResolved(): Boolean = accepted || !required
}

/**
 * What PrivacyController knows of the user's consents, one [PrivacyConsent] per law. A null
 * consent has not been loaded yet; the flags below are null then too.
 */
data class PrivacyState(
    val gdprConsent: PrivacyConsent?,
    val ccpaConsent: PrivacyConsent?,
    val lgpdConsent: PrivacyConsent?,
    val tcfConsent: PrivacyConsent?,
) {

    /**
     * Builds the state from the backend's answer: a law asks for a choice when it is among the laws
     * that apply to the user, and is accepted when its consent is among the granted permissions.
     * The US consent carries the state law that applies or that it was granted under.
     */
    constructor(status: PrivacyStatus) : this(
        gdprConsent = consentOf(status, ConsentType.GDPR),
        ccpaConsent = consentOf(status, stateLawOf(status)),
        lgpdConsent = consentOf(status, ConsentType.LGPD),
        tcfConsent = consentOf(status, ConsentType.PRIVACY),
    )

    val isGdprAccepted: Boolean? get() = gdprConsent?.accepted
    val isGdprApplicable: Boolean? get() = gdprConsent?.required
    val isCcpaAccepted: Boolean? get() = ccpaConsent?.accepted
    val isCcpaApplicable: Boolean? get() = ccpaConsent?.required
    val isLgpdAccepted: Boolean? get() = lgpdConsent?.accepted
    val isLgpdApplicable: Boolean? get() = lgpdConsent?.required
    val isPrivacyAccepted: Boolean? get() = tcfConsent?.accepted

    /** Whether a law that asks for consent first (GDPR, LGPD) applies; null until either is loaded. */
    val isConsentRequired: Boolean?
        get() = if (gdprConsent == null && lgpdConsent == null) null
        else listOfNotNull(gdprConsent, lgpdConsent).any { it.required }

    /** Whether a US state law, which gives the user an opt-out, applies; null until loaded. */
    val isOptOutRequired: Boolean? get() = isCcpaApplicable

    /** Whether the IAB/TCF privacy notice ([ConsentType.PRIVACY]) applies; null until loaded. */
    val isNoticeRequired: Boolean? get() = tcfConsent?.required

    /** The GDPR choice, the one a stored TCF consent string stands for. */
    val consent: Boolean? get() = isGdprAccepted

    /** Whether a privacy law asks this user for consent: one of the loaded consents is required. */
    fun isApplicable(): Boolean = listOfNotNull(gdprConsent, ccpaConsent, lgpdConsent).any { it.required }

    /**
     * Whether a law that applies still lacks the user's consent (the conflict PrivacyController
     * reports): what needs that consent stays blocked until it is given. False until loaded.
     */
    val blocked: Boolean get() = listOfNotNull(gdprConsent, ccpaConsent, lgpdConsent).any { !it.isResolved() }

    /** Whether the consent of every law (GDPR, US state law, LGPD) has been loaded. */
    fun isReady(): Boolean = gdprConsent != null && ccpaConsent != null && lgpdConsent != null

    private companion object {
        fun consentOf(status: PrivacyStatus, type: ConsentType): PrivacyConsent {
            val granted = status.permissions.any { it.equals(type.value, ignoreCase = true) }
            return PrivacyConsent(
                accepted = granted,
                required = status.laws.any { it.equals(type.value, ignoreCase = true) },
                seen = granted,
                type = type,
            )
        }

        fun stateLawOf(status: PrivacyStatus): ConsentType =
            (status.laws + status.permissions).firstNotNullOfOrNull { PrivacyLaws.findEffectiveLaw(it) } ?: ConsentType.CCPA
    }
}
