package p.haeg.adapters

/** Runs engine work so that a failure inside it is logged instead of reaching the app. */
object ThreadRunner {
    fun run(block: () -> Unit) {
        runSafely(block)
    }

    /** The block's result, or null when it threw. */
    fun <T> runSafely(block: () -> T): T? = try {
        block()
    } catch (e: Exception) {
        ErrorLogger.log(e)
        null
    } catch (e: LinkageError) {
        // A network SDK class missing at runtime surfaces as a linkage error.
        ErrorLogger.log(e)
        null
    }
}
