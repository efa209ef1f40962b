package ads.debug.panel

import ads.debug.DefaultAdListener
import ads.initializers.AdmobInitializer
import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

internal class GoogleAdsPanel(
    private val googleInitializer: AdmobInitializer
) : DefaultAdListener() {

    private var clickView: View? = null
    private var initialized = false
    private var consentState: CoroutineScope = MainScope()

    /**
     * clickView may still be null when the panel closes, so its listener is cleared
     * only when it is set.
     */
    override fun onClosed() {
        clickView?.setOnClickListener(null)
        clickView = null

        initialized = false
        consentState.cancel()

        super.onClosed()
    }
}
