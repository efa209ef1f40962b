// Stand-in for the Prebid Mobile SDK's org.prebid.mobile.rendering.interstitial.AdBaseDialog: the dialog a Prebid
// interstitial is shown in; each kind of it closes itself in its own non-public handleCloseClick.
package org.prebid.mobile.rendering.interstitial

import android.app.Dialog
import android.content.Context

abstract class AdBaseDialog(context: Context) : Dialog(context) {
    protected abstract fun handleCloseClick()
}
