package to

/**
 * One OpenRTB impression of a request: the slot that is auctioned, with the Nimbus extension that
 * carries its size and accepted formats.
 */
class Imp(@JvmField var extension: Extension? = Extension()) {

    /** The banner object; null for a request that takes no banner. */
    @JvmField
    var banner: Banner? = null

    /** The native object whose request may ask for video assets; null when none. */
    @JvmField
    var video: Native? = null

    /**
     * The impression's Nimbus extension; [extras] holds the string flags the request is built with,
     * [sentinel] the frameworks byte list the build adds, [placement] the OpenRTB placement type.
     */
    class Extension(
        @JvmField var width: Int = 0,
        @JvmField var height: Int = 0,
        @JvmField var formats: Array<Format>? = null,
        @JvmField val extras: MutableMap<String, String> = mutableMapOf(),
        @JvmField var sentinel: ByteArray? = null,
        @JvmField var placement: Byte? = null,
        @JvmField var videoMimeTypes: Array<String>? = null,
    )

    /** [api] lists the OpenRTB API frameworks (MRAID, OMID) the slot supports. */
    class Banner(@JvmField var api: ByteArray? = null)

    /** A native impression: its [request] body lists the assets asked for. */
    class Native(@JvmField var request: Request? = null) {
        class Request(@JvmField var body: Body? = null)

        class Body(@JvmField var assets: List<Asset>? = null)

        /** One asset of the native request; [video] is set for a video asset. */
        class Asset(@JvmField var video: Video? = null)

        class Video(
            @JvmField var placement: Byte? = null,
            @JvmField var mimeTypes: Array<String>? = null,
        )
    }
}
