package com.miteza.interstitial

/**
 * The in-house interstitial's handlers and trackers name its states InterstitialEvent; they are the
 * [AdEvent]s that [InterstitialBiddingAd.events] publishes.
 */
typealias InterstitialEvent = AdEvent
