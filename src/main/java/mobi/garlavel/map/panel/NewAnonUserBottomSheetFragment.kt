package mobi.garlavel.map.panel

import android.os.Bundle
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * The bottom sheet for an anonymous user on the map, by the joined user ids (GeoUtils.joinUsers),
 * from which a geo request is sent; the map hears of the sent request through the listener.
 */
class NewAnonUserBottomSheetFragment : BottomSheetDialogFragment() {

    private var onRequestSentListener: (() -> Unit)? = null

    fun setOnRequestSentListener(listener: (() -> Unit)?) {
        onRequestSentListener = listener
    }

    companion object {
        fun newInstance(userIds: String) = NewAnonUserBottomSheetFragment().apply {
            arguments = Bundle().apply { putString("arg_user_ids", userIds) }
        }
    }
}
