/*
 * Binds two TextViews inside the given root to RenewFeature events: each click emits
 * MaybeLaterClicked or RenewNowClicked through emitEvent.
 */
package subscription.renew

import android.view.View
import android.widget.TextView
import co.telralio.subscriptions.renew.impl.R

internal class RenewView(root: View) :
    iq.BaseMviView<Unit, RenewFeature.RenewEvent>(),
    RenewFeature {

    /**
     * These lookups run at construction, so root must already contain both ids.
     */
    private val maybeLaterButton = root.findViewById<TextView>(R.id.idResourceFirst)
    private val renewNowButton = root.findViewById<TextView>(R.id.idResourceSecond)

    init {
        maybeLaterButton.setOnClickListener {
            emitEvent(RenewFeature.RenewEvent.MaybeLaterClicked)
        }
        renewNowButton.setOnClickListener {
            emitEvent(RenewFeature.RenewEvent.RenewNowClicked)
        }
    }
}
