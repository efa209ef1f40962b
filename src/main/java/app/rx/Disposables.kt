/*
 * Builds Disposable objects that, on dispose, set a volatile flag and hand the same instance to a
 * supplied callback.
 */
package app.rx

object Disposables {

    fun createDisposable(onDispose: (Disposable) -> Unit): Disposable {
        return object : Disposable {

            @Volatile
            private var disposed = false

            override fun dispose() {
                disposed = true
                // Each dispose call invokes the callback again, since nothing checks the flag
                // first.
                onDispose.invoke(this)
            }
        }
    }
}
