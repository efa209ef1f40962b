/*
 * Pairs a list of fixed ad positions with a positions interval value.
 */
package com.miteza.native_ad

data class AdsPositioningData(
    val fixedPositions: List<Int>,
    val positionsInterval: Int
)
