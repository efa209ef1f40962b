package com.miteza.native_ad.waterfall

/**
 * One step of the chain that finds the waterfall a native slot tries: a loader answers the listener itself or
 * hands the request to the next one, so bidding and in-house loaders can be put in front of each other.
 */
interface GarroZaLoader {
    fun setNextLoader(loader: GarroZaLoader?)

    fun getNextLoader(): GarroZaLoader?

    fun load(listener: GarroZaListener)

    fun cancel()

    /** The ad source's name for [load]. */
    fun requestWaterfall(listener: GarroZaListener) = load(listener)
}
