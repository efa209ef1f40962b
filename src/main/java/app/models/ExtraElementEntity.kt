package app.models

/**
 * Null lists stay distinct from empty ones, as the mapper preserves null.
 */
data class ExtraElementEntity(
    val elementType: String,
    val priority: Int,
    val showInSessionRate: Int,
    val chatsV2: List<String>?,
    val comments: List<String>?,
)
