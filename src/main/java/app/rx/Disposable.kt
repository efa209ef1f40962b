package app.rx

/**
 * Handle that ends a subscription to the app's own subjects and stores; the subjects key their
 * observers by it.
 */
interface Disposable {
    fun dispose()
}

/**
 * A [Disposable] that runs [onDispose] with itself as receiver, so the block can hand over the
 * handle it belongs to.
 */
inline fun Disposable(crossinline onDispose: Disposable.() -> Unit): Disposable =
    object : Disposable {
        override fun dispose() {
            onDispose()
        }
    }
