// Stand-in for Google Mobile Ads com.google.android.gms.ads.VideoOptions (video settings of a native request).
// Called members only; the placeholder creative has no video.
package com.google.android.gms.ads

class VideoOptions private constructor(val startMuted: Boolean) {
    class Builder {
        private var startMuted = true

        fun setStartMuted(startMuted: Boolean) = apply { this.startMuted = startMuted }

        fun build() = VideoOptions(startMuted)
    }
}
