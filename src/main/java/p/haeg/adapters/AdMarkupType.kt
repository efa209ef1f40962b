package p.haeg.adapters

/** The markup a creative is rendered from. */
enum class AdMarkupType {
    VAST,
    MRAID,
    JSON,
    UNKNOWN,
}
