package ads.nativead.model

/**
 * One feed position's ad: the item shown, and an optional second one shown beside it.
 */
data class DoubleAdItem @JvmOverloads constructor(
    val primaryItem: AdBaseItem,
    val secondaryItem: AdBaseItem? = null,
)
