package maxsavers

/** The ads module imports the MAX ad saver from here; it is [maxads.MaxInterstitialAdSaver]. */
typealias MaxInterstitialAdSaver = maxads.MaxInterstitialAdSaver
