package com.miteza.waterfall

import com.common.models.AdData

/**
 * One ad in a waterfall with the price (per thousand impressions) it is ranked by: the higher price
 * comes first, so a waterfall's queue hands out the best-paying entry before the others.
 */
interface WaterfallEntry : Comparable<WaterfallEntry> {
    val adData: AdData

    fun getPrice(): Double

    override fun compareTo(other: WaterfallEntry): Int = other.getPrice().compareTo(getPrice())
}
