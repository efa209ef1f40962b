package app.badge

internal fun interface Interactor {
    fun consume(count: Int): Boolean
}
