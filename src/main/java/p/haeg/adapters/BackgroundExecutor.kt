package p.haeg.adapters

/** Runs engine code so that a failure in it is logged and the caller goes on with null. */
object BackgroundExecutor {
    inline fun <T> runSafely(block: () -> T): T? = try {
        block()
    } catch (e: Exception) {
        ErrorLogger.log(e)
        null
    }
}
