package app.ads.bidding

import com.miteza.native_ad.waterfall.GarroZaLoader

/** A native header-bidding controller as the native ad placement chains it: the loader that runs its auction into the waterfall. */
interface BiddingLoader {
    val garroZaLoader: GarroZaLoader
}
