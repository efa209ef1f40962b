package co.milavia.bricks.nets.rest

/**
 * One header that RequestAdapter adds to every request of its API: the value is read anew for
 * each request, and a provider that is not actual adds nothing.
 */
abstract class BasicRequestHeaderProvider {

    abstract fun getName(): String

    abstract fun getValue(): String?

    open fun isActual(): Boolean = true
}
