package sdk.internal.core

/** Turns a failure into the one-line text that reports carry. */
object ErrorUtils {
    @JvmStatic
    fun describe(e: Throwable): String = "${e.javaClass.simpleName}: ${e.message}"
}
