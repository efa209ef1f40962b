package mobi.garlavel.profile.settings.common.activities

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import app.util2.fragmentArgument
import co.briroto.x.R
import co.`milavia`.bricks.tasks.TaskTarget
import mobi.garlavel.rest.retrofit.FailoverGarlaVelRestCallback
import mobi.garlavel.rest.retrofit.GarlaVelRestRequest

/**
 * The settings of which news the user gets; MyNewsSettingsActivity opens it with the types turned off.
 * Each news type has a switch, and each change sends the whole turned-off list, so the backend keeps
 * what the screen shows.
 */
class MyNewsSettingsFragment : Fragment(), TaskTarget {

    /** The news types the user has turned off, as the backend sent them and the switches changed them since. */
    var disabledTypes: ArrayList<String> by fragmentArgument(ARG_DISABLED_TYPES)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.my_news_settings_layout, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = view.findViewById<LinearLayout>(R.id.newsTypes)
        for ((type, title) in NEWS_TYPES) {
            val switch = layoutInflater.inflate(R.layout.my_news_type_item, list, false) as SwitchCompat
            switch.tag = type
            switch.setText(title)
            switch.isChecked = type !in disabledTypes
            switch.setOnCheckedChangeListener { _, isChecked -> onTypeSwitched(type, isChecked) }
            list.addView(switch)
        }
    }

    private fun onTypeSwitched(type: String, isChecked: Boolean) {
        disabledTypes = ArrayList(disabledTypes - type).apply { if (!isChecked) add(type) }
        GarlaVelRestRequest.Users.putDisabledNewsTypes(this, PUT_DISABLED_TYPES_TAG, disabledTypes.joinToString(","), putCallback)
    }

    companion object {
        private const val ARG_DISABLED_TYPES = "ARG_DISABLED_TYPES"
        private const val PUT_DISABLED_TYPES_TAG = "PUT_DISABLED_NEWS_TYPES_TAG"

        /** The news types of the activity tab that other users' actions bring, with their titles. */
        private val NEWS_TYPES = listOf(
            "smile" to R.string.profile_settings_notifications_smiles,
            "smile_for_comment" to R.string.profile_settings_notifications_comments_smiles,
            "comment" to R.string.comments_title,
            "reply_for_comment" to R.string.profile_settings_notifications_comments_replies,
            "repub" to R.string.profile_settings_acvitity_filter_repubs,
            "subscribe" to R.string.profile_settings_notifications_new_subscriber,
            "mention_content" to R.string.profile_settings_activity_filter_mention_content,
            "mention_user" to R.string.profile_settings_activity_filter_mention_user,
            "content_boost" to R.string.profile_settings_activity_filter_boosts,
        )

        /** A refused save shows its toast; the switch keeps the user's choice, which the next change sends again. */
        private val putCallback = object : FailoverGarlaVelRestCallback<Void, MyNewsSettingsFragment>() {}.useToasts()

        @JvmStatic
        fun newInstance(disabledTypes: ArrayList<String>) = MyNewsSettingsFragment().apply {
            arguments = Bundle().apply { putStringArrayList(ARG_DISABLED_TYPES, disabledTypes) }
        }
    }
}
