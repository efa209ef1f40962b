// Stand-in for Google Mobile Ads com.google.android.gms.ads.initialization.*. Called members only.
package com.google.android.gms.ads.initialization

fun interface OnInitializationCompleteListener {
    fun onInitializationComplete(status: InitializationStatus)
}
