package app.unsent

/**
 * Pairs an id with the from value it was stored under.
 */
data class UnsentIdEntity(val id: String, val from: String)
