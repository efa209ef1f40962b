package com.miteza.native_ad

/**
 * Two cached native ads handed out together, for a feed slot that shows a pair.
 */
class DoubleNativeAd(val first: NativeAd, val second: NativeAd)
