package app.feed3

/** Which way the gallery pager was last moved; UNKNOWN once it has settled. */
enum class ScrollDirection {
    UNKNOWN,
    FORWARD,
    BACKWARD,
}
