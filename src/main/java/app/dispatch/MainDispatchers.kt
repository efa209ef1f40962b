package app.dispatch

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

object MainDispatchers {
    /**
     * If creating the main dispatcher throws, main is null instead of failing this object's
     * initialisation.
     */
    val main: HandlerDispatcher? = runCatching {
        createDispatcher(createHandler(Looper.getMainLooper(), async = true), null)
    }.getOrNull()

    fun createDispatcher(handler: Handler, name: String?): HandlerDispatcher {
        return HandlerContext(handler, name);
    }

    @Volatile
    private var choreographer: Choreographer? = null

    /**
     * Creates a new Handler for the given [looper].
     *
     * @param async True if the Handler should post asynchronous messages; falls back to a regular Handler
     * when the asynchronous constructor is not available.
     * @return A new Handler instance.
     * @see Handler.createAsync
     */
    fun createHandler(looper: Looper, async: Boolean): Handler {
        if (async) {
            // Handler.createAsync exists from API 28 and is reached through reflection.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                return Handler::class.java
                    .getDeclaredMethod("createAsync", Looper::class.java)
                    .invoke(null, looper) as Handler
            } else {
                // may be failed if async isn't supported
                return try {
                    // Below API 28 this uses the (Looper, Callback, Boolean) constructor. Only
                    // NoSuchMethodException falls back to a synchronous Handler, so async is best
                    // effort. Other reflection errors propagate.
                    Handler::class.java
                        .getDeclaredConstructor(
                            Looper::class.java,
                            Handler.Callback::class.java,
                            Boolean::class.java
                        )
                        .newInstance(looper, null, true)
                } catch (exception: NoSuchMethodException) {
                    // use synchronous Handler
                    Handler(looper)
                }
            }
        } else {
            // async parameter isn't required, use established method
            return Handler(looper)
        }
    }
}
