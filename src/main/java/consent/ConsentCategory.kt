package consent

/**
 * The sections of the consent screen; switch, check and show-more rows carry one so a click says
 * which section of the vendor list it changes.
 */
enum class ConsentCategory {
    PURPOSE,
    SPECIAL_PURPOSE,
    FEATURE,
    SPECIAL_FEATURE,
    DATA_CATEGORY,
    VENDOR,
    NON_TCF_VENDOR,
    ANALYTICS_VENDOR
}
