package p.haeg.adapters

/** What a creative shows. */
enum class AdContentType {
    HTML,
    NORMAL,
    VIDEO,
    UNKNOWN,
}
