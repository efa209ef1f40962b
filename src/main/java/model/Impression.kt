package model

/**
 * One impression of a request as the interceptors see it; they change only its [details].
 */
class Impression(var details: ImpressionDetails? = null) {

    /** Where the impression shows; interceptors' [tags] are added to the ones already there. */
    class ImpressionDetails(
        var category: String? = null,
        var placement: String? = null,
        var tags: List<String> = emptyList(),
    )
}
