package to

/**
 * One OpenRTB impression of a request: the slot that is auctioned, with the Nimbus extension that
 * carries its size and accepted formats.
 */
class Imp(@JvmField var extension: Extension? = Extension()) {

    /** The impression's Nimbus extension; [extras] holds the string flags the request is built with. */
    class Extension(
        @JvmField var width: Int = 0,
        @JvmField var height: Int = 0,
        @JvmField var formats: Array<Format>? = null,
        @JvmField val extras: MutableMap<String, String> = mutableMapOf(),
    )
}
