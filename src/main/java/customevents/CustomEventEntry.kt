package customevents

/**
 * One step of a configured waterfall: the custom-event adapter class to load with, its floor price (CPM) and
 * the server parameters the adapter receives (placement ids, "name" …).
 */
data class CustomEventEntry(
    val className: String,
    val price: Double,
    val params: Map<String, String> = emptyMap(),
)
