package app.region

/**
 * Result of resolveChoice: keep the given region, or fall back to defaultRegion.
 */
enum class RegionChoice {
    CHOOSE_GIVEN, CHOOSE_DEFAULT
}
