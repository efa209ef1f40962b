package subscription.renew

import android.view.View
import android.widget.TextView
import co.telralio.subscriptions.renew.impl.R

internal class RenewView(root: View) :
    iq.a_2<Unit, RenewFeature.RenewEvent>(),
    RenewFeature {

    /**
     * Both ids must be present in root, or the click setup in init throws.
     */
    private val maybeLaterButton = root.findViewById<TextView>(R.id.idResourceFirst)
    private val renewNowButton = root.findViewById<TextView>(R.id.idResourceSecond)

    /**
     * Each button maps to one RenewEvent, sent on every click.
     */
    init {
        maybeLaterButton.setOnClickListener {
            h(RenewFeature.RenewEvent.MaybeLaterClicked)
        }
        renewNowButton.setOnClickListener {
            h(RenewFeature.RenewEvent.RenewNowClicked)
        }
    }
}
