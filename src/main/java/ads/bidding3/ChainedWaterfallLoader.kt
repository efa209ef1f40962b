/*
 * Forwards load and cancel to the loader given through setNextLoader; if none is set, load answers
 * the listener at once with an empty WaterfallQueue, and cancel does nothing.
 */
package ads.bidding3

import app.waterfall.WaterfallQueue
import com.miteza.native_ad.waterfall.GarroZaListener
import com.miteza.native_ad.waterfall.GarroZaLoader
import javax.inject.Inject

class ChainedWaterfallLoader @Inject constructor() : GarroZaLoader {
    private var delegate: GarroZaLoader? = null

    override fun setNextLoader(loader: GarroZaLoader?) {
        this.delegate = loader
    }

    override fun cancel() {
        getNextLoader()?.cancel()
    }

    override fun getNextLoader(): GarroZaLoader? {
        return delegate
    }

    override fun load(listener: GarroZaListener) {
        // The elvis branch also runs if the next loader's load call itself evaluates to null,
        // which a Unit-returning load never does.
        getNextLoader()?.load(listener) ?: listener.onWaterfall(WaterfallQueue())
    }
}
