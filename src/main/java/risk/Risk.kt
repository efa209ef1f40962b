/*
 * Optional risk level and reason; the empty constructor leaves both null.
 */
package risk

data class Risk(
    val level: Int?,
    val reason: String?
) {

    constructor() : this(null, null)
}
