// Stand-in for the Prebid Mobile SDK's org.prebid.mobile.BannerParameters and VideoParameters: what a banner or video
// ad unit asks the auction for; they only hold what the app sets.
package org.prebid.mobile

class BannerParameters {
    var api: List<Signals.Api>? = null
}

class VideoParameters(val mimes: List<String>) {
    var api: List<Signals.Api>? = null
    var protocols: List<Signals.Protocols>? = null
    var playbackMethod: List<Signals.PlaybackMethod>? = null
}
