package com.mibefen.sdk.adapter

import com.mibefen.sdk.engine.AdSdk
import p.haeg.adapters.AdapterMismatchInfo

/** Lets the app hear which installed network SDKs fall outside the versions their adapters support. */
fun interface AdapterMismatchListener {
    fun onAdapterMismatchDone(mismatches: Map<AdSdk, AdapterMismatchInfo>)
}
