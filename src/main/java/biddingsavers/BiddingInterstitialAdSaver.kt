package biddingsavers

/** The ads module imports the bidding ad saver from here; it is [biddingsaver.BiddingInterstitialAdSaver]. */
typealias BiddingInterstitialAdSaver = biddingsaver.BiddingInterstitialAdSaver
