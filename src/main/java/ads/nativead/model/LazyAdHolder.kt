/*
 * Builds the ad info only when instance is first read, and every later read gets that same value.
 */
package ads.nativead.model

class LazyAdHolder<out T : NativeAdInfo?>(initializer: () -> T) {
    private val lazyValue = lazy(initializer)

    val instance: T get() = lazyValue.value
}
