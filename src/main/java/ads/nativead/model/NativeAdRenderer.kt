/*
 * Builds and fills ad views for one kind of native ad: supports checks an ad, createAdView makes a
 * view, and prepare, renderAdView and clear act on that view.
 */
package ads.nativead.model

import android.content.Context
import android.view.View
import android.view.ViewGroup

interface NativeAdRenderer<T : NativeAd2> {
    fun createAdView(context: Context, parent: ViewGroup?): View
    fun prepare(view: View, nativeAd: NativeAd2)
    /**
     * Only this method takes the typed ad T; prepare, clear and supports accept any NativeAd2.
     */
    fun renderAdView(view: View, ad: T)
    fun supports(nativeAd: NativeAd2): Boolean
    fun clear(view: View, nativeAd: NativeAd2)

    val isDoubleNativeRenderer: Boolean
}
