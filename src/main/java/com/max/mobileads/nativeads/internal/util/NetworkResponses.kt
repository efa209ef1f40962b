package com.max.mobileads.nativeads.internal.util

import com.applovin.mediation.MaxNetworkResponseInfo

/** The response of the network that filled the ad, among all the networks a MAX waterfall tried. */
fun List<MaxNetworkResponseInfo>.findLoaded(): MaxNetworkResponseInfo? =
    firstOrNull { it.adLoadState == MaxNetworkResponseInfo.AdLoadState.AD_LOADED }
