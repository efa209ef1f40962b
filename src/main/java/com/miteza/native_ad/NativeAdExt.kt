/*
 * Returns the simple class name of the ad's event native, or empty when any link is null.
 */
package com.miteza.native_ad

fun NativeAd.getAdClassName(): String {
    return this.baseNativeAd?.eventNative?.javaClass?.simpleName.orEmpty()
}
