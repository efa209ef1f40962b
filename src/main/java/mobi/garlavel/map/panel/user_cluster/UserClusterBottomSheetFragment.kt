package mobi.garlavel.map.panel.user_cluster

import android.os.Bundle
import app.map.users.MapUsersPresenter
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * The bottom sheet with the users of one map cluster, opened from the map by the joined user ids
 * (GeoUtils.joinUsers) that MapUsersPresenter reads back; UserClusterBinder sets the presenter.
 */
class UserClusterBottomSheetFragment : BottomSheetDialogFragment() {

    lateinit var presenter: MapUsersPresenter

    companion object {
        fun newInstance(userIds: String) = UserClusterBottomSheetFragment().apply {
            arguments = Bundle().apply { putString("arg_user_ids", userIds) }
        }
    }
}
