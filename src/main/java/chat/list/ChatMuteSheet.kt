/*
 * Builds an unshown bottom-sheet menu for one chat whose mute row offers the opposite of the
 * chat's current state: a muted chat gets the unmute text, an unmuted one gets the mute text. The
 * caller must show the dialog.
 */
package chat.list

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import co.briroto.x.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import chat.extensions.isMuted
import mobi.garlavel.messenger2.models.Chat

object ChatMuteSheet {

    fun createChatMenu(view: View, chat: Chat): BottomSheetDialog {
        // Inflated with no parent, because the dialog becomes its container through
        // setContentView.
        val root = LayoutInflater.from(view.context).inflate(R.layout.messenger_chatlist_bottom_sheet, null)
        val bottomSheetDialog = BottomSheetDialog(view.context)
        bottomSheetDialog.setContentView(root)
        if (chat.isMuted) {
            // The lookups go through the dialog, so they work only after setContentView. A missing
            // view is skipped silently.
            bottomSheetDialog.findViewById<ImageView>(R.id.ivMute)?.setImageResource(R.drawable.messenger_mute_dialog_item)
            bottomSheetDialog.findViewById<TextView>(R.id.tvMuteText)?.text = view.resources.getString(R.string.messenger_unmute_menu_item)
        } else {
            bottomSheetDialog.findViewById<ImageView>(R.id.ivMute)?.setImageResource(R.drawable.messenger_unmute_dialog_item)
            bottomSheetDialog.findViewById<TextView>(R.id.tvMuteText)?.text = view.resources.getString(R.string.messenger_mute_menu_item)
        }

        return bottomSheetDialog
    }

}
