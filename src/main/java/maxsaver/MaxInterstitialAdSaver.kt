package maxsaver

/** The ads module factory imports the MAX ad saver from here; it is [maxads.MaxInterstitialAdSaver]. */
typealias MaxInterstitialAdSaver = maxads.MaxInterstitialAdSaver
