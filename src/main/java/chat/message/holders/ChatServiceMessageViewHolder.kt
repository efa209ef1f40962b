/*
 * Binds a system-generated service message: its formatted text and, for most types, a sender
 * avatar that can be tapped. bind looks up the views, then sets the text and then the avatar. The
 * text format depends on the message type, and for the generic case part of the text is given a
 * medium span. The time-info progress hook is overridden to do nothing, so this row never slides
 * with the time-info animation.
 */
package chat.message.holders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import chat.adapter.ChatAdapterMessage
import chat.adapter.ServiceMessage
import co.briroto.x.R
import com.bumptech.glide.Glide
import auth.AuthSessionManager
import app.chat.timeinfo.TimeInfoAnimationDirector
import app.chat.text.ServiceMessageFormatter
import app.ui.text.SpannableUtils
import app.chat.users.ChatUserUtils
import io.reactivex.rxjava3.subjects.PublishSubject

internal class ChatServiceMessageViewHolder(
    private val view: View,
    chatTimeInfoAnimationDirector: TimeInfoAnimationDirector,
    private val avatarClicksSubject: PublishSubject<String>
) : ChatTimeInfoViewHolder(view, chatTimeInfoAnimationDirector) {
    private var containerView: View? = null
    private var textView: TextView? = null
    private var avatarView: ImageView? = null
    private fun bindAvatar(msg: ServiceMessage) {
        // Type 5 shows no avatar. Every other type shows one, and a tap emits msg.user's id when a
        // user is present.
        if (msg.type == 5) {
            avatarView!!.visibility = View.GONE
            // Clearing the listener matters because the holder is reused; otherwise a tap could
            // emit the user of an earlier message.
            itemView.setOnClickListener(null)
        } else {
            avatarView!!.visibility = View.VISIBLE
            itemView.setOnClickListener(View.OnClickListener { msg.user?.let { avatarClicksSubject.onNext(it.userId) } })
            // Glide cancels any earlier request into the same avatarView, so a reused holder does
            // not show a stale image.
            Glide.with(itemView.context)
                .load(msg.user?.avatarUrl)
                .placeholder(R.drawable.profile)
                .into(avatarView!!)
        }
    }

    private fun bindServiceText(message: ServiceMessage) {
        val type = message.type
        // Types 4 and 6 are formatted with the actor's nick only, using an empty string when no
        // user is attached.
        if (type == 4 || message.type == 6) {
            textView!!.text = ServiceMessageFormatter.format(
                    type,
                    view.context,
                    message.user?.nick ?: ""
                )
        } else if (message.type == 5) {
            textView!!.text = ServiceMessageFormatter.format(
                    type,
                    view.context,
                    time = message.time
                )
        } else {
            val user = message.user
            // Every other type needs a user; check throws IllegalStateException when it is
            // missing.
            check(user != null)
            val text = ServiceMessageFormatter.format(
                    type,
                    view.context,
                    user.nick,
                    message.targetUser?.nick,
                    user.userId,
                    message.changes
                )
            val content: CharSequence
            // When the current session user is the actor, the span length is the target's nick
            // length, for example 3 for a target nick "Ann". That length is 0 when there is no
            // target nick. The span is skipped when ChatUserUtils reports both nicks as the same.
            if (user.userId == AuthSessionManager.getSessionHolder().uid) {
                content =
                    if (!ChatUserUtils.isSameNick(user, message.targetUser)) SpannableUtils.createMediumSpannable(
                            text,
                            if (message.targetUser?.nick != null) message.targetUser!!.nick.length else 0
                        ) else text
            } else {
                // For another user's action, the span length is the actor's nick length, for
                // example 5 for "Boris".
                content = SpannableUtils.createMediumSpannable(text, user.nick.length)
            }
            textView!!.text = content
        }
    }

    public override fun bind(data: ChatAdapterMessage) {
        containerView = view.findViewById(R.id.containerServiceMessage)
        textView = view.findViewById<TextView>(R.id.tvServiceMessage)
        avatarView = view.findViewById<ImageView>(R.id.ivAvatar)
        val message = data as ServiceMessage
        bindServiceText(message)
        bindAvatar(message)
    }

    override fun unbind() {
        containerView = null
        textView = null
        avatarView = null
    }

    override fun getTranslationContainer(): View? {
        return containerView
    }

    /**
     * Left empty so the container's translationX is never changed, unlike the base implementation,
     * which shifts it by the progress value.
     */
    override fun setTimeInfoProgress(progress: Float) {
    }

    private companion object {
    }
}
