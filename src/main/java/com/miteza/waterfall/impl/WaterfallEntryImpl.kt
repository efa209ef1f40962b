package com.miteza.waterfall.impl

import com.common.models.AdData
import com.miteza.waterfall.WaterfallEntry

/** A waterfall entry at a fixed [price]. */
data class WaterfallEntryImpl(private val price: Double, override val adData: AdData) : WaterfallEntry {
    override fun getPrice(): Double = price
}
