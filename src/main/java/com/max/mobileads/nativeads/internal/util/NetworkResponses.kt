package com.max.mobileads.nativeads.internal.util

import com.applovin.mediation.MaxNetworkResponseInfo

/** The response of the network that filled the ad, among all the networks a MAX waterfall tried. */
fun List<MaxNetworkResponseInfo>.findLoaded(): MaxNetworkResponseInfo? =
    firstOrNull { it.adLoadState == MaxNetworkResponseInfo.AdLoadState.AD_LOADED }

/** The responses of the networks that tried the ad and failed to load it. */
val List<MaxNetworkResponseInfo>.failed: List<MaxNetworkResponseInfo>
    get() = filter { it.adLoadState == MaxNetworkResponseInfo.AdLoadState.FAILED_TO_LOAD }
