package p.haeg.adapters

import kotlinx.coroutines.launch

/** Runs engine code so that a failure in it is logged and the caller goes on with null. */
object BackgroundExecutor {
    /** Runs [block] off the caller's thread, on the engine's background scope. */
    fun execute(block: () -> Unit) {
        CoroutineHolder.scope.launch { runSafely(block) }
    }

    inline fun <T> runSafely(block: () -> T): T? = try {
        block()
    } catch (e: Exception) {
        ErrorLogger.log(e)
        null
    }
}
