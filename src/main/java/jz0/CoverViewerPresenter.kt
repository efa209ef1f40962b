package jz0

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import app.chat.backend.ChatType
import app.chat.text.ChatTextUtils
import app.presenter.BasePresenter
import co.briroto.x.R
import com.bumptech.glide.Glide

/**
 * The chat cover, full screen, under the chat's title; a chat without a cover shows its type's
 * placeholder, as the settings screen does.
 */
class CoverViewerPresenter : BasePresenter() {

    override fun attach(view: View, args: Bundle) {
        super.attach(view, args)
        view.findViewById<Toolbar>(R.id.toolbar)?.title = args.getString("PARAM_CHAT_TITLE")
        Glide.with(view.context)
            .load(args.getString("PARAM_COVER_URL"))
            .placeholder(ChatTextUtils.chatPlaceholder(ChatType.fromValue(args.getInt("PARAM_CHAT_TYPE"))))
            .into(view.findViewById<ImageView>(R.id.chat_cover))
    }
}
