package app.privacy

/**
 * The privacy consents the app asks for: the IAB/TCF privacy notice, GDPR, Brazil's LGPD and the
 * US state laws (CCPA and the later ones, see PrivacyLaws). [value] is the name sent to the
 * backend when a consent is accepted; [key] is the name the laws are looked up by.
 */
enum class ConsentType {
    PRIVACY, GDPR, LGPD,
    CCPA, CPA, CPDPaOMA, VCDPA, UCPA, OCPA, TDPaSA, MCDPA, ICDPA_IA, TIPA, ICDPA_IN, DELAWARE,
    NEBRASKA, NEW_HAMPSHIRE, NEW_JERSEY, MARYLAND, KENTUCKY, RHODE_ISLAND, MINNESOTA;

    val value: String
        get() = name.lowercase()

    fun key(): String = name
}
