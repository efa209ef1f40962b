package lazyinit

/** The app's name for a value computed once on first use: Kotlin's [kotlin.Lazy]. */
typealias Lazy<T> = kotlin.Lazy<T>

/** Same as [Lazy]; some files name it this way. */
typealias LazyValue<T> = kotlin.Lazy<T>

/** Kotlin's synchronized [lazy] under the name some files use. */
fun <T> lazyValue(initializer: () -> T): Lazy<T> = lazy(initializer)

/**
 * Where the app makes its lazy values: [create] is safe across threads, [baseLazy] is for values
 * touched on one thread only (views built on the main thread).
 */
object LazyFactory {
    fun <T> create(initializer: () -> T): Lazy<T> = lazy(initializer)

    fun <T> baseLazy(initializer: () -> T): Lazy<T> = lazy(LazyThreadSafetyMode.NONE, initializer)
}
