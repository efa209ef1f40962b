package ads4

/**
 * Sealed, so a `when` over these three cases can be exhaustive.
 */
sealed class AdContent {
    /** Ad content given as raw markup. */
    class Markup(val value: String) : AdContent()

    /** Ad content given as a URL. */
    class Url(val url: String) : AdContent()

    /** Ad content given as a URL together with an optional creative type. */
    class UrlWithType(val url: String, val creativeType: String?) : AdContent()
}
