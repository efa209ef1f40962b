/*
 * Contract for supplying the NativeAdSlot that goes with a given view.
 */
package gallery.nativead

import ads.nativead.NativeAdSlot
import android.view.View

interface AnchorProvider {
    fun provideAnchor(view: View): NativeAdSlot
}
