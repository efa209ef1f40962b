// Stand-in for AppLovin MAX com.applovin.mediation.MaxSegment and MaxSegmentCollection (no registry serves the SDK):
// the targeting segments (key and values) the app sends with its start; kept as given, called members only.
package com.applovin.mediation

class MaxSegment(val key: Int, val values: List<Int>)

class MaxSegmentCollection private constructor(val segments: List<MaxSegment>) {
    class Builder internal constructor() {
        private val segments = ArrayList<MaxSegment>()

        fun addSegment(segment: MaxSegment) = apply { segments += segment }

        fun build() = MaxSegmentCollection(segments.toList())
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}
