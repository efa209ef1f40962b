// Stand-in for the Prebid Mobile SDK's org.prebid.mobile.Signals (the SDK is not on the build's classpath): the
// OpenRTB signal values an ad unit advertises (APIs, video protocols, playback methods); the values the app names.
package org.prebid.mobile

class Signals private constructor() {

    class Api private constructor(val value: Int) {
        companion object {
            @JvmField val MRAID_1 = Api(3)
            @JvmField val MRAID_2 = Api(5)
            @JvmField val OMID_1 = Api(7)
        }
    }

    class Protocols private constructor(val value: Int) {
        companion object {
            @JvmField val VAST_2_0 = Protocols(2)
            @JvmField val VAST_3_0 = Protocols(3)
            @JvmField val VAST_2_0_Wrapper = Protocols(5)
            @JvmField val VAST_3_0_Wrapper = Protocols(6)
            @JvmField val VAST_4_0 = Protocols(7)
            @JvmField val VAST_4_0_Wrapper = Protocols(8)
        }
    }

    class PlaybackMethod private constructor(val value: Int) {
        companion object {
            @JvmField val AutoPlaySoundOff = PlaybackMethod(2)
        }
    }
}
