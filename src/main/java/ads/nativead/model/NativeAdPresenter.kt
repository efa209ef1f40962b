/*
 * Binds, registers and unregisters views for a native ad, gives access to the ad, and reports
 * whether it has been destroyed.
 */
package ads.nativead.model

import android.view.View

interface NativeAdPresenter {
    fun bindView(view: View)
    fun registerView(view: View)
    fun unregisterView(view: View)
    fun getNativeAd(): NativeAd2?
    fun isDestroyed(): Boolean
    fun destroy()
}
