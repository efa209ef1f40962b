/*
 * Parcelable bundle of context-menu data for one chat message: whether banning is allowed, the
 * message id, the chat type and the message text. writeToParcel and PayloadCreator have to agree
 * on field order, and putIntoBundle stores the instance under a fixed key.
 */
package mobi.garlavel.messenger2.ui.chatscreen.adapter

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import app.chat.backend.ChatType

class Payload : Parcelable {
    val canBan: Boolean
    val messageId: String
    private val chatType: ChatType
    val messageText: CharSequence

    private constructor(
        canBan: Boolean,
        messageId: String,
        chatType: ChatType,
        messageText: CharSequence
    ) {
        this.canBan = canBan
        this.messageId = messageId
        this.chatType = chatType
        this.messageText = messageText
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The write order int, string, string, CharSequence must match the read order in
        // createFromParcel exactly, or fields will be read as the wrong type.
        dest.writeInt(if (canBan) 1 else 0)
        dest.writeString(messageId)
        // The enum is stored by name, so renaming a ChatType constant breaks reading parcels
        // written before the rename.
        dest.writeString(chatType.name)
        // TextUtils writes the CharSequence together with its supported spans, not only as a plain
        // string.
        TextUtils.writeToParcel(messageText, dest, flags)
    }

    /**
     * It returns the same bundle it was given, or a fresh one when none is passed.
     */
    fun putIntoBundle(bundle: Bundle = Bundle()) = bundle.apply {
        putParcelable("mobi.garlavel.messenger2.ui.chatscreen.adapter.ChatMessageItemContextMenuPresenter", this@Payload)
    }

    class PayloadCreator : Parcelable.Creator<Payload> {
        override fun createFromParcel(source: Parcel) = Payload(
            source.readInt() != 0,
            source.readString()!!,
            ChatType.valueOf(source.readString()!!),
            TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(source)
        )

        override fun newArray(size: Int): Array<Payload?> = arrayOfNulls(size)
    }

    companion object {
        /**
         * Payloads built here always allow banning.
         */
        fun create(messageId: String, chatType: ChatType, messageText: CharSequence) = Payload(true, messageId, chatType, messageText)

        //A DIRECT chat message never allows banning
        fun createDirect(message: CharSequence) = Payload(false, "", ChatType.DIRECT, message)

        @JvmField
        @Suppress("unused")
        val CREATOR: Parcelable.Creator<Payload> = PayloadCreator()
    }
}
