package mobi.garlavel.billing.subscriptions

/**
 * Premium tier; [value] is the backend's tariff code, compared by the experiment criteria
 * through [code] (ignoring case) and by the session mapper exactly.
 */
enum class Tariff(val value: String) {
    BASIC("basic"),
    PLUS("plus");

    fun code(): String = value
}
