package rx

/**
 * Small Rx helpers the app shares; [signal] is the one value emitted where only the event
 * matters (a done initialisation, an auth failure), never null.
 */
object RxUtils {
    @JvmStatic
    fun signal(): Any = Unit
}
