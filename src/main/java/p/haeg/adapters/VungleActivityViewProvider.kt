/*
 * Looks up a WebView in the given activity through ViewUtils each time it is invoked.
 */
package p.haeg.adapters

import android.app.Activity
import android.webkit.WebView

class VungleActivityViewProvider(val activity: Activity?) : () -> WebView? {
    override fun invoke(): WebView? {
        return ViewUtils.findWebView(activity)
    }
}
