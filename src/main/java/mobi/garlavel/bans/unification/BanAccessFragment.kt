/*
 * Shows a ban message taken from the fragment arguments. The text is red-flagged with the
 * attention colour when the "BAN_ACTIVE" flag is set and drawn in the plain text colour otherwise.
 * The layout is inflated in onCreateView, filled in onViewCreated, and the cached TextView is
 * dropped in onDestroyView.
 */
package mobi.garlavel.bans.unification

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import co.`milavia`.bricks.extras.fragment.BaseFragment
import co.briroto.x.R

class BanAccessFragment : BaseFragment() {

    /**
     * Non-null only between onViewCreated and onDestroyView.
     */
    private var banTextView: TextView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_ban_access, container, false)
    }

    override fun onDestroyView() {
        // Clearing the reference lets the destroyed view hierarchy be collected while the fragment
        // instance itself survives.
        banTextView = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // requireArguments throws if no bundle was set. A missing "BAN_ACTIVE" key reads as false,
        // and a missing "BAN_TEXT" leaves the text null.
        val arguments = requireArguments()
        val isActiveBan = arguments.getBoolean("BAN_ACTIVE")
        val banResId = if (isActiveBan) {
            R.color.status_attention
        } else {
            R.color.text_icons_pure
        }

        val banTextColor = requireContext().getColor(banResId)

        banTextView = view.findViewById(R.id.banText)
        banTextView!!.text = arguments.getString("BAN_TEXT")
        banTextView!!.setTextColor(banTextColor)
    }
}
