/*
 * Immutable record carrying an adapter's name, status text, description and integer latency.
 */
package ads.initializers

data class AdapterStatus2(
    val adapterName: String,
    val adapterStatus: String,
    val description: String,
    val latency: Int
)
